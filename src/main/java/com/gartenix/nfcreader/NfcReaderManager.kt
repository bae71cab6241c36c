package com.gartenix.nfcreader

import android.app.Activity
import android.content.Context
import android.nfc.NfcAdapter
import android.nfc.NfcManager

/**
 * A manager component that encapsulates the NFC reader logic.
 * It can be used in any Activity that needs to interact with NFC cards.
 *
 * @param activity The host activity.
 * @param listener The listener to receive NFC tag read events.
 */
class NfcReaderManager(private val activity: Activity, private val listener: NfcReadListener) {

    /**
     * Null when the device has no NFC hardware.
     */
    private val nfcAdapter: NfcAdapter? by lazy {
        (activity.getSystemService(Context.NFC_SERVICE) as? NfcManager)?.defaultAdapter
    }

    private val readerCallback = NdefTagReader(listener)

    /**
     * NFC-F tags are detected too, but they lack NfcA, so NdefTagReader reports them as errors.
     */
    private val readerFlags =
        NfcAdapter.FLAG_READER_NFC_A or // Supports ISO 14443-3 Type A
                NfcAdapter.FLAG_READER_NFC_F // Supports NFC-F (FeliCa)

    /**
     * Starts listening for NFC tags.
     */
    fun startListening() {
        // These errors reach the listener at once, on the caller's thread. When NFC is off, reader
        // mode stays disabled.
        nfcAdapter?.let {
            if (!it.isEnabled) {
                listener.onTagReadError(IllegalStateException("NFC is disabled. Please enable it in device settings."))
                return
            }
            it.enableReaderMode(activity, readerCallback, readerFlags, null)
        } ?: listener.onTagReadError(UnsupportedOperationException("NFC is not available on this device."))
    }

    /**
     * Stops listening for NFC tags.
     */
    fun stopListening() {
        nfcAdapter?.disableReaderMode(activity)
    }
}
