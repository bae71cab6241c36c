/*
 * Hosts both booking fragments in one container from BaseFragmentActivity. onCreate adds the area
 * list as the root, with no back stack entry, and a picked area brings in the slot fragment.
 * Either fragment's listener callback then ends the activity with a result code. setLoading also
 * shows this screen's spinner, and backPressed reads the inherited load flag to ignore back while
 * loading.
 */
package com.renrafen.vending.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.renrafen.vending.R
import com.renrafen.vending.databinding.ActivityBreakBookingBinding
import com.renrafen.vending.model.PendingBreakReservation
import com.renrafen.vending.ui.fragment.BreakAreaFragment
import com.renrafen.vending.ui.fragment.SelectBreakTimeFragment
import com.renrafen.vending.util.network.models.BreakStatusResponse.BreakAreasData

/**
 * Break booking: the break areas of an office, then the time slots of the area picked. Finishes
 * with the slot picked (RESULT_OK) or with RESULT_CHANGE_OFFICE when the user wants another office.
 */
class BreakBookingActivity : BaseFragmentActivity(),
    BreakAreaFragment.BreakAreaListener,
    SelectBreakTimeFragment.SelectBreakTimeListener {

    /**
     * RESULT_CHANGE_OFFICE is RESULT_FIRST_USER, the first code left to apps, so it never equals
     * RESULT_OK or RESULT_CANCELED.
     */
    companion object {
        /** The BreakAreasData to show. */
        const val BREAK_AREAS_DATA_KEY = "BREAK_AREAS_DATA_KEY"
        /** The PendingBreakReservation picked, in the RESULT_OK data. */
        const val PENDING_BREAK_RESERVATION_KEY = "PENDING_BREAK_RESERVATION_KEY"
        /** Result code that asks the caller for another office. */
        const val RESULT_CHANGE_OFFICE = Activity.RESULT_FIRST_USER
    }

    private lateinit var binding: ActivityBreakBookingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBreakBookingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Runs only on first creation; after recreation the fragment manager restores the
        // fragments, and adding again would stack a second area list.
        if (savedInstanceState == null) {
            // The cast throws if the extra is missing or of another type, so callers must always
            // put a BreakAreasData under BREAK_AREAS_DATA_KEY.
            val breakAreasData = intent.getSerializableExtra(BREAK_AREAS_DATA_KEY) as BreakAreasData
            // Kept off the back stack, so when backPressed runs on this root it finds a count of
            // zero and finishes.
            showFragment(BreakAreaFragment.newInstance(breakAreasData), BreakAreaFragment.TAG, addToBackStack = false)
        }
    }

    override fun getFragmentContainerId(): Int = R.id.fragment_container

    override fun onAreaSelected(areaSelected: BreakAreasData.BreakArea) {
        showFragment(SelectBreakTimeFragment.newInstance(areaSelected), SelectBreakTimeFragment.TAG)
    }

    override fun onChangeOfficeClick() {
        // Sends no data intent: the caller acts on the result code alone.
        setResult(RESULT_CHANGE_OFFICE)
        finish()
    }

    override fun onTimeSlotSelected(pendingBreakReservation: PendingBreakReservation?) {
        // A null reservation is still sent with RESULT_OK, so the caller must check the extra
        // itself.
        setResult(RESULT_OK, Intent().putExtra(PENDING_BREAK_RESERVATION_KEY, pendingBreakReservation))
        finish()
    }

    override fun setLoading(loading: Boolean) {
        super.setLoading(loading)
        // Calls the base first, then shows or hides this layout's own spinner container.
        binding.spinnerContainer.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /** Back from the fragments: ignored while loading, else pops the back stack or finishes at its root. */
    fun backPressed() {
        // A back press while load is true is dropped, not queued for later.
        if (load) return
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }
}
