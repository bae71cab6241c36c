/*
 * Collects a first name, surname and e-mail, and checks that the e-mail is not blank and that the
 * device is online. It then sends all three to the server and, on success, hands them to the host
 * so it can move to the courtesy-email page. The host gets loading and navigation callbacks only
 * if it implements EmailConfirmListener. Both back presses and the toolbar arrow route to
 * ConfirmUserInfoActivity.backPressed when that activity is the host. Arguments are written once
 * by withArguments and read from the bundle each time they are needed.
 */
package com.renrafen.vending.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import com.renrafen.vending.R
import com.renrafen.vending.databinding.FragmentConfirmUserInfoBinding
import com.renrafen.vending.ui.activity.ConfirmUserInfoActivity
import com.renrafen.vending.ui.widget.custom.BaseLoadingListener
import com.renrafen.vending.util.OSUtils
import com.renrafen.vending.util.network.SmartVendingClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The user's first name, surname and e-mail; the e-mail is sent to the server to be confirmed. */
open class ConfirmUserInfoFragment : BaseFragment() {

    interface EmailConfirmListener : BaseLoadingListener {
        fun onGoToCourtesyEmailPage(userId: String, email: String, firstName: String?, surname: String?, fromEditProfile: Boolean)
    }

    companion object {
        private const val USER_ID_KEY = "USER_ID_KEY"
        private const val FROM_EDIT_PROFILE_KEY = "FROM_EDIT_PROFILE_KEY"
        private const val EMAIL_KEY = "EMAIL_KEY"

        @JvmStatic
        fun newInstance(userId: String, fromEditProfile: Boolean, email: String? = null): ConfirmUserInfoFragment =
            withArguments(ConfirmUserInfoFragment(), userId, fromEditProfile, email)

        /**
         * Shared by this factory and the subclass's, so every instance carries the same three
         * keys; a null e-mail is stored as null and leaves the field empty.
         */
        internal fun <T : ConfirmUserInfoFragment> withArguments(fragment: T, userId: String, fromEditProfile: Boolean, email: String?): T {
            fragment.arguments = Bundle().apply {
                putString(USER_ID_KEY, userId)
                putBoolean(FROM_EDIT_PROFILE_KEY, fromEditProfile)
                putString(EMAIL_KEY, email)
            }
            return fragment
        }
    }

    private var listener: EmailConfirmListener? = null
    private var _binding: FragmentConfirmUserInfoBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Throws if the fragment was built without withArguments, because both requireArguments and !!
     * fail.
     */
    private val userId: String get() = requireArguments().getString(USER_ID_KEY)!!
    private val fromEditProfile: Boolean get() = requireArguments().getBoolean(FROM_EDIT_PROFILE_KEY)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface leaves listener null, so setLoading and
        // navigation calls are silently skipped.
        listener = context as? EmailConfirmListener
        // Tied to this fragment's lifecycle, so it only intercepts back while the fragment is
        // started and is removed with it. It is always enabled, so back never reaches default
        // handling here, even when the host is not ConfirmUserInfoActivity and nothing happens.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                (activity as? ConfirmUserInfoActivity)?.backPressed()
            }
        })
    }

    override fun onDetach() {
        super.onDetach()
        // Clears the host reference so a late network result cannot call into a detached activity.
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentConfirmUserInfoBinding.inflate(inflater, container, false)
        binding.emailEdit.setText(requireArguments().getString(EMAIL_KEY))
        binding.toolbar.setNavigationOnClickListener { (activity as? ConfirmUserInfoActivity)?.backPressed() }
        binding.confirmBtn.setOnClickListener { sendUserInfo() }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive while the fragment
        // instance stays.
        _binding = null
    }

    private fun sendUserInfo() {
        // Trimmed first, so an input of only spaces ("  " becomes "") counts as empty and shows
        // the error.
        val email = binding.emailEdit.text.toString().trim()
        if (email.isEmpty()) {
            binding.emailEdit.error = getString(R.string.email_empty_error)
            return
        }
        // The alert's retry calls this method again, which re-runs every check on the fields'
        // current contents.
        if (!OSUtils.hasInternetConnection(context)) {
            showNoConnectionAlert { sendUserInfo() }
            return
        }
        // Names are not validated and may be sent as empty strings.
        val firstName = binding.firstNameEdit.text.toString().trim()
        val surname = binding.surnameEdit.text.toString().trim()
        // The request runs on the io scheduler and delivers on the main thread. Loading turns on
        // at subscribe and off on success or error, though not on disposal. birthday is always
        // sent as null. Errors go to handleHttpError first, and the full-screen error appears only
        // when that reports them unhandled.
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
                .subscribe(
                    { listener?.onGoToCourtesyEmailPage(userId, email, firstName, surname, fromEditProfile) },
                    { e -> if (!handleHttpError(e)) showFullScreenGenericError() }
                )
        )
    }
}
