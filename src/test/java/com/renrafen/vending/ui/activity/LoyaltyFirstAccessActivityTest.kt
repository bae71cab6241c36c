/*
 * Checks LoyaltyFirstAccessActivity, started with a LoyaltyCatalogResponse under the
 * loyalCatalogResponse extra. It must host LoyaltyFirstAccessFragment, keep that catalog object,
 * and finish with code 2 on up or back. Of the results delivered to it, only result 2 of request 3
 * finishes it. Confirming the cancel-loyalty-session dialog posts an event on the shared
 * BusManager, which a test listener counts.
 */
package com.renrafen.vending.ui.activity

import android.content.DialogInterface
import android.content.Intent
import com.renrafen.vending.manager.eventbus.BusManager
import com.renrafen.vending.model.dto.LoyaltyCatalogResponse
import com.renrafen.vending.testutil.ConfirmCancelLoyaltyEvents
import com.renrafen.vending.testutil.clickUp
import com.renrafen.vending.testutil.deliverResult
import com.renrafen.vending.testutil.pressCancelLoyaltySessionDialog
import com.renrafen.vending.ui.fragment.LoyaltyFirstAccessFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoyaltyFirstAccessActivityTest {

    private fun start(intent: Intent) =
        Robolectric.buildActivity(LoyaltyFirstAccessActivity::class.java, intent).setup().get()

    /**
     * The extra key must be exactly loyalCatalogResponse; the null case below shows other keys are
     * not read.
     */
    private fun launch() = Intent().putExtra("loyalCatalogResponse", LoyaltyCatalogResponse())

    @Test
    fun hostsItsFragmentKeepsTheCatalogAndUpOrBackGiveTwo() {
        val intent = launch()
        val activity = start(intent)
        assertTrue(activity.supportFragmentManager.findFragmentByTag(LoyaltyFirstAccessFragment.TAG) is LoyaltyFirstAccessFragment)
        // assertSame shows the activity holds the exact instance read from the intent extra.
        assertSame(intent.getSerializableExtra("loyalCatalogResponse"), activity.loyaltyCatalogResponse)
        assertNull(start(Intent().putExtra("other", 1)).loyaltyCatalogResponse)

        assertTrue(activity.clickUp())
        assertEquals(2, shadowOf(activity).resultCode)
        val back = start(launch())
        back.onBackPressed()
        assertTrue(back.isFinishing)
        assertEquals(2, shadowOf(back).resultCode)
    }

    @Test
    fun passesUpOnlyResultTwoOfRequestThree() {
        val activity = start(launch())
        // Neither request 3 with result 1 nor request 1 with result 2 ends the screen.
        activity.deliverResult(3, 1)
        activity.deliverResult(1, 2)
        assertFalse(activity.isFinishing)
        activity.deliverResult(3, 2)
        assertTrue(activity.isFinishing)
        assertEquals(2, shadowOf(activity).resultCode)
    }

    @Test
    fun confirmingTheCancelDialogPostsTheEvent() {
        val events = ConfirmCancelLoyaltyEvents()
        // The listener is registered on the process-wide bus, so it is removed in finally even
        // when an assertion fails, keeping it out of other tests.
        BusManager.getInstance().register(events)
        try {
            val activity = start(launch())
            // The negative button posts nothing; only the positive one yields the single event.
            pressCancelLoyaltySessionDialog(activity, DialogInterface.BUTTON_NEGATIVE)
            assertEquals(0, events.received.size)
            pressCancelLoyaltySessionDialog(activity, DialogInterface.BUTTON_POSITIVE)
            assertEquals(1, events.received.size)
        } finally {
            BusManager.getInstance().unregister(events)
        }
    }
}
