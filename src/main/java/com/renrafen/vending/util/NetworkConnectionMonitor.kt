/*
 * The named companion forwards to OSUtils with the application context, so callers need no Context
 * of their own.
 */
package com.renrafen.vending.util

import com.renrafen.vending.SmartVendingApplication

/**
 * Tells whether the device has a network connection. Called as NetworkConnectionMonitor.isConnected()
 * and as NetworkConnectionMonitor.Network.isConnected().
 */
class NetworkConnectionMonitor {
    companion object Network {
        fun isConnected(): Boolean = OSUtils.hasInternetConnection(SmartVendingApplication.appContext)
    }
}
