/*
 * Turns a read NFC tag into navigation to the connection destination, which receives a
 * VendingMachine built from the BLE address and the DEFAULT mode.
 */
package com.renrafen.vending.ui.connection.select_vm

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.renrafen.vending.R
import com.renrafen.vending.model.VendingMachine
import com.renrafen.vending.model.VmMode

/** Vending machine selection: the user taps the machine's NFC tag. */
class SelectVmFragment : Fragment(R.layout.fragment_select_vm) {

    /** Connects to the machine whose tag was read; a tag without a BLE address is ignored. */
    fun manageNfcTag(bleAddress: String?) {
        if (bleAddress == null) return
        // The bundle keys must match the argument names the connection destination reads.
        findNavController().navigate(
            R.id.vm_connection_destination,
            bundleOf("vmSelected" to VendingMachine(bleAddress), "modeSelected" to VmMode.DEFAULT)
        )
    }
}
