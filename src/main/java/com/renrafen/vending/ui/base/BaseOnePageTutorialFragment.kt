/*
 * Base fragment for a one-page tutorial that lifts whichever bottom button is in use clear of the
 * system bars. At inflation it checks whether the find-product button is visible; if so, that
 * button gets the insets listener, otherwise the start button does. The listener records the
 * latest insets in public fields and sets the button's margins to the insets plus a fixed 20dp
 * gap. The binding is valid only between onCreateView and onDestroyView.
 */
package com.renrafen.vending.ui.base

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.renrafen.vending.databinding.FragmentOnepageTutorialBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
open class BaseOnePageTutorialFragment : Hilt_BaseOnePageTutorialFragment() {

    protected val binding get() = _binding!!
    private var _binding: FragmentOnepageTutorialBinding? = null

    /**
     * Last left, right and bottom system bar insets seen by the listener. They stay 0 until insets
     * are first dispatched to the chosen button.
     */
    var leftInset: Int = 0
    var rightInset: Int = 0
    var bottomInset: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentOnepageTutorialBinding.inflate(inflater, container, false)

        // Visibility is read right after inflation, so this reflects the layout's initial state. A
        // later visibility change does not move the listener to the other button.
        if (binding.findProductBtn.visibility == View.VISIBLE) {
            ViewCompat.setOnApplyWindowInsetsListener(binding.findProductBtn) { v, windowInsets ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                // These margins equal the raw insets but are replaced below by setMargins on the
                // same view, so only the recorded inset fields outlast this block.
                v.layoutParams = (v.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    leftMargin = insets.left
                    bottomMargin = insets.bottom
                    rightMargin = insets.right
                    leftInset = insets.left
                    rightInset = insets.right
                    bottomInset = insets.bottom
                }
                // 20dp converted to pixels for the current density and truncated by toInt; at
                // density 2.0 this is 40px.
                val marginPx =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, resources.displayMetrics)
                        .toInt()

                binding.findProductBtn.layoutParams =
                    (binding.findProductBtn.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        // Final margins are the inset plus 20dp on the left, right and bottom, and
                        // zero on top. For example, a 48px bottom inset at density 2.0 gives a
                        // bottom margin of 88px.
                        setMargins(
                            insets.left + marginPx,
                            0,
                            insets.right + marginPx,
                            insets.bottom + marginPx
                        )
                    }
                // Consuming the insets stops them from propagating to the button's children.
                WindowInsetsCompat.CONSUMED
            }
        } else {
            // Same handling as above, applied to the start button when the find-product button is
            // not visible.
            ViewCompat.setOnApplyWindowInsetsListener(binding.startBtn) { v, windowInsets ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.layoutParams = (v.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    leftMargin = insets.left
                    bottomMargin = insets.bottom
                    rightMargin = insets.right
                    leftInset = insets.left
                    rightInset = insets.right
                    bottomInset = insets.bottom
                }
                val marginPx =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, resources.displayMetrics)
                        .toInt()

                binding.startBtn.layoutParams =
                    (binding.startBtn.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        setMargins(
                            insets.left + marginPx,
                            0,
                            insets.right + marginPx,
                            insets.bottom + marginPx
                        )
                    }
                WindowInsetsCompat.CONSUMED
            }
        }


        return binding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the binding getter fails fast instead of returning views of a destroyed
        // layout.
        _binding = null
    }
}
