package com.renrafen.vending.manager.eventbus.event;

/**
 * Clears the selected mark of every row of the country code list.
 */
public class ClearSelectedElementInList {
}
