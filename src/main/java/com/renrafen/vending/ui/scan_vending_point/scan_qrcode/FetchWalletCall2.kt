/*
 * Holds a wallet brand, bleName, bleNamePrefix and a callback taking a success flag and a nullable
 * wallet, and forwards them unchanged to the view model's fetchWallet when run is called.
 */
package com.renrafen.vending.ui.scan_vending_point.scan_qrcode

import com.renrafen.vending.model.dto.UserWallet

internal class FetchWalletCall2(
    private val viewModel: ScanQrCodeViewModel,
    private val walletBrand: String,
    private val bleName: String,
    private val bleNamePrefix: String,
    private val onSuccess: (success:Boolean, wallet:UserWallet?) -> Unit
){

    suspend fun run(){
        viewModel.fetchWallet(walletBrand,bleName,bleNamePrefix,onSuccess)
    }
}
