/*
 * Each bind reads one SingleRowPromo. Its texts go to the row's TextViews, the expiry goes through
 * a format string, and the active flag picks one of two labels. Picasso loads the icon. The click
 * listener comes from the row object, so the adapter defines no click interface of its own.
 */
package com.renrafen.vending.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrafen.vending.R;
import com.renrafen.vending.model.singlerow.SingleRowPromo;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Shows the promotions list: title, description, expiry, active state and icon of each row; a tap
 * runs the row's click listener. It reads the list it is given, so the owner notifies it of changes.
 */
public class PromoListAdapter extends RecyclerView.Adapter<PromoListAdapter.ViewHolder> {

    private final Context context;
    private final List<SingleRowPromo> promoList;

    public PromoListAdapter(Context context, List<SingleRowPromo> promoList) {
        this.context = context;
        this.promoList = promoList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_promo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SingleRowPromo promo = promoList.get(position);
        holder.title.setText(promo.getPromoTitle());
        holder.description.setText(promo.getPromoDescription());
        // The expire time fills the placeholder of the promo_expire_time string.
        holder.expireTime.setText(context.getString(R.string.promo_expire_time, promo.getPromoExpireTime()));
        // True shows promo_active and false shows promo_not_active.
        holder.state.setText(promo.getPromoActive() ? R.string.promo_active : R.string.promo_not_active);
        // Picasso loads in the background and cancels an earlier load into the same ImageView, so
        // a late image of a recycled row's previous promo does not replace this one.
        Picasso.get().load(promo.getPromoIcon()).into(holder.icon);
        // Set at every bind so a recycled row takes this promo's listener; a null listener leaves
        // the row with no click action.
        holder.itemView.setOnClickListener(promo.getClickListener());
    }

    @Override
    public int getItemCount() {
        return promoList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView description;
        final TextView expireTime;
        final TextView state;

        /**
         * Views are looked up once per holder rather than at every bind.
         */
        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.promo_icon);
            title = itemView.findViewById(R.id.promo_title);
            description = itemView.findViewById(R.id.promo_description);
            expireTime = itemView.findViewById(R.id.promo_expire_time);
            state = itemView.findViewById(R.id.promo_state);
        }
    }
}
