package com.renrafen.vending.testutil

import android.os.Looper
import io.realm.Realm
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Writes to the in-memory Realm stand-in in one transaction. */
fun realmWrite(block: (Realm) -> Unit) = Realm.getDefaultInstance().use { it.executeTransaction(block) }

/** Empties the in-memory Realm stand-in (it is shared by the whole test process). */
fun clearRealm() = realmWrite { it.deleteAll() }

/** Runs the main looper until [done] holds, e.g. until a reply from the server stand-in has arrived. */
fun awaitMain(timeoutMillis: Long = 5000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    var met = done()
    while (!met && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
        met = done()
    }
    assertTrue("timed out", met)
}
