/*
 * Shows wallets as rows made of a single TextView. submitItems replaces the adapter's own list and
 * redraws everything. Binding fills each row with the wallet's name and a click listener that
 * passes that same wallet to itemClickCallback.
 */
package com.renrafen.vending.ui.onboarding.multiwalletDestination.adapters

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.renrafen.vending.R
import com.renrafen.vending.ui.onboarding.multiwalletDestination.model.WalletData

/** Lists wallets by name; a tap on a row hands its wallet to itemClickCallback. */
class MultiWalletAdapter(
    private val itemClickCallback: (WalletData) -> Unit,
    private val activity: FragmentActivity
) : RecyclerView.Adapter<MultiWalletAdapter.WalletViewHolder>() {

    /**
     * A private copy: later changes to the list given to submitItems don't show until it is
     * submitted again.
     */
    private val items = mutableListOf<WalletData>()

    class WalletViewHolder(val walletName: TextView) : RecyclerView.ViewHolder(walletName)

    @SuppressLint("NotifyDataSetChanged")
    fun submitItems(newItems: MutableList<WalletData>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    /**
     * The inflated layout's root must be a TextView, or the cast throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WalletViewHolder =
        WalletViewHolder(activity.layoutInflater.inflate(R.layout.item_multi_wallet, parent, false) as TextView)

    override fun onBindViewHolder(holder: WalletViewHolder, position: Int) {
        val item = items[position]
        holder.walletName.text = item.walletName
        // The listener is set again on every bind, so a recycled row reports the wallet it now
        // shows.
        holder.itemView.setOnClickListener { itemClickCallback(item) }
    }

    override fun getItemCount(): Int = items.size
}
