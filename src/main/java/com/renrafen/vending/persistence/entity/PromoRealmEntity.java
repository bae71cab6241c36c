/*
 * Stores one promotion with its texts kept per language in promoStringsList, so a reader picks the
 * PromoStringsRealmEntity whose lang matches. Only getters are declared, so nothing in this class
 * changes a stored promotion.
 */
package com.renrafen.vending.persistence.entity;

import java.util.Date;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A promotion stored on the device, with its texts in each language it comes in.
 */
public class PromoRealmEntity extends RealmObject {

    /**
     * A primitive int key: unique across rows and never null.
     */
    @PrimaryKey
    private int promoId;
    private String promoType;
    private Date promoExpireTime;
    private String promoIcon;
    private String promoRewardAmount;
    /**
     * Starts as an empty list, so a fresh object never returns null here.
     */
    private RealmList<PromoStringsRealmEntity> promoStringsList = new RealmList<>();

    public PromoRealmEntity() {
    }

    public int getPromoId() { return promoId; }

    public String getPromoType() { return promoType; }

    public Date getPromoExpireTime() { return promoExpireTime; }

    public String getPromoIcon() { return promoIcon; }

    public String getPromoRewardAmount() { return promoRewardAmount; }

    public RealmList<PromoStringsRealmEntity> getPromoStringsList() { return promoStringsList; }
}
