/*
 * Shows a list of support questions taken from the navigation argument in a Compose card, and
 * sends each tapped item to a matching tutorial screen or to a question screen. onCreateView
 * inflates the binding and places the question list clear of the system bars. onViewCreated then
 * wires the toolbar, sets the Compose content and starts the view model's initialize, and onResume
 * runs that initialize again. The binding is valid only between onCreateView and onDestroyView.
 * Taps go through openTutorial, which ignores rapid repeats and then picks a navigation action by
 * tutorial type.
 */
package com.renrafen.vending.ui.new_support_tab.faq_support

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
import com.renrafen.vending.databinding.FaqSupportFragmentBinding
import com.renrafen.vending.ui.new_support_tab.model.TutorialListModel
import com.renrafen.vending.util.ViewUtil
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class FaqSupportFragment : Hilt_FaqSupportFragment() {

    companion object {
        const val TAG = "FAQ_PAGE"
    }

    private var _binding: FaqSupportFragmentBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null at those
     * times.
     */
    private val binding get() = _binding!!
    private val viewModel: FaqSupportViewModel by viewModels()
    /**
     * Holds the elapsedRealtime of the last accepted tap and is shared by every openTutorial call.
     */
    private var mLastClickTime = 0L

    val args: FaqSupportFragmentArgs by navArgs()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View {
        _binding =  FaqSupportFragmentBinding.inflate(inflater, container, false)
        // The setMargins call below sets the final margins: the side inset plus 20dp on the left
        // and right, 20dp on top and the bottom inset at the bottom. For example, at density 2.0
        // with a 48px bottom bar, left is 40, top is 40 and bottom is 48. Returning CONSUMED stops
        // these insets from reaching child views.
        ViewCompat.setOnApplyWindowInsetsListener(binding.Questions) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                leftMargin = insets.left
                bottomMargin = insets.bottom
                rightMargin = insets.right
            }
            val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20F, resources.displayMetrics).toInt()
            val layout = binding.Questions.layoutParams as ViewGroup.MarginLayoutParams
            layout.setMargins(insets.left + padding, padding, insets.right + padding, insets.bottom)
            binding.Questions.layoutParams = layout
            WindowInsetsCompat.CONSUMED
        }
        ViewUtil.enableDisableTouchInView(requireActivity(), true)

        return binding.root
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registered with the fragment as lifecycle owner, so it handles Back only while the
        // fragment is started and is removed when the fragment is destroyed.
        val callback: OnBackPressedCallback = object: OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().popBackStack()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding so the fragment does not keep the destroyed view hierarchy
        // alive.
        _binding = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        observeViewModel()
        initialize()
        setUpComposeView()
    }

    override fun onResume() {
        super.onResume()
        // Runs viewModel.initialize on every resume, in addition to the call from onViewCreated.
        initialize()
    }

    private fun setUpComposeView(){
        if(args!=null){
            binding.Questions.setContent {
                // Each tapped card passes its item here, and openTutorial does the navigation.
                FaqQuestionCard(tutorialModel = args.tutorialListModel){
                    openTutorial(it)
                }
            }
        }
    }
    private fun openTutorial(item: TutorialListModel.TutorialModel?){
        // Ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            // Example: after a tap accepted at 5000 ms, a tap at 5600 ms gives 600 < 1000, so it
            // is dropped and mLastClickTime stays 5000. A later tap at 6100 ms passes.
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()

        // A null item navigates nowhere, but it has already reset the debounce timer above.
        item?.let {
            // Types not listed here do nothing. Only "FAQ" passes data, the item's title and
            // answer, to its destination.
            when(item.tutorialType){
                "EDENRED_VOUCHER" ->
                    findNavController().navigate(FaqSupportFragmentDirections.goToMealVouchersTutorial())

                "ONLINE_RECHARGE" ->
                    findNavController().navigate(FaqSupportFragmentDirections.goToOnlineRechargeTutorial())

                "GIFT_CARD" ->
                    findNavController().navigate(FaqSupportFragmentDirections.goToGiftCardTutorial())
                "CONNECTION" ->
                    findNavController().navigate(FaqSupportFragmentDirections.goToConnectionTutorial())
                "CALL_FRIEND" ->
                    findNavController().navigate(FaqSupportFragmentDirections.goToCallFriendTutorial())
                "PAGO_PA" ->
                    findNavController().navigate(FaqSupportFragmentDirections.goToPagoPaTutorial())

                "FAQ" ->
                    findNavController().navigate(FaqSupportFragmentDirections.goToQuestion(item.tutorialTitle, item.tutorialAnswer))

                "ECOMMERCE" ->
                    findNavController().navigate(FaqSupportFragmentDirections.goToEcommerceTutorial())

                "PROMO" ->
                    findNavController().navigate(FaqSupportFragmentDirections.goToPromoTutorial())

                "STARS" ->
                    findNavController().navigate(FaqSupportFragmentDirections.goToLoyaltyTutorialFromSupport())
                "FRIDGE" ->
                    findNavController().navigate(FaqSupportFragmentDirections.goToFridgeTutorial())
            }
        }
    }


    private fun observeViewModel() {

    }



    private fun setupListeners() {
        binding.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }
    }


    private fun initialize() {
        // Launched in the fragment's lifecycle scope, so the call is cancelled if the fragment is
        // destroyed before it finishes.
        lifecycleScope.launch {
            viewModel.initialize()
        }
    }
}
