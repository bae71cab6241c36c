package com.renrafen.vending.manager.eventbus.event;

/**
 * The user confirmed ending the loyalty session.
 */
public class ConfirmCancelLoyaltyEvent {
}
