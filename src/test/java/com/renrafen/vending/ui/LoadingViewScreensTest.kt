/*
 * Starts three screens with Robolectric and checks that each activity's loadingView is the very
 * view with id spinnerContainer. The two navigation screens are also checked for their start
 * destination and the fragment shown there, read after the main looper idles.
 */
package com.renrafen.vending.ui

import android.view.View
import com.renrafen.vending.R
import com.renrafen.vending.testutil.shownScreen
import com.renrafen.vending.ui.activity.BaseActivity
import com.renrafen.vending.ui.eden_red.EdenRedServiceFragment
import com.renrafen.vending.ui.eden_red.EdenredActivity
import com.renrafen.vending.ui.qrcode_payment_confirmation.PaymentConfirmationActivity
import com.renrafen.vending.ui.qrcode_payment_confirmation.PaymentConfirmationFragment
import com.renrafen.vending.ui.reports.ReportsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoadingViewScreensTest {

    /**
     * assertSame checks identity, so an equal but separate view would fail; the !! fails first if
     * the layout has no spinnerContainer.
     */
    private fun assertSpinnerIsLoadingView(activity: BaseActivity) =
        assertSame(activity.findViewById<View>(R.id.spinnerContainer)!!, activity.loadingView)

    @Test
    fun edenredStartsAtEdenRedServiceWithSpinnerAsLoadingView() {
        val activity = Robolectric.buildActivity(EdenredActivity::class.java).setup().get()
        // shownScreen idles the main looper first, so the navigation graph has set its start
        // destination.
        val (destination, fragment) = activity.shownScreen()
        assertEquals(R.id.edenRedServiceFragment, destination)
        assertTrue(fragment is EdenRedServiceFragment)
        assertSpinnerIsLoadingView(activity)
    }

    @Test
    fun paymentConfirmationStartsAtItsFragmentWithSpinnerAsLoadingView() {
        val activity = Robolectric.buildActivity(PaymentConfirmationActivity::class.java).setup().get()
        val (destination, fragment) = activity.shownScreen()
        assertEquals(R.id.paymentConfirmationFragment, destination)
        assertTrue(fragment is PaymentConfirmationFragment)
        assertSpinnerIsLoadingView(activity)
    }

    @Test
    fun reportsShowsItsLayoutWithSpinnerAsLoadingView() {
        val activity = Robolectric.buildActivity(ReportsActivity::class.java).setup().get()
        // ReportsActivity is checked only for its loading view, not for a navigation destination.
        assertSpinnerIsLoadingView(activity)
    }
}
