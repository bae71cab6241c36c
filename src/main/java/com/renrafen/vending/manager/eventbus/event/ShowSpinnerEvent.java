/*
 * An immutable bus event carrying one flag: true shows the spinner, false hides it.
 */
package com.renrafen.vending.manager.eventbus.event;

/**
 * Shows (show true) or hides the loading spinner of the screen on the bus.
 */
public class ShowSpinnerEvent {
    public final boolean show;

    public ShowSpinnerEvent(boolean show) {
        this.show = show;
    }
}
