/*
 * Runs the screen shown while a user's e-mail address waits for confirmation: it names the address
 * the message went to, lets the user send it again, open a mail app or switch to manual
 * confirmation, and on every resume asks the server for the user's registration state to decide
 * whether to move on. newInstance packs the arguments, and onCreate reads them before onCreateView
 * uses the e-mail in the sent-to text. The host activity gets navigation and loading calls through
 * CourtesyEmailListener when it implements that interface. Click counters reached through
 * Screens.VerifyEmail grow during the visit and are reported in onStop.
 */
package com.renrafen.vending.ui.activity

import android.content.Context
import android.content.Intent
import android.content.pm.LabeledIntent
import android.net.Uri
import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import com.binaryfork.spanny.Spanny
import com.renrafen.vending.R
import com.renrafen.vending.databinding.FragmentCourtesyEmailBinding
import com.renrafen.vending.manager.HttpErrorManager
import com.renrafen.vending.manager.analytics.AnalyticsManager
import com.renrafen.vending.manager.preferences.SharedPreferenceManager
import com.renrafen.vending.persistence.realm.RealmManager
import com.renrafen.vending.ui.fragment.BaseFragment
import com.renrafen.vending.ui.widget.custom.BaseLoadingListener
import com.renrafen.vending.ui.widget.custom.CustomTypefaceSpan
import com.renrafen.vending.ui.widget.dialogs.AlertDialogManager
import com.renrafen.vending.util.AdditionalDataUtils
import com.renrafen.vending.util.OSUtils
import com.renrafen.vending.util.Screens
import com.renrafen.vending.util.network.SmartVendingClient
import com.renrafen.vending.util.network.models.UserRegistrationInfoResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import retrofit2.HttpException
import kotlin.jvm.JvmStatic

class CourtesyEmailFragment: BaseFragment() {

    //******************************************************************************************************************
    // region STATIC PARAMS
    //******************************************************************************************************************

    interface CourtesyEmailListener : BaseLoadingListener {
        /**
         * Called from proceedAfterMailConfirmed; in this fragment singleWallet is always passed as
         * false.
         */
        fun onGoToOnboarding(userId: String, email: String, singleWallet: Boolean)
        /**
         * Fired by the manual-insert link with the values read in onCreate, so firstName and
         * surname may be empty strings.
         */
        fun onGoToWaitEmailConfirm(userId: String, email: String, firstName: String, surname: String, fromEditProfile: Boolean)
    }

    companion object {
        const val TAG = "CourtesyEmailFragment"

        /**
         * newInstance and onCreate both use these keys, so a key renamed in one place must be
         * renamed in the other.
         */
        private const val USER_ID_KEY = "USER_ID_KEY"
        private const val EMAIL_KEY = "EMAIL_KEY"
        private const val FIRSTNAME_KEY = "FIRSTNAME_KEY"
        private const val SURNAME_KEY = "SURNAME_KEY"
        private const val FROM_EDIT_PROFILE = "FROM_EDIT_PROFILE"

        /**
         * firstName and surname may be null here; onCreate turns a missing name into an empty
         * string.
         */
        @JvmStatic
        fun newInstance(userId: String, email: String, firstName: String?, surname: String?, fromEditProfile: Boolean): CourtesyEmailFragment {
            val fragment = CourtesyEmailFragment()
            val args = Bundle().apply {
                putString(USER_ID_KEY, userId)
                putString(EMAIL_KEY, email)
                putString(FIRSTNAME_KEY, firstName)
                putString(SURNAME_KEY, surname)
                putBoolean(FROM_EDIT_PROFILE, fromEditProfile)
            }
            fragment.arguments = args
            return fragment
        }
    }

    //******************************************************************************************************************
    // endregion
    //******************************************************************************************************************

    //******************************************************************************************************************
    // region FIELDS
    //******************************************************************************************************************

    private var listener: CourtesyEmailListener? = null

    private var _binding: FragmentCourtesyEmailBinding? = null
    /**
     * Throws if read while _binding is null, so it is only usable once onCreateView has inflated
     * the layout.
     */
    private val binding get() = _binding!!

    /**
     * Assigned in onCreateView, which must happen before setUpListeners touches them.
     */
    private lateinit var sendNewCodeBtn: Button
    private lateinit var openEmailApp: Button
    private lateinit var insertManuallyEmailTv: TextView
    private lateinit var emailSentText: TextView
    private lateinit var toolbar: Toolbar

    /**
     * Set only in onCreate when arguments exist; without arguments, reading any of these throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var userId: String
    private lateinit var email: String
    private lateinit var firstName: String
    private lateinit var surname: String
    private var fromEditProfile: Boolean = false

    /**
     * Every click counter is increased through this screen object, and onStop reports them.
     */
    private var verifyEmailTracking = Screens.VerifyEmail

    //******************************************************************************************************************
    // endregion
    //******************************************************************************************************************

    //******************************************************************************************************************
    // region CALLBACKS
    //******************************************************************************************************************

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logs the screen view each time a view is created, not once per fragment.
        verifyEmailTracking.track()
    }

    override fun onStop() {
        super.onStop()
        // Runs on every stop, including when the user leaves for a mail app, so the counters are
        // reported then too.
        verifyEmailTracking.trackTimeElapsedOnPage()
        verifyEmailTracking.trackVerifyEmailBackCount()
        verifyEmailTracking.trackVerifyEmailOpenEmailCount()
        verifyEmailTracking.trackVerifyEmailSendAgainCount()
        verifyEmailTracking.trackVerifyEmailManualInserCount()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The listener stays null when the host does not implement the interface, and every
        // listener?. call is then skipped.
        if (context is CourtesyEmailListener) {
            listener = context
        }

        // Enabled from the start, so it takes over back presses; when the host is not
        // ConfirmUserInfoActivity, back only increases the counter.
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Screens.VerifyEmail.verifyEmailBackCount++
                when (requireActivity()) {
                    is ConfirmUserInfoActivity -> {
                        (requireActivity() as ConfirmUserInfoActivity).backPressed()
                    }
                }
            }
        }
        // Registered with the fragment as lifecycle owner, so the callback only acts while the
        // fragment is started and is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onDetach() {
        super.onDetach()
        // Dropped so callbacks that finish after detach do not reach the old activity.
        listener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When arguments is null, no field is set and later reads of the lateinit fields throw.
        arguments?.let {
            // Each cast throws if its argument is absent, so the user id and e-mail must be
            // present in the arguments; the names newInstance may leave out read as empty.
            userId = it.getString(USER_ID_KEY) as String
            email = it.getString(EMAIL_KEY) as String
            firstName = it.getString(FIRSTNAME_KEY) ?: ""
            surname = it.getString(SURNAME_KEY) ?: ""
            // Reads as false when the key is absent.
            fromEditProfile = it.getBoolean(FROM_EDIT_PROFILE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCourtesyEmailBinding.inflate(inflater, container, false)

        // Keeps the bottom buttons clear of the system bars, such as the navigation bar, by
        // turning the insets into margins.
        ViewCompat.setOnApplyWindowInsetsListener(binding.bottomLayout) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Apply the insets as a margin to the view: only the
            // bottom, left, and right dimensions are set.
            v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                leftMargin = insets.left
                bottomMargin = insets.bottom
                rightMargin = insets.right
            }

            val display = resources.displayMetrics
            val marginDP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, display).toInt()
            // setMargins replaces all four margins, so the top margin becomes 20 dp in pixels, for
            // example 60 px at density 3.0, while the other sides match the insets.
            binding.bottomLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                setMargins(insets.left, marginDP, insets.right, insets.bottom)
            }

            // Consume the insets so they don't pass down to descendant views.
           WindowInsetsCompat.CONSUMED
        }

        // Views are cached in fields so the click handlers can use them without going through
        // binding.
        toolbar = binding.toolbar
        emailSentText = binding.emailSentToText
        insertManuallyEmailTv = binding.insertManuallyTv
        openEmailApp = binding.openEmailAppBtn
        sendNewCodeBtn = binding.sendAgainButton

        // spannable text
        emailSentText.text = Spanny(String.format(getString(R.string.email_sent_to_text), email))
                .findAndSpan(email) {ForegroundColorSpan(resources.getColor(R.color.colorPrimary))}
                .findAndSpan(email) { CustomTypefaceSpan(R.font.gilroy_semi_bold, requireContext()) }

        val analyticsManager: AnalyticsManager = AnalyticsManager.getInstance(context)
        // Logged on every view creation, so recreating the view logs it again.
        analyticsManager.trackSignUpEmailVerificationWall(activity)

        // Must run after the view fields above are assigned.
        setUpListeners()

        return binding.root
    }

    //******************************************************************************************************************
    // endregion
    //******************************************************************************************************************

    //******************************************************************************************************************
    // region INSTANCE METHODS
    //******************************************************************************************************************

    private fun setUpListeners() {
        // Behaves like the back callback set in onAttach: it increases the same counter and hands
        // control to ConfirmUserInfoActivity when that is the host.
        toolbar.setNavigationOnClickListener {
            Screens.VerifyEmail.verifyEmailBackCount++
            when (requireActivity()) {
                is ConfirmUserInfoActivity -> {
                    (requireActivity() as ConfirmUserInfoActivity).backPressed()
                }
            }
        }

        sendNewCodeBtn.setOnClickListener {
            // Counted before the request starts, so an attempt that fails is counted too.
            verifyEmailTracking.verifyEmailSendAgaintCount++
            resendEmail()
            AnalyticsManager.getInstance(requireContext()).logFirebaseNewVerificationCodeRequested("email")
        }

        openEmailApp.setOnClickListener {
            verifyEmailTracking.verifyEmailOpenEmailCount++
            navToEmail()
        }

        insertManuallyEmailTv.setOnClickListener {
            // Moves to manual confirmation without contacting the server.
            verifyEmailTracking.verifyEmailManualInserCount++
            listener?.onGoToWaitEmailConfirm(userId, email, firstName, surname, fromEditProfile)
        }
    }

    override fun onResume() {
        super.onResume()
        // Checking on every resume means that coming back from the mail app picks up a
        // confirmation made there.
        checkUserStatus()
    }

    private fun checkUserStatus() {
        // With no connection, a full-screen dialog offers a retry that runs this whole check
        // again.
        if (!OSUtils.hasInternetConnection(requireContext())) {
            AlertDialogManager.showFullScreenErrorDialog(
                requireActivity(),
                R.string.notice_dialog_title,
                getString(R.string.edit_profile_network_error_alert),
                R.string.retry,
                { checkUserStatus() }
            )
            return
        }

        // use closes the Realm instance when the block ends, while the request below finishes
        // later.
        Realm.getDefaultInstance().use { realm ->
            val user = RealmManager.getLoggedUser(realm)

            // The status is read into a plain String now, while the instance is still open, so the
            // later callback never touches the Realm object.
            val prevRegistrationStatus = user?.registrationStatus
            // Without a logged user or a stored status, no request is made.
            if (user == null || user.registrationStatus == null) {
                return
            }

            // The request runs on the io scheduler, results arrive on the main thread, and the
            // listener's loading indicator is on for the length of the call.
            disposables.add(SmartVendingClient.getUserInfo(
                context = requireContext(),
                userId = userId,
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { listener?.setLoading(true) }
                .doOnTerminate { listener?.setLoading(false) }
                .doOnError { listener?.setLoading(false) }
                .onErrorComplete { e -> e is HttpException && e.code() == 204 }
                .subscribe(
                    { serverUserInfoResponse: UserRegistrationInfoResponse ->
                        val additionalData = serverUserInfoResponse.additionalData
                        // When the additional-data check fails, the activity is finished and its
                        // task is removed, and nothing else happens.
                        if (!AdditionalDataUtils.checkAdditionalData(additionalData, requireActivity())) {
                            requireActivity().finishAndRemoveTask()
                            return@subscribe
                        }

                        // A blank server e-mail leads to no action.
                        if (!serverUserInfoResponse.email.isNullOrBlank()){
                            // Chooses the action by the status stored on the device before the
                            // request, not by the server's status. For example, a stored
                            // USER_INFO_NOT_CONFIRMED together with a server
                            // ONBOARDING_CREATE_WALLET moves on. Any other stored status does
                            // nothing.
                            when (prevRegistrationStatus) {
                                "USER_INFO_NOT_CONFIRMED" -> {
                                    if (!serverUserInfoResponse.registrationStatus.isNullOrEmpty()
                                        && !serverUserInfoResponse.email.isNullOrEmpty()
                                        && serverUserInfoResponse.registrationStatus == "ONBOARDING_CREATE_WALLET") {
                                        proceedAfterMailConfirmed()
                                    }
                                }

                                "REGISTRATION_COMPLETED" -> {

                                    // emailConfirmed == true treats a null flag as not confirmed,
                                    // so the activity is finished only once the server reports
                                    // confirmation.
                                    if (!serverUserInfoResponse.registrationStatus.isNullOrEmpty()
                                        && !serverUserInfoResponse.email.isNullOrEmpty()
                                        && serverUserInfoResponse.emailConfirmed == true) {
                                        requireActivity().finish()
                                    }
                                }
                            }
                        }
                    },
                    { e ->
                        e.printStackTrace()
                        // The generic error screen appears only when HttpErrorManager has not
                        // handled the error. An HTTP 204 never gets here, because onErrorComplete
                        // ends the stream without a result.
                        if (!HttpErrorManager.handleHttpError(e, requireActivity())) {
                            showFullScreenGenericError()
                        }
                    }
                )
            )
        }
    }

    fun confirmMailFromDeepLink() {
        // Only logs the verification event; navigation happens elsewhere.
        AnalyticsManager.getInstance(context).logFirebaseOnBoardingEmailVerified()
    }

    fun proceedAfterMailConfirmed() {
        // Overwrites the USER_EMAIL_NOT_CONFIRMED preference with an empty string before leaving
        // this screen.
        SharedPreferenceManager.get().save("USER_EMAIL_NOT_CONFIRMED", "")
        // A sign-up flow goes on to onboarding, while a flow started from profile editing simply
        // closes the activity.
        if (!fromEditProfile) {
            listener?.onGoToOnboarding(userId, email, false)
        } else {
            requireActivity().finish()
        }
    }

    private fun navToEmail() {
        // A mailto: VIEW intent is used only to find which installed apps handle e-mail.
        val emailIntent = Intent(Intent.ACTION_VIEW, Uri.parse("mailto:"))
        val resInfoList = requireActivity().packageManager.queryIntentActivities(emailIntent, 0)

        // With no matching app, nothing happens.
        if (resInfoList.isNotEmpty()) {
            // With exactly one app, a generic e-mail MAIN intent opens it, and a full-screen error
            // dialog appears if the launch throws.
            if (resInfoList.size == 1) {
                // Only one mail app: open it directly
                try {
                    val intent = Intent(Intent.ACTION_MAIN)
                    intent.addCategory(Intent.CATEGORY_APP_EMAIL)
                    startActivity(intent)
                } catch (e: Exception)  {
                    AlertDialogManager.showFullScreenErrorDialog(
                        requireActivity(),
                        R.string.generic_something_went_wrong_error,
                        getString(R.string.no_email_app_error),
                        R.string.generic_close
                    )
                }
                return
            }
            // The chooser wraps an empty Intent, so the entries it shows come from the initial
            // intents added below.
            val intent = Intent.createChooser(Intent(), getString(R.string.open_chooser_email_application_tv))

            val openInChooser = ArrayList<LabeledIntent>()

            for (i in resInfoList.indices) {
                val resInfo = resInfoList[i]
                val packageName = resInfo.activityInfo.packageName
                // Each entry opens the app's own launch activity rather than a compose screen.
                val newIntent = requireActivity().packageManager.getLaunchIntentForPackage(packageName)

                // The label and icon come from the resolved activity, so the chooser shows each
                // app the way the system lists it.
                openInChooser.add(LabeledIntent(newIntent, packageName, resInfo.loadLabel(requireActivity().packageManager), resInfo.icon))
            }
            // convert intentList to array
            val extraIntents = openInChooser.toTypedArray()

            // EXTRA_INITIAL_INTENTS puts the collected apps at the top of the chooser.
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents)
            startActivity(intent)
        }
    }

    private fun resendEmail() {
        // Without a connection, the alert's retry calls this method again.
        if (OSUtils.hasInternetConnection(context)) {
            disposables.add(
                SmartVendingClient.setEmailToConfirm(
                    context = requireContext(),
                    userId = userId,
                    email = email,
                    firstName = firstName,
                    surname = surname,
                    birthday = null
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { listener?.setLoading(true) }
                    .doOnTerminate { listener?.setLoading(false) }
                    .doOnError { listener?.setLoading(false) }
                    .subscribe(
                        { // no-op
                        },
                        { e ->
                            e.printStackTrace()
                            // The generic error screen is shown only when handleHttpError returns
                            // false for this error.
                            if (!handleHttpError(e)) {
                                showFullScreenGenericError()
                            }
                        }
                    )
            )
        } else {
            showNoConnectionAlert { resendEmail() }
        }
    }

    //******************************************************************************************************************
    // endregion
    //******************************************************************************************************************

}
