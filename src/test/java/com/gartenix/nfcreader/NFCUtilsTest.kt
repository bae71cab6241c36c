/*
 * Checks NFCUtils.parseTextRecord on NFC Forum Text records. In these records the first payload
 * byte gives the language-code length in its low bits and flags UTF-16 in its top bit.
 */
package com.gartenix.nfcreader

import android.nfc.NdefRecord
import com.gartenix.nfcreader.utils.NFCUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NFCUtilsTest {

    private fun record(payload: ByteArray) =
        NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, ByteArray(0), payload)

    @Test
    fun parsesUtf8AndUtf16TextAfterTheLanguageCode() {
        // Status 2 without the top bit skips "it" and decodes "ciao" as UTF-8; 0x82 is length 2
        // plus the UTF-16 flag, so "en" is skipped and the rest is read as UTF-16.
        assertEquals("ciao", NFCUtils.parseTextRecord(record(byteArrayOf(2) + "itciao".toByteArray())))
        assertEquals("hé", NFCUtils.parseTextRecord(record(byteArrayOf(0x82.toByte()) + "en".toByteArray() + "hé".toByteArray(Charsets.UTF_16))))
        assertEquals("", NFCUtils.parseTextRecord(record(byteArrayOf(2) + "it".toByteArray())))
    }

    @Test
    fun rejectsEmptyAndTooShortPayloads() {
        assertThrows(IllegalArgumentException::class.java) { NFCUtils.parseTextRecord(record(ByteArray(0))) }
        // Status 5 promises five language bytes, but only one follows, so the payload is too
        // short.
        assertThrows(IllegalArgumentException::class.java) { NFCUtils.parseTextRecord(record(byteArrayOf(5, 'i'.code.toByte()))) }
    }
}
