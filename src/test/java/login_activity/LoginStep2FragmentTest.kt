/*
 * Drives the PIN login and the new-PIN request of LoginActivity's second step against an
 * in-process HTTP server started per test, whose in-memory state each test tunes before launching.
 * Each test fills the PIN boxes or taps the new-PIN link, then waits on the main looper for the
 * next started activity, a dialog or an error text. It then checks server state, Realm and the
 * analytics log lines. User 7 matches a login with its mobile, PIN 123456 and country IT unless a
 * test changes the server or the user.
 */
package login_activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.renrafen.vending.R
import com.renrafen.vending.manager.bluetooth.BleConnectionRegex
import com.renrafen.vending.manager.preferences.SharedPreferenceManager
import com.renrafen.vending.persistence.dao.UserDAO
import com.renrafen.vending.model.type.TypeTransaction
import com.renrafen.vending.persistence.entity.LastTransactionRealm
import com.renrafen.vending.persistence.entity.UserRealmEntity
import com.renrafen.vending.persistence.entity.WalletRealmEntity
import com.renrafen.vending.testutil.awaitMain
import com.renrafen.vending.testutil.clearRealm
import com.renrafen.vending.testutil.realmWrite
import com.renrafen.vending.testutil.setOnline
import com.renrafen.vending.testutil.startAppServer
import com.renrafen.vending.ui.activity.ConfirmUserInfoActivity
import com.renrafen.vending.ui.activity.MainPageActivity
import com.renrafen.vending.ui.onboarding.OnboardingActivity
import com.renrafen.vending.ui.update_user_pin_code.UpdateUserPinActivity
import com.renrafen.vending.util.Screens
import com.squareup.picasso.PicassoProvider
import io.realm.Realm
import loginStep2.LoginStep2Fragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.math.BigDecimal

/** Login with PIN and new PIN requests through LoginActivity, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginStep2FragmentTest {

    /**
     * JUnit makes a new instance per test, so each test gets a fresh server; stop() closes it
     * afterwards so its port and state do not carry over.
     */
    private val server = startAppServer()
    /**
     * Login matches this user only when username, PIN and country equal these values; the profile
     * returns walletPrefixesRegex, and the one wallet's decimal places come from the scale of
     * 5.00, which is 2.
     */
    private val user = server.state.addUser("7").apply {
        mobile = "+393331234567"; pinCode = "123456"; countryCode = "IT"; walletPrefixesRegex = "^VM"
        registrationStatus = "REGISTRATION_COMPLETED"
        addWallet("300", "5.00", "EUR", false).walletName = "Coven"
    }
    private lateinit var controller: ActivityController<LoginActivity>

    init {
        // Cleared before each test so a logged user or pending transaction left by an earlier test
        // cannot change the flow.
        clearRealm()
        Robolectric.setupContentProvider(PicassoProvider::class.java) // Robolectric installs no manifest providers
        // Reset to zero so every expected analytics line reads count=1.
        Screens.LoginSafetyCodeInsert.apply { // counters live in the process, as the test runs do
            loginSafetyCodeBackCount = 0; loginSafetyCodeContinueCount = 0; loginSafetyCodePressHereCount = 0
            loginSafetyCodeEmptyContinueCount = 0; loginSafetyCodeWrongTypeCount = 0
        }
    }

    @After
    fun stop() = server.close()

    /**
     * Every launch carries the phone number; the default intent adds only the +39 prefix, and a
     * caller passing its own intent replaces it, choosing its own extras.
     */
    private fun start(intent: Intent = Intent().putExtra(LoginActivity.PREFIX, "+39"), phoneNumber: String = user.mobile): LoginActivity {
        intent.setClass(RuntimeEnvironment.getApplication(), LoginActivity::class.java)
            .putExtra(LoginActivity.PHONE_NUMBER_WITH_PREFIX, phoneNumber)
        // setup() runs create, start and resume, so the fragment and its boxes exist on return;
        // the controller is kept so tests can later pause and stop this same activity.
        controller = Robolectric.buildActivity(LoginActivity::class.java, intent).setup()
        return controller.get()
    }

    /**
     * Finds the step-2 fragment by its tag; the cast fails the test if that fragment is missing or
     * of another class.
     */
    private val LoginActivity.boxes: List<EditText>
        get() = (supportFragmentManager.findFragmentByTag(LoginStep2Fragment.TAG) as LoginStep2Fragment).getPinPrefillEdit()

    private fun LoginActivity.login(pin: String) {
        // One digit per box, in order; a PIN longer than the box list throws.
        pin.forEachIndexed { i, digit -> boxes[i].setText(digit.toString()) }
        findViewById<View>(R.id.login_btn)!!.performClick()
    }

    private fun LoginActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /**
     * Polls the main looper until a start is recorded, then consumes it, so a second call waits
     * for the next start.
     */
    private fun LoginActivity.awaitStarted(): Intent {
        awaitMain { shadowOf(this).peekNextStartedActivity() != null }
        return shadowOf(this).nextStartedActivity
    }

    /**
     * Any showing dialog satisfies the wait, and the latest one is returned.
     */
    private fun awaitDialog(): Dialog {
        awaitMain { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog()
    }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun string(id: Int, vararg args: Any) = RuntimeEnvironment.getApplication().getString(id, *args)

    @Test
    fun rightPinOfCompletedRegistrationStoresTheUserAndOpensTheMainPage() {
        // forceSendLocalDb makes the app upload its local data; the server stores it as dbBackUp.
        // With integrityCheck false the additionalResult's first two digits are odd, 10 + 2n + 1,
        // e.g. 11, which does not ask for the check.
        user.forceSendLocalDb = true
        server.state.integrityCheck = false
        val activity = start()
        activity.login("123456")

        val next = activity.awaitStarted()
        assertEquals(MainPageActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("FIRST_ACCESS", false))
        assertTrue(activity.isFinishing)
        assertEquals("7", UserDAO.getLoggedUserId())
        assertEquals("^VM", BleConnectionRegex.value)
        assertEquals("^VM", SharedPreferenceManager.get().getString("LAST_MULTI_WALLET_REGEX", null))
        // Push token, backup and both session logs arrive after the main page starts, so they are
        // polled for rather than asserted at once.
        awaitMain { user.pushToken != null && user.dbBackUp != null && server.state.sessionLogs.size == 2 }
        // The server keeps session logs in arrival order, so APP_INIT must precede LOGIN.
        assertEquals(listOf("APP_INIT", "LOGIN"), server.state.sessionLogs.map { it.get("event").asString })
    }

    @Test
    fun pendingTransactionsOfTheLoggedUserAreSentFirstThenTheSentOnesCleaned() {
        // A logged user with a current wallet and one unsent PURCHASE (creditSent 0) before login;
        // the server should receive it and Realm should hold no transaction afterwards.
        realmWrite { r ->
            r.copyToRealm(UserRealmEntity("7", logged = true, mobile = user.mobile))
            r.copyToRealm(WalletRealmEntity("7", "300").apply { isCurrent = true })
            r.copyToRealm(LastTransactionRealm().apply {
                id = "t1"; userId = "7"; type = TypeTransaction.PURCHASE; timestamp = 1; walletBrand = "300"
                previousCredit = BigDecimal("5.00"); currentCredit = BigDecimal("4.00"); creditSent = 0; badRequest = 0
            })
        }
        val activity = start()
        activity.login("123456")

        assertEquals(MainPageActivity::class.java.name, activity.awaitStarted().component!!.className)
        // The recovery endpoint records each transaction it gets, so 1 means it was sent exactly
        // once.
        assertEquals(1, user.transactions.size)
        assertTrue(Realm.getDefaultInstance().use { it.where(LastTransactionRealm::class.java).findAll().isEmpty() })
    }

    @Test
    fun eachOtherRegistrationStatusOpensItsScreen() {
        for ((status, screen) in listOf(
            "USER_INFO_NOT_CONFIRMED" to ConfirmUserInfoActivity::class.java,
            "ONBOARDING_CREATE_WALLET" to OnboardingActivity::class.java,
            "ONBOARDING_LEGAL_CONTENT" to OnboardingActivity::class.java
        )) {
            // Cleared each round so the user stored by the previous login does not carry into the
            // next.
            clearRealm()
            user.registrationStatus = status
            val activity = start()
            activity.login("123456")
            val next = activity.awaitStarted()
            // The status is the assertion message, naming the failing case.
            assertEquals(status, screen.name, next.component!!.className)
            if (status == "ONBOARDING_LEGAL_CONTENT") {
                // Wallet id and name come from the user's single wallet returned in the login
                // profile.
                assertEquals("300", next.getStringExtra("WALLET_ID"))
                assertEquals("Coven", next.getStringExtra("WALLET_BRAND"))
                assertTrue(next.getBooleanExtra("ONBOARDING_SINGLE_WALLET", false))
            }
        }
        // SUSPENDED is expected to open no screen but the generic temporary-error dialog.
        user.registrationStatus = "SUSPENDED"
        start().login("123456")
        assertEquals(string(R.string.generic_temporary_error_retry), awaitDialog().text(R.id.full_screen_error_message))
    }

    @Test
    fun customPinIsAskedForFirstThenTheEmailConfirmation() {
        user.registrationStatus = "USER_INFO_NOT_CONFIRMED"
        // The custom PIN screen must come before the email confirmation, opened with back
        // navigation disabled.
        user.hasToInsertCustomPinCode = true
        val activity = start()
        activity.login("123456")

        val next = activity.awaitStarted()
        assertEquals(UpdateUserPinActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("disableBackNavigation", false))
        // Only a RESULT_OK from the PIN screen lets the login move on to the confirmation screen.
        shadowOf(activity).receiveResult(next, Activity.RESULT_OK, null)
        assertEquals(ConfirmUserInfoActivity::class.java.name, activity.awaitStarted().component!!.className)
    }

    @Test
    fun wrongPinIsRefusedUnderTheBoxes() {
        val activity = start()
        // Any other PIN gets 400 invalid_grant from the server's password grant.
        activity.login("654321")

        awaitMain { activity.text(R.id.pin_error_text).isNotEmpty() }
        assertEquals(string(R.string.login_pin_not_valid_error_description), activity.text(R.id.pin_error_text))
        assertNull(UserDAO.getLoggedUserId())
        // Counters are checked only after pausing and stopping, where the test expects the log
        // line to be written.
        controller.pause().stop()
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg == "login_safety_code_insert_wrong_type count=1" })
    }

    @Test
    fun emptyPinAsksForTheCodeAndCountsTheEmptyContinue() {
        val activity = start()
        // With empty boxes the click fails locally with the length error; no server answer is
        // awaited.
        activity.findViewById<View>(R.id.login_btn)!!.performClick()

        assertEquals(string(R.string.custom_pin_lenght_error), activity.text(R.id.pin_error_text))
        controller.pause().stop()
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg == "login_safety_code_insert_empty_continue count=1" })
    }

    @Test
    fun appThatMustNotRunBesideClosesTheTaskWithoutLoggingIn() {
        // The server sends blockedPackages as additionalData with each login; listing the app's
        // own package should make it finish without starting another screen.
        server.state.blockedPackages.add(RuntimeEnvironment.getApplication().packageName)
        val activity = start()
        activity.login("123456")

        awaitMain { activity.isFinishing }
        assertNull(UserDAO.getLoggedUserId())
        // Null means no start was recorded at all.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun serviceDownShowsTheTokenLoginError() {
        // Every login is answered 503 before any credentials are checked.
        server.state.loginStatus = 503
        start().login("123456")

        val dialog = awaitDialog()
        assertEquals(string(R.string.server_generic_error_on_token_login), dialog.text(R.id.full_screen_error_message))
        assertEquals(string(R.string.full_screen_error_code, "1013"), dialog.text(R.id.full_screen_error_code))
    }

    @Test
    fun integrityCheckWithoutPlayStoreShowsThePlayStoreAlertAndLogsOut() {
        // With true the first two digits are 10 + 2n for n in 0..44, so always even from 10 to 98,
        // which asks for the integrity check whose verdict is always ko.
        server.state.integrityCheck = true
        val activity = start()
        activity.login("123456")

        val dialog = awaitDialog()
        assertEquals(string(R.string.mandatory_play_store), dialog.text(R.id.full_screen_error_title))
        assertEquals(string(R.string.play_store_disabled_error), dialog.text(R.id.full_screen_error_message))
        // After the alert the app is expected to log out, which relaunches LoginActivity.
        assertEquals(LoginActivity::class.java.name, activity.awaitStarted().component!!.className)
    }

    @Test
    fun emailLinkLogsInAtOnceWithItsPin() {
        // PIN_CODE with COUNTRY_ISO_CODE logs in on start, with no click.
        val activity = start(Intent().putExtra(LoginActivity.PIN_CODE, "123456").putExtra(LoginActivity.COUNTRY_ISO_CODE, "IT"))

        assertEquals(MainPageActivity::class.java.name, activity.awaitStarted().component!!.className)
        assertEquals(string(R.string.insert_code_after_reset), activity.text(R.id.page_subheader_text))
    }

    @Test
    fun pinBoxesPrefillMoveFocusClearAndShowTheDigits() {
        // A stored user with this mobile and a PIN, plus SHOW_PINCODE, makes the boxes prefill
        // from Realm.
        realmWrite { it.copyToRealm(UserRealmEntity("7", mobile = user.mobile, pinCode = "135790", lastLoginTime = 1)) }
        val activity = start(Intent().putExtra(LoginActivity.PREFIX, "+39").putExtra(LoginActivity.SHOW_PINCODE, true))
        val boxes = activity.boxes
        assertEquals("135790", boxes.joinToString("") { it.text })
        // Digits stay masked until show_password removes the transformation.
        assertTrue(boxes[0].transformationMethod is PasswordTransformationMethod)

        activity.findViewById<View>(R.id.show_password)!!.performClick()
        assertNull(boxes[0].transformationMethod)
        // Touching a box clears it.
        boxes[2].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        assertEquals("", boxes[2].text.toString())
        boxes[2].requestFocus()
        // Delete in an already empty box moves focus back one box and clears that box too.
        boxes[2].dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        assertTrue(boxes[1].hasFocus())
        assertEquals("", boxes[1].text.toString())
        // Typing a digit moves focus forward to the next box.
        boxes[1].setText("4")
        assertTrue(boxes[2].hasFocus())
    }

    private fun LoginActivity.sendNewPin() = findViewById<View>(R.id.send_again_tv)!!.performClick()

    private fun Dialog.click(id: Int) = findViewById<View>(id)!!.performClick()

    private fun awaitAlertMessage(): String {
        awaitMain { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message) != null }
        return ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString()
    }

    @Test
    fun newPinByEmailAfterChoosingTheChannelOpensThePinUpdate() {
        // With an e-mail on file the first request answers PIN_SELECT_SEND_CHANNEL with two
        // channels, so a choice dialog appears before anything is sent.
        user.email = "mario@example.com"
        val activity = start()
        activity.sendNewPin()

        val choice = awaitDialog()
        assertEquals(string(R.string.reset_pin_warning_popup), choice.text(R.id.full_screen_error_title))
        // After the positive button one request is used, 3 to 2, and the masked address is the
        // first character, three asterisks, then the part from @.
        choice.click(R.id.full_screen_error_positive_button)
        val next = activity.awaitStarted()
        assertEquals(UpdateUserPinActivity::class.java.name, next.component!!.className)
        assertEquals("FROM_SECURITY", next.getStringExtra("FROM_SECURITY"))
        val userInfo = next.getBundleExtra("userInfo")!!
        assertEquals("m***@example.com", userInfo.getString("maskedMail"))
        assertEquals("We will send a new PIN by SMS to +393331234567.", userInfo.getString("smsMessage"))
        assertEquals(2, user.pinRequestsLeft)
        controller.pause().stop()
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg == "login_safety_code_insert_press_here count=1" })
    }

    @Test
    fun newPinBySmsIsConfirmedFirstAndTellsItsValidity() {
        user.email = "mario@example.com"
        // The server returns 24 with an SMS-sent PIN, and the app formats it into the alert.
        server.state.pinCodeValidityHours = 24
        start().sendNewPin()

        // The negative button leads to a warning that must be confirmed before the SMS request.
        awaitDialog().click(R.id.full_screen_error_negative_button)
        val warning = awaitDialog()
        assertEquals(string(R.string.warning), warning.text(R.id.full_screen_error_title))
        warning.click(R.id.full_screen_error_positive_button)
        assertEquals(string(R.string.pin_code_with_validity_message, 24), awaitAlertMessage())
        // Every sent PIN sets hasToInsertCustomPinCode on the server.
        assertTrue(user.hasToInsertCustomPinCode)
    }

    @Test
    fun newPinOfAUserWithoutEmailComesBySmsAtOnce() {
        // No e-mail means no channel choice: the first request sends by SMS, and with no validity
        // hours set the alert uses the no-validity text.
        start().sendNewPin()

        assertEquals(string(R.string.pin_code_with_no_validity_message), awaitAlertMessage())
        assertEquals(2, user.pinRequestsLeft)
    }

    @Test
    fun refusedNewPinShowsTheServerMessageAndCode() {
        // A blocked user gets result ko with the server's message and errorCode 1023, which the
        // app joins into one error text.
        user.blocked = true
        val activity = start()
        activity.sendNewPin()

        awaitMain { activity.text(R.id.pin_error_text).isNotEmpty() }
        assertEquals("This account is blocked. Contact the support.[${string(R.string.error_code_text)}1023]", activity.text(R.id.pin_error_text))
    }

    @Test
    fun newPinWithNothingSentCompletesQuietly() {
        // With no requests left the server answers 204 with no body; the app should change the
        // subheader and show no dialog.
        user.pinRequestsLeft = 0
        val activity = start()
        activity.sendNewPin()

        awaitMain { activity.text(R.id.page_subheader_text) == string(R.string.pincode_signup_with_email_subtitle) }
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun invalidPhoneNumbersAreRefusedByTheServerOrTheNumberCheck() {
        // +39123 has 5 digits, below the 8 to 15 the server's pattern accepts, so the server
        // refuses it.
        val refusedByServer = start(phoneNumber = "+39123")
        refusedByServer.sendNewPin()
        awaitMain { refusedByServer.text(R.id.pin_error_text).contains("1016") }

        // +4930123456 has 10 digits and passes the server's pattern, so this refusal comes from
        // the app's own number check, with its own message and code.
        val refusedByCheck = start(phoneNumber = "+4930123456")
        refusedByCheck.sendNewPin()
        awaitMain { refusedByCheck.text(R.id.pin_error_text).isNotEmpty() }
        assertEquals("${string(R.string.phone_number_invalid)}. [${string(R.string.error_code_text)} 1008]", refusedByCheck.text(R.id.pin_error_text))
    }

    @Test
    fun newPinOfflineShowsTheNoConnectionAlert() {
        val activity = start()
        // Offline only after launch, so only the new-PIN tap runs without a connection.
        setOnline(false)
        activity.sendNewPin()

        val dialog = awaitDialog()
        assertEquals(string(R.string.no_connection_alert_desc_for_login), dialog.text(R.id.full_screen_error_message))
        assertEquals(string(R.string.full_screen_error_code, "1001"), dialog.text(R.id.full_screen_error_code))
    }

    @Test
    fun activeRecaptchaFailsWithoutTheSdkAndShowsItsAlert() {
        // recaptcha/status then answers ACTIVE with a site key and challenge URL, and the SDK step
        // is expected to fail.
        server.state.recaptchaActive = true
        start().sendNewPin()

        val dialog = awaitDialog()
        assertEquals(string(R.string.login_recaptcha_sdk_failure), dialog.text(R.id.full_screen_error_message))
        assertEquals(string(R.string.full_screen_error_code, "1017"), dialog.text(R.id.full_screen_error_code))
        // The failure is reported as a RECAPTCHA_ERROR session log, which arrives asynchronously.
        awaitMain { server.state.sessionLogs.any { it.get("event").asString == "RECAPTCHA_ERROR" } }
        // Still 3: while reCAPTCHA is active the server answers ko before taking a request.
        assertEquals(3, user.pinRequestsLeft)
    }
}
