/*
 * Screen and NFC helpers for activities hosting a NavHostFragment in fragment_container.
 * shownScreen idles the main looper before reading the current destination and fragment. tapTag
 * builds a text-record tag with FakeTags and dispatches it through the shadow NfcAdapter on a
 * worker thread, then idles the main looper.
 */
package com.renrafen.vending.testutil

import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.gartenix.nfcreader.FakeTags
import com.renrafen.vending.R
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

/**
 * The cast fails if fragment_container holds anything but a NavHostFragment.
 */
fun FragmentActivity.navHost() =
    supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment

/** The destination and the fragment that fragment_container's NavHostFragment shows, once the main thread is idle. */
fun FragmentActivity.shownScreen(): Pair<Int?, Fragment> {
    idleMain()
    // Takes the host's first child fragment, which fails when none is attached.
    return navHost().navController.currentDestination?.id to navHost().childFragmentManager.fragments[0]
}

/** Hands the NFC reader a tag that carries bleAddress (none when null), off the main thread as the NFC service does. */
fun FragmentActivity.tapTag(bleAddress: String?) {
    val message = bleAddress?.let {
        // The payload is status byte 2, then "en", then the address, in the form the reader
        // parses.
        NdefMessage(NdefRecord(NdefRecord.TNF_WELL_KNOWN, "T".toByteArray(), ByteArray(0), "\u0002en$it".toByteArray()))
    }
    val adapter = shadowOf(NfcAdapter.getDefaultAdapter(this))
    // join waits for the dispatch to finish, and idleMain then runs what the reader posted to the
    // main thread.
    thread { adapter.dispatchTagDiscovered(FakeTags.tag(byteArrayOf(1), 0x08, byteArrayOf(0x04, 0x00), message)) }.join()
    idleMain()
}
