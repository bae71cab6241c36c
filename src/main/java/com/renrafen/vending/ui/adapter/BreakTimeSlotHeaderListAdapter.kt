/*
 * The outer list of the time slot screen. Each row nests a RecyclerView whose grid adapter is
 * built over that header's timeSlots with the listener given here, so a tap in any grid reaches
 * the same listener.
 */
package com.renrafen.vending.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renrafen.vending.R
import com.renrafen.vending.model.singlerow.BreakTimeHeaderRow
import com.renrafen.vending.ui.adapter.BreakTimeSlotGridAdapter.BreakTimeSlotItemClickListener

/** One row per header: its text above the grid of its slots. */
class BreakTimeSlotHeaderListAdapter(
    private val rows: ArrayList<BreakTimeHeaderRow>,
    private val listener: BreakTimeSlotItemClickListener
) : RecyclerView.Adapter<BreakTimeSlotHeaderListAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val headerTxt: TextView = view.findViewById<TextView>(R.id.header_txt)!!
        val slotsRecycler: RecyclerView = view.findViewById<RecyclerView>(R.id.slots_recycler)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_break_time_header, parent, false)
    ).apply { slotsRecycler.layoutManager = GridLayoutManager(parent.context, SLOT_COLUMNS) }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val row = rows[position]
        holder.headerTxt.text = row.headerString
        // A new grid adapter at every bind replaces the slots of the header this row showed
        // before.
        holder.slotsRecycler.adapter = BreakTimeSlotGridAdapter(row.timeSlots, listener)
    }

    override fun getItemCount() = rows.size

    private companion object {
        /**
         * Cells per grid row: 7 slots lay out as rows of 3, 3 and 1.
         */
        const val SLOT_COLUMNS = 3
    }
}
