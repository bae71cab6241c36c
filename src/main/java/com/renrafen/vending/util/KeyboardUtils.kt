package com.renrafen.vending.util

import android.app.Activity
import android.view.View

/** Hides the soft keyboard from the focused view of this activity. */
fun Activity.hideKeyboard() = WidgetUtil.hideSoftKeyboard(currentFocus ?: View(this), this)
