/*
 * Camera-driven QR onboarding: each scanned barcode is turned into a wallet choice and, if it
 * passes, a request to show that wallet's privacy policy. Barcodes arrive through a channel and
 * are handled one at a time. Connection-style codes may first be resolved through an HTTP
 * redirect. The brand or name prefix read from the code is matched against the logged user's
 * wallets in Realm, and any missing wallet is fetched and saved first. The `processing` flag, set
 * once a scan is accepted and cleared by `resetViewScan`, gates new scans and the back button;
 * every result reaches the UI through LiveData.
 */
package com.renrafen.vending.ui.onboarding.qrcode_onboarding

import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.vision.barcode.common.Barcode
import com.renrafen.vending.R
import com.renrafen.vending.manager.PermissionManager
import com.renrafen.vending.manager.StoreManager
import com.renrafen.vending.manager.bluetooth.BleConnectionRegex
import com.renrafen.vending.manager.multiwallet.MultiWalletManager
import com.renrafen.vending.manager.preferences.SharedPreferenceManager
import com.renrafen.vending.model.dto.CheckVmResponse
import com.renrafen.vending.model.dto.UserWallet
import com.renrafen.vending.model.dto.UserWalletResponse
import com.renrafen.vending.persistence.dao.PrivacyAndTermsDAO
import com.renrafen.vending.persistence.dao.UserDAO
import com.renrafen.vending.persistence.dao.UserWalletDAO
import com.renrafen.vending.persistence.realm.RealmManager
import com.renrafen.vending.repository.ConnectionRepository
import com.renrafen.vending.repository.QrCodeRepository
import com.renrafen.vending.ui.base.BaseViewModel
import com.renrafen.vending.ui.utils.Alert
import com.renrafen.vending.ui.utils.Event
import com.renrafen.vending.util.FormatUtil
import com.renrafen.vending.util.NetworkConnectionMonitor
import com.renrafen.vending.util.VmUtil
import com.renrafen.vending.util.network.api.RedirectService
import com.renrafen.vending.util.network.models.ResultWrapper

import io.realm.Realm

import java.net.URI
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow

import okhttp3.OkHttpClient

import retrofit2.Retrofit

/**
 * Holds scan state for one onboarding screen. The camera provider future and main executor are
 * injected so that `initialize` can publish the provider on the main thread. The two repositories
 * supply wallet lookups and the vending-machine check used in the redirect branch.
 */
class ScanQrForOnBoardingViewModel @Inject constructor(
    private val permissionManager: PermissionManager,
    private val cameraProviderFuture: ListenableFuture<ProcessCameraProvider>,
    private val mainExecutor: Executor,
    private val storeManager: StoreManager,
    private val repository: QrCodeRepository,
    private val connectionRepository: ConnectionRepository
) : BaseViewModel() {

    /**
     * True from the moment a scan is accepted until `resetViewScan` runs. While it is true,
     * `barcodeScanned` ignores new codes (unless `retry` is set) and `backPressed` does nothing.
     */
    private var processing = false

    /* permission rationale */
    val permissionRationaleChannel = Channel<String>(Channel.UNLIMITED)
    /**
     * A rendezvous channel has no buffer, so a sender suspends until the collector in `init` takes
     * the barcode. Because that collector handles each barcode fully before taking the next, a new
     * scan waits while one is being handled.
     */
    val barcodeChannel = Channel<Barcode>(Channel.RENDEZVOUS)

    /* user interface */
    val cameraProviderLiveData: MutableLiveData<ProcessCameraProvider> by lazy { MutableLiveData() }
    val closeVisible: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    val scanBoxVisible: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    val overlayBoxVisible: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    val loadingVisible: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    val closeNavigation: MutableLiveData<Event<Unit>> by lazy { MutableLiveData() }
    val checkPermission: MutableLiveData<Event<String>> by lazy { MutableLiveData() }
    val appSettingsNavigation: MutableLiveData<Event<Unit>> by lazy { MutableLiveData() }
    /**
     * Carries the wallet name, the wallet brand and an optional raw barcode.
     * `proceedWithValidation` passes the barcode only for a brand-matched code whose prefix is
     * neither CN nor TP, and passes null otherwise.
     */
    val callPrivacyPolicy: MutableLiveData<Triple<String, String, String?>> by lazy { MutableLiveData() }
    val logError: MutableLiveData<String> by lazy { MutableLiveData() }
    /**
     * Carries the stored camera-permission state ("GRANTED" or "NOT_GRANTED") so the screen can
     * log it each time `initialize` runs.
     */
    val logCreationWalletReadQr: MutableLiveData<Event<String>> by lazy { MutableLiveData() }

    /**
     * Both collectors run in viewModelScope, so they stop when the ViewModel is cleared. Scans
     * always enter `barcodeScanned` with retry = false.
     */
    init {
        viewModelScope.launch {
            barcodeChannel.receiveAsFlow().collect {
                barcodeScanned(it, false)
            }
        }
        viewModelScope.launch {
            // Permission names sent to the unlimited channel never suspend the sender. They are
            // forwarded to the same `checkPermission` LiveData that `hasCameraPermission` uses.
            permissionRationaleChannel.receiveAsFlow().collect {
                checkPermission.postValue(Event(it))
            }
        }
    }

    /*
     * Requests the camera provider when the camera permission is granted.
     */
    fun initialize() {
        // `hasCameraPermission` saves the permission state as a side effect. The preference read
        // further down therefore always reflects this check. For example, a denied permission
        // saves "NOT_GRANTED" and then posts "NOT_GRANTED".
        if (hasCameraPermission()) {
            // The listener runs on `mainExecutor` once the future completes. If the future is
            // already done, the listener runs right away.
            cameraProviderFuture.addListener({
                try {
                    cameraProviderLiveData.postValue(cameraProviderFuture.get())
                } catch (e: ExecutionException) {
                    // If getting the provider fails, the exception is only printed and
                    // `cameraProviderLiveData` keeps its previous value, so no preview is bound.
                    e.printStackTrace()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }, mainExecutor)
        }
        logCreationWalletReadQr.postValue(
            Event(
                SharedPreferenceManager.get().getString(
                    "CAMERA_PERMISSION",
                    "NOT_GRANTED"
                )
            )
        )
    }

    /*
     * This method checks if we have all the camera permissions and shows the dialog of information if we haven't.
     */
    private fun hasCameraPermission(): Boolean {
        // Posting the permission name asks the screen to request or explain the camera permission.
        // The saved string is what `initialize` reports afterwards.
        return if (!permissionManager.checkPermissionState("android.permission.CAMERA")) {
            checkPermission.postValue(Event("android.permission.CAMERA"))
            SharedPreferenceManager.get().save("CAMERA_PERMISSION", "NOT_GRANTED")
            false
        } else {
            SharedPreferenceManager.get().save("CAMERA_PERMISSION", "GRANTED")
            true
        }
    }

    /*
     * Checks if the scanned code is a short link or a connection QR code
     */
    private fun checkIfIsQrCodeConnection(barcode: String): Boolean =
        ((barcode.contains("short")) || (FormatUtil.getPrefixFromBarcode(barcode) == "CN"))


    /**
     * Checks if the barcode is a valid URL:
     *  1. not null and not blank
     *  2. scheme http or https
     *  3. host != null && host.isNotBlank()
     *  4. URI parsing without exceptions (via conversion to URI)
     * For short links the redirect target is resolved and returned.
     */
    private suspend fun checkIsUrl(raw: String?): String? {
        // The loader is switched off again only in the redirect-resolving branch below. Callers
        // that get null rely on later steps to post false.
        loadingVisible.postValue(true)
        if(raw != null) {
            val value = raw.trim()
            if (value.isEmpty()) return null
            if (value.any { it.isWhitespace() }) return null

            val uri: URI = try {
                URI(value)
            } catch (_: Exception) {
                return null
            }

            // scheme http/https
            val scheme = uri.scheme?.lowercase()
            if (scheme != "http" && scheme != "https") return null

            // host presente
            val host = uri.host
            if (host.isNullOrBlank()) return null
            // Only hosts containing this text are resolved. Any other valid http(s) URL still ends
            // at the final `return null`, and the caller then keeps the raw barcode.
            if (host.contains("qr.example")) {
                val url = uri.toString()
                val baseUrl = "https://qr.example/short/"
                // Redirects are turned off so OkHttp returns the 301/302 response itself instead
                // of following it. That keeps the Location header available to read below.
                val okHttpClient =
                    OkHttpClient.Builder().followRedirects(false).followSslRedirects(false)
                        .build()
                val redirectService = Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .build().create(RedirectService::class.java)

                // Suspends, off the main thread, until the request finishes, so the resolved URL
                // can be returned.
                val redirectUrl: String? = withContext(Dispatchers.IO) {
                    try {
                        val response = redirectService.redirectUrl(
                            url.replace(baseUrl + "/short", "")
                        )
                        // Only 301 and 302 count as a resolved short link. Any other status gives
                        // null, and the caller falls back to the raw barcode.
                        if (response.code() == 301 || response.code() == 302) {
                            val location = response.headers()["Location"]
                            if (location != null) {
                                // Parsa il Location e cerca connectionUrl=...
                                val locationUri = try {
                                    // If the Location value cannot be parsed as a URI, it is
                                    // returned as it is, without looking for a query parameter.
                                    URI(location)
                                } catch (e: Exception) {
                                    return@withContext location
                                }

                                val query = locationUri.rawQuery
                                val connectionUrl: String? = if (query != null) {
                                    // Each "&"-separated pair is split at the first "=". A pair
                                    // with no "=" becomes a key with an empty value. Keys and
                                    // values are URL-decoded as UTF-8. Since `lastOrNull` is used,
                                    // the last matching pair wins. For example,
                                    // "a=1&connectionUrl=x%20y&connectionUrl=z" yields "z".
                                    query.split("&").mapNotNull { param ->
                                        val idx = param.indexOf("=")
                                        val key =
                                            if (idx >= 0) param.substring(0, idx) else param
                                        val value = if (idx >= 0) param.substring(idx + 1) else ""
                                        if (URLDecoder.decode(
                                                key,
                                                StandardCharsets.UTF_8.name()
                                            ) == "connectionUrl"
                                        ) {
                                            URLDecoder.decode(
                                                value,
                                                StandardCharsets.UTF_8.name()
                                            )
                                        } else null
                                    }.lastOrNull()
                                } else null
                                // If there is no query or no connectionUrl parameter, the redirect
                                // target itself is used as the resolved code.
                                return@withContext connectionUrl ?: location
                            } else {
                                // A redirect without a Location header returns the original short
                                // URL unchanged.
                                return@withContext url
                            }
                        } else {
                            return@withContext null
                        }
                    } catch (e: Exception) {
                        // Any network or conversion failure gives null, which again makes the
                        // caller keep the raw barcode.
                        return@withContext null
                    }
                }
                loadingVisible.postValue(false)
                return redirectUrl
            }
        }
        return null
    }

    /*
     * We call this method when we scan a Barcode QrCode. It resolves short links, checks whether the QrCode
     * belongs to one of the user's brands (fetching the related Wallet when it doesn't) and then validates it.
     */
    private suspend fun barcodeScanned(barcode: Barcode, retry: Boolean) {
        // With retry = false, a barcode is dropped while a previous scan is still marked as
        // processing.
        if (retry || !processing) {
            loadingVisible.postValue(true)
            var barcodeScanned = barcode.rawValue!!
            // Only short-link or CN-prefixed codes are sent through `checkIsUrl`. If resolution
            // gives null, the original raw value is used.
            if (checkIfIsQrCodeConnection(barcodeScanned)) {
                barcodeScanned = checkIsUrl(barcodeScanned) ?: barcode.rawValue!!
            }

            //Check if user has permission to scan a QR code of this brand
            var isOurBrandCodeFlag = isOurBrandCode(barcodeScanned)
            // When the code matches none of the user's wallets, the matching wallet is fetched
            // from the backend and the check is run again. The callback of the suspend `getWallet`
            // runs before it returns, so the flag is updated before validation. When the device is
            // offline, the callback is not called and the flag stays false.
            if (!isOurBrandCodeFlag) {
                val brandName = FormatUtil.getBrandFromServicesBarcode(barcodeScanned)
                val bleNamePrefix = FormatUtil.getPrefixFromBarcode(barcodeScanned)
                var bleName: String? = null
                // The value saved under "BLE_NAME_FOR_PP" depends on the prefix. With no prefix or
                // an unlisted prefix, the whole code is saved. With CN, only the address taken
                // from the code is saved.
                when (bleNamePrefix) {
                    null -> {
                        SharedPreferenceManager.get().save("BLE_NAME_FOR_PP", barcodeScanned)
                    }
                    "CN" -> {
                        bleName = FormatUtil.getBleAddressFromQr(barcodeScanned)
                        SharedPreferenceManager.get().save("BLE_NAME_FOR_PP", bleName)
                    }
                    "PAGOPA", "MK", "TP", "WS" -> {
                        // No device name is stored for these prefixes
                    }
                    else -> {
                        SharedPreferenceManager.get().save("BLE_NAME_FOR_PP", barcodeScanned)
                    }
                }
                if (bleNamePrefix == "CN") {
                    // For CN codes the brand parsed from the barcode is sent as the name prefix,
                    // and the re-check compares wallet name prefixes instead of brands.
                    getWallet(walletBrand = null, bleName = bleName, bleNamePrefix = brandName) { result ->
                        if (result) {
                            isOurBrandCodeFlag = isOurBrandCodeForQrConnection(barcodeScanned)
                        }
                    }
                }
                else {
                    // Without a brand in the code, no fetch is made and the flag stays false.
                    // Validation then takes the device-name path.
                    if (brandName != "") {
                        getWallet(brandName, null) { result ->
                            if (result) {
                                isOurBrandCodeFlag = isOurBrandCode(barcodeScanned)
                            }
                        }
                    }
                }
            }
            // The scan counts as accepted only from here on. The overlay replaces the scan UI and
            // the close button is hidden until `resetViewScan` runs.
            processing = true
            overlayBoxVisible.postValue(true)
            closeVisible.postValue(false)

            // Verifies that the QR code is being scanned for the supported brand
            proceedWithValidation(isOurBrandCodeFlag, barcodeScanned)
        }
    }

    /*
     * Checks if TermsAndPrivacy are accepted for the given brand
     */
    private fun isPrivacyLegalContentAccepted(brand: String): Boolean {
        return Realm.getDefaultInstance().use { realm ->
            PrivacyAndTermsDAO.getPrivacyAndTermsByBrand(brand, realm)?.legalContentAccepted
                ?: false
        }
    }

    /*
    * Checks if QrCode is of one of the supported brands
    */
    private fun isOurBrandCode(barcodeContent: String): Boolean {
        var isOurBrandCode = false

        // `use` closes the Realm instance even if the lookup throws. The whole wallet list is
        // scanned, so any matching wallet sets the result.
        Realm.getDefaultInstance().use { realm ->
            val brandFromServicesBarcode =
                FormatUtil.getBrandFromServicesBarcode(barcodeContent)
            //Check if user has permission to scan a QR code of this brand
            if (UserDAO.getLoggedUserId() != null) {
                val userWalletList = RealmManager.getWalletListByUser(
                    realm,
                    UserDAO.getLoggedUserId()!!
                )
                for (wallet in userWalletList) {
                    if (wallet.walletBrand == brandFromServicesBarcode) {
                        isOurBrandCode = true
                    }
                }
            } else {
                // With no logged user, the session-expired logout runs and the method returns
                // false.
                doLogoutForSessionExpired()
            }
        }
        return isOurBrandCode
    }

    /*
    * Checks if QrCode is of one of the supported wallet for QR connection
    */
    private fun isOurBrandCodeForQrConnection(barcodeContent: String): Boolean {
        var isOurBrandCode = false

        Realm.getDefaultInstance().use { realm ->
            val brandFromServicesBarcode =
                FormatUtil.getBrandFromServicesBarcode(barcodeContent)
            //Check if user has permission to scan a QR code of this brand
            if (UserDAO.getLoggedUserId() != null) {
                val userWalletList = RealmManager.getWalletListByUser(
                    realm,
                    UserDAO.getLoggedUserId()!!
                )
                for (wallet in userWalletList) {
                    // Same walk as `isOurBrandCode`, but the parsed value is compared with each
                    // wallet's local name prefix, as CN connection codes require.
                    if (wallet.walletLocalNamePrefix == brandFromServicesBarcode) {
                        isOurBrandCode = true
                    }
                }
            } else {
                doLogoutForSessionExpired()
            }
        }
        return isOurBrandCode
    }

    /*
     * Fetches the wallet for the scanned code and stores it locally.
     */
    suspend fun getWallet(
        walletBrand: String?,
        bleName: String?,
        bleNamePrefix: String? = null,
        onSuccess: (Boolean) -> Unit
    ) {
        // Offline, only the retry dialog is posted and `onSuccess` is not called, so the caller
        // keeps its current state.
        if (NetworkConnectionMonitor.Network.isConnected()) {
            loadingVisible.postValue(true)

            val result = repository.getWallet(
                walletBrand = walletBrand,
                bleName = bleName,
                bleNamePrefix = bleNamePrefix
            )

            loadingVisible.postValue(false)

            when (result) {
                is ResultWrapper.Success -> {
                    // The parsed wallet's privacy and terms data is saved before the wallet
                    // itself. Both are stored under `UserDAO.getUserId()`.
                    val wallet = repository.parseWallet(result.response as UserWalletResponse)
                    //Salviamo in Realm i T&C e Privacy del brand richiesto
                    PrivacyAndTermsDAO.saveWalletPrivacy(
                        listOf(wallet),
                        UserDAO.getUserId()
                    )
                    UserWalletDAO.saveUserWalletAfterGetWallet(
                        wallet,
                        UserDAO.getUserId()
                    )
                    onSuccess(true)
                }
                is ResultWrapper.Error -> {
                    // The retry dialog calls `onSuccess(false)` right away. Pressing retry
                    // launches a new fetch that reuses the same callback, so the callback can fire
                    // again later.
                    alertDialog.postValue(
                        Event(
                            Alert.Fullscreen(
                                dialogTitle = R.string.generic_something_went_wrong_error,
                                dialogBody = R.string.generic_error_retry_no_connection,
                                dialogPositiveButtonText = R.string.retry,
                                onDialogPositiveButtonClicked = {
                                    viewModelScope.launch {
                                        getWallet(
                                            walletBrand = walletBrand,
                                            bleName = bleName,
                                            bleNamePrefix = bleNamePrefix,
                                            onSuccess = onSuccess
                                        )
                                    }
                                },
                                dialogNegativeButtonText = R.string.generic_close,
                                onDialogNegativeButtonClicked = {
                                    closeNavigation.postValue(Event(Unit))
                                }
                            )
                        )
                    )
                    // Result types other than Success and Error report false without showing a
                    // dialog.
                    onSuccess(false)
                }
                else -> onSuccess(false)
            }
        } else {
            alertDialog.postValue(
                Event(
                    Alert.Fullscreen(
                        dialogTitle = R.string.generic_something_went_wrong_error,
                        dialogBody = R.string.generic_error_retry_no_connection,
                        dialogPositiveButtonText = R.string.retry,
                        onDialogPositiveButtonClicked = {
                            viewModelScope.launch {
                                getWallet(
                                    walletBrand = walletBrand,
                                    bleName = bleName,
                                    bleNamePrefix = bleNamePrefix,
                                    onSuccess = onSuccess
                                )
                            }
                        },
                        dialogNegativeButtonText = R.string.generic_close,
                        onDialogNegativeButtonClicked = {
                            closeNavigation.postValue(Event(Unit))
                        }
                    )
                )
            )
        }
    }

    /*
     * Reset view scan
     */
    private fun resetViewScan() {
        // Clearing `processing` lets the next barcode from the channel be accepted and re-enables
        // `backPressed`.
        processing = false
        overlayBoxVisible.postValue(false)
        loadingVisible.postValue(false)
        closeVisible.postValue(true)
    }


    /*
    * Checks if the QrCode is correctly formatted
    */
    private fun isQrCodeFormattedCorrectly(barcodeContent: String): Boolean {
        // This is the only format gate for device-name codes; codes that fail it get the
        // invalid-QR dialog in `proceedWithValidation`.
        return VmUtil.isBleNameCorrectlyFormatted(barcodeContent)
    }

    fun backPressed() {
        // Back navigation is ignored once a scan has been accepted, until a dialog action resets
        // or closes the screen.
        if(!processing) {
            /*
             *  We allow the backPressed() only when we're scanning the QR_Code.
             */
            closeNavigation.postValue(Event(Unit))
        }
    }

    private fun checkBrandByRegex() {
    }

    /**
     * Turns the brand check into one UI outcome. A brand-matched code either opens a privacy
     * policy or shows a wrong-app or invalid-code dialog. An unmatched code is treated as a device
     * name and checked against local wallet prefixes, then against the multi-wallet regex,
     * fetching the wallet if needed.
     */
    private suspend fun proceedWithValidation(
        isOurBrandCodeFlag: Boolean,
        barcode: String?,
    ) {
        if (isOurBrandCodeFlag) {
            val bleNamePrefix = FormatUtil.getPrefixFromBarcode(barcode)
            // TP-prefixed codes are rejected even when their brand matches, and get the invalid-QR
            // dialog below.
            if(bleNamePrefix != "TP") {
                var brand = FormatUtil.getBrandFromServicesBarcode(barcode)
                Realm.getDefaultInstance().use { realm ->
                    val listOfWallets = RealmManager.getWalletListByUser(realm, UserDAO.getLoggedUserId()!!)
                    // CN codes carry a name prefix rather than a brand, so the wallet is looked up
                    // by prefix. Other codes are looked up by brand.
                    val loggedInWallet = if (bleNamePrefix != "CN")
                        UserWalletDAO.getWalletByBrand(brand, realm)
                    else
                        RealmManager.getWalletFromPrefix(brand!!, realm)
                    // The permission check uses the same key as the lookup above: the brand for
                    // ordinary codes and the local name prefix for CN codes.
                    val isPermittedScanForThisWallet = listOfWallets.any {
                        if (bleNamePrefix != "CN")
                            it.walletBrand == brand
                        else
                            it.walletLocalNamePrefix == brand
                    }
                    if (isPermittedScanForThisWallet) {
                        // The redirect flow runs only for CN codes whose local wallet brand has
                        // redirect enabled in Realm. A missing wallet passes an empty brand.
                        if ((bleNamePrefix == "CN") && RealmManager.getRedirectBrandEnabled(
                                realm,
                                loggedInWallet?.walletBrand ?: ""
                            )
                        ) {
                            //Flusso per i brand che hanno attiva la funzionalità
                            //di redirect abbinato al brand del wallet
                            val realmBrand = loggedInWallet?.walletBrand ?: ""

                            val bleAddress = FormatUtil.getBleAddressFromQr(barcode ?: "")
                            // `checkVm` returns (true, wallet) only when the backend names a
                            // different brand and that wallet was fetched.
                            val (redirectEnabled, retrievedRedirectWallet) = checkVm(realmBrand, bleAddress)
                            // Without a redirect wallet, the policy of the locally found wallet is
                            // shown and the scan overlay is hidden again.
                            if (!redirectEnabled || retrievedRedirectWallet == null) {
                                loadingVisible.postValue(false)
                                callPrivacyPolicy.postValue(Triple(loggedInWallet?.walletName!!, loggedInWallet.walletBrand, null))
                                overlayBoxVisible.postValue(false)
                                closeVisible.postValue(true)
                            }
                            else {
                                loadingVisible.postValue(false)
                                callPrivacyPolicy.postValue(Triple(retrievedRedirectWallet.walletName ?: "", retrievedRedirectWallet.walletBrand ?: "", null))
                            }

                        }
                        else {
                            loadingVisible.postValue(false)
                            // For CN codes the wallet's own brand is sent and the barcode is
                            // omitted. For other codes the parsed brand and the raw barcode are
                            // sent.
                            callPrivacyPolicy.postValue(
                                Triple(
                                    loggedInWallet?.walletName!!,
                                    if (bleNamePrefix == "CN") loggedInWallet.walletBrand else brand,
                                    if (bleNamePrefix == "CN") null else barcode
                                )
                            )
                        }
                    } else {
                        // The code belongs to a brand none of the user's wallets holds, so the
                        // dialog offers the store. Choosing it also resets the scan state.
                        loadingVisible.postValue(false)
                        alertDialog.postValue(
                            Event(
                                Alert.Fullscreen(
                                    dialogTitle = R.string.generic_something_went_wrong_error,
                                    dialogBody = R.string.wrong_app_error,
                                    dialogPositiveButtonText = R.string.go_to_store,
                                    onDialogPositiveButtonClicked = {
                                        resetViewScan()
                                        storeManager.openStore()
                                    },
                                    dialogNegativeButtonText = R.string.generic_close,
                                    onDialogNegativeButtonClicked = {
                                        closeNavigation.postValue(Event(Unit))
                                    }
                                )
                            )
                        )
                    }
                }
            }
            else {
                // Reached only for TP codes whose brand matched. Closing the dialog resets the
                // scanner.
                loadingVisible.postValue(false)
                alertDialog.postValue(
                    Event(
                        Alert.Fullscreen(
                            dialogTitle = R.string.generic_something_went_wrong_error,
                            dialogBody = R.string.qr_code_invalid,
                            dialogPositiveButtonText = R.string.generic_close,
                            onDialogPositiveButtonClicked = {
                                resetViewScan()
                            }
                        )
                    )
                )
                logError.postValue(R.string.qr_code_invalid.toString())
            }
        } else if (barcode != null) {
            // An unmatched code reaching this point is treated as a device name and validated by
            // format first.
            if (isQrCodeFormattedCorrectly(barcode)) {
                val walletLocalNamePrefix = FormatUtil.getWalletPrefix(barcode)
                Realm.getDefaultInstance().use { realm ->
                    // With no logged-in user, isOurBrandCode has already logged out.
                    val isWalletBrandDetectedInRealm = RealmManager.getWalletListByUser(realm, UserDAO.getLoggedUserId() ?: return).any { it.walletLocalNamePrefix == walletLocalNamePrefix }
                    // A local wallet with the same name prefix goes straight to the privacy
                    // policy. The name and brand are taken from the device name, not from Realm.
                    if (isWalletBrandDetectedInRealm) {
                        loadingVisible.postValue(false)
                        val walletName = MultiWalletManager.getWalletBrandNameByDeviceName(barcode)
                        val walletBrand = MultiWalletManager.getWalletBrandByDeviceName(barcode)
                        callPrivacyPolicy.postValue(Triple(walletName, walletBrand, null))
                    } else {
                        // The in-memory regex is used first. If it is null, the last saved regex
                        // is used, with an empty string when nothing was saved.
                        val regexToCheck = BleConnectionRegex.getValue()
                        val mw3ValidateStatus = MultiWalletManager.checkDeviceNameWithRegex(
                            barcode,
                            null,
                            regexToCheck ?: SharedPreferenceManager.get().getString("LAST_MULTI_WALLET_REGEX", "")
                        )
                        // A name that matches the regex triggers a wallet fetch by device name. On
                        // success the wallet is resolved from the device name in a new coroutine.
                        // On failure the wrong-app dialog is shown. A name that does not match
                        // gets the wrong-app dialog at once.
                        when {
                            mw3ValidateStatus -> {
                                getWallet(
                                    walletBrand = null,
                                    bleName = barcode,
                                    onSuccess = {
                                        if (it) {
                                            viewModelScope.launch {
                                                resolveDeviceNameWallet(this@ScanQrForOnBoardingViewModel, barcode)
                                            }
                                        } else {
                                            loadingVisible.postValue(false)
                                            alertDialog.postValue(
                                                Event(
                                                    Alert.Fullscreen(
                                                        dialogTitle = R.string.generic_something_went_wrong_error,
                                                        dialogBody = R.string.wrong_app_error,
                                                        dialogPositiveButtonText = R.string.go_to_store,
                                                        onDialogPositiveButtonClicked = {
                                                            resetViewScan()
                                                            storeManager.openStore()
                                                        },
                                                        dialogNegativeButtonText = R.string.generic_close,
                                                        onDialogNegativeButtonClicked = {
                                                            closeNavigation.postValue(Event(Unit))
                                                        }
                                                    )
                                                )
                                            )
                                        }
                                    }
                                )

                            }
                            else -> {
                                loadingVisible.postValue(false)
                                alertDialog.postValue(
                                    Event(
                                        Alert.Fullscreen(
                                            dialogTitle = R.string.generic_something_went_wrong_error,
                                            dialogBody = R.string.wrong_app_error,
                                            dialogPositiveButtonText = R.string.go_to_store,
                                            onDialogPositiveButtonClicked = {
                                                resetViewScan()
                                                storeManager.openStore()
                                            },
                                            dialogNegativeButtonText = R.string.generic_close,
                                            onDialogNegativeButtonClicked = {
                                                closeNavigation.postValue(Event(Unit))
                                            }
                                        )
                                    )
                                )
                            }
                        }
                        // This post runs whenever the prefix is missing locally, whichever branch
                        // of the `when` ran.
                        logError.postValue(R.string.wrong_app_error.toString())
                    }
                }
            } else {
                // Codes that fail the device-name format check get the invalid-QR dialog, and
                // closing it resets the scanner.
                loadingVisible.postValue(false)
                alertDialog.postValue(
                    Event(
                        Alert.Fullscreen(
                            dialogTitle = R.string.generic_something_went_wrong_error,
                            dialogBody = R.string.qr_code_invalid,
                            dialogPositiveButtonText = R.string.generic_close,
                            onDialogPositiveButtonClicked = {
                                resetViewScan()
                            }
                        )
                    )
                )
                logError.postValue(R.string.qr_code_invalid.toString())
            }
        }
    }

    /**
     * Asks the backend about the scanned machine for the given brand. The result feeds the
     * redirect decision in `proceedWithValidation`.
     */
    private suspend fun checkVm(brand: String, bleAddress: String): Pair<Boolean,UserWallet?> {
        loadingVisible.postValue(true)

        return when (val result = connectionRepository.checkVm(
            brand = brand,
            bleName = bleAddress
        )) {
            is ResultWrapper.Success -> {
                loadingVisible.postValue(false)
                val response = result.response as CheckVmResponse
                // Defaults to (false, null). It changes only if the backend names another brand
                // and `fetchWallet` succeeds. `fetchWallet` calls its callback before it returns,
                // so the value is set before it is read.
                var checkVmResult: Pair<Boolean, UserWallet?> = Pair(false, null)
                val walletBrand = response.walletBrand
                // If the backend returns the same brand or no brand, no fetch is made and (false,
                // null) is returned. The caller then uses the local wallet.
                if((walletBrand != null) && (walletBrand != brand)) {
                    fetchWallet(walletBrand, bleAddress) { success, wallet ->
                        checkVmResult = if (success) Pair(true, wallet) else Pair(false, null)
                    }
                }
                checkVmResult
            }
            is ResultWrapper.Error -> {
                loadingVisible.postValue(false)
                // All non-success results clear the loader and report no redirect, so the caller
                // falls back to the local wallet.
                Pair(false, null)
            }
            is ResultWrapper.SSLPinningError -> {
                loadingVisible.postValue(false)
                Pair(false, null)
            }
            ResultWrapper.ServiceUnavailableError -> {
                loadingVisible.postValue(false)
                Pair(false, null)
            }
            ResultWrapper.UnauthorizedError -> {
                loadingVisible.postValue(false)
                Pair(false, null)
            }
        }
    }

    /**
     * Same flow as `getWallet`, but the brand is required and the saved wallet is also passed to
     * the callback. `checkVm` uses that wallet as the redirect target.
     */
    suspend fun fetchWallet(
        walletBrand: String,
        bleName: String,
        onSuccess: (Boolean, UserWallet?) -> Unit
    ) {
        // Offline, the callback is not called, so `checkVm` keeps its (false, null) default.
        if (NetworkConnectionMonitor.Network.isConnected()) {
            loadingVisible.postValue(true)

            val result = repository.getWallet(
                walletBrand = walletBrand,
                bleName = bleName,
            )

            loadingVisible.postValue(false)

            when (result) {
                is ResultWrapper.Success -> {
                    val wallet = repository.parseWallet(result.response as UserWalletResponse)
                    //Salviamo in Realm i T&C e Privacy del brand richiesto
                    PrivacyAndTermsDAO.saveWalletPrivacy(listOf(wallet), UserDAO.getUserId())
                    UserWalletDAO.saveUserWalletAfterGetWallet(wallet, UserDAO.getUserId())
                    // The wallet is passed on only after its privacy data and the wallet itself
                    // are saved.
                    onSuccess(true, wallet)
                }
                is ResultWrapper.Error -> {
                    alertDialog.postValue(
                        Event(
                            Alert.Fullscreen(
                                dialogTitle = R.string.generic_something_went_wrong_error,
                                dialogBody = R.string.generic_error_retry_no_connection,
                                dialogPositiveButtonText = R.string.retry,
                                onDialogPositiveButtonClicked = {
                                    viewModelScope.launch {
                                        fetchWallet(
                                            walletBrand = walletBrand,
                                            bleName = bleName,
                                            onSuccess = onSuccess
                                        )
                                    }
                                },
                                dialogNegativeButtonText = R.string.generic_close,
                                onDialogNegativeButtonClicked = {
                                    closeNavigation.postValue(Event(Unit))
                                }
                            )
                        )
                    )
                    // The failure is reported at once, while the retry dialog stays open. A later
                    // retry reruns the fetch and the saves with the same callback.
                    onSuccess(false, null)
                }
                else -> onSuccess(false, null)
            }
        } else {
            alertDialog.postValue(
                Event(
                    Alert.Fullscreen(
                        dialogTitle = R.string.generic_something_went_wrong_error,
                        dialogBody = R.string.generic_error_retry_no_connection,
                        dialogPositiveButtonText = R.string.retry,
                        onDialogPositiveButtonClicked = {
                            viewModelScope.launch {
                                fetchWallet(
                                    walletBrand = walletBrand,
                                    bleName = bleName,
                                    onSuccess = onSuccess
                                )
                            }
                        },
                        dialogNegativeButtonText = R.string.generic_close,
                        onDialogNegativeButtonClicked = {
                            closeNavigation.postValue(Event(Unit))
                        }
                    )
                )
            )
        }
    }
}
