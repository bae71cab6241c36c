/*
 * A null context, a missing service or no active network all give false; only a connected active
 * network gives true.
 */
package com.renrafen.vending.util

import android.content.Context
import android.net.ConnectivityManager

object OSUtils {

    /** True when the device has a connected network; false without a context. */
    @JvmStatic
    fun hasInternetConnection(context: Context?): Boolean {
        val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return connectivityManager?.activeNetworkInfo?.isConnected == true
    }
}
