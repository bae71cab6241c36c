/*
 * Starts FondyPaymentActivity under Robolectric with a Google Pay intent built by gpay, or with an
 * empty intent. It checks that the intent extras reach the FondyPaymentFragment's arguments, with
 * defaults when extras are absent. It also checks how the up action behaves while a Google Pay
 * result is awaited, and how a result delivered for request 100500 ends or keeps the screen.
 */
package com.renrafen.vending.ui.activity

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.renrafen.vending.R
import com.renrafen.vending.testutil.clickUp
import com.renrafen.vending.testutil.deliverResult
import com.renrafen.vending.ui.fragment.FondyPaymentFragment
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
class FondyPaymentActivityTest {

    /**
     * setup drives the activity through create, start and resume, so the fragment and toolbar
     * exist when the helper returns.
     */
    private fun start(intent: Intent) = Robolectric.buildActivity(FondyPaymentActivity::class.java, intent).setup().get()

    private fun gpay() = Intent()
        .putExtra(FondyPaymentActivity.MERCHANT_ID, 1396424).putExtra(FondyPaymentActivity.AMOUNT, 250)
        .putExtra(FondyPaymentActivity.AMOUNT_MULTIPLIER, 100).putExtra(FondyPaymentActivity.CURRENCY, "UAH")
        .putExtra(FondyPaymentActivity.ORDER_NUMBER, "A-17").putExtra(FondyPaymentActivity.FROM_GPAY, true)

    /**
     * The cast fails the test at once if the fragment under that tag is missing or of another
     * type.
     */
    private fun fragment(activity: FondyPaymentActivity) =
        activity.supportFragmentManager.findFragmentByTag(FondyPaymentFragment.TAG) as FondyPaymentFragment

    @Test
    fun copiesTheIntentIntoTheFragmentArgumentsWithDefaults() {
        val activity = start(gpay())
        assertEquals(activity.getString(R.string.credit_recharge), activity.requireViewById<Toolbar>(R.id.toolbar).title)
        val args = fragment(activity).requireArguments()
        assertEquals(1396424, args.getInt("merchant_id"))
        assertEquals(100, args.getInt("amount_multiplier"))
        assertTrue(args.getBoolean("from_gpay"))
        // The order line shows the AMOUNT extra as given, 250, not divided by the multiplier of
        // 100.
        assertEquals("Order A-17: 250 UAH", activity.requireViewById<TextView>(R.id.fondy_payment_order).text.toString())

        // With no extras, the ids and amount fall back to -1, the multiplier to 1, the strings to
        // null and the Google Pay flag to false.
        val defaults = fragment(start(Intent())).requireArguments()
        assertEquals(-1, defaults.getInt("merchant_id"))
        assertEquals(-1, defaults.getInt("amount"))
        assertEquals(1, defaults.getInt("amount_multiplier"))
        assertNull(defaults.getString("currency"))
        assertNull(defaults.getString("order_n"))
        assertFalse(defaults.getBoolean("from_gpay"))
    }

    @Test
    fun upFinishesUnlessTheFragmentAwaitsGooglePay() {
        val plain = start(Intent())
        assertTrue(plain.clickUp())
        assertTrue(plain.isFinishing)

        val waiting = start(gpay())
        // With FROM_GPAY set, clickUp is refused and the activity keeps running.
        assertFalse(waiting.clickUp())
        assertFalse(waiting.isFinishing)
        // the toolbar icon goes to onBackPressed, past canBackPress
        val toolbar = waiting.requireViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }
            .first { it.contentDescription == waiting.getString(R.string.back_to_prev_page) }.performClick()
        // The toolbar's back icon is the child whose content description matches
        // back_to_prev_page, and clicking it finishes even while Google Pay is awaited.
        assertTrue(waiting.isFinishing)
    }

    @Test
    fun aGooglePayResultNotCompletedCancelsWithItsData() {
        val paid = start(gpay())
        paid.deliverResult(100500, Activity.RESULT_OK, Intent("payment data"))
        // A RESULT_OK for request 100500 leaves the screen open.
        assertFalse(paid.isFinishing)

        val data = Intent("no payment")
        val cancelled = start(gpay())
        cancelled.deliverResult(100500, Activity.RESULT_CANCELED, data)
        assertTrue(cancelled.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).resultCode)
        // assertSame shows the very Intent given with the cancel is passed back as the activity's
        // result, not a rebuilt one.
        assertSame(data, shadowOf(cancelled).resultIntent)
    }
}
