/*
 * Requests the connection permissions and moves to vm selection once all are held. goOnWhenGranted
 * checks each permission and navigates only when every one is granted. It runs at view creation
 * and after every system request; the button only relaunches the request.
 */
package com.renrafen.vending.ui.permissions

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.renrafen.vending.R

/**
 * Asks for the runtime permissions a connection needs (Bluetooth and location) and goes on to vm
 * selection once they are granted, at once when they already are. It leaves the back stack, so
 * back from vm selection does not return here.
 */
class PermissionsFragment : Fragment(R.layout.fragment_permissions) {

    /**
     * From API level S the Bluetooth scan and connect permissions are runtime ones too; below it
     * only the two location permissions are asked.
     */
    private val connectionPermissions =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) arrayOf(
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) else arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /**
     * Registered as a property initializer, so it happens before the fragment is created, as the
     * Activity Result API requires. The callback ignores the result map and rechecks, so a partial
     * grant stays on this screen.
     */
    private val permissionRequest =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { goOnWhenGranted() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.requireViewById<View>(view, R.id.grant_permissions_btn).setOnClickListener {
            permissionRequest.launch(connectionPermissions)
        }
        // While permissions are missing, the request is launched again every time the view is
        // created.
        if (!goOnWhenGranted()) permissionRequest.launch(connectionPermissions)
    }

    private fun goOnWhenGranted(): Boolean {
        val granted = connectionPermissions.all {
            ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED
        }
        if (granted) {
            val navController = findNavController()
            navController.navigate(
                R.id.select_vm_destination, null,
                NavOptions.Builder().setPopUpTo(navController.currentDestination!!.id, true).build()
            )
        }
        return granted
    }
}
