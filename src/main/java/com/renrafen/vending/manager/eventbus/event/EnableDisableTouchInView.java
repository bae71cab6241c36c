package com.renrafen.vending.manager.eventbus.event;

/**
 * A choice was made on the country code screen: whoever shows it switches touch on its window (ViewUtil.enableDisableTouchInView) while it closes.
 */
public class EnableDisableTouchInView {
}
