package com.renrafen.vending;

import android.app.Application;
import android.content.Context;

public class SmartVendingApplication extends Application {

    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
