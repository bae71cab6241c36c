/*
 * Resets the view model's scan state first, then hands the stored barcode to barcodeScanned with
 * the flag false.
 */
package com.renrafen.vending.ui.scan_vending_point.scan_qrcode

import com.google.mlkit.vision.barcode.common.Barcode

internal class BarcodeScanReset(private val viewModel: ScanQrCodeViewModel, private val barcode: Barcode?){

    suspend fun run(){
        viewModel.resetViewScan()
        viewModel.barcodeScanned(barcode,false)
    }
}
