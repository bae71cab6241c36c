/*
 * Holds one language's title and description for a promotion; a PromoRealmEntity keeps several of
 * these, and only getters are declared.
 */
package com.renrafen.vending.persistence.entity;

import io.realm.RealmObject;

/**
 * A promotion's title and description in one language (lang is the language code, e.g. "it").
 */
public class PromoStringsRealmEntity extends RealmObject {

    private String lang;
    private String promoTitle;
    private String promoDescription;

    public PromoStringsRealmEntity() {
    }

    public String getLang() { return lang; }

    public String getPromoTitle() { return promoTitle; }

    public String getPromoDescription() { return promoDescription; }
}
