/*
 * Binds each BreakArea to a row whose root view is the title TextView. The list is held by
 * reference, so its owner must notify the adapter after changing it.
 */
package com.renrafen.vending.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrafen.vending.R
import com.renrafen.vending.util.network.models.BreakStatusResponse.BreakAreasData.BreakArea

/** Lists break areas by title; a tapped area goes to the listener. */
class BreakAreaAdapter(
    private val areas: ArrayList<BreakArea>,
    private val listener: BreakAreaItemClickListener
) : RecyclerView.Adapter<BreakAreaAdapter.ViewHolder>() {

    interface BreakAreaItemClickListener {
        fun onItemClick(item: BreakArea)
    }

    class ViewHolder(val titleTxt: TextView) : RecyclerView.ViewHolder(titleTxt)

    /**
     * The cast requires item_break_area's root view to be a TextView; any other root throws when a
     * row is created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_break_area, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val area = areas[position]
        holder.titleTxt.text = area.breakAreaTitle
        /**
         * Set again at every bind, so a recycled row reports the area it now shows.
         */
        holder.titleTxt.setOnClickListener { listener.onItemClick(area) }
    }

    override fun getItemCount() = areas.size
}
