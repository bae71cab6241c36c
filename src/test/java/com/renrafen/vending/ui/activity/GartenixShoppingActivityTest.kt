/*
 * Checks that GartenixShoppingActivity hosts GartenixShoppingFragment under a coupons title styled
 * with one CustomTypefaceSpan, and that up finishes it with RESULT_CANCELED. It also checks that a
 * GartenixShoppingPurchaseEvent posted on the shared BusManager closes it with RESULT_OK only
 * while the activity is resumed.
 */
package com.renrafen.vending.ui.activity

import android.app.Activity
import android.text.Spanned
import com.renrafen.vending.R
import com.renrafen.vending.manager.eventbus.BusManager
import com.renrafen.vending.manager.eventbus.event.GartenixShoppingPurchaseEvent
import com.renrafen.vending.testutil.clickUp
import com.renrafen.vending.ui.fragment.GartenixShoppingFragment
import com.renrafen.vending.ui.widget.custom.CustomTypefaceSpan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GartenixShoppingActivityTest {

    @Test
    fun hostsTheShopUnderTheCouponsTitleAndUpCancels() {
        val activity = Robolectric.buildActivity(GartenixShoppingActivity::class.java).setup().get()
        assertTrue(activity.supportFragmentManager.findFragmentByTag(GartenixShoppingFragment.TAG) is GartenixShoppingFragment)
        val title = activity.supportActionBar!!.title as Spanned
        assertEquals(activity.getString(R.string.coupons), title.toString())
        // The span range is the whole title, so exactly one typeface span covers it.
        assertEquals(1, title.getSpans(0, title.length, CustomTypefaceSpan::class.java).size)

        assertTrue(activity.clickUp())
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun thePurchaseEventClosesItWithOkOnlyWhileResumed() {
        val controller = Robolectric.buildActivity(GartenixShoppingActivity::class.java).setup()
        // While paused, the posted event has no effect, as the next assertion checks.
        controller.pause()
        BusManager.getInstance().post(GartenixShoppingPurchaseEvent())
        assertFalse(controller.get().isFinishing)

        controller.resume()
        BusManager.getInstance().post(GartenixShoppingPurchaseEvent())
        assertTrue(controller.get().isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).resultCode)
        // Pausing again at the end means later posts on the shared BusManager singleton no longer
        // close this activity, as the paused case above shows.
        controller.pause()
    }
}
