package com.renrafen.vending.manager.eventbus.event;

/**
 * Shows the full country code list again.
 */
public class RefreshListAndNotify {
}
