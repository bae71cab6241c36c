/*
 * Lets the user pick one wallet from a list that arrives as a navigation argument, then continues
 * onboarding with that wallet. Once the view exists, the list goes to MultiWalletAdapter, and each
 * row click returns through onItemClicked. That method may store the wallet's BLE name in shared
 * preferences before it navigates on with the wallet's name and id. System back and the toolbar's
 * navigation icon both pop the back stack down to the wallet-creation destination and keep that
 * destination.
 */
package com.renrafen.vending.ui.onboarding.multiwalletDestination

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
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.renrafen.vending.R
import com.renrafen.vending.databinding.MultiWalletDestinationFragmentBinding
import com.renrafen.vending.manager.analytics.AnalyticsManager
import com.renrafen.vending.manager.preferences.SharedPreferenceManager
import com.renrafen.vending.ui.onboarding.multiwalletDestination.adapters.MultiWalletAdapter
import com.renrafen.vending.ui.onboarding.multiwalletDestination.model.WalletData
import com.renrafen.vending.ui.onboarding.search_sale_point.SearchSalePointFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
/**
 * Selector screen of the found wallets
 * when the user initialize an account associated with multiple wallets.
 */
class MultiWalletDestinationFragment : Fragment() {
    private var _binding: MultiWalletDestinationFragmentBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; outside that window _binding is null and
     * reading this throws.
     */
    private val binding get() = _binding!!

    private val viewModel: MultiWalletDestinationViewModel by viewModels()

    private val args: MultiWalletDestinationFragmentArgs by navArgs()

    /**
     * Built on first use in setUpListeners, when the fragment is already attached, so
     * requireActivity does not throw there; the same adapter instance is kept if the view is
     * recreated.
     */
    private val adapter by lazy {
        MultiWalletAdapter(itemClickCallback = ::onItemClicked, requireActivity())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as lifecycle owner, so it intercepts back only while the
        // fragment is at least started and is removed when the fragment is destroyed.
        val callback: OnBackPressedCallback =
            object : OnBackPressedCallback(true /* enabled by default */) {
                override fun handleOnBackPressed() {
                    val navController = findNavController()
                    // Passing false removes only what lies above newWalletCreationDestination and
                    // keeps that destination on the stack.
                    navController.popBackStack(R.id.newWalletCreationDestination, false)
                }
            }
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = MultiWalletDestinationFragmentBinding.inflate(inflater, container, false)

        ViewCompat.setOnApplyWindowInsetsListener(binding.walletRv) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                leftMargin = insets.left
                bottomMargin = insets.bottom
                rightMargin = insets.right
            }
            val dpValue = 20
            val d = resources.displayMetrics
            // Converts 20dp to pixels for the display density; at density 2.0 this is 40px, so
            // with insets left 0, right 0 and bottom 48 the list gets margins 40, 40, 40, 88
            // (left, top, right, bottom).
            val marginPx =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue.toFloat(), d)
            binding.walletRv.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                setMargins(
                    insets.left + marginPx.toInt(),
                    marginPx.toInt(),
                    insets.right + marginPx.toInt(),
                    insets.bottom + marginPx.toInt()
                )
            }
            // Returning CONSUMED stops these insets from being dispatched further down the view
            // tree.
            WindowInsetsCompat.CONSUMED
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsManager.getInstance(context).trackOnBoardingWalletSelection(activity)
        setUpListeners()
        fillData()
    }

    /**
     * Intialise UI listeners.
     *
     */
    private fun setUpListeners() {
        binding.walletRv.adapter = adapter
        binding.toolbarPointSale.setNavigationOnClickListener {
            findNavController().popBackStack(R.id.newWalletCreationDestination, false)
        }
    }

    /**
     * Function to manage click on one of the wallet options.
     *
     */
    private fun onItemClicked(item: WalletData) {
        // A null or empty name skips the save, so any value already stored under that key stays
        // unchanged.
        if (!item.bleName.isNullOrEmpty()) {
            SharedPreferenceManager.with(context).save(SearchSalePointFragment.BLE_NAME_FOR_PP, item.bleName)
        }
        val action =
            MultiWalletDestinationFragmentDirections.goFromMultiWalletToPP(
                item.walletName,
                item.walletId,
                false,
                false,
                null
            )
        findNavController().navigate(action)
    }

    /**
     * Function to submit the wallet options to the adapter.
     *
     */
    private fun fillData() {
        // Expects the walletData argument to be present; the array is copied into a new mutable
        // list before it reaches the adapter.
        adapter.submitItems(args.walletData!!.toMutableList())
    }
}
