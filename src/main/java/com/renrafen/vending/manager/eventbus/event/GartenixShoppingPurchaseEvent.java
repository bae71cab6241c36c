package com.renrafen.vending.manager.eventbus.event;

/**
 * A purchase made in the Gartenix shopping screen is done.
 */
public class GartenixShoppingPurchaseEvent {
}
