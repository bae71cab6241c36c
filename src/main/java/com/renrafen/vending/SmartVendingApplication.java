/*
 * Records the launch time and the application context in static fields during onCreate, then
 * registers the object from LifecycleManager.get as activity lifecycle callbacks, so both statics
 * are set before any activity starts.
 */
package com.renrafen.vending;

import android.app.Application;
import android.content.Context;

import com.renrafen.vending.manager.lifecycle.LifecycleManager;

public class SmartVendingApplication extends Application {

    public static Context appContext;
    /** When the app started (ms), sent with the APP_INIT event. */
    public static long startCheckEnv;

    @Override
    public void onCreate() {
        super.onCreate();
        startCheckEnv = System.currentTimeMillis();
        appContext = getApplicationContext();
        registerActivityLifecycleCallbacks(LifecycleManager.get(this));
    }
}
