/*
 * Stores one wallet per user and brand, keyed by an id built from both, so each user holds each
 * brand once. UserWalletDAO creates rows through the two-argument constructor and fills the
 * remaining values from the server with copyFromServer. The no-argument constructor is the one
 * Realm needs to build objects itself. The current flag marks the wallet that getCurrentWallet
 * returns.
 */
package com.renrafen.vending.persistence.entity;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A wallet of a user, one per brand; the user's current wallet has current set.
 */
public class WalletRealmEntity extends RealmObject {

    /** userId + "_" + walletBrand */
    @PrimaryKey
    private String id;
    private String userId;
    private String walletBrand;
    private String walletName;
    /**
     * Boxed, so the credit is null when the server sent none; copyFromServer copies it unchanged.
     */
    private Double walletCredit;
    private String walletCurrencyCode;
    private Integer walletDecimalPlaces;
    /**
     * Primitive: never null, and false until set.
     */
    private boolean walletHasCardNfc;
    /**
     * getCurrentWallet returns the first row of the logged user that has this flag set.
     */
    private boolean current;
    /** How many promotions the server lists for this wallet (the promo notification badge). */
    private int promoNotificationCounter;

    public WalletRealmEntity() {
    }

    public WalletRealmEntity(String userId, String walletBrand) {
        // E.g. user "42" and brand "X" give "42_X"; the same pair always yields the same key.
        this.id = userId + "_" + walletBrand;
        this.userId = userId;
        this.walletBrand = walletBrand;
    }

    public String getWalletBrand() { return walletBrand; }

    public String getWalletName() { return walletName; }
    public void setWalletName(String walletName) { this.walletName = walletName; }

    public Double getWalletCredit() { return walletCredit; }
    public void setWalletCredit(Double walletCredit) { this.walletCredit = walletCredit; }

    public String getWalletCurrencyCode() { return walletCurrencyCode; }
    public void setWalletCurrencyCode(String walletCurrencyCode) { this.walletCurrencyCode = walletCurrencyCode; }

    public Integer getWalletDecimalPlaces() { return walletDecimalPlaces; }
    public void setWalletDecimalPlaces(Integer walletDecimalPlaces) { this.walletDecimalPlaces = walletDecimalPlaces; }

    public boolean getWalletHasCardNfc() { return walletHasCardNfc; }
    public void setWalletHasCardNfc(boolean walletHasCardNfc) { this.walletHasCardNfc = walletHasCardNfc; }

    public boolean isCurrent() { return current; }
    public void setCurrent(boolean current) { this.current = current; }

    public int getPromoNotificationCounter() { return promoNotificationCounter; }
    public void setPromoNotificationCounter(int promoNotificationCounter) { this.promoNotificationCounter = promoNotificationCounter; }
}
