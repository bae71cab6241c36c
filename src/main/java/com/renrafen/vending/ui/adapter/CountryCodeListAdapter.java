/*
 * mItems is the caller's list and what is shown; mAllItems is a copy taken at construction, which
 * the filter reads and a tap clears. Codes of selected rows are drawn in colorPrimary. A tap marks
 * one row, saves its code and country under the TMP preference keys, and posts
 * CloseSelectCountryUI on the bus.
 */
package com.renrafen.vending.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrafen.vending.R;
import com.renrafen.vending.manager.eventbus.BusManager;
import com.renrafen.vending.manager.eventbus.event.CloseSelectCountryUI;
import com.renrafen.vending.manager.preferences.SharedPreferenceManager;
import com.renrafen.vending.model.singlerow.SingleRowCountryCodeType;
import com.renrafen.vending.util.WidgetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The country code list. It shows the list it was given and changes that same list when its
 * filter runs, so the owner of the list keeps seeing what is shown.
 */
public class CountryCodeListAdapter extends RecyclerView.Adapter<CountryCodeListAdapter.ViewHolder> implements Filterable {

	private final Context mContext;
	private final List<SingleRowCountryCodeType> mItems;
	/** Every row the adapter was built with: the filter always starts from these. */
	private final List<SingleRowCountryCodeType> mAllItems;

	public CountryCodeListAdapter(Context context, List<SingleRowCountryCodeType> items) {
		mContext = context;
		mItems = items;
		// Only the list is copied; the row objects are shared, so selecting a row in mAllItems
		// shows through mItems too.
		mAllItems = new ArrayList<>(items);
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_country_code, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		SingleRowCountryCodeType row = mItems.get(position);
		holder.country.setText(row.getCountry());
		holder.code.setText(row.getCode());
		// An unselected code takes the country text's current color, so a recycled row loses the
		// primary color.
		holder.code.setTextColor(row.isSelected() ? mContext.getResources().getColor(R.color.colorPrimary) : holder.country.getCurrentTextColor());
		holder.itemView.setOnClickListener(v -> {
			// Clears every row, not just the filtered ones, so only one row stays selected across
			// filters.
			for (SingleRowCountryCodeType el : mAllItems) {
				el.setSelected(false);
			}
			row.setSelected(true);
			// The whole list is redrawn because the previously selected row may be anywhere.
			notifyDataSetChanged();
			// Both values are saved before CloseSelectCountryUI is posted.
			SharedPreferenceManager.get().save("TMP_COUNTRY_CODE_SELECTED", row.getCode());
			SharedPreferenceManager.get().save("TMP_COUNTRY_NAME_SELECTED", row.getCountry());
			BusManager.getInstance().post(new CloseSelectCountryUI());
		});
	}

	@Override
	public int getItemCount() {
		return mItems.size();
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				// A null or empty query gives every row. Any other query matches against
				// mAllItems, so narrowing or widening it always starts from the full set.
				results.values = constraint == null || constraint.length() == 0
						? new ArrayList<>(mAllItems)
						: WidgetUtil.stringLikeOnSingleRowCountryCode(mAllItems, constraint.toString());
				return results;
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Cleared and refilled in place, since mItems is final and is the caller's own
				// list.
				mItems.clear();
				mItems.addAll((List<SingleRowCountryCodeType>) results.values);
				notifyDataSetChanged();
			}
		};
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		final TextView country;
		final TextView code;

		ViewHolder(View itemView) {
			super(itemView);
			country = itemView.findViewById(R.id.country);
			code = itemView.findViewById(R.id.code);
		}
	}
}
