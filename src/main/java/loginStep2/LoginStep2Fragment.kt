/*
 * Runs the second login step: the user enters a PIN in a row of single-character boxes for a phone
 * number chosen earlier, and the app either logs in or asks the server to send a new PIN.
 * setUpPinEntries finds the boxes inside digitsWrapper and wires them to this fragment's own
 * TextWatcher methods; generatePin reads them back into the shared password field. A login goes
 * from loginWithCredentials (or its e-mail variant) to checkRecoveryTransactionsAndProceed, which
 * is handed handleLoginSuccess. handleLoginSuccess may run an integrity check before performLogin
 * stores the user and proceedWithNavigation picks the next screen. A new PIN goes from
 * checkCaptchaAndProceed through an optional reCAPTCHA to requestNewPinCode and
 * requestPinAfterReset, and every retry restarts at checkCaptchaAndProceed.
 */
package loginStep2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.Base64
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope

import com.google.android.recaptcha.RecaptchaException
import com.google.gson.Gson
import com.gartenix.coven.R
import com.renrafen.vending.SmartVendingApplication
import com.renrafen.vending.databinding.FragmentLoginStep2Binding
import com.renrafen.vending.manager.analytics.AnalyticsManager
import com.renrafen.vending.manager.bluetooth.BleConnectionRegex
import com.renrafen.vending.manager.error.ErrorManager
import com.renrafen.vending.manager.network.http.HttpManager
import com.renrafen.vending.manager.network.http.errors.ErrorCodes
import com.renrafen.vending.manager.network.http.errors.ErrorResponse
import com.renrafen.vending.manager.preferences.SharedPreferenceManager
import com.renrafen.vending.model.dto.LoginWithOAuth2Response
import com.renrafen.vending.persistence.dao.UserDAO
import com.renrafen.vending.persistence.dao.UserWalletDAO
import com.renrafen.vending.persistence.entity.clone.UserClone
import com.renrafen.vending.ui.fragment.BasePrefillSmsPinArrayFragment
import com.renrafen.vending.ui.update_user_pin_code.UpdateUserPinActivity
import com.renrafen.vending.ui.utils.Alert
import com.renrafen.vending.ui.widget.custom.BaseLoadingListener
import com.renrafen.vending.ui.widget.dialogs.AlertDialogManager
import com.renrafen.vending.util.AdditionalDataUtils
import com.renrafen.vending.util.FormatUtil
import com.renrafen.vending.util.OSUtils
import com.renrafen.vending.util.RecaptchaHelper
import com.renrafen.vending.util.Screens
import com.renrafen.vending.util.hideKeyboard
import com.renrafen.vending.util.logger.EventsLog
import com.renrafen.vending.util.logger.LoggableEvents
import com.renrafen.vending.util.logger.logdatamodel.AppInitData
import com.renrafen.vending.util.logger.logdatamodel.ReCaptchaData
import com.renrafen.vending.util.network.SmartVendingClient
import com.squareup.picasso.Picasso

import integrity.IntegrityManager
import integrity.IntegrityTokenResponse

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.exceptions.CompositeException
import io.reactivex.schedulers.Schedulers
import io.realm.Realm

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import notification.PushNotificationManager

import retrofit2.HttpException

/**
 * Implements TextWatcher itself, so one listener instance serves every PIN box; afterTextChanged
 * tells the boxes apart by comparing the changed Editable with each box's editableText.
 */
class LoginStep2Fragment : BasePrefillSmsPinArrayFragment(), TextWatcher {

    /**
     * Argument keys shared by the two factories and onCreate, plus the channel names that
     * requestNewPinCode passes to requestPinAfterReset.
     */
    companion object {
        const val TAG = "LoginStep2Fragment"

        const val SELECT_PREFIX_RC = 64
        private const val HAS_NFC_KEY = "HAS_NFC_KEY"
        private const val PHONE_NUMBER_WITH_PREFIX = "PHONE_NUMBER_WITH_PREFIX"
        private const val PREFIX = "PREFIX"
        private const val SHOW_PINCODE = "SHOW_PINCODE"
        private const val EMAIL = "EMAIL"
        private const val SMS = "SMS"
        private const val HIDE_CHAR = "*"

        /**
         * Factory for the path from the phone-number step. showPincode lets
         * fillEditTextWithLastUser prefill the boxes with the stored PIN of the last logged user
         * when the number matches. No "pinCode" or "countryIsoCode" argument is set, so
         * passwordFromIntent stays null and the login button sends whatever is typed.
         */
        fun newInstance(hasNfc: Boolean, prefix: String, phoneNumberWithPrefix: String, showPincode: Boolean): LoginStep2Fragment {
            val fragment = LoginStep2Fragment()
            val args = Bundle()
            args.putBoolean(HAS_NFC_KEY, hasNfc)
            args.putString(PHONE_NUMBER_WITH_PREFIX, phoneNumberWithPrefix)
            args.putString(PREFIX, prefix)
            args.putBoolean(SHOW_PINCODE, showPincode)
            fragment.arguments = args
            return fragment
        }

        /**
         * Factory for the path where a PIN arrives with an e-mail link. The PIN is stored under
         * "pinCode" and read back in onCreate as passwordFromIntent, which makes onViewCreated log
         * in at once and makes the login button resend the same PIN. fromEmailIntent is set on
         * this instance only, not in the arguments, so an instance rebuilt from the arguments
         * alone starts with false and onViewCreated skips the automatic login. No PREFIX is stored
         * here, so prefixText stays null on this path.
         */
        @JvmStatic
        fun newInstanceFromEmail(hasNfc: Boolean, phoneNumberWithPrefix: String, countryIsoCode: String, pinCode: String): LoginStep2Fragment {
            val fragment = LoginStep2Fragment()
            val args = Bundle()
            args.putBoolean(HAS_NFC_KEY, hasNfc)
            args.putString(PHONE_NUMBER_WITH_PREFIX, phoneNumberWithPrefix)
            args.putString("countryIsoCode", countryIsoCode)
            args.putString("pinCode", pinCode)
            fragment.arguments = args
            fragment.fromEmailIntent = true
            return fragment
        }
    }

    /**
     * Implemented by the host activity. onAttach keeps it only when the context implements it, so
     * every call goes through listener?. and does nothing on a host that doesn't.
     * onGoToRecaptchaChallenge receives the challenge page URL, the action name and three
     * callbacks; requestNewPinCode and requestPinAfterReset pass a success callback that repeats
     * their own request with the returned token.
     */
    interface NewLoginListener : BaseLoadingListener {
        fun onGoToFaq()
        fun onGoToRecaptchaChallenge(
            url: String,
            action: String,
            onSuccess: (token: String) -> Unit,
            onError: () -> Unit,
            onCancel: () -> Unit
        )
    }

    private lateinit var toolbar: Toolbar
    private lateinit var sendNewPinText: TextView
    private lateinit var loginButton: Button
    private lateinit var subtitleText: TextView
    private lateinit var errorText: TextView
    private var hasNfc: Boolean = false
    /**
     * Full number including the international prefix, taken from the arguments. Many calls pass it
     * through toString(), which turns null into the text "null".
     */
    private var phoneNumberWithPrefix: String? = null
    /**
     * Prefix such as "+39". Callers drop the first character and parse the rest as the country
     * calling code, so "+39" becomes 39.
     */
    private var prefixText: String? = null
    private lateinit var digitsWrapper: LinearLayout
    private var listener: NewLoginListener? = null
    /**
     * Application context captured in onAttach. handleLoginSuccess hands it to IntegrityManager,
     * and performLogin uses it for analytics and the push token.
     */
    private var appContext: Context? = null
    /**
     * Set in onViewCreated. The reCAPTCHA failure callback uses it instead of requireActivity and
     * shows its dialog only when it is non-null.
     */
    private var currentActivity: Activity? = null
    private var lastLoggedUser: UserClone? = null
    /**
     * Holds the last accepted login response once performLogin has run; it stays null until then.
     */
    var response: LoginWithOAuth2Response? = null
    private var showPincode: Boolean = false
    private lateinit var subHeaderText: TextView
    /**
     * PIN from an e-mail link. When it is non-null, the login button ignores the boxes and logs in
     * with this value, and onOpen copies it into the boxes.
     */
    private var passwordFromIntent: String? = null
    private var fromEmailIntent: Boolean = false
    private var countryIsoCode: String? = null
    /**
     * Set by performLogin from the firstLogin flag worked out at request time; it is true when the
     * local store had no earlier login for this number.
     */
    var isFirstLogin: Boolean = false

    private lateinit var showPassword: ImageView

    private var _binding: FragmentLoginStep2Binding? = null
    /**
     * View-binding accessor. It throws if read before onCreateView sets _binding.
     */
    private val binding get() = _binding!!

    /**
     * Scope handed to RecaptchaHelper. It is created here rather than taken from lifecycleScope,
     * so it is not bound to the fragment's or the view's lifecycle by itself.
     */
    private val recaptchaScope = CoroutineScope(Dispatchers.IO)

    private var pinEdit: EditText? = null
    /**
     * Gives the base class the PIN boxes in display order so it can fill them. The list is filled
     * by setUpPinEntries, so it is empty before onCreateView.
     */
    override fun getPinPrefillEdit(): ArrayList<EditText> {
        return pinEditArray
    }
    /**
     * PIN boxes in display order, index 0 first. The capacity 6 is only an initial size; the real
     * count is the number of box containers in digitsWrapper.
     */
    private val pinEditArray = ArrayList<EditText>(6)

    /**
     * Text of the box being edited as it was just before the change, saved by beforeTextChanged.
     * afterTextChanged compares against it to tell which character is new.
     */
    private var numTemp = ""
    /**
     * Accumulator that generatePin appends to. It must be reset to "" before each generatePin
     * call, as the login button does, or earlier digits stay in front of the new ones.
     */
    private var password: String = ""

    /**
     * The state the eye icon switches to on its next click: true means the next click reveals the
     * digits. It starts true because onOpen masks every box.
     */
    private var showed = true

    //Screen tracking
    private var safetyCodeLoginTracking = Screens.LoginSafetyCodeInsert

    /**
     * The automatic login runs here, after onCreate has read the arguments and onCreateView has
     * built the boxes. It needs both a PIN in the arguments and the flag that only
     * newInstanceFromEmail sets.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        currentActivity = requireActivity()

        // Tracks the screen each time the view is created; onStop later sends the counters this
        // fragment increments.
        safetyCodeLoginTracking.track()

        // Both conditions are needed: a PIN alone, without the factory flag, only prefills the
        // boxes in onOpen and waits for the button.
        if (passwordFromIntent != null && fromEmailIntent == true) {
            loginWithCredentialsFromEmailIntent(
                phoneNumberWithPrefix.toString(),
                passwordFromIntent.toString(),
                countryIsoCode.toString()
            )
        }
    }

    /**
     * Sends the counters gathered on this screen every time the fragment stops. The back, login,
     * resend, empty-input and wrong-PIN paths below increase these counters.
     */
    override fun onStop() {
        super.onStop()
        //Send tracking info
        safetyCodeLoginTracking.apply {
            trackTimeElapsedOnPage()
            trackLoginSafetyCodeBackCount()
            trackLoginSafetyCodeContinueCount()
            trackLoginSafetyCodePressHereCount()
            trackLoginSafetyCodeEmptyContinueCount()
            trackLoginSafetyCodeWrongTypeCount()
        }
    }

    /**
     * Reads the arguments written by either factory. Keys the chosen factory did not write come
     * back as false or null: on the e-mail path showPincode is false and prefixText is null, and
     * on the phone path passwordFromIntent and countryIsoCode are null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            hasNfc = it.getBoolean(HAS_NFC_KEY)
            phoneNumberWithPrefix = it.getString(PHONE_NUMBER_WITH_PREFIX)
            prefixText = it.getString(PREFIX)
            showPincode = it.getBoolean(SHOW_PINCODE)
            passwordFromIntent = it.getString("pinCode")
            countryIsoCode = it.getString("countryIsoCode")
        }
    }

    /**
     * Keeps the host as the listener only if it implements NewLoginListener, and passes the same
     * value, possibly null, to the base class's loading listener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is NewLoginListener) {
            listener = context
        }
        appContext = requireActivity().applicationContext
        setLoadingListener(listener)

        // Account for system gesture use
        val callback = object : OnBackPressedCallback(true) {
            // Replaces the default back handling while this fragment is active. It counts the back
            // press and pops the back stack, the same as the toolbar arrow in setupListeners.
            override fun handleOnBackPressed() {
                //Increase back count
                Screens.LoginSafetyCodeInsert.loginSafetyCodeBackCount++
                requireActivity().supportFragmentManager.popBackStack()
            }
        }
        // Registered with this fragment as the lifecycle owner, so the dispatcher removes the
        // callback once the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)

    }

    /**
     * Clears both references so that subscriptions finishing after detach do not drive the old
     * activity's loader.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
        setLoadingListener(null)
    }

    /**
     * Order matters: the binding comes first, then the view lookups, then setUpPinEntries, because
     * fillEditTextWithLastUser and onOpen index into pinEditArray, which setUpPinEntries fills.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentLoginStep2Binding.inflate(inflater, container, false)
        //EdgeToEdge
        ViewCompat.setOnApplyWindowInsetsListener(binding.bottomLayout) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Turns the system-bar insets into margins of the bottom layout; for example, a
            // 48-pixel navigation bar sets bottomMargin to 48. It returns CONSUMED so the insets
            // are not passed on to child views.
            val mlp = v.layoutParams as ViewGroup.MarginLayoutParams
            mlp.leftMargin = insets.left
            mlp.bottomMargin = insets.bottom
            mlp.rightMargin = insets.right
            v.layoutParams = mlp
            WindowInsetsCompat.CONSUMED
        }

        toolbar = binding.toolbar
        sendNewPinText = binding.sendAgainTv
        loginButton = binding.loginBtn
        subtitleText = binding.pageSubheaderText
        errorText = binding.pinErrorText
        digitsWrapper = binding.digitsWrapper
        // Points at the same view as subtitleText (pageSubheaderText); onOpen writes through this
        // name, and the 204 completions write through the other.
        subHeaderText = binding.pageSubheaderText
        showPassword = binding.showPassword

        // Must run before fillEditTextWithLastUser and onOpen, which both write into pinEditArray
        // by index.
        setUpPinEntries()
        setupListeners()
        fillEditTextWithLastUser()
        onOpen()
        return binding.root
    }

    /**
     * Called at the end of both login error handlers. The focus and typing handlers later switch
     * individual boxes back to grey or primary.
     */
    private fun errorEditText() {
        // change the background and color of the error on each edit text

        pinEditArray.forEach {
            it.setBackgroundResource(R.drawable.bordered_red_with_white_bg)
        }

    }

    /**
     * Reads the boxes in layout order, skips empty ones and appends each box's text to password,
     * so gaps close up: boxes "1", "", "3" give "13". Because it appends to the field rather than
     * to a local, it relies on the caller resetting password first.
     */
    private fun generatePin(): String {
        for (i in 0 until digitsWrapper.childCount) {
            val nextChild = digitsWrapper.getChildAt(i)
            if (nextChild is ConstraintLayout) {
                val nextChildText = nextChild.getChildAt(0)
                if (nextChildText is EditText) {
                    if (nextChildText.editableText.isNullOrEmpty() && nextChildText.editableText.isNullOrBlank()) {
                        continue
                    }
                    password = password.plus(nextChildText.editableText)
                }
            }
        }
        return password
    }

    /**
     * Collects the first child EditText of each box container into pinEditArray and wires its
     * listeners. The loop index i is also the list position, so every child of digitsWrapper is
     * expected to be a ConstraintLayout whose first child is an EditText.
     */
    private fun setUpPinEntries() {
        // Cleared first because onCreateView runs again when the view is recreated, and boxes from
        // the old view must not remain in the list.
        pinEditArray.clear()
        for (i in 0 until digitsWrapper.childCount) {
            val nextChild = digitsWrapper.getChildAt(i)
            if (nextChild is ConstraintLayout) {
                val nextChildText = nextChild.getChildAt(0)
                if (nextChildText is EditText) {
                    pinEditArray.add(i, nextChildText)
                    // This fragment is the single TextWatcher for all boxes.
                    pinEditArray[i].addTextChangedListener(this)
                    // On delete key-down in any box except the first, an empty box clears itself,
                    // gives focus to the previous box and empties that box too. So one delete on
                    // an empty box erases the digit before it: with "12" typed and focus on box 3,
                    // delete moves focus to box 2 and clears it. Returning false lets the EditText
                    // still handle the key, which deletes inside a box that is not empty.
                    pinEditArray[i].setOnKeyListener { _, keyCode, event ->
                        if (keyCode == KeyEvent.KEYCODE_DEL) {
                            if (event.action == KeyEvent.ACTION_DOWN) {
                                if (i != 0) {
                                    if ((pinEditArray[i].editableText == null || pinEditArray[i].editableText.isNullOrBlank()) || (pinEditArray[i].editableText == null || pinEditArray[i].editableText.isNullOrEmpty())) {
                                        pinEditArray[i].setBackgroundResource(R.drawable.bordered_grey_with_white_bg)
                                        pinEditArray[i].clearFocus()
                                        pinEditArray[i - 1].requestFocus()
                                        pinEditArray[i - 1].setSelection(pinEditArray[i - 1].length())
                                        pinEditArray[i - 1].setText("")
                                    }
                                    // Reset on every delete in a box after the first; the next
                                    // login press rebuilds it from the boxes anyway.
                                    password = ""
                                }
                            }
                        }

                        false
                    }

                    // Exactly one box shows the primary border, the one gaining focus. All others,
                    // and any box losing focus, are set to grey.
                    pinEditArray[i].setOnFocusChangeListener { view, focus ->
                        if (focus) {
                            view.setBackgroundResource(R.drawable.bordered_primary_with_white_bg)

                            //disable focus for the other pin edits
                            pinEditArray.filter {
                                it != view
                            }.forEach {
                                it.setBackgroundResource(R.drawable.bordered_grey_with_white_bg)
                            }
                        } else view.setBackgroundResource(R.drawable.bordered_grey_with_white_bg)
                    }
                    // Touching a box empties it, so tapping a filled box lets the user retype that
                    // digit. Returning false keeps the normal touch handling, which gives the box
                    // focus.
                    pinEditArray[i].setOnTouchListener { _, _ ->
                        pinEditArray[i].text.clear()
                        false
                    }
                }
            }
        }
        // Starts input at the first box; the list must hold at least one box here.
        pinEditArray[0].requestFocus()
    }

    /**
     * Copies passwordFromIntent into the boxes one character each, index for index, so it needs at
     * least as many characters as there are boxes: "123456" puts "1" in box 0 and "6" in box 5.
     * Masking is applied afterwards to every box, so prefilled, restored and typed digits all show
     * as dots.
     */
    private fun onOpen() {
        if (passwordFromIntent.isNullOrEmpty().not()) {
            pinEditArray.forEachIndexed { index, editText ->
                editText.setText(passwordFromIntent!![index].toString())
            }
            subHeaderText.text = getString(R.string.insert_code_after_reset)

        }

        pinEditArray.forEach {
            // Each box gets its own PasswordTransformationMethod instance.
            it.transformationMethod = PasswordTransformationMethod()
        }
    }

    //after a logout, fill the edit text boxes with the pin code of the last logged user
    private fun fillEditTextWithLastUser() {
        // Prefills only when the caller asked for it (showPincode) and the phone number equals the
        // last logged user's mobile exactly; a different number clears the boxes instead. An empty
        // stored PIN empties every box, and a non-empty one is copied one character per box. It
        // runs before onOpen, so a PIN from an e-mail link overwrites this fill.
        lastLoggedUser = UserDAO.getLastLoggedUserClone()
        if (lastLoggedUser != null) {
            val lastPincode = lastLoggedUser?.pinCode

            if (showPincode) {
                if (phoneNumberWithPrefix == lastLoggedUser?.mobile) {
                    pinEditArray.forEachIndexed { index, editText ->
                        if (!lastPincode.isNullOrEmpty()) {
                            editText.setText(lastPincode[index].toString())
                        } else {
                            editText.setText("")
                        }
                    }
                } else clearPinInput()
            }
        }
    }
    /**
     * With show true, the masking is removed so the digits are readable and the icon switches to
     * the hide variant. With false, each box gets a fresh PasswordTransformationMethod and the
     * icon switches to the show variant.
     */
    private fun refreshShowPasswordIcon(show: Boolean) {
        if (show) {
            pinEditArray.forEach {
                it.transformationMethod = null
            }
            showPassword.setImageDrawable(resources.getDrawable(R.drawable.dont_show_password))
        } else {
            pinEditArray.forEach {
                it.transformationMethod = PasswordTransformationMethod()
            }
            showPassword.setImageDrawable(resources.getDrawable(R.drawable.show_password))
        }
    }

    /**
     * Wires the toolbar back arrow, the eye icon, the login button and the resend-PIN text.
     */
    private fun setupListeners() {
        toolbar.setNavigationOnClickListener {
            //Increase back count
            Screens.LoginSafetyCodeInsert.loginSafetyCodeBackCount++
            requireActivity().supportFragmentManager.popBackStack()
        }

        showPassword.setOnClickListener {
            // Applies the current value first and then flips it, so clicks alternate reveal, hide,
            // reveal, starting with reveal.
            refreshShowPasswordIcon(showed)
            showed = !showed

        }

        // password is cleared before generatePin, which appends to it, so repeated presses do not
        // stack earlier digits.
        loginButton.setOnClickListener {
            password = ""
            val pincode = generatePin()

            // With no PIN from an e-mail link, the typed boxes are used: an empty result counts as
            // an empty continue and shows the length error without calling the server. With a link
            // PIN, the boxes are ignored and the link's PIN, number and country code are sent
            // again.
            if (passwordFromIntent == null) {
                if (pincode.isEmpty() || pincode.isBlank()) {
                    //Increase empty continue count
                    safetyCodeLoginTracking.loginSafetyCodeEmptyContinueCount++
                    setError(getString(R.string.custom_pin_lenght_error))
                } else loginWithCredentials(phoneNumberWithPrefix.toString(), pincode)
            } else {
                loginWithCredentialsFromEmailIntent(
                    phoneNumberWithPrefix.toString(),
                    passwordFromIntent.toString(),
                    countryIsoCode.toString()
                )
            }

        }

        // Counts the press, hides the keyboard, clears the boxes and turns them grey, then starts
        // the new-PIN chain at the reCAPTCHA status check.
        sendNewPinText.setOnClickListener {
            //Increase press here count
            safetyCodeLoginTracking.loginSafetyCodePressHereCount++

            requireActivity().hideKeyboard()
            clearPinInput()
            pinEditArray.forEach {
                it.setBackgroundResource(R.drawable.bordered_grey_with_white_bg)
            }
            checkCaptchaAndProceed(phoneNumberWithPrefix.toString())
        }
    }

    fun clearInputs() {

    }

    /**
     * Asks the server whether reCAPTCHA is active for action GET_PIN_CODE, this number and its
     * region. ACTIVE with a site key goes to validateCaptchaAndProceed; ACTIVE without a site key
     * stops there; any other status goes straight on with no token. Every retry button in the
     * new-PIN chain calls back into this method, so a retry always restarts from this status
     * check.
     */
    private fun checkCaptchaAndProceed(phoneNumberWithPrefix: String) {

        if (OSUtils.hasInternetConnection(requireContext())) {
            val phoneUtil = PhoneNumberUtil.createInstance(context)
            // Falls back to "+39" when no prefix was passed. The first character is dropped and
            // the rest is parsed, so "+39" gives 39, which getRegionCodeForCountryCode maps to the
            // region code "IT".
            val prefixInt = (prefixText ?: "+39").substring(1).toInt()

            val countryCode = phoneUtil.getRegionCodeForCountryCode(prefixInt)
            val action = "GET_PIN_CODE"

            // The request runs on the IO scheduler and results arrive on the main thread;
            // subscribeOn applies wherever it sits in the chain.
            SmartVendingClient
                .getRecaptchaStatus(requireContext(), action, false, countryCode, phoneNumberWithPrefix)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                }
                .doOnSuccess {
                }
                .doOnError {
                }
                .subscribe({
                    // Only the exact status "ACTIVE" triggers validation; any other value,
                    // including null, takes the path with no token.
                    if (it.status == "ACTIVE") {
                        val siteKey = it.recaptchaSiteKey
                        val captchaUrl = it.recaptchaUrl
                        siteKey?.let {
                            validateCaptchaAndProceed(
                                siteKey,
                                captchaUrl
                            )
                        }
                    } else
                        proceedWithoutValidation()
                }, { throwable ->
                    run {
                        // Only Exceptions are handled here; any other Throwable shows the generic
                        // full-screen error 1000. A 400 whose body parses to INVALID_PHONE_NUMBER
                        // shows the inline error with code 1016. Every other HTTP or non-HTTP
                        // failure goes to ErrorManager with a retry that reruns this method.
                        if (throwable is Exception) {
                            if (throwable is HttpException) {
                                // errorMessage holds the value of the let block, which is never
                                // null once the block runs. It is null only when the response or
                                // its error body is missing, which the check below relies on.
                                val errorMessage =
                                    throwable.response()?.errorBody()?.string()?.let { errorMsg ->
                                        if (throwable.code() == 400) {
                                            throwable.printStackTrace()
                                            val gson = Gson()
                                            // the error body can be read only once
                                            val response = gson.fromJson(
                                                errorMsg,
                                                ErrorResponse::class.java
                                            )
                                            // Compares the parsed error_description with the enum
                                            // constant's string form; a body that fails to parse
                                            // to this value falls through to ErrorManager.
                                            if (response?.error_description == ErrorCodes.INVALID_PHONE_NUMBER.toString())
                                                setError(
                                                    getString(R.string.fake_num_registration_error) + ". " +
                                                            "[${getString(R.string.error_code_text)} 1016]"
                                                )
                                            else
                                                ErrorManager.checkErrorMessage(
                                                    throwable,
                                                    requireActivity(),
                                                    "GET_NEW_PIN",
                                                    null
                                                ) {
                                                    checkCaptchaAndProceed(phoneNumberWithPrefix)
                                                }
                                        } else
                                            ErrorManager.checkErrorMessage(
                                                throwable,
                                                requireActivity(),
                                                "GET_NEW_PIN",
                                                null
                                            ) {
                                                checkCaptchaAndProceed(phoneNumberWithPrefix)
                                            }
                                    }

                                // Reached only when no error body could be read, so the failure is
                                // still reported exactly once.
                                if (errorMessage == null)
                                    ErrorManager.checkErrorMessage(
                                        throwable,
                                        requireActivity(),
                                        "GET_NEW_PIN",
                                        null
                                    ) {
                                        checkCaptchaAndProceed(phoneNumberWithPrefix)
                                    }
                            } else
                                ErrorManager.checkErrorMessage(
                                    throwable,
                                    requireActivity(),
                                    "GET_NEW_PIN",
                                    null
                                ) {
                                    checkCaptchaAndProceed(phoneNumberWithPrefix)
                                }
                        } else {
                            showFullScreenGenericError("1000")
                        }
                    }
                })
                .let { disposables.add(it) }
        } else {
            // With no connection, nothing is sent; the full-screen dialog 1001 offers a retry that
            // reruns this check.
            AlertDialogManager.showFullScreenErrorDialog(
                requireActivity(),
                R.string.no_connection_alert_title,
                getString(R.string.no_connection_alert_desc_for_login),
                R.string.generic_close,
                null,
                R.string.retry,
                { checkCaptchaAndProceed(phoneNumberWithPrefix) },
                errorCode = "1001"
            )
        }
    }

    /**
     * Used when reCAPTCHA is not active. It continues with a null token and no challenge URL, so a
     * later CHALLENGE_REQUIRED reply finds no URL and opens no challenge.
     */
    private fun proceedWithoutValidation() {
        checkConnectionAndProceed(null)
    }

    /**
     * Validates the phone number against prefixText with FormatUtil before requesting a new PIN. A
     * valid number clears any earlier inline error first; an invalid one shows error 1008 and
     * sends nothing. The token, challenge URL and action pass through unchanged to
     * requestNewPinCode.
     */
    private fun checkConnectionAndProceed(
        token: String?,
        captchaUrl: String? = null,
        action: String? = null
    ) {
        if (FormatUtil.phoneNumberValidWithPhoneNumLib(phoneNumberWithPrefix.toString(), prefixText ?: "", activity)) {
            setError(null)
            requestNewPinCode(token, captchaUrl, action)
        } else setError(getString(R.string.phone_number_invalid) + ". [${getString(R.string.error_code_text)} 1008]")
    }

    private fun validateCaptchaAndProceed(
        apiKey: String,
        captchaUrl: String? = null
    ) {

        // Shows the loader on the main dispatcher through the view's lifecycle scope;
        // viewLifecycleOwner requires the view to exist at this point.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            listener?.setLoading(true)
        }

        // Runs the reCAPTCHA client in recaptchaScope with the site key and the GET_PINCODE
        // action. The first lambda receives the token; the second receives the failure.
        RecaptchaHelper.validateRecaptchaAndProceed(
            recaptchaScope,
            apiKey,
            RecaptchaHelper.Actions.GET_PINCODE,
            requireActivity().application,
            {
                // Hides the loader, then validates the number and requests the PIN with the token,
                // the challenge URL and "GET_PINCODE", so that a CHALLENGE_REQUIRED reply can open
                // the visual challenge with that URL.
                listener?.setLoading(false)
                checkConnectionAndProceed(it, captchaUrl, "GET_PINCODE")
                EventsLog.logEvent(
                    LoggableEvents.Events.RECAPTCHA_SUCCESS,
                    ReCaptchaData(null, phoneNumberWithPrefix)
                )
                HttpManager.getInstance().doRequest().sendNoAuthenticatedEvent()
            }, {
                // Both failure kinds are logged the same way, with the reCAPTCHA exception adding
                // its error code to the message. Then the 1017 dialog offers a retry that restarts
                // at checkCaptchaAndProceed.
                listener?.setLoading(false)

                when (it) {
                    is RecaptchaException -> {
                        val code = it.errorCode
                        Log.e(TAG, "Error: $code ${it.errorMessage}")
                        EventsLog.logEvent(
                            LoggableEvents.Events.RECAPTCHA_ERROR,
                            ReCaptchaData("Error: $code ${it.errorMessage}", phoneNumberWithPrefix)
                        )
                        HttpManager.getInstance().doRequest().sendNoAuthenticatedEvent()
                    }

                    else -> {
                        Log.e(TAG, "Error: ${it.message}")
                        EventsLog.logEvent(
                            LoggableEvents.Events.RECAPTCHA_ERROR,
                            ReCaptchaData(it.message, phoneNumberWithPrefix)
                        )
                        HttpManager.getInstance().doRequest().sendNoAuthenticatedEvent()
                    }
                }
                // Uses the activity saved in onViewCreated; while it is null, no dialog is shown.
                if (currentActivity != null)
                    AlertDialogManager.showFullScreenErrorDialog(
                        currentActivity!!,
                        R.string.server_generic_error_title,
                        getString(R.string.login_recaptcha_sdk_failure),
                        R.string.generic_close,
                        null,
                        R.string.retry,
                        {
                            checkCaptchaAndProceed(phoneNumberWithPrefix.toString())
                        },
                        errorCode = "1017"
                    )
            }
        )
    }

    /**
     * Logs in with the typed PIN. firstLogin is true when the local store has no login for this
     * number; it goes with the request and on to handleLoginSuccess. On success the continue
     * counter rises and the response goes through checkRecoveryTransactionsAndProceed with
     * handleLoginSuccess as the next step. On failure the wrong-PIN counter rises, 503 and 507
     * show the server error 1013, anything else goes to handleLoginException, and the boxes turn
     * red.
     */
    private fun loginWithCredentials(phoneNumberWithPrefix: String, pinCode: String) {
        // Hides any earlier inline error before the new attempt.
        setError(null)

        if (OSUtils.hasInternetConnection(context)) {
            val firstLogin = !UserDAO.checkLoggedWithPhoneNumb(phoneNumberWithPrefix)

            val phoneUtil = PhoneNumberUtil.createInstance(context)
            // Same prefix-to-region conversion as in checkCaptchaAndProceed, but with no "+39"
            // fallback.
            val prefixInt = prefixText.toString().substring(1).toInt()

            val countryCode = phoneUtil.getRegionCodeForCountryCode(prefixInt)

            SmartVendingClient
                .loginWithCredentials(requireContext(), phoneNumberWithPrefix, pinCode, hasNfc, firstLogin,false, countryCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { listener?.setLoading(true) }
                .doOnTerminate { listener?.setLoading(false) }
                .doOnError { listener?.setLoading(false) }
                .subscribe({ response ->

                    //Increase continue count
                    safetyCodeLoginTracking.loginSafetyCodeContinueCount++

                    checkRecoveryTransactionsAndProceed(
                        response,
                        pinCode,
                        firstLogin,
                        ::handleLoginSuccess
                    )
                }) { e ->
                    run {
                        e.printStackTrace()

                        // Cleared so the next press starts from an empty accumulator.
                        password = ""

                        //Increase wrong type count
                        safetyCodeLoginTracking.loginSafetyCodeWrongTypeCount++

                        val code = (e as? HttpException)?.code() ?: -1


                        // Failures that are not HTTP errors get code -1 and so fall through to
                        // handleLoginException.
                        when (code) {
                            503,
                            507 -> AlertDialogManager.showFullScreenErrorDialog(
                                requireActivity(),
                                R.string.server_generic_error_title,
                                getString(R.string.server_generic_error_on_token_login),
                                R.string.generic_close,
                                errorCode = "1013"
                            )
                            else -> handleLoginException(e)
                        }
                        errorEditText()
                    }
                }.let { disposables.add(it) }
        } else showNoConnectionFullScreenForLogin(null, "1001")
    }

    /**
     * Same login as loginWithCredentials, but with the PIN and country code from the e-mail link.
     * It uses countryCode as given instead of deriving it from prefixText, and it changes none of
     * the tracking counters.
     */
    private fun loginWithCredentialsFromEmailIntent(
        phoneNumberWithPrefix: String,
        pinCode: String,
        countryCode: String
    ) {
        setError(null)

        if (OSUtils.hasInternetConnection(context)) {
            // Worked out from the local store in the same way as for a typed PIN.
            val firstLogin = !UserDAO.checkLoggedWithPhoneNumb(phoneNumberWithPrefix)

            SmartVendingClient
                .loginWithCredentials(requireContext(), phoneNumberWithPrefix, pinCode, hasNfc, firstLogin,false, countryCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { listener?.setLoading(true) }
                .doOnTerminate { listener?.setLoading(false) }
                .doOnError { listener?.setLoading(false) }
                .subscribe({ response ->
                    checkRecoveryTransactionsAndProceed(
                        response,
                        pinCode,
                        firstLogin,
                        ::handleLoginSuccess
                    )
                }) { e ->
                    run {
                        e.printStackTrace()

                        password = ""

                        val code = (e as? HttpException)?.code() ?: -1

                        when (code) {
                            503,
                            507 -> AlertDialogManager.showFullScreenErrorDialog(
                                requireActivity(),
                                R.string.server_generic_error_title,
                                getString(R.string.server_generic_error_on_token_login),
                                R.string.generic_close,
                                errorCode = "1013"
                            )
                            else -> handleLoginException(e)
                        }
                        errorEditText()
                    }
                }.let { disposables.add(it) }
        } else showNoConnectionFullScreenForLogin(null, "1001")
    }

    /**
     * Receives the accepted login response as a function reference. It disables the buttons, then
     * checks additionalData and ends the task if that check fails. When additionalResult is
     * present, its first two decoded characters are parsed as a number: even goes through
     * IntegrityManager and a server check before performLogin, odd goes straight to performLogin.
     * When it is absent, performLogin runs directly. The retry dialogs call this method again with
     * the same arguments.
     */
    internal fun handleLoginSuccess(loginResponse: LoginWithOAuth2Response, pinCode: String, firstLogin: Boolean){
        // disable the inputs while the login goes on
        loginButton.isEnabled = false
        sendNewPinText.isEnabled = false
        showPassword.isEnabled = false

        //check the additional data of this login response first
        if (!AdditionalDataUtils.checkAdditionalData(loginResponse.additionalData, requireContext())) {
            // finishAndRemoveTask closes the activity and removes its task, not just this screen;
            // return stops the rest of the login.
            requireActivity().finishAndRemoveTask()
            return
        }

        //then let's check against our BE
        val initialResult = loginResponse.additionalResult
        if (initialResult != null) {
            Log.i(TAG, "additionalResult $initialResult")

            // The decoded text must be at least two characters long and start with two digits, or
            // substring or toInt throws. For example, decoded text starting "14" gives 14, which
            // is even, so the check runs.
            val bytes = Base64.decode(initialResult, Base64.DEFAULT)
            val decodedString = String(bytes)
            val checkNumberString = decodedString.substring(0, 2)
            // the first two decoded digits: an even number asks for the integrity check,
            // an odd one lets the login go on without it

            val checkNumber = checkNumberString.toInt()
            if (checkNumber.rem(2) == 0) {
                // Runs only when appContext was set in onAttach. loginResponse.sequence is passed
                // to IntegrityManager as its last argument, and each outcome arrives in the
                // callback below.
                appContext?.let { context ->
                    IntegrityManager(context, initialResult, {
                        when (it) {
                            is IntegrityTokenResponse.Success -> {
                                // Sends the integrity token, the new access token and the user id
                                // to the server. Only a result of exactly "ok" continues to
                                // performLogin.
                                SmartVendingClient.checkAdditionalResult(
                                    context,
                                    it.token,
                                    loginResponse.accessToken,
                                    loginResponse.userProfile.userId.toString(),
                                    null
                                )
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .doOnSubscribe { listener?.setLoading(true) }
                                    .doOnTerminate { listener?.setLoading(false) }
                                    .doOnError {
                                        listener?.setLoading(false)
                                    }
                                    .subscribe(
                                        {
                                            if (it.result == "ok") {
                                                performLogin(loginResponse, firstLogin, pinCode)
                                            }
                                        },
                                        { error ->
                                            error.printStackTrace()

                                            // A plain error is read as a composite holding only it.
                                            val exceptions = if (error is CompositeException) error.exceptions else listOf(error)
                                            // A 401 from the first wrapped exception ends the
                                            // task. Every other failure, HTTP or not, shows the
                                            // same dialog, whose button runs handleLoginSuccess
                                            // again with the same response.
                                            if (exceptions.isNotEmpty()) {
                                                if (exceptions.first() is HttpException) {
                                                    if ((exceptions.first() as HttpException).code() == 401) {
                                                        requireActivity().finishAndRemoveTask()
                                                    } else {
                                                        AlertDialogManager.showFullScreenErrorDialog(
                                                            requireActivity(),
                                                            R.string.generic_something_went_wrong_error,
                                                            getString(R.string.generic_temporary_error_retry),
                                                            R.string.generic_got_it_button,
                                                            { handleLoginSuccess(loginResponse, pinCode, firstLogin) },
                                                            null,
                                                            null,
                                                            null
                                                        )
                                                    }
                                                } else {
                                                    AlertDialogManager.showFullScreenErrorDialog(
                                                        requireActivity(),
                                                        R.string.generic_something_went_wrong_error,
                                                        getString(R.string.generic_temporary_error_retry),
                                                        R.string.generic_got_it_button,
                                                        { handleLoginSuccess(loginResponse, pinCode, firstLogin) },
                                                        null,
                                                        null,
                                                        null
                                                    )
                                                }
                                            } else {
                                                AlertDialogManager.showFullScreenErrorDialog(
                                                    requireActivity(),
                                                    R.string.generic_something_went_wrong_error,
                                                    getString(R.string.generic_temporary_error_retry),
                                                    R.string.generic_got_it_button,
                                                    { handleLoginSuccess(loginResponse, pinCode, firstLogin) },
                                                    null,
                                                    null,
                                                    null
                                                )
                                            }
                                        }
                                    )
                                    .let { disposables.add(it) }
                            }
                            is IntegrityTokenResponse.ProceedWithoutValidation -> {
                                // This outcome skips the server check and continues straight to
                                // performLogin.
                                Log.i(TAG, "proceeding with no validation")
                                performLogin(loginResponse, firstLogin, pinCode)
                            }
                            is IntegrityTokenResponse.Attack -> {
                                // This outcome ends the task without logging in.
                                requireActivity().finishAndRemoveTask()
                            }
                            is IntegrityTokenResponse.StoreError -> {
                                // Shows a dialog whose button calls doLogout(true), and calls
                                // doLogout(false) straight away, before any button is pressed.
                                AlertDialogManager.showFullScreenErrorDialog(
                                    requireActivity(),
                                    R.string.mandatory_play_store,
                                    getString(R.string.play_store_disabled_error),
                                    R.string.generic_got_it_button,
                                    { HttpManager.getInstance().doRequest().doLogout(true) },
                                    null,
                                    {},
                                    it.errorCode
                                )
                                HttpManager.getInstance(requireContext()).doRequest().doLogout(false)
                            }
                            is IntegrityTokenResponse.TryGetUpdateError -> {
                                // Unlike the previous branch, doLogout runs only when the dialog's
                                // button is pressed.
                                AlertDialogManager.showFullScreenErrorDialog(
                                    requireActivity(),
                                    R.string.mandatory_play_update,
                                    getString(R.string.play_store_outdated_error),
                                    R.string.generic_got_it_button,
                                    { HttpManager.getInstance().doRequest().doLogout(true) },
                                    null,
                                    {},
                                    it.errorCode
                                )
                            }
                            is IntegrityTokenResponse.NoPlayAccount -> {
                                // Same pattern: doLogout(true) runs only from the dialog's button,
                                // and there is no dismiss callback.
                                AlertDialogManager.showFullScreenErrorDialog(
                                    requireActivity(),
                                    R.string.mandatory_play_account,
                                    getString(R.string.play_store_no_account_found),
                                    R.string.generic_got_it_button,
                                    { HttpManager.getInstance().doRequest().doLogout(true) },
                                    null,
                                    null,
                                    it.errorCode
                                )
                            }
                            is IntegrityTokenResponse.Loading -> listener?.setLoading(it.isLoading)
                            else -> {
                                // Any other response ends the task.
                                Log.i(TAG, "IntegrityTokenResponse is not success")
                                requireActivity().finishAndRemoveTask()
                            }
                        }

                    }, loginResponse.sequence)
                }
            } else {
                // Odd numbers skip the integrity check entirely.
                Log.i(TAG, "additionalResult check failed, proceed with flat login procedure")
                performLogin(loginResponse, firstLogin, pinCode)
            }
        } else {
            Log.i(TAG, "additionalResult is null, proceed with flat login procedure")
            performLogin(loginResponse, firstLogin, pinCode)
        }
    }

    /**
     * Stores the accepted login and moves on. It records the response and firstLogin, sends
     * analytics and the push token, resets two preference flags, and drops the cached profile
     * image. It stores the wallet regex, persists the user with tokens and PIN, may upload the
     * local database, sets analytics properties for the current wallet, logs APP_INIT and
     * navigates. Everything after the analytics calls runs inside a Realm instance that use closes
     * at the end, including the navigation.
     */
    private fun performLogin(loginResponse: LoginWithOAuth2Response, firstLogin: Boolean, pinCode: String) {
        response = loginResponse
        isFirstLogin = firstLogin

        appContext?.let {
            // Skipped together with the push-token upload when appContext is null.
            AnalyticsManager.getInstance(it).logFirebaseOnBoardingLogin("phone")

            PushNotificationManager.sendPushTokenToServer(it)
        }

        Realm.getDefaultInstance().use { realm ->
            SharedPreferenceManager.get().save("SHOW_FOOTER_MESSAGE", true)
            SharedPreferenceManager.get().save("LOGOUT_FOR_CHANGE_PASSWORD", false)

            //invalidate the cached user profile picture before saving the user data
            val uri =
                Uri.parse("https://vending.example:443/smart-vending-webapp/rest/oauth2/app-service/${loginResponse.userProfile.profileImgLink}")
            // Removes Picasso's cached image for this link, so the next load fetches it again.
            Picasso.get().invalidate(uri)

            val userId = loginResponse.userProfile.userId.toString()

            // The same regex goes into BleConnectionRegex.value and into preferences under
            // LAST_MULTI_WALLET_REGEX.
            BleConnectionRegex.value = loginResponse.userProfile.walletPrefixesRegex
            SharedPreferenceManager.get()
                .save(
                    "LAST_MULTI_WALLET_REGEX",
                    loginResponse.userProfile.walletPrefixesRegex
                )
            // Stores the PIN that was actually sent, whether it was typed or came from the link,
            // together with the tokens and expiry.
            UserDAO.saveUserFirstLoginData(
                loginResponse.userProfile,
                pinCode,
                loginResponse.accessToken,
                loginResponse.refreshToken,
                loginResponse.expiresIn,
                loginResponse.qrCodeEnabled,
                loginResponse.accountDeletionThreshold
            )
            UserDAO.updateUserDataAfterLogin(loginResponse)

            // The upload runs only when a user is logged in after the save and the server set
            // forceSendLocalDb to true; null counts as false.
            if (UserDAO.isUserLoggedIn() && loginResponse.userProfile.forceSendLocalDb == true) {
                sendDBBackUpToServer(loginResponse.userProfile.userId, hasNfc)
            }

            //Let's sets properties for the current segment
            val userWallet = UserWalletDAO.getCurrentWallet(realm)
            // Each profile wallet whose brand equals the current local wallet's brand sets the
            // analytics properties, but only when it lists services. hasSTARS is true when any
            // service type is named STARS.
            userWallet?.let { wallet ->
                for (profileWallet in loginResponse.userProfile.wallets) {
                    if (profileWallet.walletBrand == wallet.walletBrand) {

                        val hasSTARS =
                            profileWallet.walletServicesList?.any { it.type?.name == "STARS" } ?: false
                        if (profileWallet.walletServicesList.isNullOrEmpty() == false) {
                            AnalyticsManager.getInstance(context).logFirebaseSetPropertiesAfterToken(
                                profileWallet.walletMainOfficeCod,
                                loginResponse.userProfile.userPrivacy.isPersonalDataElaboration.toString(),
                                loginResponse.userProfile.userPrivacy.isPromotionalCommunication.toString(),
                                hasSTARS.toString()
                            )
                        }
                    }
                }
            }

            EventsLog.logEvent(
                LoggableEvents.Events.APP_INIT,
                AppInitData(false, false, null, null, SmartVendingApplication.startCheckEnv)
            )
            // Runs inside the Realm block, so the instance stays open until navigation has
            // started.
            proceedWithNavigation(loginResponse, userId, firstLogin)
        }
    }

    /**
     * Picks the next screen from registrationStatus. USER_INFO_NOT_CONFIRMED opens the PIN update
     * screen with back navigation disabled when a custom PIN is required (request 1, handled in
     * onActivityResult); otherwise it goes straight to e-mail confirmation. REGISTRATION_COMPLETED
     * cleans old transactions, logs the login event and opens the main page. Any other status logs
     * a warning and shows the generic error.
     */
    fun proceedWithNavigation(loginResponse: LoginWithOAuth2Response, userId: String, firstLogin: Boolean) {
        when (loginResponse.userProfile.registrationStatus) {
            "USER_INFO_NOT_CONFIRMED" -> {
                // A null answer counts as false and leads to e-mail confirmation.
                if (loginResponse.userProfile.hasToInsertCustomPinCode() == true) {
                    val intent = Intent(requireContext(), UpdateUserPinActivity::class.java)
                    intent.putExtra("disableBackNavigation", true)
                    startActivityForResult(intent, 1)
                } else {
                    goToConfirmEmailActivity(userId)
                }
            }
            "ONBOARDING_CREATE_WALLET" -> goToOnBoardingCreateWalletActivity()
            "ONBOARDING_LEGAL_CONTENT" -> goToOnBoardingLegalContentActivity()
            "REGISTRATION_COMPLETED" -> {
                cleanOldTransaction()
                sendEventLogOnLogin(hasNfc)
                goToMainPageActivity(
                    loginResponse.userProfile.userPrivacy,
                    firstLogin,
                    loginResponse.userProfile.newUser,
                    loginResponse.profileCompleteAction,
                    loginResponse.userProfile.hasToInsertCustomPinCode() == true
                )
            }
            else -> {
                Log.w(TAG, "Registration status not handled.")
                showFullScreenGenericError()
            }
        }
    }

    /**
     * Request 1 is the PIN update started by proceedWithNavigation. Only RESULT_OK continues to
     * e-mail confirmation, using the user id read back from the local store; any other result
     * leaves the user on this screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val userId = UserDAO.getUserId()
                    goToConfirmEmailActivity(userId)
                }
            }
        }
    }
    /**
     * Asks the server for a new PIN without naming a channel. The reply's result chooses the
     * branch: "ko" reports its message, "PIN_SELECT_SEND_CHANNEL" passes the choice to
     * requestPinAfterReset, and anything else means the PIN was sent by e-mail or phone.
     * fromVisualChallenge is true only when this call repeats a request after a passed challenge.
     */
    private fun requestNewPinCode(
        token: String?,
        captchaUrl: String? = null,
        action: String? = null,
        fromVisualChallenge: Boolean = false
        ) {

        if (OSUtils.hasInternetConnection(context)) {
            val phoneUtil = PhoneNumberUtil.createInstance(context)
            // Parses prefixText by dropping its first character, as the other PIN requests do.
            val prefixInt = prefixText.toString().substring(1).toInt()

            val countryCode = phoneUtil.getRegionCodeForCountryCode(prefixInt)

            SmartVendingClient
                .sendNewPin(
                    requireContext(),
                    phoneNumberWithPrefix.toString(),
                    countryCode,
                    token,
                    null,
                    null,
                    fromVisualChallenge
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { listener?.setLoading(true) }
                .doOnTerminate { listener?.setLoading(false) }
                .doOnError { listener?.setLoading(false) }
                .onErrorComplete {
                    // A 204 response becomes a completion with no value. This runs the third
                    // callback below, which changes the subtitle, instead of the error callback.
                    it is HttpException && it.code() == 204
                }
                .subscribe({ response ->
                    run {
                        // A "ko" reply with a null or empty message shows nothing.
                        if (response.result == "ko") {
                            response.message?.let {
                                if (it.isNotEmpty()) {
                                    // RECAPTCHA_ERROR shows dialog 1019 with a retry from the
                                    // status check. CHALLENGE_REQUIRED opens the visual challenge
                                    // only if this call carries a non-empty captchaUrl; on success
                                    // it repeats this request with the new token and
                                    // fromVisualChallenge set to true, and with no URL nothing is
                                    // shown.
                                    if (it == "RECAPTCHA_ERROR")
                                        AlertDialogManager.showFullScreenErrorDialog(
                                            requireActivity(),
                                            R.string.server_generic_error_title,
                                            getString(R.string.login_recaptcha_sdk_failure),
                                            R.string.generic_close,
                                            null,
                                            R.string.retry,
                                            { checkCaptchaAndProceed(phoneNumberWithPrefix.toString()) },
                                            errorCode = "1019"
                                        )
                                    else if (it == "CHALLENGE_REQUIRED") {
                                        //captcha challenge
                                        captchaUrl?.takeIf { url -> url.isNotEmpty() }?.let { captcha ->
                                            listener?.onGoToRecaptchaChallenge(
                                                captcha,
                                                action.orEmpty(),
                                                { token ->
                                                    //handle challenge success
                                                    requestNewPinCode(
                                                        token,
                                                        captchaUrl,
                                                        action,
                                                        true
                                                    )
                                                },
                                                {
                                                    //handle challenge error
                                                    AlertDialogManager.showFullScreenErrorDialog(
                                                        requireActivity(),
                                                        R.string.server_generic_error_title,
                                                        getString(R.string.login_recaptcha_sdk_failure),
                                                        R.string.generic_close,
                                                        null,
                                                        errorCode = "1019"
                                                    )
                                                },
                                                {}
                                            )
                                        }
                                    } else {
                                        // Appends the error code in brackets with no separating
                                        // space: message M and code 42 give "M[" + error_code_text
                                        // + "42]". A code that is only whitespace passes this
                                        // check but adds nothing.
                                        if (response.errorCode.isNullOrEmpty().not()) {
                                            setError(
                                                response.message + if (response.errorCode.isNullOrBlank())
                                                    ""
                                                else
                                                    ("[${getString(R.string.error_code_text)}" + response.errorCode + "]")
                                            )
                                        } else
                                            setError(response.message)
                                    }
                                }
                            }
                        } else if (response.result == "PIN_SELECT_SEND_CHANNEL") {
                            // Takes the message of the SMS channel entry (the last such entry if
                            // there are several) and falls back to the standard warning when no
                            // SMS entry has a message.
                            var smsChannelMessage = ""
                            response.pinCodeSendChannels?.let { channels ->
                                if (channels.isNotEmpty()) {

                                    // select the sms channel object in the list
                                    // that contains all the possible channels to receive the temporary pin code
                                    // if SMS is included, the message is selected from that channel and
                                    // it will be the message to be displayed if the user selects to get a new pin code via SMS

                                    channels.forEach { channel ->
                                        if (channel.channelValue == "SMS" && channel.channelMessage.isNullOrEmpty()
                                                .not()
                                        ) {
                                            smsChannelMessage = channel.channelMessage
                                        }
                                    }
                                }
                            }

                            // if the selected message is empty, ie if the sms is not an option for the call
                            // the app will display a standard warning
                            if (smsChannelMessage.isEmpty())
                                smsChannelMessage =
                                    getString(R.string.reset_pin_by_sms_warning)

                            // if the channels list, received in the response is not null
                            // and it only contains the SMS channel, the function to get a new pin code via SMS is automatically called
                            if (response.pinCodeSendChannels?.isNullOrEmpty()
                                    ?.not() == true && response.pinCodeSendChannels.size == 1 && response.pinCodeSendChannels[0].channelValue == SMS
                            ) {
                                // A list holding exactly one channel, and that channel SMS, skips
                                // the choice dialog. Any other list, including an empty or missing
                                // one, shows the e-mail/SMS choice, with the SMS message passed
                                // along either way.
                                requestPinAfterReset(token, SMS, smsChannelMessage, captchaUrl, action, fromVisualChallenge)
                            } else {
                                // otherwise let the user choose the channel
                                AlertDialogManager.showFullScreenErrorDialog(
                                    requireActivity(),
                                    R.string.reset_pin_warning_popup,
                                    "",
                                    R.string.send_email,
                                    { requestPinAfterReset(token, EMAIL, smsChannelMessage, captchaUrl, action, fromVisualChallenge) },
                                    R.string.send_sms,
                                    { requestPinAfterReset(token, SMS, smsChannelMessage, captchaUrl, action, fromVisualChallenge) },
                                    null
                                )
                            }
                        } else {
                            //the pin code was sent by email: go to the update pin screen
                            if (response.isPinCodeSentByEmail) {

                                // The PIN went out by e-mail. UpdateUserPinActivity opens with the
                                // prefix, the number and the masked address from the reply.
                                AnalyticsManager.getInstance(requireContext())
                                    .logFirebaseNewUnlockCodeRequested("email")

                                val intent = Intent(
                                    requireContext(),
                                    UpdateUserPinActivity::class.java
                                )
                                intent.putExtra("FROM_SECURITY", "FROM_SECURITY")
                                intent.putExtra(
                                    "userInfo",
                                    bundleOf(
                                        "prefix" to prefixText,
                                        "phoneNumber" to phoneNumberWithPrefix,
                                        "maskedMail" to response.userEmail
                                    )
                                )
                                startActivity(intent)
                            } else {

                                // The PIN went out by phone, so the user stays here and sees a
                                // notice.
                                AnalyticsManager.getInstance(requireContext())
                                    .logFirebaseNewUnlockCodeRequested("phone")
                                if (response.pinCodeValidityHours != null) {
                                    val validityMessage = getString(R.string.pin_code_with_validity_message)

                                    // The validity string is a format pattern filled with
                                    // pinCodeValidityHours; a value of 24 is written into its
                                    // placeholder.
                                    val formatedString = String.format(
                                        validityMessage,
                                        response.pinCodeValidityHours
                                    )

                                    AlertDialogManager.showNewAlertDialog(
                                        requireActivity(),
                                        Alert.SimpleWithMessage(
                                            R.string.notice_dialog_title,
                                            formatedString,
                                            R.string.generic_got_it_button,
                                            {},
                                            null,
                                            {}
                                        )
                                    )
                                } else {
                                    // Without a validity period, the fixed notice is shown
                                    // instead.
                                    val validityMessage = getString(R.string.pin_code_with_no_validity_message)

                                    AlertDialogManager.showNewAlertDialog(
                                        requireActivity(),
                                        Alert.SimpleWithMessage(
                                            R.string.notice_dialog_title,
                                            validityMessage,
                                            R.string.generic_got_it_button,
                                            {},
                                            null,
                                            {}
                                        )
                                    )
                                }
                            }
                        }
                    }
                }, {
                    // 400 shows inline error 1022 and 404 shows 1018. Other HTTP codes and
                    // non-HTTP exceptions go to ErrorManager with a retry from the status check. A
                    // Throwable that is not an Exception only hides the loader.
                    if (it is Exception) {
                        when (it) {
                            is HttpException -> {
                                when (it.code()) {
                                    400 -> {
                                        setError(getString(R.string.fake_num_registration_error) + ". [${getString(R.string.error_code_text)} 1022]")
                                    }
                                    404 -> setError(
                                            getString(R.string.login_pin_not_valid_error_description) + " [${getString(R.string.error_code_text)} 1018]"
                                    )
                                    else -> {
                                        ErrorManager.checkErrorMessage(
                                            it,
                                            requireActivity(),
                                            "LOGIN_PRESS",
                                            null
                                        ) {
                                            checkCaptchaAndProceed(phoneNumberWithPrefix.toString())
                                        }
                                    }
                                }
                            }
                            else -> ErrorManager.checkErrorMessage(it, requireActivity(), "LOGIN_PRESS", null) {
                                checkCaptchaAndProceed(phoneNumberWithPrefix.toString())
                            }
                        }
                    }
                }, {
                    // Runs only for the 204 case turned into a completion above.
                    subtitleText.text =
                        getString(R.string.pincode_signup_with_email_subtitle)
                })
                .let { disposables.add(it) }
        } else showNoConnectionFullScreenForLogin(null, "1001")
    }

    /**
     * Requests a new PIN on a chosen channel. EMAIL sends at once; on a non-"ko" reply it opens
     * UpdateUserPinActivity with msg as the SMS message in the extras. Any other channel first
     * shows msg in a confirmation dialog, and only Confirm sends, then shows the validity notice.
     * Both paths handle "ko", challenges, 204 and HTTP errors like requestNewPinCode, and a passed
     * challenge calls this method again with the same channel and message.
     */
    private fun requestPinAfterReset(
        token: String?,
        pinCodeSendChannel: String,
        msg: String,
        captchaUrl: String? = null,
        action: String? = null,
        fromVisualChallenge: Boolean = false
    ) {
        // Compared by value; any channel string other than EMAIL, not only SMS, takes the
        // confirmation path.
        if (pinCodeSendChannel == EMAIL) {
            //show the confirmation modal only if the channel selected is SMS,
            //otherwise request the new pin code directly
            if (OSUtils.hasInternetConnection(context)) {
                val phoneUtil = PhoneNumberUtil.createInstance(context)
                val prefixInt = prefixText.toString().substring(1).toInt()

                val countryCode = phoneUtil.getRegionCodeForCountryCode(prefixInt)
                // Passes null as the fifth argument, where the SMS path passes false.
                SmartVendingClient
                    .sendNewPin(
                        requireContext(),
                        phoneNumberWithPrefix.toString(),
                        countryCode,
                        token,
                        null,
                        pinCodeSendChannel,
                        fromVisualChallenge
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { listener?.setLoading(true) }
                    .doOnTerminate { listener?.setLoading(false) }
                    .doOnError { listener?.setLoading(false) }
                    .onErrorComplete {
                        it is HttpException && it.code() == 204
                    }
                    .subscribe({
                        run {

                            // Same "ko" handling as in requestNewPinCode, but a passed challenge
                            // calls back into this method so the chosen channel is kept.
                            if (it.result == "ko") {
                                it.message?.let { message ->
                                    if (message.isNotEmpty()) {
                                        if (message == "RECAPTCHA_ERROR")
                                            AlertDialogManager.showFullScreenErrorDialog(
                                                requireActivity(),
                                                R.string.server_generic_error_title,
                                                getString(R.string.login_recaptcha_sdk_failure),
                                                R.string.generic_close,
                                                null,
                                                R.string.retry,
                                                { checkCaptchaAndProceed(phoneNumberWithPrefix.toString()) },
                                                errorCode = "1019"
                                            )
                                        else if (message == "CHALLENGE_REQUIRED") {
                                            //captcha challenge
                                            captchaUrl?.takeIf { url -> url.isNotEmpty() }?.let { captcha ->
                                                listener?.onGoToRecaptchaChallenge(
                                                    captcha,
                                                    action.orEmpty(),
                                                    { token ->
                                                        //handle challenge success
                                                        requestPinAfterReset(
                                                            token,
                                                            pinCodeSendChannel,
                                                            msg,
                                                            captchaUrl,
                                                            action,
                                                            true
                                                        )
                                                    },
                                                    {
                                                        //handle challenge error
                                                        AlertDialogManager.showFullScreenErrorDialog(
                                                            requireActivity(),
                                                            R.string.server_generic_error_title,
                                                            getString(R.string.login_recaptcha_sdk_failure),
                                                            R.string.generic_close,
                                                            null,
                                                            errorCode = "1019"
                                                        )
                                                    },
                                                    {}
                                                )
                                            }
                                        } else {
                                            // Same code-in-brackets format as in
                                            // requestNewPinCode.
                                            if (it.errorCode.isNullOrEmpty().not()) {
                                                setError(
                                                    it.message + if (it.errorCode.isNullOrBlank())
                                                        ""
                                                    else
                                                        (("[${getString(R.string.error_code_text)}" + it.errorCode + "]"))
                                                )
                                            } else
                                                setError(it.message)
                                        }
                                    }
                                }
                            } else {
                                //the pin code was sent by email: go to the update pin screen
                                AnalyticsManager.getInstance(requireContext())
                                    .logFirebaseNewUnlockCodeRequested("email")
                                // Every reply other than "ko" on this path opens the update
                                // screen. The extras add smsMessage to what requestNewPinCode
                                // sends, so that screen can show the SMS warning.
                                val intent = Intent(
                                    requireContext(),
                                    UpdateUserPinActivity::class.java
                                )
                                intent.putExtra("FROM_SECURITY", "FROM_SECURITY")
                                intent.putExtra(
                                    "userInfo",
                                    bundleOf(
                                        "prefix" to prefixText,
                                        "phoneNumber" to phoneNumberWithPrefix,
                                        "maskedMail" to it.userEmail,
                                        "smsMessage" to msg
                                    )
                                )
                                startActivity(intent)
                            }
                        }
                    }, {
                        // Same status-to-message mapping as in requestNewPinCode: 400 gives 1022,
                        // 404 gives 1018, and everything else goes to ErrorManager.
                        if (it is Exception) {
                            when (it) {
                                is HttpException -> {
                                    when (it.code()) {
                                        400 -> {
                                            setError(getString(R.string.fake_num_registration_error) + ". [${getString(R.string.error_code_text)} 1022]")
                                        }
                                        404 -> setError(
                                            getString(R.string.login_pin_not_valid_error_description) + " [${getString(R.string.error_code_text)} 1018]"
                                        )
                                        else -> {
                                            ErrorManager.checkErrorMessage(
                                                it,
                                                requireActivity(),
                                                "LOGIN_PRESS",
                                                null
                                            ) {
                                                checkCaptchaAndProceed(phoneNumberWithPrefix.toString())
                                            }
                                        }
                                    }
                                }
                                else -> ErrorManager.checkErrorMessage(it, requireActivity(), "LOGIN_PRESS", null) {
                                    checkCaptchaAndProceed(phoneNumberWithPrefix.toString())
                                }
                            }
                        }
                    }, {
                        // Runs only for a 204 response turned into a completion.
                        subtitleText.text =
                            getString(R.string.pincode_signup_with_email_subtitle)
                    })
                    .let { disposables.add(it) }
            } else showNoConnectionFullScreenForLogin(null, "1001")
        } else //if user choose SMS, ask for confirmation first
        {
            // The connection check and the request wait for Confirm; Cancel runs an empty lambda
            // and sends nothing.
            AlertDialogManager.showFullScreenErrorDialog(
                requireActivity(),
                R.string.warning,
                msg,
                R.string.generic_confirm_button,
                {
                    // Connectivity is checked when Confirm is pressed, not when the dialog opens.
                    if (OSUtils.hasInternetConnection(context)) {
                        val phoneUtil = PhoneNumberUtil.createInstance(context)
                        val prefixInt = prefixText.toString().substring(1).toInt()

                        val countryCode = phoneUtil.getRegionCodeForCountryCode(prefixInt)

                        // The only send with false as the fifth argument; the channel argument is
                        // the one chosen by the user or by the single-SMS rule.
                        SmartVendingClient
                            .sendNewPin(
                                requireContext(),
                                phoneNumberWithPrefix.toString(),
                                countryCode,
                                token,
                                false,
                                pinCodeSendChannel,
                                fromVisualChallenge
                            )
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .doOnSubscribe { listener?.setLoading(true) }
                            .doOnTerminate { listener?.setLoading(false) }
                            .doOnError { listener?.setLoading(false) }
                            .onErrorComplete {
                                it is HttpException && it.code() == 204
                            }
                            .subscribe({
                                run {
                                    // A "ko" reply on the SMS path is handled like the e-mail
                                    // path, keeping channel and message for a challenge retry.
                                    if (it.result == "ko") {
                                        it.message?.let { message ->
                                            if (message.isNotEmpty()) {
                                                if (message == "RECAPTCHA_ERROR")
                                                    AlertDialogManager.showFullScreenErrorDialog(
                                                        requireActivity(),
                                                        R.string.server_generic_error_title,
                                                        getString(R.string.login_recaptcha_sdk_failure),
                                                        R.string.generic_close,
                                                        null,
                                                        R.string.retry,
                                                        { checkCaptchaAndProceed(phoneNumberWithPrefix.toString()) },
                                                        errorCode = "1019"
                                                    )
                                                else if (message == "CHALLENGE_REQUIRED") {
                                                    //captcha challenge
                                                    captchaUrl?.takeIf { url -> url.isNotEmpty() }?.let { captcha ->
                                                        listener?.onGoToRecaptchaChallenge(
                                                            captcha,
                                                            action.orEmpty(),
                                                            { token ->
                                                                //handle challenge success
                                                                requestPinAfterReset(
                                                                    token,
                                                                    pinCodeSendChannel,
                                                                    msg,
                                                                    captchaUrl,
                                                                    action,
                                                                    true
                                                                )
                                                            },
                                                            {
                                                                //handle challenge error
                                                                AlertDialogManager.showFullScreenErrorDialog(
                                                                    requireActivity(),
                                                                    R.string.server_generic_error_title,
                                                                    getString(R.string.login_recaptcha_sdk_failure),
                                                                    R.string.generic_close,
                                                                    null,
                                                                    errorCode = "1019"
                                                                )
                                                            },
                                                            {}
                                                        )
                                                    }
                                                } else {
                                                    // Same code-in-brackets format; a code that is only
                                                    // whitespace adds nothing.
                                                    if (it.errorCode.isNullOrEmpty().not()) {
                                                        setError(
                                                            it.message + if (it.errorCode.isNullOrBlank())
                                                                ""
                                                            else
                                                                (("[${getString(R.string.error_code_text)}" + it.errorCode + "]"))
                                                        )
                                                    } else
                                                        setError(it.message)
                                                }
                                            }
                                        }
                                    } else {

                                        // Success on the SMS path keeps the user on this screen
                                        // and shows the validity notice.
                                        AnalyticsManager.getInstance(requireContext())
                                            .logFirebaseNewUnlockCodeRequested("phone")

                                        if (it.pinCodeValidityHours != null) {
                                            val validityMessage =
                                                getString(R.string.pin_code_with_validity_message)

                                            // pinCodeValidityHours fills the placeholder in the
                                            // validity string.
                                            val formatedString =
                                                String.format(validityMessage, it.pinCodeValidityHours)

                                            AlertDialogManager.showNewAlertDialog(
                                                requireActivity(),
                                                Alert.SimpleWithMessage(
                                                    R.string.notice_dialog_title,
                                                    formatedString,
                                                    R.string.generic_got_it_button,
                                                    {},
                                                    null,
                                                    {}
                                                )
                                            )
                                        } else {
                                            // Fixed notice used when the reply gives no validity
                                            // period.
                                            val validityMessage =
                                                getString(R.string.pin_code_with_no_validity_message)

                                            AlertDialogManager.showNewAlertDialog(
                                                requireActivity(),
                                                Alert.SimpleWithMessage(
                                                    R.string.notice_dialog_title,
                                                    validityMessage,
                                                    R.string.generic_got_it_button,
                                                    {},
                                                    null,
                                                    {}
                                                )
                                            )
                                        }
                                    }
                                }
                            }, {
                                // Same error mapping as the e-mail path, with retries that restart
                                // from the status check.
                                if (it is Exception) {
                                    when (it) {
                                        is HttpException -> {
                                            when (it.code()) {
                                                400 -> {
                                                    setError(getString(R.string.fake_num_registration_error) + ". [${getString(R.string.error_code_text)} 1022]")
                                                }
                                                404 -> setError(
                                                    getString(R.string.login_pin_not_valid_error_description) + " [${getString(R.string.error_code_text)} 1018]"
                                                )
                                                else -> {
                                                    ErrorManager.checkErrorMessage(
                                                        it,
                                                        requireActivity(),
                                                        "LOGIN_PRESS",
                                                        null
                                                    ) {
                                                        checkCaptchaAndProceed(phoneNumberWithPrefix.toString())
                                                    }
                                                }
                                            }
                                        }
                                        else -> ErrorManager.checkErrorMessage(it, requireActivity(), "LOGIN_PRESS", null) {
                                            checkCaptchaAndProceed(phoneNumberWithPrefix.toString())
                                        }
                                    }
                                }
                            }, {
                                // Runs only for a 204 response turned into a completion.
                                subtitleText.text =
                                    getString(R.string.pincode_signup_with_email_subtitle)
                            })
                            .let { disposables.add(it) }
                    } else showNoConnectionFullScreenForLogin(null, "1001")
                },
                R.string.generic_cancel,
                {},
                null
            )
        }
    }

    /**
     * Non-empty text shows the message and turns every box red. Null or empty empties the message
     * and hides it while keeping its space (INVISIBLE); it leaves the box borders as they are.
     */
    protected override fun setError(error: String?) {
        if (!error.isNullOrEmpty()) {
            errorText.text = error
            pinEditArray.forEach {
                it.setBackgroundResource(R.drawable.bordered_red_with_white_bg)
            }
            errorText.visibility = View.VISIBLE
        } else {
            errorText.text = ""
            errorText.visibility = View.INVISIBLE
        }
    }

    /**
     * Saves the box's text before the edit; afterTextChanged compares the new text against it.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        numTemp = s.toString()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Finds the box whose Editable changed and keeps it to one character. If a second character
     * lands in a filled box and the last character differs from the old text, the last one stays:
     * old "3" plus typed 7 gives "37", so the box becomes "7". If the last character equals the
     * old text, the first one stays: old "3", cursor at start, typed 5 gives "53", so the box
     * becomes "5". Each setText here fires this method again with one character, which then moves
     * the focus.
     */
    override fun afterTextChanged(s: Editable?) {
        for (i in pinEditArray.indices) {
            if (s == pinEditArray[i].editableText) {
                if (s != null) {
                    // An emptied box, from delete, touch or clearPinInput, moves no focus.
                    if (s.isBlank() || s.isEmpty()) break

                    if (s.length >= 2) {
                        val aux = s.toString().substring(s.length - 1, s.length)
                        if (aux != numTemp)
                            pinEditArray[i].setText(aux)
                        else
                            pinEditArray[i].setText(s.toString().substring(0, (s.length - 1)))
                    } else {
                        // A single character moves focus and the cursor to the next box and greys
                        // this one; on the last box, the keyboard is hidden and the last box loses
                        // focus instead.
                        if (i != pinEditArray.size - 1) {
                            pinEditArray[i + 1].requestFocus()
                            pinEditArray[i + 1].setSelection(pinEditArray[i + 1].length())
                            pinEditArray[i].setBackgroundResource(R.drawable.bordered_grey_with_white_bg)
                            pinEditArray[i].clearFocus()
                        } else {
                            requireActivity().hideKeyboard()

                            pinEditArray[pinEditArray.size - 1].clearFocus()
                            pinEditArray[i].setBackgroundResource(R.drawable.bordered_grey_with_white_bg)
                        }
                    }
                    // Only one box can own the changed Editable, so the search stops after the
                    // match.
                    break
                }
            }
        }
    }

    /**
     * Public, so it can also be called from outside. Each setText("") fires afterTextChanged,
     * which stops at the empty check without moving focus.
     */
    fun clearPinInput() {
        pinEditArray.forEach {
            it.setText("")
        }
    }
}
