/*
 * Adapts the view model as a flow collector: each emitted barcode, even null, goes to
 * barcodeScanned with the flag false.
 */
package com.renrafen.vending.ui.scan_vending_point.scan_qrcode

import com.google.mlkit.vision.barcode.common.Barcode
import kotlinx.coroutines.flow.FlowCollector

internal class BarcodeFlowCollector(private val viewModel: ScanQrCodeViewModel): FlowCollector<Barcode?>{

    override suspend fun emit(value: Barcode?) {
        viewModel.barcodeScanned(value,false)
    }
}
