/*
 * Holds one promotion as ready-to-show text plus its tap action, so a list adapter can bind a row
 * without touching the stored promotion. Every field has a plain getter and setter; strings start
 * null, promoActive false and the listener null.
 */
package com.renrafen.vending.model.singlerow;

import android.view.View;

/**
 * One row of the promotions list, as PromoListAdapter shows it.
 */
public class SingleRowPromo {

    /**
     * Kept as text; PromoType's constant names are the kinds the server sends.
     */
    private String promoType;
    private String promoTitle;
    private String promoDescription;
    /**
     * Text, not the Date that PromoRealmEntity keeps, so the expiry is formatted before the row is
     * built.
     */
    private String promoExpireTime;
    private String promoIcon;
    private String promoRewardAmount;
    private boolean promoActive;
    /**
     * The row carries its own click action; it stays null until setClickListener is called.
     */
    private View.OnClickListener clickListener;

    public String getPromoType() { return promoType; }
    public void setPromoType(String promoType) { this.promoType = promoType; }

    public String getPromoTitle() { return promoTitle; }
    public void setPromoTitle(String promoTitle) { this.promoTitle = promoTitle; }

    public String getPromoDescription() { return promoDescription; }
    public void setPromoDescription(String promoDescription) { this.promoDescription = promoDescription; }

    public String getPromoExpireTime() { return promoExpireTime; }
    public void setPromoExpireTime(String promoExpireTime) { this.promoExpireTime = promoExpireTime; }

    public String getPromoIcon() { return promoIcon; }
    public void setPromoIcon(String promoIcon) { this.promoIcon = promoIcon; }

    public String getPromoRewardAmount() { return promoRewardAmount; }
    public void setPromoRewardAmount(String promoRewardAmount) { this.promoRewardAmount = promoRewardAmount; }

    public boolean getPromoActive() { return promoActive; }
    public void setPromoActive(boolean promoActive) { this.promoActive = promoActive; }

    public View.OnClickListener getClickListener() { return clickListener; }
    public void setClickListener(View.OnClickListener clickListener) { this.clickListener = clickListener; }
}
