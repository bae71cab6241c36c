/*
 * Shows the bookable time slots of one break area and hands the user's chosen slot to the hosting
 * activity. The area arrives as a serialized argument through newInstance and is read in onCreate.
 * onCreateView fills the area title and description. Each onResume calls retrieveTimeSlots, which
 * fetches the slots, groups them into one header row per clock hour and installs a fresh adapter.
 * Loading state and slot selection go to the activity through SelectBreakTimeListener. Back
 * navigation and error dismissals call BreakBookingActivity.backPressed when the host is that
 * activity, and finish the host otherwise.
 */
package com.renrafen.vending.ui.fragment

import android.content.Context
import android.content.DialogInterface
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
import com.renrafen.vending.databinding.FragmentSelectBreakTimeBinding
import com.renrafen.vending.model.PendingBreakReservation
import com.renrafen.vending.model.singlerow.BreakTimeHeaderRow
import com.renrafen.vending.model.singlerow.BreakTimeSlotRow
import com.renrafen.vending.persistence.dao.UserWalletDAO
import com.renrafen.vending.ui.activity.BreakBookingActivity
import com.renrafen.vending.ui.adapter.BreakTimeSlotGridAdapter.BreakTimeSlotItemClickListener
import com.renrafen.vending.ui.adapter.BreakTimeSlotHeaderListAdapter
import com.renrafen.vending.ui.widget.custom.BaseLoadingListener
import com.renrafen.vending.ui.widget.dialogs.AlertDialogManager
import com.renrafen.vending.util.OSUtils
import com.renrafen.vending.util.network.SmartVendingClient
import com.renrafen.vending.util.network.models.BreakAreaTimeSlotResponse
import com.renrafen.vending.util.network.models.BreakAreaTimeSlotResponse.BreakAreaTimeSlot
import com.renrafen.vending.util.network.models.BreakStatusResponse.BreakAreasData.BreakArea
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmStatic

class SelectBreakTimeFragment : BaseToolbarFragment() {

    private var _binding: FragmentSelectBreakTimeBinding? = null
    /**
     * Non-null accessor for _binding. It throws if read before onCreateView has assigned it.
     */
    private val binding: FragmentSelectBreakTimeBinding get() = _binding!!

    /**
     * Set only when the attaching activity implements the interface and cleared in onDetach, so
     * every use below checks it for null first.
     */
    private var listener: SelectBreakTimeListener? = null
    private var breakArea: BreakArea? = null
    private lateinit var slotRecyclerView: RecyclerView
    private lateinit var adapter: BreakTimeSlotHeaderListAdapter

    override val titleResId: Int get() {
        return R.string.select_break_time_title
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SelectBreakTimeListener) {
            listener = context
        }

        // This back handler is always enabled while registered. Passing the fragment as lifecycle
        // owner means it takes effect only while the fragment is started and is removed when the
        // fragment is destroyed.
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (requireActivity() is BreakBookingActivity) {
                    (requireActivity() as BreakBookingActivity).backPressed()
                } else {
                    requireActivity().finish()
                }
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast expects the argument stored under BREAK_AREA_KEY, which newInstance always puts
        // in.
        if (arguments != null) {
            breakArea = requireArguments().getSerializable(BREAK_AREA_KEY) as BreakArea
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the slot list and its availability are reloaded whenever the
        // screen returns to the foreground.
        retrieveTimeSlots()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSelectBreakTimeBinding.inflate(inflater, container, false)

        binding.areaNameTxt.text = breakArea?.breakAreaTitle
        binding.areaDescriptionTxt.text = breakArea?.breakAreaDescription
        // Hidden when the description is null or empty, so no blank line takes up space.
        if (breakArea?.breakAreaDescription?.isNotEmpty() == true) {
            binding.areaDescriptionTxt.visibility = View.VISIBLE
        } else {
            binding.areaDescriptionTxt.visibility = View.GONE
        }

        slotRecyclerView = binding.timeSlotsRecycler
        ViewCompat.setOnApplyWindowInsetsListener(binding.timeSlotsRecycler) { v: View, windowInsets: WindowInsetsCompat ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Converts 15dp to pixels for the current screen density; at density 2.0 this gives
            // 30px.
            val marginPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                15f,
                resources.displayMetrics
            )
            var mlp = v.layoutParams as MarginLayoutParams

            mlp.leftMargin = insets.left
            mlp.bottomMargin = insets.bottom
            mlp.rightMargin = insets.right
            v.layoutParams = mlp

            // v is this same recycler, so these margins replace the ones just set. The final
            // result is left and right margins equal to the system-bar insets, a zero top margin,
            // and a bottom margin of the bar inset plus the 15dp gap, for example 48 + 30 = 78px.
            mlp = binding.timeSlotsRecycler.layoutParams as MarginLayoutParams
            mlp.setMargins(insets.left, 0, insets.right, insets.bottom + marginPx.toInt())
            binding.timeSlotsRecycler.layoutParams = mlp
            // Consuming the insets stops them from being dispatched on to the recycler's children.
            WindowInsetsCompat.CONSUMED
        }

        return binding.root
    }

    /**
     * Builds a new adapter on every successful fetch, replacing any earlier one, so the list
     * always shows only the latest response.
     */
    private fun setupRecyclerView(rows: ArrayList<BreakTimeHeaderRow>) {
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = BreakTimeSlotHeaderListAdapter(
            rows,
            object : BreakTimeSlotItemClickListener {
                override fun onItemClick(item: BreakTimeSlotRow) {
                    // A click is ignored unless both the area and a listener are present;
                    // otherwise it is wrapped with the area into a PendingBreakReservation.
                    if (breakArea != null && listener != null) {
                        listener!!.onTimeSlotSelected(PendingBreakReservation(item, breakArea!!))
                    }
                }
            }
        )
        slotRecyclerView.layoutManager = layoutManager
        slotRecyclerView.adapter = adapter

    }

    private fun retrieveTimeSlots() {
        // With no connection, no request is made; an alert is shown, and dismissing it leaves the
        // screen. With a null area, nothing happens at all.
        if (OSUtils.hasInternetConnection(context)) {
            if (breakArea != null) {
                // The request runs on the io scheduler and results are delivered on the main
                // thread, so setupRecyclerView and the dialogs touch views only from the UI
                // thread.
                disposables.add(
                    SmartVendingClient.retrieveBreakAreaTimeSlot(
                        requireContext(),
                        UserWalletDAO.getCurrentWalletBrand() ?: "",
                        breakArea!!.breakAreaId
                    )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe { disposable: Disposable? ->
                            if (listener != null) listener!!.setLoading(
                                true
                            )
                        }
                        .doOnTerminate {
                            // doOnTerminate fires after either success or error, which pairs with
                            // the setLoading(true) in doOnSubscribe. It does not fire if the
                            // subscription is disposed first.
                            if (listener != null) listener!!.setLoading(
                                false
                            )
                        }
                        .subscribe(
                            { breakAreaTimeSlotResponse: BreakAreaTimeSlotResponse ->
                                setupRecyclerView(generateRowsForView(breakAreaTimeSlotResponse.breakAreaTimeSlotList))
                            },
                            { throwable: Throwable ->
                                throwable.printStackTrace()
                                // The generic alert appears only when handleHttpError reports that
                                // it did not handle the error itself. Its button leaves the screen
                                // the same way the back handler does.
                                if (!handleHttpError(throwable)) {
                                    showGenericErrorAlert { dialog, which ->
                                        if (requireActivity() is BreakBookingActivity) {
                                            (requireActivity() as BreakBookingActivity).backPressed()
                                        } else {
                                            requireActivity().finish()
                                        }
                                    }
                                }
                            })
                )
            }
        } else {
            AlertDialogManager.showAlert(
                requireContext(),
                R.string.notice_dialog_title,
                R.string.error_no_internet_connection
            ) { dialog: DialogInterface?, which: Int ->
                if (requireActivity() is BreakBookingActivity) {
                    (requireActivity() as BreakBookingActivity).backPressed()
                } else {
                    requireActivity().finish()
                }
            }
        }
    }

    /**
     * Groups slots into hour headers in the order the response lists them; headers are never
     * sorted. Example: slots at 14:35, 14:50 and 15:05 on the same day give a 14:00 header holding
     * two slots, then a 15:00 header holding one.
     */
    private fun generateRowsForView(breakAreaTimeSlotList: List<BreakAreaTimeSlot>): ArrayList<BreakTimeHeaderRow> {
        val list = ArrayList<BreakTimeHeaderRow>()
        val locale = Locale.getDefault()
        val timeFormat = SimpleDateFormat("HH:mm", locale)
        for (slot in breakAreaTimeSlotList) {
            // The calendars below use the device's default time zone, so the hour and day used for
            // grouping are local.
            val slotTimeDate = retrieveDateFromUtc(slot.slotStartTime)
            val inputCal = Calendar.getInstance()
            val currentCal = Calendar.getInstance()
            inputCal.setTime(slotTimeDate)
            // Slots are grouped under one header per hour of the same day
            var row: BreakTimeHeaderRow? = null
            // A linear scan over the existing headers; a match needs the same year, day of year
            // and hour of day.
            for (header in list) {
                currentCal.setTime(header.startDate)
                if (inputCal[Calendar.DAY_OF_YEAR] == currentCal[Calendar.DAY_OF_YEAR] &&
                    inputCal[Calendar.YEAR] == currentCal[Calendar.YEAR] &&
                    inputCal[Calendar.HOUR_OF_DAY] == currentCal[Calendar.HOUR_OF_DAY]
                ) {
                    row = header
                    break
                }
            }
            if (row == null) {
                // Zeroing the minutes affects only the header label, for example 14:35 becomes
                // 14:00. The header's startDate keeps the slot's own time, which still matches on
                // the hour.
                inputCal[Calendar.MINUTE] = 0
                val headerString = getString(
                    R.string.select_break_time_header_format,
                    timeFormat.format(inputCal.getTime())
                )
                row = BreakTimeHeaderRow(slotTimeDate, headerString, java.util.ArrayList())
                list.add(row)
            }
            // The plural form is chosen by slotCapacity, and the same number is inserted into the
            // text.
            val slotAvailability = resources.getQuantityString(
                R.plurals.select_break_time_capacity_format,
                slot.slotCapacity,
                slot.slotCapacity
            )
            row.timeSlots
                .add(
                    BreakTimeSlotRow(
                        slot.slotStartTime,
                        slot.slotEndTime,
                        slot.slotAvailable,
                        timeFormat.format(slotTimeDate),
                        slot.slotLoyaltyEnabled && slot.slotAvailable,
                        slotAvailability
                    )
                )
        }
        return list
    }

    /**
     * Wraps epoch milliseconds in a Date. Any time zone applies only later, when a Calendar or
     * formatter reads the value.
     */
    private fun retrieveDateFromUtc(milliseconds: Long): Date {
        val calendar = Calendar.getInstance()
        calendar.setTimeInMillis(milliseconds)
        return calendar.getTime()
    }

    /**
     * setLoading comes from BaseLoadingListener. This fragment always passes a non-null
     * reservation to onTimeSlotSelected.
     */
    interface SelectBreakTimeListener : BaseLoadingListener {
        fun onTimeSlotSelected(pendingBreakReservation: PendingBreakReservation?)
    }

    companion object {
        const val TAG: String = "SelectBreakTime"
        private const val BREAK_AREA_KEY: String = "BREAK_AREA_KEY"

        /**
         * Storing the area in the arguments Bundle lets Android restore it when it recreates the
         * fragment, and onCreate reads it back from there.
         */
        @JvmStatic
        fun newInstance(param: BreakArea): SelectBreakTimeFragment {
            val fragment = SelectBreakTimeFragment()
            val args = Bundle()
            args.putSerializable(BREAK_AREA_KEY, param)
            fragment.arguments = args
            return fragment
        }
    }
}
