/*
 * Used as the grid of one header row: BreakTimeSlotHeaderListAdapter builds one instance per bind,
 * and every grid shares that adapter's single listener.
 */
package com.renrafen.vending.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrafen.vending.R
import com.renrafen.vending.model.singlerow.BreakTimeSlotRow

/** The slots of one header as a grid: time and capacity text; an unavailable slot is dimmed and takes no tap. */
class BreakTimeSlotGridAdapter(
    private val slots: List<BreakTimeSlotRow>,
    private val listener: BreakTimeSlotItemClickListener
) : RecyclerView.Adapter<BreakTimeSlotGridAdapter.ViewHolder>() {

    interface BreakTimeSlotItemClickListener {
        fun onItemClick(item: BreakTimeSlotRow)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes a layout without slot_time_txt or slot_capacity_txt fail as soon as the
         * holder is built.
         */
        val timeTxt: TextView = view.findViewById<TextView>(R.id.slot_time_txt)!!
        val capacityTxt: TextView = view.findViewById<TextView>(R.id.slot_capacity_txt)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_break_time_slot, parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val slot = slots[position]
        holder.timeTxt.text = slot.slotTimeString
        holder.capacityTxt.text = slot.slotAvailability
        // A disabled view takes no clicks, so the listener set below fires only for available
        // slots.
        holder.itemView.isEnabled = slot.slotAvailable
        // Both enabled state and alpha are set on every bind, so a recycled cell keeps no dimming
        // from a slot it showed before.
        holder.itemView.alpha = if (slot.slotAvailable) 1f else 0.4f
        holder.itemView.setOnClickListener { listener.onItemClick(slot) }
    }

    override fun getItemCount() = slots.size
}
