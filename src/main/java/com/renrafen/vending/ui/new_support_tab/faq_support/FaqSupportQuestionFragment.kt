/*
 * Shows one support question, whose title and description arrive as navigation arguments and are
 * written into two text views once the view exists. onCreateView inflates the binding and keeps
 * the text clear of the system bars. onViewCreated wires the toolbar's back navigation and starts
 * the view model's initialize. The binding is valid only between onCreateView and onDestroyView.
 */
package com.renrafen.vending.ui.new_support_tab.faq_support

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.renrafen.vending.databinding.FaqSupportQuestionFragmentBinding
import com.renrafen.vending.util.ViewUtil
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class FaqSupportQuestionFragment : Hilt_FaqSupportQuestionFragment() {

    companion object

    private var _binding: FaqSupportQuestionFragmentBinding? = null
    /**
     * Throws if read outside the view's lifetime, when _binding is null.
     */
    private val binding get() = _binding!!
    private val viewModel: FaqSupportQuestionViewModel by viewModels()


    val args: FaqSupportQuestionFragmentArgs by navArgs()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View {
        _binding = FaqSupportQuestionFragmentBinding.inflate(inflater, container, false)
        // The setMargins call below sets the result: the inset plus 20dp on the left, right and
        // bottom, and 20dp on top. For example, at density 3.0 with no side insets and a 30px
        // bottom bar, left and right are 60 and bottom is 90.
        ViewCompat.setOnApplyWindowInsetsListener(binding.TutorialText) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                leftMargin = insets.left
                bottomMargin = insets.bottom
                rightMargin = insets.right
            }

            val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20F, resources.displayMetrics).toInt()
            val layout = binding.TutorialText.layoutParams as ViewGroup.MarginLayoutParams
            layout.setMargins(insets.left + padding, padding, insets.right + padding, insets.bottom + padding)
            binding.TutorialText.layoutParams = layout
            WindowInsetsCompat.CONSUMED
        }
        ViewUtil.enableDisableTouchInView(requireActivity(), true)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        observeViewModel()
        initialize()
        setText()

    }

    private fun setText() {
        // Both arguments must be non-null. If either is null, neither text view changes and the
        // layout's own text stays.
        args.tutorialTitle?.let {
            args.tutorialDescription?.let {
                binding.TutorialTitle.text = args.tutorialTitle
                binding.TutorialText.text = args.tutorialDescription
            }
        }
    }

    override fun onResume() {
        // Unlike the list screen, resuming here does not run initialize again.
        super.onResume()
    }



    private fun observeViewModel() {

    }



    private fun setupListeners() {
        binding.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }
    }


    private fun initialize() {
        // Runs once for each created view and is cancelled with the fragment's lifecycle.
        lifecycleScope.launch {
            viewModel.initialize()
        }
    }
}
