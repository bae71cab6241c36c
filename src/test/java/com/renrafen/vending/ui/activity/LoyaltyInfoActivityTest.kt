/*
 * Checks LoyaltyInfoActivity. It must host LoyaltyInfoFragment under an empty title that still
 * carries one CustomTypefaceSpan, with ic_left_arrow_blue as the navigation icon. Up finishes it
 * with RESULT_CANCELED, except that while a NewLoyaltyTutorialFragment is added, clickUp reports
 * false and the activity still finishes. The last test checks that confirming the cancel-session
 * dialog posts one event on the shared bus.
 */
package com.renrafen.vending.ui.activity

import android.app.Activity
import android.content.DialogInterface
import android.text.Spanned
import androidx.appcompat.widget.Toolbar
import com.renrafen.vending.R
import com.renrafen.vending.manager.eventbus.BusManager
import com.renrafen.vending.testutil.ConfirmCancelLoyaltyEvents
import com.renrafen.vending.testutil.clickUp
import com.renrafen.vending.testutil.pressCancelLoyaltySessionDialog
import com.renrafen.vending.ui.fragment.LoyaltyInfoFragment
import com.renrafen.vending.ui.new_support_tab.new_loyalty_tutorial.NewLoyaltyTutorialFragment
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
class LoyaltyInfoActivityTest {

    private fun start() = Robolectric.buildActivity(LoyaltyInfoActivity::class.java).setup().get()

    @Test
    fun hostsItsFragmentUnderAnEmptyStyledTitleAndTheBlueArrow() {
        val activity = start()
        assertTrue(activity.supportFragmentManager.findFragmentByTag(LoyaltyInfoFragment.TAG) is LoyaltyInfoFragment)
        val title = activity.supportActionBar!!.title as Spanned
        assertEquals("", title.toString())
        // Even on the empty title, the span query over 0..0 finds one CustomTypefaceSpan, so the
        // styling is applied to an empty string.
        assertEquals(1, title.getSpans(0, 0, CustomTypefaceSpan::class.java).size)
        val toolbar = activity.requireViewById<Toolbar>(R.id.toolbar)
        // createdFromResId names the drawable resource the navigation icon was inflated from.
        assertEquals(R.drawable.ic_left_arrow_blue, shadowOf(toolbar.navigationIcon).createdFromResId)
    }

    @Test
    fun upCancelsOrJustFinishesOverTheTutorial() {
        val activity = start()
        assertTrue(activity.clickUp())
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)

        val overTutorial = start()
        // commitNow adds the tutorial fragment synchronously, so it is in place before the next
        // click.
        overTutorial.supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, NewLoyaltyTutorialFragment(), "NewLoyaltyTutorialFragment").commitNow()
        // Over the tutorial, clickUp returns false yet the activity still finishes, in contrast to
        // the plain case above.
        assertFalse(overTutorial.clickUp())
        assertTrue(overTutorial.isFinishing)
    }

    @Test
    fun confirmingTheCancelDialogPostsTheEvent() {
        val events = ConfirmCancelLoyaltyEvents()
        BusManager.getInstance().register(events)
        try {
            pressCancelLoyaltySessionDialog(start(), DialogInterface.BUTTON_POSITIVE)
            // Registering before pressing and unregistering in finally confines the counted event
            // to this test.
            assertEquals(1, events.received.size)
        } finally {
            BusManager.getInstance().unregister(events)
        }
    }
}
