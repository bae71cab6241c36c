/*
 * Drives Robolectric's paused main looper: idleMain runs what is due now, and awaitMain keeps
 * idling until a condition holds or the time limit passes.
 */
package com.renrafen.vending.testutil

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Runs what is due on the main looper. */
fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until [done] holds, e.g. until a reply from the server stand-in has arrived. */
fun awaitMain(timeoutMillis: Long = 5000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    // Checked before the loop, so a condition already met returns without idling the looper.
    var met = done()
    while (!met && System.currentTimeMillis() < end) {
        idleMain()
        // The short sleep gives background threads, such as HTTP replies, time to post work to the
        // main looper.
        Thread.sleep(5)
        met = done()
    }
    assertTrue("timed out", met)
}
