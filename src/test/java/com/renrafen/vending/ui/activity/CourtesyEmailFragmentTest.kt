/*
 * Tests the courtesy-email screen that ConfirmUserInfoActivity shows after the user-info form. It
 * runs against a local server whose user record the tests edit directly to set the server's
 * answers. The form posts names and email, and the server stores them with a fresh email code. On
 * resume the courtesy screen asks the server for the user's status and moves on when it has
 * changed. Offline errors offer a retry. The mail-app button builds a launch or chooser intent,
 * and manual insert opens the waiting screen, where a correct code confirms the email and starts
 * onboarding. The server user and the local user both start as USER_INFO_NOT_CONFIRMED.
 */
package com.renrafen.vending.ui.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.renrafen.vending.R
import com.renrafen.vending.manager.preferences.SharedPreferenceManager
import com.renrafen.vending.persistence.entity.UserRealmEntity
import com.renrafen.vending.persistence.realm.RealmManager
import com.renrafen.vending.testutil.awaitMain
import com.renrafen.vending.testutil.clearRealm
import com.renrafen.vending.testutil.idleMain
import com.renrafen.vending.testutil.realmWrite
import com.renrafen.vending.testutil.setOnline
import com.renrafen.vending.testutil.startAppServer
import com.renrafen.vending.ui.fragment.WaitingEmailConfirmFragment
import com.renrafen.vending.ui.onboarding.OnboardingActivity
import com.renrafen.vending.ui.widget.custom.CustomTypefaceSpan
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CourtesyEmailFragmentTest {

    private val server = startAppServer()
    /**
     * The server-side record; tests read email, names and emailCode from it and set status, email
     * and emailConfirmed on it.
     */
    private val user = server.state.addUser("u1").apply { registrationStatus = "USER_INFO_NOT_CONFIRMED" }
    private val caller = Robolectric.buildActivity(Activity::class.java).get()

    init {
        clearRealm()
        // The local copy is logged in with the same status as the server.
        realmWrite { it.copyToRealm(UserRealmEntity("u1", true, "USER_INFO_NOT_CONFIRMED")) }
    }

    @After
    fun stop() = server.close()

    private fun form(): ConfirmUserInfoActivity =
        Robolectric.buildActivity(ConfirmUserInfoActivity::class.java, ConfirmUserInfoActivity.getNavigationIntent(caller, "u1"))
            .setup().get().also { idleMain() }

    /** The courtesy screen for a@b.c, once its status request is answered. */
    private fun courtesy(fromEditProfile: Boolean = false) = form().also {
        it.onGoToCourtesyEmailPage("u1", "a@b.c", "Ann", "Lee", fromEditProfile)
        // settle waits until the status request made on resume is done, so any move it makes has
        // happened by the time the caller checks.
        settle(it)
    }

    private fun settle(activity: ConfirmUserInfoActivity) {
        idleMain()
        // The spinner going back to GONE is the sign that the request has been answered.
        awaitMain { activity.findViewById<View>(R.id.spinner_container)!!.visibility == View.GONE }
    }

    private val ConfirmUserInfoActivity.top get() = supportFragmentManager.findFragmentById(R.id.fragment_container)!!

    private fun <T : View> ConfirmUserInfoActivity.view(id: Int): T = top.requireView().findViewById(id)!!

    /**
     * Registers an activity that handles mailto VIEW and is a launcher, so the package manager
     * counts it as a mail app.
     */
    private fun installMailApp(pkg: String) {
        val component = ComponentName(pkg, "$pkg.Main")
        shadowOf(caller.packageManager).apply {
            addActivityIfNotPresent(component)
            addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("mailto") })
            addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
    }

    @Test
    fun formSendsTheEmailAndTheCourtesyScreenShowsItAndResendsIt() {
        val activity = form()
        activity.view<View>(R.id.confirm_btn).performClick()
        // With every field empty, the email field shows the empty-email error first.
        assertEquals(activity.getString(R.string.email_empty_error), activity.view<EditText>(R.id.email_edit).error)
        activity.view<EditText>(R.id.first_name_edit).setText("Ann")
        activity.view<EditText>(R.id.surname_edit).setText("Lee")
        activity.view<EditText>(R.id.email_edit).setText("a@b.c")
        activity.view<View>(R.id.confirm_btn).performClick()
        awaitMain { activity.top is CourtesyEmailFragment }
        // The server has stored what was typed, and emailCode has been set.
        assertEquals(listOf("a@b.c", "Ann", "Lee"), listOf(user.email, user.firstName, user.surname))
        val firstCode = user.emailCode!!

        val text = activity.view<TextView>(R.id.email_sent_to_text).text as Spanned
        val at = text.indexOf("a@b.c")
        assertEquals(activity.getColor(R.color.colorPrimary), text.getSpans(at, at + 5, ForegroundColorSpan::class.java).single().foregroundColor)
        assertEquals(1, text.getSpans(at, at + 5, CustomTypefaceSpan::class.java).size)

        // Waiting for the resume request first keeps it apart from the resend being tested.
        settle(activity)
        activity.view<View>(R.id.send_again_button).performClick()
        // Resending makes the server issue a new code, different from the first.
        awaitMain { user.emailCode != firstCode }
    }

    @Test
    fun courtesyScreenWithoutNamesOpensAndResendsThemEmpty() {
        val activity = form()
        activity.onGoToCourtesyEmailPage("u1", "a@b.c", null, null, false)
        settle(activity)
        activity.view<View>(R.id.send_again_button).performClick()
        awaitMain { user.emailCode != null }
        // Null names are sent as empty strings.
        assertEquals(listOf("", ""), listOf(user.firstName, user.surname))
    }

    @Test
    fun resumeMovesOnWhenTheServerStatusHasMoved() {
        user.email = "a@b.c"
        courtesy().let { assertFalse(it.isFinishing); assertNull(shadowOf(it).nextStartedActivity) } // status unchanged
        server.state.blockedPackages += "tamper.tool"
        // With a package from the server's blocked list installed, the screen finishes.
        shadowOf(caller.packageManager).installPackage(PackageInfo().apply { packageName = "tamper.tool" })
        assertTrue(courtesy().isFinishing)
        server.state.blockedPackages.clear()

        user.registrationStatus = "ONBOARDING_CREATE_WALLET"
        // A pending unconfirmed email is stored to show that moving to onboarding clears it.
        SharedPreferenceManager.get().save("USER_EMAIL_NOT_CONFIRMED", "a@b.c")
        courtesy().let {
            assertEquals(OnboardingActivity::class.java.name, shadowOf(it).nextStartedActivity.component!!.className)
            assertTrue(it.isFinishing)
        }
        // The preference is reset to an empty string, and the local status takes the server's new
        // status.
        assertEquals("", SharedPreferenceManager.get().getString("USER_EMAIL_NOT_CONFIRMED", null))
        assertEquals("ONBOARDING_CREATE_WALLET", Realm.getDefaultInstance().use { RealmManager.getUserById("u1", it)!!.registrationStatus })

        RealmManager.setUserRegistration("u1", "USER_INFO_NOT_CONFIRMED")
        // From edit profile, a status change only finishes the activity and starts nothing.
        courtesy(fromEditProfile = true).let { assertTrue(it.isFinishing); assertNull(shadowOf(it).nextStartedActivity) }

        RealmManager.setUserRegistration("u1", "REGISTRATION_COMPLETED")
        // With the local status completed and the server still at ONBOARDING_CREATE_WALLET, the
        // screen stays. It finishes only once the server reports the email as confirmed.
        assertFalse(courtesy().isFinishing)
        user.emailConfirmed = true
        assertTrue(courtesy().isFinishing)

        user.email = null // the server answers 204: nothing moves
        courtesy().let { assertFalse(it.isFinishing); assertTrue(it.top is CourtesyEmailFragment) }
    }

    @Test
    fun offlineShowsTheErrorsWhoseRetryAsksAgain() {
        user.email = "a@b.c"
        setOnline(false)
        val activity = form()
        activity.onGoToCourtesyEmailPage("u1", "a@b.c", "Ann", "Lee", false)
        idleMain()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.edit_profile_network_error_alert),
            dialog.findViewById<TextView>(R.id.full_screen_error_message)!!.text.toString())

        setOnline(true)
        user.registrationStatus = "ONBOARDING_CREATE_WALLET"
        // Retrying asks the server again; the status has moved by then, so the activity finishes.
        dialog.findViewById<View>(R.id.full_screen_error_positive_button)!!.performClick()
        awaitMain { activity.isFinishing }

        user.registrationStatus = "USER_INFO_NOT_CONFIRMED"
        val again = courtesy()
        setOnline(false)
        // An offline resend shows the no-connection alert and sends nothing, so the code stays
        // null.
        again.view<View>(R.id.send_again_button).performClick()
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(again.getString(R.string.error_no_internet_connection), alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertNull(user.emailCode)
        setOnline(true)
        // The alert's positive button retries the resend, now online.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        awaitMain { user.emailCode != null }
    }

    @Test
    fun mailAppsInsertManuallyAndCountersThenTheCodeConfirms() {
        val activity = courtesy()
        installMailApp("mail.one")
        activity.view<View>(R.id.open_email_app_btn).performClick()
        shadowOf(activity).nextStartedActivity.let {
            assertEquals(Intent.ACTION_MAIN, it.action)
            // With one mail app, a plain MAIN intent in the APP_EMAIL category is started
            // directly.
            assertEquals(setOf(Intent.CATEGORY_APP_EMAIL), it.categories)
        }
        installMailApp("mail.two")
        activity.view<View>(R.id.open_email_app_btn).performClick()
        shadowOf(activity).nextStartedActivity.let {
            assertEquals(Intent.ACTION_CHOOSER, it.action)
            // With two mail apps, a chooser is started that offers one initial intent per app.
            assertEquals(2, it.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.size)
        }

        // Clearing the log here makes the counts below come only from this test's taps.
        ShadowLog.clear()
        activity.view<View>(R.id.insert_manually_tv).performClick()
        idleMain()
        assertTrue(activity.top is WaitingEmailConfirmFragment)
        val sent = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }
        // open_email has count 2 because the button was tapped twice; the manual insert was tapped
        // once.
        assertTrue(sent.containsAll(listOf("verify_email_open_email count=2", "verify_email_manual_insert count=1")))

        // The server expects this code; the wrong one first must set an error on the field.
        user.emailCode = "654321"
        activity.view<EditText>(R.id.code_edit).setText("111111")
        activity.view<View>(R.id.confirm_btn).performClick()
        awaitMain { activity.view<EditText>(R.id.code_edit).error != null }
        activity.view<EditText>(R.id.code_edit).setText("654321")
        activity.view<View>(R.id.confirm_btn).performClick()
        awaitMain { activity.isFinishing }
        assertEquals(OnboardingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // A correct code moves the server's status to onboarding and marks the email as confirmed.
        assertEquals("ONBOARDING_CREATE_WALLET" to true, user.registrationStatus to user.emailConfirmed)
    }
}
