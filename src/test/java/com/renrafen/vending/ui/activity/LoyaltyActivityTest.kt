/*
 * Checks that LoyaltyActivity hosts LoyaltyFragment in fragment_container under a toolbar with a
 * fully transparent background and an empty title. Up and the system back both finish it with
 * result code 2. A table of (request code, result code) pairs then checks which results delivered
 * to the activity finish it, and with what code.
 */
package com.renrafen.vending.ui.activity

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import androidx.appcompat.widget.Toolbar
import com.renrafen.vending.R
import com.renrafen.vending.testutil.clickUp
import com.renrafen.vending.testutil.deliverResult
import com.renrafen.vending.ui.fragment.LoyaltyFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoyaltyActivityTest {

    private fun start() = Robolectric.buildActivity(LoyaltyActivity::class.java).setup().get()

    @Test
    fun hostsLoyaltyFragmentUnderATransparentToolbarAndUpOrBackGiveTwo() {
        val activity = start()
        val fragment = activity.supportFragmentManager.findFragmentByTag(LoyaltyFragment.TAG)
        assertTrue(fragment is LoyaltyFragment && fragment.id == R.id.fragment_container)
        val toolbar = activity.requireViewById<Toolbar>(R.id.toolbar)
        // A ColorDrawable alpha of 0 means the toolbar background is fully transparent.
        assertEquals(0, (toolbar.background as ColorDrawable).alpha)
        assertEquals("", activity.supportActionBar!!.title)
        assertEquals(activity.getString(R.string.back_to_prev_page), toolbar.navigationContentDescription)

        assertTrue(activity.clickUp())
        assertTrue(activity.isFinishing)
        assertEquals(2, shadowOf(activity).resultCode)

        val back = start()
        back.onBackPressed()
        assertTrue(back.isFinishing)
        assertEquals(2, shadowOf(back).resultCode)
    }

    @Test
    fun relaysTheResultsOfTheScreensItOpens() {
        // (request, result) -> the result passed up, or null when the screen stays open
        val cases = mapOf(
            (1 to 1) to 1, (1 to 3) to 3, (1 to 2) to Activity.RESULT_OK, (1 to 4) to null,
            (2 to 2) to Activity.RESULT_OK, (2 to 1) to null,
            (3 to 2) to 2, (3 to 1) to null,
            (4 to 2) to null,
        )
        // Each case starts a fresh activity so a finish from one case cannot carry into the next.
        // For example, (1 to 2) finishes with RESULT_OK while (1 to 4) leaves the screen open.
        for ((pair, expected) in cases) {
            val activity = start()
            activity.deliverResult(pair.first, pair.second)
            // The pair is the assertion message, so a failure names the case; finishing must match
            // whether a result is expected.
            assertEquals("$pair", expected != null, activity.isFinishing)
            if (expected != null) assertEquals("$pair", expected, shadowOf(activity).resultCode)
        }
    }
}
