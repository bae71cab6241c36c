/*
 * Opens the connection navigation graph at a start destination chosen from intent extras, which
 * callers set through the two companion factories. onCreate sets up the window and the NFC
 * helpers, inflates the binding and then routes the launch intent. Tag reads arrive through the
 * NfcReadListener callbacks and are forwarded to SelectVmFragment only while that screen is
 * showing. NfcReaderManager listens from every onResume until onStop.
 */
package com.renrafen.vending.ui.connection

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.activity.enableEdgeToEdge
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment

import com.gartenix.nfcreader.NfcReadListener
import com.gartenix.nfcreader.NfcReaderManager
import com.gartenix.nfcreader.utils.CardNfcInfo
import com.renrafen.vending.R
import com.renrafen.vending.databinding.ActivityConnectionBinding
import com.renrafen.vending.manager.NfcManager
import com.renrafen.vending.model.VendingMachine
import com.renrafen.vending.model.VmMode
import com.renrafen.vending.ui.activity.BaseActivity
import com.renrafen.vending.ui.connection.select_vm.SelectVmFragment
import com.renrafen.vending.ui.connection.vm_connection.model.ReceiptModel

import dagger.hilt.android.AndroidEntryPoint

import kotlin.jvm.JvmStatic

@AndroidEntryPoint
class ConnectionActivity : BaseActivity(), NfcReadListener {
    private lateinit var binding: ActivityConnectionBinding
    private lateinit var nfcManager: NfcManager

    /**
     * This reads the lateinit binding, so calling it before onCreate inflates the layout throws
     * UninitializedPropertyAccessException.
     */
    override fun getLoadingView(): FrameLayout = binding.spinnerContainer
    /**
     * The lookup is lazy because the NavHostFragment exists only after setContentView. Its first
     * access, in handleIntentNavigation, comes after that.
     */
    private val navHostFragment: NavHostFragment by lazy { supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment }
    private lateinit var nfcReaderManager: NfcReaderManager

    companion object {
        const val RESULT_USER_BANNED = 4
        const val RESULT_OPEN_MICRO_MARKET = 8
        const val RESULT_OPEN_FRIDGE = 12
        private const val TAG = "ConnectionActivity"
        private const val PERMISSION_KEY = "PERMISSION_KEY"
        private const val VM_SELECTED_KEY = "VM_SELECTED_KEY"
        private const val MODE_SELECTED_KEY = "MODE_SELECTED_KEY"
        private const val RECEIPT_KEY = "RECEIPT_KEY"
        private const val IS_FROM_TAP_NFC = "IS_FROM_TAP_NFC"


        /**
         * VM and mode are stored only when both are non-null, so passing just one leaves no
         * selection. Presence of the permission extra, not its value, wins later: permission =
         * false with a VM and mode still opens the permissions screen.
         */
        @JvmStatic
        fun getConnectionNavigationIntent(
            act: Activity,
            vm: VendingMachine? = null,
            mode: VmMode? = null,
            permission: Boolean? = null,
            isFromTapNfc: Boolean? = null
        ): Intent {
            return Intent(act, ConnectionActivity::class.java).apply {
                permission?.let { putExtra(PERMISSION_KEY, it) }
                isFromTapNfc?.let { putExtra(IS_FROM_TAP_NFC, it) }
                if (vm != null && mode != null) {
                    putExtra(VM_SELECTED_KEY, vm)
                    putExtra(MODE_SELECTED_KEY, mode)
                }
            }
        }

        /**
         * An intent carrying only the receipt makes the activity start on the receipt destination.
         */
        @JvmStatic
        fun getReceiptNavigationIntent(
            act: Activity,
            receipt: ReceiptModel
        ): Intent {
            return Intent(act, ConnectionActivity::class.java).apply {
                putExtra(RECEIPT_KEY, receipt)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // These deprecated window settings make the status bar transparent and let the layout
        // extend beneath it.
        @Suppress("DEPRECATION")
        window.apply {
            statusBarColor = Color.TRANSPARENT
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }

        nfcManager = NfcManager(this)
        // Passing this as the listener routes the reader's tag callbacks to onTagReadSuccess and
        // onTagReadError below.
        nfcReaderManager = NfcReaderManager(this, this)
        binding = ActivityConnectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Routing happens only here, for the launch intent, because onNewIntent only calls super
        // and does not re-route.
        handleIntentNavigation(intent)
    }

    override fun onResume() {
        super.onResume()
        // NfcManager's foreground dispatch is switched off while NfcReaderManager listens.
        nfcManager.disableForegroundDispatch(this)
        nfcReaderManager.startListening()
    }

    override fun onStop() {
        super.onStop()
        nfcReaderManager.stopListening()
    }

    /**
     * Branches are checked in a fixed order: permission, then VM plus mode, then receipt, and
     * otherwise VM selection. The bundle passed to setGraph becomes the arguments of the chosen
     * start destination.
     */
    private fun handleIntentNavigation(intent: Intent) {
        val inflater = navHostFragment.navController.navInflater
        val graph = inflater.inflate(R.navigation.connection_nav)

        val navController = navHostFragment.navController

        val args = when {
            intent.hasExtra(PERMISSION_KEY) -> {
                graph.setStartDestination(R.id.permissions_fragment)

                // The false default never applies, because the extra's presence was checked first.
                if (intent.hasExtra(IS_FROM_TAP_NFC)) {
                    val isFromTagNfc = intent.getBooleanExtra(IS_FROM_TAP_NFC, false)
                    bundleOf("isFromTagNfc" to isFromTagNfc)
                }else {
                    // No start arguments are passed
                    null
                }
            }

            intent.hasExtra(VM_SELECTED_KEY) && intent.hasExtra(MODE_SELECTED_KEY) -> {
                graph.setStartDestination(R.id.vm_connection_destination)

                // The extras are read back as Serializable and cast to the types the factory
                // methods stored.
                val vm = intent.getSerializableExtra(VM_SELECTED_KEY) as VendingMachine
                val mode = intent.getSerializableExtra(MODE_SELECTED_KEY) as VmMode

                bundleOf(
                    "vmSelected" to vm,
                    "modeSelected" to mode
                )
            }

            intent.hasExtra(RECEIPT_KEY) -> {
                graph.setStartDestination(R.id.receipt_destination)
                val receipt = intent.getSerializableExtra(RECEIPT_KEY) as ReceiptModel
                bundleOf(
                    "receipt" to receipt
                )
            }

            else -> {
                graph.setStartDestination(R.id.select_vm_destination)
                null
            }
        }

        navController.setGraph(graph, args)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    override fun onTagReadSuccess(cardInfo: CardNfcInfo, isModule: Boolean, bleAddress: String?, appPackage: String?) {
        // The callback is handled on the UI thread so that navigation state and fragments are
        // touched from the main thread.
        runOnUiThread {
            if (navHostFragment.navController.currentDestination?.id == R.id.select_vm_destination) {
                // The first child of the nav host is taken as the visible screen, and the type
                // check guards the cast. Only bleAddress is forwarded, and it may be null.
                val currentFragment = navHostFragment.childFragmentManager.fragments[0]
                if (currentFragment is SelectVmFragment) {
                    currentFragment.manageNfcTag(bleAddress)
                }
            }
        }
    }

    override fun onTagReadError(exception: Exception) {

    }
}
