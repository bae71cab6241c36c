/*
 * Hosts the permissions navigation flow and passes NFC tag reads on to the VM selection screen.
 * onCreate sets up an edge-to-edge window, inflates the layout and builds the navigation graph. If
 * the VM selection fragment is showing at that point, foreground dispatch is turned off and this
 * activity becomes the card reader's listener. The reader's success callback then forwards the
 * tag's BLE address to that fragment.
 */
package com.renrafen.vending.ui.permissions

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.gartenix.nfcreader.NfcReadListener
import com.gartenix.nfcreader.NfcReaderManager
import com.gartenix.nfcreader.utils.CardNfcInfo
import com.renrafen.vending.R
import com.renrafen.vending.databinding.ActivityPermissionsBinding
import com.renrafen.vending.manager.NfcManager
import com.renrafen.vending.ui.connection.select_vm.SelectVmFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PermissionsActivity : Hilt_PermissionsActivity(), NfcReadListener {

    private lateinit var binding: ActivityPermissionsBinding

    /**
     * Resolved on first use, which must come after setContentView because the container lives in
     * the inflated layout; an earlier lookup finds nothing and the cast throws.
     */
    private val navHostFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
    }

    companion object {
        private const val TAG = "PermissionActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        binding = ActivityPermissionsBinding.inflate(layoutInflater)

        setContentView(binding.root)

        handleIntentNavigation(intent)
    }

    private fun handleIntentNavigation(intent: Intent) {
        // The graph is inflated by hand so its start destination can be set before it is attached;
        // setGraph then opens that start with an empty argument bundle.
        val graph = navHostFragment.navController.navInflater.inflate(R.navigation.permissions_nav)

        graph.setStartDestination(R.id.centralPermissionsFragment)

        navHostFragment.navController.setGraph(graph,bundleOf())

        navHostFragment.navController.currentDestination?.let {
            // The reader is started only when the current destination is VM selection and the
            // first child fragment is a SelectVmFragment; otherwise no listener is registered.
            if (it.id == (R.id.select_vm_destination) && navHostFragment.childFragmentManager.fragments[0] is SelectVmFragment) {
                // Hand NFC reading over from foreground dispatch to the card reader
                val manager = NfcManager(this)
                manager.disableForegroundDispatch(this)
                NfcReaderManager(this, this).startListening()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    override fun onTagReadSuccess(
        cardInfo: CardNfcInfo,
        isModule: Boolean,
        bleAddress: String?,
        appPackage: String?
    ) {
        // Navigation state and fragments are read on the UI thread, so the lookup is posted there.
        runOnUiThread {
            navHostFragment.navController.currentDestination?.let {
                // The checks are repeated when the tag is read, so a read on any other screen is
                // dropped; only the BLE address is passed on, not the card info, module flag or
                // package.
                if (it.id == (R.id.select_vm_destination) && navHostFragment.childFragmentManager.fragments[0] is SelectVmFragment) {
                    (navHostFragment.childFragmentManager.fragments[0] as SelectVmFragment).manageNfcTag(
                        bleAddress,
                    )
                }
            }
        }
    }

    override fun onTagReadError(exception: Exception) {
    }
}
