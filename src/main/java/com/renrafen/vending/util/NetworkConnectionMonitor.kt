package com.renrafen.vending.util

import android.content.Context
import android.net.ConnectivityManager
import com.renrafen.vending.SmartVendingApplication

/**
 * Tells whether the device has a network connection. Called as NetworkConnectionMonitor.isConnected()
 * and as NetworkConnectionMonitor.Network.isConnected().
 */
class NetworkConnectionMonitor {
    companion object Network {
        @Suppress("DEPRECATION")
        fun isConnected(): Boolean {
            val manager = SmartVendingApplication.appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return manager.activeNetworkInfo?.isConnected == true
        }
    }
}
