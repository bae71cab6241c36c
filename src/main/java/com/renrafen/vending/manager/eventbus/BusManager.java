/*
 * One Bus, named "SmartVending", is built when the class loads. The private constructor leaves
 * getInstance() as the only way to reach it.
 */
package com.renrafen.vending.manager.eventbus;

import com.squareup.otto.Bus;

/**
 * The app's single Otto bus (register, unregister and post come from Bus; main thread only).
 */
public class BusManager extends Bus {

    private static final BusManager INSTANCE = new BusManager();

    private BusManager() {
        super("SmartVending");
    }

    public static BusManager getInstance() {
        return INSTANCE;
    }
}
