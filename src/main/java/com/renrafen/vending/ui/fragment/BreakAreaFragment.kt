/*
 * Shows the break areas of the current office in a vertical list and passes taps on an area, or on
 * the switch-office text, to a host activity that implements BreakAreaListener. The area data
 * reaches the fragment as a serializable argument set by newInstance; onCreate reads it, and
 * onCreateView builds the list from it. Back presses go to BreakBookingActivity.backPressed when
 * the host is that activity; any other host is finished.
 */
package com.renrafen.vending.ui.fragment

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renrafen.vending.R
import com.renrafen.vending.databinding.FragmentBreakAreaBinding
import com.renrafen.vending.ui.activity.BreakBookingActivity
import com.renrafen.vending.ui.adapter.BreakAreaAdapter
import com.renrafen.vending.util.network.models.BreakStatusResponse.BreakAreasData

class BreakAreaFragment : BaseToolbarFragment() {

    private var _binding : FragmentBreakAreaBinding? = null
    /**
     * Throws if read while _binding is null, which is the case before onCreateView runs.
     */
    private val binding get() = _binding!!

    private lateinit var areasRecycler : RecyclerView

    override val titleResId: Int
        get() = R.string.break_button_text

    interface BreakAreaListener {
        fun onAreaSelected(areaSelected: BreakAreasData.BreakArea)
        fun onChangeOfficeClick()
    }

    private var breakAreasData : BreakAreasData? = null
    private var listener : BreakAreaListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface leaves listener null, so area and
        // switch-office taps do nothing.
        if (context is BreakAreaListener) {
            listener = context
        }
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if(requireActivity() is BreakBookingActivity) {
                    (requireActivity() as BreakBookingActivity).backPressed()
                }else
                    requireActivity().finish()
            }
        }
        // Passing the fragment as lifecycle owner keeps the callback active only while the
        // fragment is started and removes it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that a tap arriving after detach reaches no activity.
        listener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Stays null when the fragment was built without newInstance; fillAreas then shows an
            // empty list.
            breakAreasData = it.getSerializable(BREAK_AREAS_KEY) as BreakAreasData?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBreakAreaBinding.inflate(inflater, container, false)

        binding.switchOfficeTxt.setOnClickListener {
            listener?.onChangeOfficeClick()
        }

        areasRecycler = binding.areasRecycler
        fillAreas()

        ViewCompat.setOnApplyWindowInsetsListener(binding.areasRecycler) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val mlpLRB = v.layoutParams as (MarginLayoutParams)
            mlpLRB.apply {
                leftMargin = insets.left
                bottomMargin = insets.bottom
                rightMargin = insets.right
            }
            v.layoutParams = mlpLRB

            val topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, resources.displayMetrics).toInt()
            val mlpAll = binding.areasRecycler.layoutParams as (MarginLayoutParams)
            mlpAll.setMargins(insets.left,topMargin,insets.right,insets.bottom + topMargin)
            binding.areasRecycler.layoutParams = mlpAll

            // Returning CONSUMED keeps these insets from being dispatched further down to the
            // recycler's children.
            return@setOnApplyWindowInsetsListener WindowInsetsCompat.CONSUMED
        }

        return binding.root
    }

    private fun fillAreas() {
        areasRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val areas : ArrayList<BreakAreasData.BreakArea> = breakAreasData?.breakAreas ?: arrayListOf()

        val itemClickListener = object: BreakAreaAdapter.BreakAreaItemClickListener {
            override fun onItemClick(item: BreakAreasData.BreakArea) {
                listener?.onAreaSelected(item)
            }
        }

        val adapter = BreakAreaAdapter(
            areas,
            itemClickListener
        )
        areasRecycler.adapter = adapter
    }

    companion object {
        private const val BREAK_AREAS_KEY = "BREAK_AREAS_KEY"
        const val TAG = "BreakArea"

        @JvmStatic
        fun newInstance(param: BreakAreasData) =
            BreakAreaFragment().apply {
                val args = Bundle()
                args.putSerializable(BREAK_AREAS_KEY, param)
                this.arguments = args
            }
    }

    /**
     * Only replaces the stored data; the list shows it the next time onCreateView runs fillAreas,
     * and a recreated fragment still reads the original argument in onCreate.
     */
    fun updateCurrentOffice(breakAreasData: BreakAreasData){
        this.breakAreasData = breakAreasData
    }
}
