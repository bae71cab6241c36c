/*
 * An immutable bus event identifying one promotion by its int ID and its type string, both set
 * once in the constructor.
 */
package com.renrafen.vending.manager.eventbus.event;

/**
 * The user asked for the detail of a promotion.
 */
public class PromoDetailEvent {
    public final int promoId;
    public final String promoType;

    public PromoDetailEvent(int promoId, String promoType) {
        this.promoId = promoId;
        this.promoType = promoType;
    }
}
