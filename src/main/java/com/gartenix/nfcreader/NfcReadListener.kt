/*
 * Callbacks through which NdefTagReader reports a tag read: parsed card data, or the exception.
 */
package com.gartenix.nfcreader

import com.gartenix.nfcreader.utils.CardNfcInfo

interface NfcReadListener {
    fun onTagReadSuccess(
        cardInfo: CardNfcInfo,
        isModule: Boolean,
        bleAddress: String?,
        appPackage: String?
    )
    fun onTagReadError(exception: Exception)
}
