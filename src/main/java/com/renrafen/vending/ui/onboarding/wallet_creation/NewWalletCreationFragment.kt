/*
 * Shows the first onboarding step and sends the user on to search for a sale point, to redeem, or
 * to log out. The fragment attaches its listeners and a subtitle observer before it calls the view
 * model's initialize. It registers the view model for HTTP in onResume and unregisters it in
 * onPause, so that registration lasts only while the screen is resumed. System back does nothing
 * here. The redeem path and the logout path both log an event and, when a connection is reported,
 * upload the session log before acting.
 */
package com.renrafen.vending.ui.onboarding.wallet_creation

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.renrafen.vending.R
import com.renrafen.vending.SmartVendingApplication
import com.renrafen.vending.databinding.FragmentNewWalletCreationBinding
import com.renrafen.vending.manager.analytics.AnalyticsManager
import com.renrafen.vending.manager.network.http.HttpManager
import com.renrafen.vending.manager.preferences.SharedPreferenceManager
import com.renrafen.vending.ui.base.BaseFragment
import com.renrafen.vending.ui.utils.Alert
import com.renrafen.vending.ui.widget.dialogs.AlertDialogManager
import com.renrafen.vending.util.NetworkConnectionMonitor
import com.renrafen.vending.util.logger.EventsLog
import com.renrafen.vending.util.logger.LoggableEvents
import com.renrafen.vending.util.logger.logdatamodel.CreationWalletCallFriendData
import com.renrafen.vending.util.logger.logdatamodel.CreationWalletLogOutData
import dagger.hilt.android.AndroidEntryPoint

/**
 * Fragment that has the main function of guiding users on the stpes to be made on onboarding.
 *
 */
@AndroidEntryPoint
class NewWalletCreationFragment : BaseFragment() {

    private var _binding: FragmentNewWalletCreationBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; outside that window _binding is null and
     * reading this throws.
     */
    private val binding get() = _binding!!

    private val viewModel: NewWalletCreationViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val callback: OnBackPressedCallback =
            object : OnBackPressedCallback(true /* enabled by default */) {
                // An empty handler still consumes the press, so back does not leave this screen
                // while the fragment is started.
                override fun handleOnBackPressed() {
                    // Do nothing
                }
            }
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentNewWalletCreationBinding.inflate(inflater, container, false)

        ViewCompat.setOnApplyWindowInsetsListener(binding.constraintLayout) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                leftMargin = insets.left
                bottomMargin = insets.bottom
                rightMargin = insets.right
            }
            val dpValue = 20
            val d = resources.displayMetrics
            // The same margin rule as the wallet list uses: 20dp converted for the density is
            // added to the system bar inset on the left, right and bottom, and 20dp alone is used
            // on top. At density 3.0 with a bottom inset of 63px, this gives 60px on top and 123px
            // at the bottom.
            val marginPx =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue.toFloat(), d)
            binding.constraintLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                setMargins(
                    insets.left + marginPx.toInt(),
                    marginPx.toInt(),
                    insets.right + marginPx.toInt(),
                    insets.bottom + marginPx.toInt()
                )
            }
            WindowInsetsCompat.CONSUMED
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Paired with unregisterHttp in onPause, so each resume registers once and each pause
        // undoes that registration.
        viewModel.registerHttp(activity)
        AnalyticsManager.getInstance(context).trackOnBoardingIntro(activity)
    }

    override fun onPause() {
        super.onPause()
        viewModel.unregisterHttp(activity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpUi()
        setupListeners()
        observeViewModel()
        // Called after observeViewModel, so the subtitle observer is already attached when
        // initialization runs.
        viewModel.initialize(context)
    }

    /**
     * function that initializes the button listeners.
     *
     */

    private fun setupListeners() {
        binding.onboardingButton.setOnClickListener {
            val action =
                NewWalletCreationFragmentDirections.goToSearchSalePoint()
            findNavController().navigate(action)
        }
        binding.constraintLayout.setOnClickListener {
            EventsLog.logEvent(
                LoggableEvents.Events.CREATION_WALLET_CALLFRIEND,
                CreationWalletCallFriendData()
            )
            // The event is logged in every case; the session log is uploaded only when a
            // connection is reported.
            if (NetworkConnectionMonitor.isConnected()) {
                EventsLog.sendSessionLogToServer(context = SmartVendingApplication.appContext)
            }
            // Overwrites the value stored under this key with an empty string before navigating to
            // redeem.
            SharedPreferenceManager.get().save("BLE_NAME_FOR_PP", "")
            val action =
                NewWalletCreationFragmentDirections.goToRedeem()
            findNavController().navigate(action)
        }
        binding.skipStepButton.setOnClickListener {
            // The positive button logs the logout event, uploads the session log when connected,
            // then calls doLogout(false); the negative button only closes the dialog.
            AlertDialogManager.showNewAlertDialog(
                requireActivity(),
                Alert.SimpleWithMessage(
                    titleResId = R.string.exit_alert_dialog_title,
                    message = getString(R.string.exit_alert_dialog_subtitle),
                    positiveButtonResId = R.string.registration_cancel_button,
                    positiveCallback = {
                        EventsLog.logEvent(
                            LoggableEvents.Events.CREATION_WALLET_LOG_OUT,
                            CreationWalletLogOutData()
                        )
                        if (NetworkConnectionMonitor.isConnected()) {
                            EventsLog.sendSessionLogToServer(context = SmartVendingApplication.appContext)
                        }
                        HttpManager.getInstance().doRequest().doLogout(false)
                    },
                    negativeButtonResId = R.string.continue_btn,
                    negativeCallback = {}
                )
            )!!.show()
        }
    }

    private fun setUpUi() {
        // Makes the skip button visible and clickable each time the view is built, whatever the
        // layout declares.
        binding.skipStepButton.visibility = View.VISIBLE
        binding.skipStepButton.isClickable = true
    }

    private fun observeViewModel() {
        // Runs the base class's shared observation of the view model before this screen adds its
        // own subtitle observer.
        super.observeViewModel(viewModel)
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and never reach a
        // cleared binding.
        viewModel.subtitle.observe(viewLifecycleOwner) {
            binding.firstTimeOnboardingMessage.text = it
        }
    }
}
