/*
 * Checks which screen CallfriendActivity shows for the action carried by its navigation intent.
 * Each test builds the intent from a plain caller activity and runs the activity through setup, so
 * its first fragment is attached. It then reads back the shown destination and fragment. The
 * send-code action also changes shared preferences, so its test stores a value first and expects
 * it to read back as an empty string.
 */
package com.renrafen.vending.ui.callfriend

import android.app.Activity
import com.renrafen.vending.R
import com.renrafen.vending.manager.preferences.SharedPreferenceManager
import com.renrafen.vending.testutil.shownScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CallfriendActivityTest {

    /**
     * Only used as the context for building the intent; it is never set up.
     */
    private val caller = Robolectric.buildActivity(Activity::class.java).get()

    private fun start(action: String) =
        Robolectric.buildActivity(CallfriendActivity::class.java, CallfriendActivity.getNavigationIntent(caller, action)).setup().get()

    @Test
    fun sendCodeStartsAtSendCodeAndClearsTheBleNameForPp() {
        SharedPreferenceManager.get().save("BLE_NAME_FOR_PP", "VM-42")
        val (destination, fragment) = start(CallfriendActivity.SEND_CODE).shownScreen()
        assertEquals(R.id.callfriend_send_code_destination, destination)
        assertTrue(fragment is CallfriendSendCodeFragment)
        assertEquals("", SharedPreferenceManager.get().getString("BLE_NAME_FOR_PP", null))
    }

    @Test
    fun otherActionsKeepTheGraphStart() {
        val (destination, fragment) = start(CallfriendActivity.REDEEM_CODE).shownScreen()
        assertEquals(R.id.callfriend_redeem_code_destination, destination)
        assertTrue(fragment is CallfriendRedeemCodeFragment)
    }
}
