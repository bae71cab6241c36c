/*
 * Base fragment that inflates the connection layout, pushes its scroll view in by the system bar
 * insets, and makes the activity's status bar transparent with dark icons once the view exists.
 * The binding lives from onCreateView to onDestroyView, and subclasses reach it through binding.
 * Dialog cancellation is received and ignored.
 */
package com.renrafen.vending.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.renrafen.vending.R
import com.renrafen.vending.databinding.FragmentConnectionBinding
import com.renrafen.vending.ui.widget.dialogs.XPayErrorDialog
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
open class BaseConnectionFragment : Hilt_BaseConnectionFragment(), XPayErrorDialog.XPayErrorDialogListener {

    private val XPAY_ERROR_DIALOG: String = "XPAY_ERROR_DIALOG"
    /**
     * Throws if read before onCreateView or after onDestroyView, because the backing field is null
     * outside that span.
     */
    protected val binding get() = _binding!!
    private var _binding: FragmentConnectionBinding? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentConnectionBinding.inflate(inflater, container, false)

        // Each system bar inset becomes the matching margin of the scroll view, so a 63px top bar
        // gives a 63px top margin. Returning CONSUMED stops the insets from reaching its children.
        ViewCompat.setOnApplyWindowInsetsListener(binding.scrollView) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.layoutParams = (v.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = insets.top
                leftMargin = insets.left
                bottomMargin = insets.bottom
                rightMargin = insets.right
            }
            WindowInsetsCompat.CONSUMED
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {

        }
        requireActivity().window.apply {
            // The light status bar flag gives dark icons, and the layout flags let content draw
            // under the bars, which the margins above then offset.
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            statusBarColor = ContextCompat.getColor(requireContext(), R.color.transparent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released so the fragment does not keep the destroyed view tree alive.
        _binding = null
    }

    override fun onCancel() {
    }
}
