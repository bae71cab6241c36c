/*
 * An immutable bus event with a promotion's ID and type. Its reward amount is kept as the String
 * passed in, with no parsing or check here.
 */
package com.renrafen.vending.manager.eventbus.event;

/**
 * The user asked to use a promotion; rewardAmount is null when the promotion passes none.
 */
public class PromoRequestEvent {
    public final int promoId;
    public final String promoType;
    public final String rewardAmount;

    public PromoRequestEvent(int promoId, String promoType, String rewardAmount) {
        this.promoId = promoId;
        this.promoType = promoType;
        this.rewardAmount = rewardAmount;
    }
}
