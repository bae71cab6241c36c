/*
 * Shows a Compose list of tutorials received through navigation arguments and routes a tap on one
 * item to its tutorial screen by matching the item's type string. The view binding exists only
 * between onCreateView and onDestroyView. The Tutorials compose view gets system-bar insets plus a
 * fixed 20 dp margin. The system back button and the toolbar's navigation icon both pop the back
 * stack. The view model's initialize is launched in onViewCreated and again on every onResume.
 */
package com.renrafen.vending.ui.new_support_tab.all_arguments

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.renrafen.vending.databinding.AllArgumentTutorialFragmentBinding
import com.renrafen.vending.ui.main_page.support.SupportViewModel
import com.renrafen.vending.ui.new_support_tab.model.TutorialListModel
import com.renrafen.vending.util.ViewUtil
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AllArgumentTutorialFragment : Hilt_AllArgumentTutorialFragment() {
    companion object {
        const val TAG = "ALL_ARGUMENT_PAGE"
    }


    private var _binding: AllArgumentTutorialFragmentBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, because the backing field is null
     * then.
     */
    private val binding get() = _binding!!
    private val viewModel: SupportViewModel by viewModels()
    val args: AllArgumentTutorialFragmentArgs by navArgs()
    /**
     * Time of the last accepted tap, from SystemClock.elapsedRealtime in milliseconds; starting at
     * 0 lets the first tap through once uptime exceeds one second.
     */
    private var mLastClickTime: Long = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback is added with this fragment as lifecycle owner, so it only handles back
        // presses while the fragment is started.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().popBackStack()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = AllArgumentTutorialFragmentBinding.inflate(inflater, container, false)
        ViewCompat.setOnApplyWindowInsetsListener(binding.Tutorials) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Apply the insets margins to the view.
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                leftMargin = insets.left
                bottomMargin = insets.bottom
                rightMargin = insets.right
            }
            // Converts 20 dp to pixels; at density 3.0 this gives 60 px, so a bottom inset of 48
            // becomes a bottom margin of 108.
            val marginPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                20f,
                resources.displayMetrics
            ).toInt()
            // Apply the insets margin to the view.
            binding.Tutorials.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // These margins replace the ones set just above; the top margin is only marginPx,
                // with no top inset added.
                setMargins(
                    insets.left + marginPx,
                    marginPx,
                    insets.right + marginPx,
                    insets.bottom + marginPx
                )
            }
            // Returning CONSUMED keeps the insets from being passed on to the view's children.
            WindowInsetsCompat.CONSUMED
        }
        ViewUtil.enableDisableTouchInView(requireActivity(), true)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        observeViewModel()
        // Together with the call in onResume, this makes initialize run twice when the fragment
        // first appears.
        initialize()
        setUpComposeView()
    }

    override fun onResume() {
        super.onResume()
        initialize()
    }

    private fun setUpComposeView() = with(binding){
        args.apply {
            // The card gets the list from the navigation arguments and calls openTutorial with the
            // tapped item.
            binding.Tutorials.setContent {
                AllArgumentTutorialCard(
                    specialTutorialList,
                    { openTutorial(it) }
                )
            }
        }
    }

    /**
     * Taps closer than 1000 ms to the last accepted one are dropped without moving the timestamp:
     * taps at 5000, 5600 and 6100 ms accept the first and the third.
     */
    fun openTutorial(item: TutorialListModel.TutorialModel?) {
        // mis-clicking prevention, using threshold of 1000 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) return
        mLastClickTime = SystemClock.elapsedRealtime()
        // A null item is ignored, but the timestamp was already updated, so it still blocks taps
        // for one second.
        item?.let {
            // Each known type string maps to one generated navigation direction; any other string
            // falls to else and nothing happens.
            when (it.tutorialType) {
                "GIFT_CARD" -> {
                    val action =
                        AllArgumentTutorialFragmentDirections.goToGiftCardTutorial()
                    findNavController().navigate(action)
                }

                "EDENRED_VOUCHER" -> {
                    val action =
                        AllArgumentTutorialFragmentDirections.goToMealVouchersTutorial()
                    findNavController().navigate(action)
                }

                "ONLINE_RECHARGE" -> {
                    val action =
                        AllArgumentTutorialFragmentDirections.goToOnlineRechargeTutorial()
                    findNavController().navigate(action)

                }

                "CONNECTION" -> {
                    val action =
                        AllArgumentTutorialFragmentDirections.goToConnectionTutorial()
                    findNavController().navigate(action)
                }

                "CALL_FRIEND" -> {
                    val action =
                        AllArgumentTutorialFragmentDirections.goToCallFriendTutorial()
                    findNavController().navigate(action)
                }

                "PAGO_PA" -> {
                    val action =
                        AllArgumentTutorialFragmentDirections.goToPagoPaTutorial()
                    findNavController().navigate(action)
                }

                "ECOMMERCE" -> {
                    val action =
                        AllArgumentTutorialFragmentDirections.goToEcommerceTutorial()
                    findNavController().navigate(action)
                }

                "PROMO" -> {
                    val action =
                        AllArgumentTutorialFragmentDirections.goToPromoTutorial()
                    findNavController().navigate(action)
                }

                "STARS" -> {
                    val action =
                        AllArgumentTutorialFragmentDirections.goToLoyaltyTutorial()
                    findNavController().navigate(action)
                }

                "FRIDGE" -> {
                    val action =
                        AllArgumentTutorialFragmentDirections.goToFridgeTutorial()
                    findNavController().navigate(action)
                }

                else -> ""
            }
        }
    }

    private fun setupListeners() = with(binding) {
        // Mirrors the system back handling registered in onAttach.
        toolbar.setNavigationOnClickListener { findNavController().popBackStack() }
    }

    private fun initialize() {
        // The coroutine runs in the fragment's lifecycle scope, not the view's, so it is cancelled
        // only when the fragment itself is destroyed.
        lifecycleScope.launch {
            viewModel.initialize()
        }
    }

    private fun observeViewModel() {}
}
