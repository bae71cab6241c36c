/*
 * Hilt module, installed in the singleton component, that tells the graph how to build the
 * managers, repositories, models and utility objects used across the app. Only the two NFC
 * managers, the Bluetooth adapter lookup and the main executor are unscoped; every other provider
 * is @Singleton, so one instance is shared for the app's lifetime. Providers feed one another
 * through the graph: the nullable Bluetooth adapter goes into BleSessionManager, and VmModeManager
 * is injected into three repositories. SmartVendingApi and RequestHelper are consumed here but not
 * provided by this module.
 */
package com.renrafen.vending.di

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context

import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat

import com.google.common.util.concurrent.ListenableFuture
import com.renrafen.vending.manager.LocationManager
import com.renrafen.vending.manager.NewNfcManager
import com.renrafen.vending.manager.NfcManager
import com.renrafen.vending.manager.PermissionManager
import com.renrafen.vending.manager.StoreManager
import com.renrafen.vending.manager.bluetooth.BleConnectionStats
import com.renrafen.vending.manager.bluetooth.BleSessionManager
import com.renrafen.vending.manager.bluetooth.VmModeManager
import com.renrafen.vending.manager.payments.XPayManager
import com.renrafen.vending.manager.share.ShareManager
import com.renrafen.vending.repository.AdditionalServicesRepository
import com.renrafen.vending.repository.CallfriendRepository
import com.renrafen.vending.repository.ConnectionRepository
import com.renrafen.vending.repository.GiftCardRepository
import com.renrafen.vending.repository.MicroMarketRepository
import com.renrafen.vending.repository.QrCodeRepository
import com.renrafen.vending.repository.ReceiptRepository
import com.renrafen.vending.ui.alt_fridge.AltFridgeUtils.AltFridgeUtil
import com.renrafen.vending.ui.automatic_reports.OnlineRechargeUtils
import com.renrafen.vending.ui.automatic_reports.ecommerce.ReportsModel
import com.renrafen.vending.ui.ecommerce_hq.EcommerceUtils
import com.renrafen.vending.ui.eden_red.EdenRedUtil
import com.renrafen.vending.ui.fridge.models.FridgeOffice
import com.renrafen.vending.ui.fridge_incorrect_charge.models.FridgeTransactionDetailModel
import com.renrafen.vending.ui.new_promo_page.utils.PromoUtils
import com.renrafen.vending.ui.notificationDetail.nfc_bind_notification_detail.NotificationDetailUtils
import com.renrafen.vending.ui.onboarding.sale_point_privacy_policy.model.PrivacyPolicyFlowInformation
import com.renrafen.vending.ui.pagopa_payment.models.PagoPaPaymentModel
import com.renrafen.vending.ui.qrcode_payment_confirmation.TotemPaymentModel
import com.renrafen.vending.ui.scan_vending_point.scan_qrcode.ScanQrCodeUtils
import com.renrafen.vending.ui.shop_online.common.models.ShopOnlineModel
import com.renrafen.vending.ui.survey.model.SurveyUtils
import com.renrafen.vending.ui.update_user_pin_code.update_pin_screen.UpdatePinUtils
import com.renrafen.vending.util.network.RequestHelper
import com.renrafen.vending.util.network.api.SmartVendingApi

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import java.util.concurrent.Executor

import javax.inject.Singleton

/**
 * This is a dependency injection object (singleton).
 * It manages pairing of dependencies with their definitions by binding each type to its implementation
 * */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * Built from the application resources, so it is not tied to any Activity; the connection,
     * micro-market and gift-card repositories all receive this one instance.
     */
    @Provides @Singleton
    fun provideVmModeManager(@ApplicationContext context: Context) =
        VmModeManager(context.resources)

    @Provides
    @Singleton
    fun provideBleConnectionStats() = BleConnectionStats()

    @Provides
    @Singleton
    fun providePrivacyPolicyFlowInformation() = PrivacyPolicyFlowInformation()

    /**
     * The adapter argument is nullable because provideBluetoothAdapter can return null, and
     * BleSessionManager receives that null as it is.
     */
    @Provides
    @Singleton
    fun provideBleSessionManager(@ApplicationContext context: Context, bluetoothAdapter: BluetoothAdapter?) =
        BleSessionManager(context, bluetoothAdapter)

    /**
     * Unscoped, like provideNewNfcManager below, so every injection site gets a new instance built
     * on the application context.
     */
    @Provides
    fun provideNfcManager(@ApplicationContext context: Context) =
        NfcManager(context)

    @Provides
    fun provideNewNfcManager(@ApplicationContext context: Context) =
        NewNfcManager(context)

    @Provides
    fun provideBluetoothAdapter(@ApplicationContext context: Context): BluetoothAdapter? {
        // Casting to the nullable type lets a null system service pass through, and ?. then
        // returns a null adapter instead of throwing; being unscoped, this lookup runs on each
        // injection.
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
        return bluetoothManager?.adapter
    }

    /**
     * ConnectionRepository, MicroMarketRepository and GiftCardRepository take the same
     * VmModeManager singleton, so any state it holds is seen by all three.
     */
    @Provides
    @Singleton
    fun provideConnectionRepository(
        smartVendingApi: SmartVendingApi,
        requestHelper: RequestHelper,
        vmModeManager: VmModeManager
    ) = ConnectionRepository(smartVendingApi, requestHelper, vmModeManager)

    @Provides @Singleton
    fun provideMicroMarketRepository(
        smartVendingApi: SmartVendingApi,
        requestHelper: RequestHelper,
        vmModeManager: VmModeManager
    ) = MicroMarketRepository(smartVendingApi, requestHelper, vmModeManager)

    @Provides @Singleton
    fun provideAdditionalServicesRepository(smartVendingApi: SmartVendingApi, requestHelper: RequestHelper) =
        AdditionalServicesRepository(smartVendingApi, requestHelper)

    @Provides @Singleton
    fun provideReceiptRepository(smartVendingApi: SmartVendingApi, requestHelper: RequestHelper) =
        ReceiptRepository(smartVendingApi, requestHelper)

    @Provides
    @Singleton
    fun providePermissionManager(@ApplicationContext context: Context) =
        PermissionManager(context)

    /**
     * Unscoped, but ContextCompat.getMainExecutor returns an executor that posts work to the main
     * thread, so callbacks given to it run on the UI thread.
     */
    @Provides
    fun provideMainExecutor(@ApplicationContext context: Context): Executor =
        ContextCompat.getMainExecutor(context)

    /**
     * The future is what gets cached, not the provider itself; consumers must wait for it to
     * complete before they can use ProcessCameraProvider.
     */
    @Provides @Singleton
    fun provideCameraProviderFuture(@ApplicationContext context: Context): ListenableFuture<ProcessCameraProvider> =
        ProcessCameraProvider.getInstance(context)

    @Provides @Singleton
    fun provideLocationManager(@ApplicationContext context: Context) =
        LocationManager(context)

    @Provides @Singleton
    fun provideGiftCardRepository(smartVendingApi: SmartVendingApi, requestHelper: RequestHelper, vmModeManager: VmModeManager) =
        GiftCardRepository(smartVendingApi, requestHelper, vmModeManager)

    /**
     * Delegates to XPayManager.getInstance, so the instance comes from that class's own factory
     * rather than from a constructor call here.
     */
    @Provides @Singleton
    fun provideXpayManager(@ApplicationContext context: Context): XPayManager =
        XPayManager.getInstance(context)

    @Provides @Singleton
    fun provideCallfriendRespository(smartVendingApi: SmartVendingApi, requestHelper: RequestHelper) =
        CallfriendRepository(smartVendingApi, requestHelper)

    @Provides @Singleton
    fun provideShareManager() = ShareManager()

    @Provides @Singleton
    fun provideQrCodeRespository(smartVendingApi: SmartVendingApi, requestHelper: RequestHelper) =
        QrCodeRepository(smartVendingApi, requestHelper)

    @Provides @Singleton
    fun provideStoreManager(@ApplicationContext context: Context) = StoreManager(context)

    /**
     * Model classes such as this one are singletons here, so every screen that injects them
     * receives the same instance and sees any data another screen has set on it.
     */
    @Provides @Singleton
    fun provideFridgeOffice() = FridgeOffice()

    @Provides @Singleton
    fun provideFridgeTransactionDetailModel() = FridgeTransactionDetailModel()

    @Provides @Singleton
    fun provideScanQrCodeUtils() = ScanQrCodeUtils()

    @Provides @Singleton
    fun providePagoPaPaymentModel() = PagoPaPaymentModel()

    @Provides @Singleton
    fun provideNotificationDetailUtils() = NotificationDetailUtils()

    /**
     * Provides OnlineRechargeUtils without a constructor call, as also for UpdatePinUtils,
     * SurveyUtils, TotemPaymentModel, EdenRedUtil and ReportsModel, so the injected value is that
     * existing object itself.
     */
    @Provides @Singleton
    fun provideOnlineRechargelUtils() = OnlineRechargeUtils

    @Provides @Singleton
    fun provideUpdatePinUtils() = UpdatePinUtils

    @Provides @Singleton
    fun providePromoUtils() = PromoUtils()

    @Provides @Singleton
    fun provideSurveyUtils() = SurveyUtils

    @Provides @Singleton
    fun provideShopOnlineModel() = ShopOnlineModel()

    @Provides @Singleton
    fun provideTotemPaymentModel() = TotemPaymentModel

    @Provides @Singleton
    fun provideEdenRedUtil() = EdenRedUtil

    @Provides @Singleton
    fun provideEcommerceUtils() = EcommerceUtils()

    @Provides @Singleton
    fun provideReportsModel() = ReportsModel

    /**
     * AltFridgeUtil is a type nested in AltFridgeUtils; like EcommerceUtils it is constructed once
     * and then shared.
     */
    @Provides @Singleton
    fun provideAltFridgeUtil() = AltFridgeUtil()
}
