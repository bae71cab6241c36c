/*
 * Extracts the text of an NDEF Text record: the status byte gives the UTF-16 flag and the
 * language-code length, and the text starts after the code.
 */
package com.gartenix.nfcreader.utils

import android.nfc.NdefRecord

internal object NFCUtils {

    internal fun parseTextRecord(record: NdefRecord): String {
        val payload = record.payload
        if (payload.isEmpty()) {
            throw IllegalArgumentException("Text Record payload is empty.")
        }
        val status = payload[0].toInt()
        val languageCodeLength = status and 0x3F
        val isUtf16 = (status and 0x80) != 0
        val charset = if (isUtf16) Charsets.UTF_16 else Charsets.UTF_8
        // For payload [0x02, 'e', 'n', 'h', 'i'] the language code has length 2, so the text
        // starts at index 3 and reads "hi"; a start equal to the size yields an empty string.
        val start = 1 + languageCodeLength
        if (start > payload.size) {
            throw IllegalArgumentException(
                "Text Record payload is too short to contain declared language code" +
                        " (length=$languageCodeLength)."
            )
        }
        return String(payload, start, payload.size - start, charset)
    }
}
