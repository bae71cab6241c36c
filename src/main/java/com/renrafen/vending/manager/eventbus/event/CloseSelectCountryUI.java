package com.renrafen.vending.manager.eventbus.event;

/**
 * Closes the country code screen (a code was chosen or the user cancelled).
 */
public class CloseSelectCountryUI {
}
