package com.renrafen.vending.ui.scan_vending_point.scan_qrcode

import com.renrafen.vending.manager.multiwallet.MultiWalletManager
import com.renrafen.vending.model.dto.UserWallet
import com.renrafen.vending.model.type.ServiceListType
import com.renrafen.vending.persistence.dao.UserDAO
import com.renrafen.vending.persistence.dao.UserWalletDAO
import com.renrafen.vending.persistence.realm.RealmManager
import com.renrafen.vending.ui.utils.Event
import com.renrafen.vending.util.logger.logdatamodel.SwitchWalletType
import io.realm.Realm

internal class BarcodeWalletSelection(private val wallet: UserWallet?, private val viewModel: ScanQrCodeViewModel, private val bleName: String?, private val walletFoundBrand: String?) {

    suspend fun run(){
        var vmCheckPassed = false
        // The VM check runs only when the wallet offers a REDIRECT_BRAND service, and then bleName
        // must be non-null or this throws.
        if(wallet != null && wallet.walletServicesList != null && wallet.walletServicesList.any { it.type == ServiceListType.REDIRECT_BRAND })
            vmCheckPassed = viewModel.checkVm(wallet.walletBrand, bleName!!)

        // Se il controllo sulla VM non ha dato esito positivo, gestisco il brand del wallet salvato
        if(!vmCheckPassed) {
            val savedBrand = viewModel.walletSavedBrand
            // A null or empty saved brand ends in a generic error.
            if(!savedBrand.isNullOrEmpty()) {
                if(!viewModel.isPrivacyLegalContentAccepted(savedBrand)) {
                    // se le privacy non erano state accettate, posso forzare la navigazione alla pagina di accettazione
                    viewModel.acceptWalletNavigation.postValue(Event(savedBrand))
                    viewModel.shouldReturn = true
                } else {
                    // se invece sono state accettate, effettuo il cambio tra i wallet
                    Realm.getDefaultInstance().use { realm ->
                        val walletBrand = RealmManager.getWalletBrandFromPrefix(walletFoundBrand ?: "", realm)
                        if(walletBrand != null) {
                            // The wallet is switched and saved only when the found brand differs
                            // from the current one.
                            if(UserWalletDAO.getCurrentWalletBrand() != walletBrand)
                                MultiWalletManager.saveCurrentWalletWithUserId(walletBrand, UserDAO.getLoggedUserId(), SwitchWalletType.VM_QR_CONNECTION_SCAN)
                        } else viewModel.handleGenericError()
                    }
                }
            } else viewModel.handleGenericError()
        }
    }

}
