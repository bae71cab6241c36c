/*
 * Toggles FLAG_NOT_TOUCHABLE on the activity's window, so the whole window either accepts every
 * touch or ignores every touch.
 */
package com.renrafen.vending.util

import android.app.Activity
import android.view.WindowManager

object ViewUtil {
    /** Lets touches reach the activity's window (true) or blocks them all (false). */
    @JvmStatic
    fun enableDisableTouchInView(activity: Activity, enable: Boolean) {
        if (enable) {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        } else {
            // Passing the flag as both the value and the mask sets just this bit and leaves the
            // window's other flags as they were.
            activity.window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        }
    }
}
