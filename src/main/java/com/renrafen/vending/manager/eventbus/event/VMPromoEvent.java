package com.renrafen.vending.manager.eventbus.event;

/**
 * The promotions of the connected vending machine have been stored.
 */
public class VMPromoEvent {
}
