/*
 * Reads promotions through the caller's Realm; the caller owns that instance and must keep it open
 * while it uses the live results.
 */
package com.renrafen.vending.persistence.dao;

import com.renrafen.vending.persistence.entity.PromoRealmEntity;

import java.util.List;

import io.realm.Realm;

public class UserPromoDAO {

    /**
     * The promotions stored for the current machine connection, in the order they were stored.
     * Only the current connection's promotions are kept, so the key selects nothing further.
     */
    public static List<PromoRealmEntity> getPromoForDiscountFragmentOnConnection(String key, Realm realm) {
        return realm.where(PromoRealmEntity.class).findAll();
    }
}
