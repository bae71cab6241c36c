package com.renrafen.vending;

import android.app.Application;
import android.content.Context;

import com.renrafen.vending.manager.lifecycle.LifecycleManager;

public class SmartVendingApplication extends Application {

    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        registerActivityLifecycleCallbacks(LifecycleManager.get(this));
    }
}
