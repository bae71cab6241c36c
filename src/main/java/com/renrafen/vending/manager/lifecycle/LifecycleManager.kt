/*
 * Mirrors the activity lifecycle into one list: creation appends, destruction removes, and the
 * other five callbacks do nothing. The companion holds a single manager and builds a new one
 * whenever it is asked for a different Application.
 */
package com.renrafen.vending.manager.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Keeps the activities of the app that are created and not yet destroyed, oldest first.
 * SmartVendingApplication registers it for the activity lifecycle callbacks.
 */
class LifecycleManager private constructor(private val application: Application) :
    Application.ActivityLifecycleCallbacks {

    /**
     * Public and mutable. An activity recreated after a configuration change is removed as the old
     * instance and appended as the new one, so it moves to the end.
     */
    val activityInstanceOpened: MutableList<Activity> = ArrayList()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityInstanceOpened.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // remove() drops only this instance; an activity that was never added leaves the list
        // unchanged.
        activityInstanceOpened.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        private var instance: LifecycleManager? = null

        /** The manager of this application (a new application gets a new one). */
        @JvmStatic
        fun get(application: Application): LifecycleManager =
            instance?.takeIf { it.application === application }
                ?: LifecycleManager(application).also { instance = it }
    }
}
