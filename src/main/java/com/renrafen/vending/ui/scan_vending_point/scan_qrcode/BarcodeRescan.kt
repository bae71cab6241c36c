/*
 * Replays one stored barcode, possibly null, through barcodeScanned with the flag set to true.
 */
package com.renrafen.vending.ui.scan_vending_point.scan_qrcode

import com.google.mlkit.vision.barcode.common.Barcode

internal class BarcodeRescan(private val viewModel: ScanQrCodeViewModel, private val barcode: Barcode?){

    suspend fun run(){
        viewModel.barcodeScanned(barcode,true)
    }
}
