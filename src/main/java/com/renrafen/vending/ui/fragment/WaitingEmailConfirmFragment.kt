/*
 * Shows the address the code was sent to, takes the confirmation code (typed in or prefilled), and
 * sends it with the user id to the server. On success the host activity closes when the flow came
 * from profile editing; otherwise WaitingEmailConfirmListener is asked to start onboarding. A 400
 * reply marks the code as wrong on the field. Screen events go through the VerifyConfirmEmail
 * tracking value when the view is created and on every stop. Arguments are set only by newInstance
 * and read from the bundle on demand.
 */
package com.renrafen.vending.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import com.renrafen.vending.R
import com.renrafen.vending.databinding.FragmentWaitingEmailConfirmBinding
import com.renrafen.vending.manager.analytics.AnalyticsManager
import com.renrafen.vending.ui.activity.ConfirmUserInfoActivity
import com.renrafen.vending.ui.widget.custom.BaseLoadingListener
import com.renrafen.vending.util.OSUtils
import com.renrafen.vending.util.Screens
import com.renrafen.vending.util.network.SmartVendingClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

/** The code from the confirmation e-mail, typed in and sent to the server. */
class WaitingEmailConfirmFragment : BaseFragment() {

    interface WaitingEmailConfirmListener : BaseLoadingListener {
        fun onGoToOnboarding(userId: String, email: String, singleWallet: Boolean)
    }

    companion object {
        private const val USER_ID_KEY = "USER_ID_KEY"
        private const val EMAIL_KEY = "EMAIL_KEY"
        private const val CODE_KEY = "CODE_KEY"
        private const val FROM_EDIT_PROFILE_KEY = "FROM_EDIT_PROFILE_KEY"

        /**
         * A null code leaves the code field empty. userId and email must be non-null, because
         * their getters use !!.
         */
        @JvmStatic
        fun newInstance(userId: String, email: String, code: String?, fromEditProfile: Boolean) =
            WaitingEmailConfirmFragment().apply {
                arguments = Bundle().apply {
                    putString(USER_ID_KEY, userId)
                    putString(EMAIL_KEY, email)
                    putString(CODE_KEY, code)
                    putBoolean(FROM_EDIT_PROFILE_KEY, fromEditProfile)
                }
            }
    }

    /**
     * Null when the host does not implement the listener, or after detach; calls through it are
     * then skipped.
     */
    private var listener: WaitingEmailConfirmListener? = null
    private var _binding: FragmentWaitingEmailConfirmBinding? = null
    private val binding get() = _binding!!

    private val userId: String get() = requireArguments().getString(USER_ID_KEY)!!
    private val email: String get() = requireArguments().getString(EMAIL_KEY)!!
    private val tracking = Screens.VerifyConfirmEmail

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? WaitingEmailConfirmListener
        // Tied to this fragment's lifecycle and always enabled, so back does nothing here unless
        // the host is ConfirmUserInfoActivity.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                (activity as? ConfirmUserInfoActivity)?.backPressed()
            }
        })
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentWaitingEmailConfirmBinding.inflate(inflater, container, false)
        // The address comes from the arguments, not from the server, so it shows exactly what the
        // previous form sent.
        binding.codeSentToText.text = getString(R.string.email_code_sent_to_text, email)
        binding.codeEdit.setText(requireArguments().getString(CODE_KEY))
        binding.toolbar.setNavigationOnClickListener { (activity as? ConfirmUserInfoActivity)?.backPressed() }
        binding.confirmBtn.setOnClickListener { sendCode() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on each view creation, so coming back from the back stack tracks the screen again.
        tracking.track()
    }

    /**
     * Runs on every stop, including when the app only goes to the background, so both events can
     * be sent several times per visit.
     */
    override fun onStop() {
        super.onStop()
        tracking.trackTimeElapsedOnPage()
        tracking.trackVerifyEmailConfirmPinBackCount()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Only logs an analytics event; it sends nothing to the server and does not change the screen.
     */
    fun confirmMailFromDeepLink() {
        AnalyticsManager.getInstance(context).logFirebaseOnBoardingEmailVerified()
    }

    private fun sendCode() {
        // Trimmed, so blank input shows the same wrong-code error that a server rejection shows.
        val code = binding.codeEdit.text.toString().trim()
        if (code.isEmpty()) {
            binding.codeEdit.error = getString(R.string.email_code_wrong_error)
            return
        }
        // The retry re-enters this method, re-reading the field and re-checking the connection.
        if (!OSUtils.hasInternetConnection(context)) {
            showNoConnectionAlert { sendCode() }
            return
        }
        // Runs on the io scheduler with results on the main thread; loading turns on at subscribe
        // and off on success or error.
        disposables.add(
            SmartVendingClient.confirmEmail(requireContext(), userId, code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { listener?.setLoading(true) }
                .doOnTerminate { listener?.setLoading(false) }
                .subscribe(
                    {
                        // The argument is read when the result arrives. Onboarding is always
                        // started with singleWallet false.
                        if (requireArguments().getBoolean(FROM_EDIT_PROFILE_KEY)) requireActivity().finish()
                        else listener?.onGoToOnboarding(userId, email, false)
                    },
                    { e ->
                        if (e is HttpException && e.code() == 400) {
                            binding.codeEdit.error = getString(R.string.email_code_wrong_error)
                        } else if (!handleHttpError(e)) {
                            showFullScreenGenericError()
                        }
                    }
                )
        )
    }
}
