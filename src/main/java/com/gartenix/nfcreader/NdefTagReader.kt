/*
 * Reads each discovered tag's NfcA identity and, when the tag carries NDEF data, its records, then
 * reports the outcome to the listener. onTagDiscovered runs parseCardInfo first, then parseNfcTag,
 * which connects, reads the message, turns it into a type-to-payload map and derives the module
 * flag, BLE address and app package from that map. A tag without NfcA, or any thrown exception,
 * ends in onTagReadError; a tag without NDEF still succeeds with false and two nulls.
 */
package com.gartenix.nfcreader

import android.bluetooth.BluetoothAdapter
import android.nfc.NdefMessage
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.nfc.tech.NfcA
import android.util.Log
import com.gartenix.nfcreader.utils.CardNfcInfo
import com.gartenix.nfcreader.utils.FormatUtil

class NdefTagReader(private val listener: NfcReadListener) :
    NfcAdapter.ReaderCallback {

    companion object {
        private const val TAG = "NdefTagReader"

        /**
         * Matched case-insensitively as a substring of any record payload, whatever that record's
         * type.
         */
        private const val MODULE_MARKER = "A0:43:DB"
        private const val BLE_ADDRESS_INFO = "T"
        private const val APP_PKG_INFO = "android.com:pkg"
        /**
         * Characters before this index are dropped from the payload; e.g. three leading characters
         * followed by "aa:bb:cc:dd:ee:ff" yield "AA:BB:CC:DD:EE:FF".
         */
        private const val BLE_ADDRESS_START_INDEX = 3
    }

    override fun onTagDiscovered(tag: Tag?) {
        if (tag == null) {
            listener.onTagReadError(NullPointerException("Discovered tag is null."))
            return
        }

        try {
            val cardInfo = parseCardInfo(tag)
            val ndefInfo = parseNfcTag(tag)
            listener.onTagReadSuccess(
                cardInfo,
                ndefInfo.isModule,
                ndefInfo.bleAddress,
                ndefInfo.appPackage
            )
        } catch (e: Exception) {
            Log.e(TAG, "Error reading NFC tag", e)
            listener.onTagReadError(e)
        }
    }

    private fun parseCardInfo(tag: Tag): CardNfcInfo {
        // Throwing here fails the whole read, so NDEF parsing never runs for tags without NfcA.
        val nfca = NfcA.get(tag) ?: throw UnsupportedOperationException("Tag does not support NfcA technology.")
        return CardNfcInfo(
            uid = FormatUtil.byteArrayToHexString(tag.id),
            sak = nfca.sak.toLong(),
            atqa = FormatUtil.convertFromLittleEndianToUnsigned(nfca.atqa)
        )
    }

    private fun parseNfcTag(tag: Tag): NdefParsingResult {
        val ndef = Ndef.get(tag) ?: return NdefParsingResult(false, null, null)
        return try {
            ndef.connect()
            // A null message, as on an empty tag, gives the same default result as a tag without
            // NDEF.
            ndef.ndefMessage?.let { message ->
                val records = parseNdefRecords(message)
                NdefParsingResult(
                    isModule = records.values.any { it.contains(MODULE_MARKER, ignoreCase = true) },
                    bleAddress = extractBleAddress(records),
                    appPackage = extractAppPackage(records)
                )
            } ?: NdefParsingResult(false, null, null)
        } finally {
            // Failures while closing are ignored
            runCatching { ndef.close() }
        }
    }

    private fun parseNdefRecords(message: NdefMessage): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            message.records.forEach { record ->
                runCatching {
                    val type = String(record.type, Charsets.UTF_8)
                    val payload = String(record.payload, Charsets.UTF_8)
                    /**
                     * Empty types or payloads are skipped; a later record with the same type
                     * overwrites an earlier one.
                     */
                    if (type.isNotEmpty() && payload.isNotEmpty()) {
                        put(type, payload)
                    }
                }.onFailure { e ->
                    Log.w(TAG, "Failed to parse NDEF record: ${e.message}")
                }
            }
        }
    }

    private fun extractAppPackage(data: Map<String, String>): String? {
        return data[APP_PKG_INFO]?.takeIf { it.isNotEmpty() }
    }

    private fun extractBleAddress(data: Map<String, String>): String? {
        return data[BLE_ADDRESS_INFO]
            ?.takeIf { it.length > BLE_ADDRESS_START_INDEX }
            ?.substring(BLE_ADDRESS_START_INDEX)
            ?.uppercase()
            ?.takeIf { BluetoothAdapter.checkBluetoothAddress(it) }
    }

    private data class NdefParsingResult(
        val isModule: Boolean,
        val bleAddress: String?,
        val appPackage: String?
    )
}
