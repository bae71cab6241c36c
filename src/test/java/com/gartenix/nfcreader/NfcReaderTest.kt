/*
 * Drives NfcReaderManager and NdefTagReader with tags from FakeTags and records what reaches the
 * NfcReadListener. One path goes through the shadow adapter's reader mode (startListening,
 * dispatch, stopListening), and the rest call NdefTagReader.onTagDiscovered directly. Failures are
 * expected as exceptions passed to onTagReadError, not thrown. Adapter state is static in
 * ShadowNfcAdapter, so it is reset after each test.
 */
package com.gartenix.nfcreader

import android.app.Activity
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import com.gartenix.nfcreader.utils.CardNfcInfo
import android.content.pm.PackageManager
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNfcAdapter
import android.nfc.NfcAdapter

@RunWith(RobolectricTestRunner::class)
class NfcReaderTest {

    /**
     * Keeps the last values passed to either callback so assertions can read them after a
     * synchronous dispatch.
     */
    private class Recorder : NfcReadListener {
        var card: CardNfcInfo? = null
        var module = false
        var ble: String? = null
        var pkg: String? = null
        var error: Exception? = null
        override fun onTagReadSuccess(cardInfo: CardNfcInfo, isModule: Boolean, bleAddress: String?, appPackage: String?) {
            card = cardInfo; module = isModule; ble = bleAddress; pkg = appPackage
        }
        override fun onTagReadError(exception: Exception) { error = exception }
    }

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Before
    fun nfcHardware() = shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)

    /**
     * ShadowNfcAdapter keeps static state such as setNfcHardwareExists(false), which would
     * otherwise leak into later tests.
     */
    @After
    fun reset() = ShadowNfcAdapter.reset()

    /**
     * Builds a well-known record whose type is the given string ("T", "M") and whose payload is
     * the raw bytes of payload.
     */
    private fun text(type: String, payload: String) =
        NdefRecord(NdefRecord.TNF_WELL_KNOWN, type.toByteArray(), ByteArray(0), payload.toByteArray())

    @Test
    fun readsCardInfoModuleBleAddressAndPackageFromDispatchedTag() {
        val listener = Recorder()
        val manager = NfcReaderManager(activity, listener)
        val adapter = shadowOf(NfcAdapter.getDefaultAdapter(activity))
        adapter.setEnabled(true)
        // Reader mode must be on before dispatchTagDiscovered can reach the manager's reader.
        manager.startListening()
        assertTrue(adapter.isInReaderMode)

        val message = NdefMessage(arrayOf(
            text("T", "\u0002enaa:bb:cc:dd:ee:0f"),
            text("M", "id A0:43:db"),
            NdefRecord.createApplicationRecord("com.gartenix.coven")
        ))
        // The id bytes 0x0A, 0xFF, 0x04 are expected back as the upper-case hex "0AFF04".
        adapter.dispatchTagDiscovered(FakeTags.tag(byteArrayOf(0x0A, 0xFF.toByte(), 0x04), 0x88, byteArrayOf(0x44, 0x01), message))

        // The expected 324 is 0x01 * 256 + 0x44, the two ATQA bytes with the first one taken as
        // the low byte; SAK 0x88 passes through unchanged.
        assertEquals(CardNfcInfo("0AFF04", 0x88, 324), listener.card)
        assertTrue(listener.module)
        // The lower-case address from the text record, after its status byte 2 and "en", is
        // expected upper-cased.
        assertEquals("AA:BB:CC:DD:EE:0F", listener.ble)
        assertEquals("com.gartenix.coven", listener.pkg)
        assertNull(listener.error)

        manager.stopListening()
        assertFalse(adapter.isInReaderMode)
    }

    @Test
    fun tagWithoutNdefOrValidAddressIsAPlainCard() {
        val listener = Recorder()
        // Calling NdefTagReader directly skips the manager and the adapter, so no reader mode is
        // needed.
        NdefTagReader(listener).onTagDiscovered(
            FakeTags.tag(byteArrayOf(1), 0x08, byteArrayOf(0x04, 0x00), NdefMessage(arrayOf(text("T", "\u0002enzz:zz")))))
        // The stack trace is the assertion message, so an unexpected error shows its cause.
        assertNull(listener.error?.stackTraceToString(), listener.error)
        // With an unparseable address the tag still counts as a card: id "01", SAK 8 and ATQA
        // 0x04, 0x00 giving 4.
        assertEquals(CardNfcInfo("01", 8, 4), listener.card)
        assertFalse(listener.module)
        assertNull(listener.ble)
        assertNull(listener.pkg)
    }

    @Test
    fun reportsNullTagAndTagWithoutNfcA() {
        val nullTag = Recorder()
        NdefTagReader(nullTag).onTagDiscovered(null)
        // A null tag is reported through onTagReadError as a NullPointerException, not thrown to
        // the caller.
        assertTrue(nullTag.error is NullPointerException)

        val noNfcA = Recorder()
        NdefTagReader(noNfcA).onTagDiscovered(FakeTags.tag(byteArrayOf(1), 0, byteArrayOf(0, 0), null, withNfcA = false))
        // A tag that lacks NfcA yields UnsupportedOperationException and no card info.
        assertTrue(noNfcA.error is UnsupportedOperationException)
        assertNull(noNfcA.card)
    }

    @Test
    fun startListeningReportsMissingAdapter() {
        ShadowNfcAdapter.setNfcHardwareExists(false)
        val missing = Recorder()
        NfcReaderManager(activity, missing).startListening()
        // With no NFC hardware, startListening reports UnsupportedOperationException instead of
        // throwing.
        assertTrue(missing.error is UnsupportedOperationException)
    }

    @Test
    fun startListeningReportsDisabledNfcAndStaysOutOfReaderMode() {
        val adapter = shadowOf(NfcAdapter.getDefaultAdapter(activity))
        adapter.setEnabled(false)
        val disabled = Recorder()
        NfcReaderManager(activity, disabled).startListening()
        // A present but disabled adapter is reported as IllegalStateException, and reader mode
        // stays off.
        assertTrue(disabled.error is IllegalStateException)
        assertFalse(adapter.isInReaderMode)
    }
}
