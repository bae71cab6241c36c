/*
 * Runs SendFaultActivity against a local app server and a Realm holding logged user 42 with wallet
 * Office. The header title depends on the fault-type extra. Sending posts one fault report and
 * finishes with RESULT_OK. A refusal or lost connection shows an error dialog and keeps the
 * screen. With no current wallet, the wallet field is hidden and sending is disabled. The tests
 * also cover focus borders, keyboard hiding and toolbar clicks.
 */
package com.renrafen.vending.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.renrafen.vending.R
import com.renrafen.vending.persistence.entity.UserRealmEntity
import com.renrafen.vending.testutil.awaitMain
import com.renrafen.vending.testutil.clearRealm
import com.renrafen.vending.testutil.realmWrite
import com.renrafen.vending.testutil.setOnline
import com.renrafen.vending.testutil.startAppServer
import com.renrafen.vending.testutil.storeLoggedUser
import com.renrafen.vending.ui.fragment.SendFaultFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SendFaultActivityTest {

    /**
     * JUnit builds a new instance per test, so each test gets its own server, closed again in
     * stop.
     */
    private val server = startAppServer()
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Runs after the property initializers, so the server exists when user 42 is registered on it
     * and the matching logged user with wallet Office is stored in Realm.
     */
    init {
        clearRealm()
        server.state.addUser("42")
        storeLoggedUser { walletName = "Office" }
    }

    @After
    fun stop() = server.close()

    private fun start(type: String): SendFaultActivity = Robolectric.buildActivity(
        SendFaultActivity::class.java,
        Intent(context, SendFaultActivity::class.java).putExtra(SendFaultActivity.EXTRA_VM_FAULT_TYPE, type)
    ).setup().get()

    /**
     * The non-null assertion fails the test at once if the layout lacks the id.
     */
    private fun <T : View> Activity.view(id: Int): T = findViewById<T>(id)!!

    private fun SendFaultActivity.fragment() = supportFragmentManager.findFragmentByTag(SendFaultFragment.TAG) as SendFaultFragment

    /**
     * Reads the error text of the most recent dialog, or null when no dialog or message view
     * exists.
     */
    private fun dialogMessage() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.full_screen_error_message)?.text?.toString()

    @Test
    fun headerTitleFollowsTheFaultType() {
        // Each fault type maps to its own header string; FAULT_OTHER shows the general
        // send_fault_title.
        mapOf(
            "FAULT_VM_OFF" to R.string.vm_turn_off_label,
            "FAULT_VM_ND" to R.string.vm_not_works_label,
            "FAULT_LED_OFF" to R.string.box_all_leds_turn_off_label,
            "FAULT_RED_LED_ON" to R.string.box_only_red_led_turn_on_label,
            "FAULT_OTHER" to R.string.send_fault_title,
        ).forEach { (type, title) ->
            assertEquals(type, context.getString(title), start(type).view<TextView>(R.id.toolbarTitle_txt).text.toString())
        }
    }

    @Test
    fun sendsTheCurrentWalletAndTheDescriptionAndFinishesWithOk() {
        val activity = start("FAULT_VM_ND")
        // Opening the screen logs a FirebaseAnalytics screen view named ReportSendFault.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.contains("screen_name=ReportSendFault") })
        assertEquals("Office", activity.view<EditText>(R.id.walletChoosen).text.toString())
        activity.view<EditText>(R.id.descriptionEditText).setText("No coffee")

        activity.view<View>(R.id.sendReport).performClick()
        // The spinner is visible right after the click, before the request completes.
        assertEquals(View.VISIBLE, activity.view<View>(R.id.spinnerContainer).visibility)
        // Waits on the main looper until the server answer has finished the activity.
        awaitMain { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(View.GONE, activity.view<View>(R.id.spinnerContainer).visibility)
        val report = server.state.users["42"]!!.faultReports.single()
        // The stored report holds the fault type, BRAND as walletBrand rather than the displayed
        // name Office, and the typed description.
        assertEquals(listOf("FAULT_VM_ND", "BRAND", "No coffee"),
            listOf("faultType", "walletBrand", "description").map { report.get(it).asString })
    }

    @Test
    fun serverRefusalOrNoConnectionShowsTheAlertAndStays() {
        // With no users on the server, user 42 is unknown, so the send is refused and the generic
        // retry message appears with the spinner hidden.
        server.state.users.clear()
        val activity = start("FAULT_LED_OFF")
        activity.view<View>(R.id.sendReport).performClick()
        awaitMain { dialogMessage() == context.getString(R.string.generic_temporary_error_retry) }
        assertEquals(View.GONE, activity.view<View>(R.id.spinnerContainer).visibility)

        setOnline(false)
        activity.view<View>(R.id.sendReport).performClick()
        // Offline, the no-internet message appears at once without waiting, and the screen stays
        // open.
        assertEquals(context.getString(R.string.error_no_internet_connection), dialogMessage())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun withoutACurrentWalletTheWalletFieldIsHiddenAndSendingIsOff() {
        clearRealm()
        // User 42 is stored as logged in but with no wallet, which makes the wallet views hidden
        // and the send button disabled.
        realmWrite { it.copyToRealm(UserRealmEntity("42", logged = true)) }
        val activity = start("FAULT_VM_OFF")
        listOf(R.id.walletText, R.id.walletChoosen, R.id.walletChoosenContainer).forEach {
            assertEquals(View.GONE, activity.view<View>(it).visibility)
        }
        assertFalse(activity.view<View>(R.id.sendReport).isEnabled)
        assertNull(activity.fragment().faultProblemInfo.walletSelected)
    }

    @Test
    fun focusSwapsTheBordersHidesTheKeyboardAndTheToolbarFinishes() {
        val activity = start("FAULT_VM_OFF")
        val description = activity.view<EditText>(R.id.descriptionEditText)
        val border = { id: Int -> shadowOf(activity.view<View>(id).background).createdFromResId }
        val keyboard = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // Focusing the description gives its border the primary background; losing focus restores
        // the white one.
        description.requestFocus()
        assertEquals(R.drawable.bordered_grey_with_primary_bg, border(R.id.descriptionText))
        // The keyboard is shown explicitly so that hiding it on clearFocus can be observed.
        keyboard.showSoftInput(description, 0)
        description.clearFocus()
        assertEquals(R.drawable.bordered_grey_with_white_bg, border(R.id.descriptionText))
        assertFalse(shadowOf(keyboard).isSoftInputVisible)

        val toolbar = activity.view<Toolbar>(R.id.faultToolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(activity.isFinishing)
        val other = start("FAULT_VM_OFF")
        // A click on the toolbar itself also finishes a fresh activity.
        other.view<View>(R.id.faultToolbar).performClick()
        assertTrue(other.isFinishing)
    }
}
