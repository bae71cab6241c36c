/*
 * Test setup for networking: startAppServer launches the app server on loopback and points
 * SmartVendingClient.baseUrl at it. setOnline changes the shadow ConnectivityManager's active
 * network that the app's connectivity checks read.
 */
package com.renrafen.vending.testutil

import android.net.ConnectivityManager
import android.net.NetworkInfo
import appserver.ServerState
import appserver.SmartVendingServer
import com.renrafen.vending.config.Configurations
import com.renrafen.vending.util.network.SmartVendingClient
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/** Starts the server stand-in on loopback with an empty state and points the app's client at it; close it after the test. */
fun startAppServer(): SmartVendingServer =
    SmartVendingServer.start(ServerState()).also { SmartVendingClient.baseUrl = it.url(Configurations.SERVER_PATH) }

/** Turns the device's network on or off, as the app's connection checks read it. */
fun setOnline(on: Boolean) {
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    // Online is a connected Wi-Fi NetworkInfo; offline is no active network at all.
    shadowOf(connectivity).setActiveNetworkInfo(
        if (on) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        else null
    )
}
