package com.renrafen.vending.ui.base

import androidx.fragment.app.Fragment
import com.renrafen.vending.ui.widget.dialogs.AlertDialogManager

/** Base of the fragments driven by a BaseViewModel. */
abstract class BaseFragment : Fragment() {

    /** Attaches the observers every such screen shares: each alert posted is shown once. */
    protected fun observeViewModel(viewModel: BaseViewModel) {
        // Tied to viewLifecycleOwner, so call it once the view exists. A handled event then gives
        // null, and a recreated view does not show that alert again.
        viewModel.alertDialog.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { AlertDialogManager.showNewAlertDialog(requireActivity(), it) }
        }
    }
}
