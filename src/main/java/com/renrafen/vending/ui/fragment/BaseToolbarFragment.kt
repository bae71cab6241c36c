/*
 * Sets the host activity's title from the subclass's string resource on every resume, so coming
 * back restores it.
 */
package com.renrafen.vending.ui.fragment

/** A fragment whose title the host shows on its toolbar while the fragment is on screen. */
abstract class BaseToolbarFragment : BaseFragment() {

    abstract val titleResId: Int

    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(titleResId)
    }
}
