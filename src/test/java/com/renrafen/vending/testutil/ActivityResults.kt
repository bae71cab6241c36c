/*
 * Helpers that push an activity result into an activity through its Robolectric shadow, and that
 * press the toolbar's up item.
 */
package com.renrafen.vending.testutil

import android.app.Activity
import android.content.Intent
import org.robolectric.Shadows.shadowOf

/** Starts a request from [this] and hands it [resultCode] and [data] back, as the system does. */
fun Activity.deliverResult(requestCode: Int, resultCode: Int, data: Intent? = null) {
    // The action carries the request code, so the request passed to receiveResult is the same
    // intent that was started.
    val request = Intent("request.$requestCode")
    startActivityForResult(request, requestCode)
    shadowOf(this).receiveResult(request, resultCode, data)
}

/** Selects the toolbar's up (home) item; returns whether it was handled. */
fun Activity.clickUp(): Boolean = shadowOf(this).clickMenuItem(android.R.id.home)
