/*
 * Observers that all call getContentIfNotHandled see the value once in total, not once each.
 */
package com.renrafen.vending.ui.utils

/** A value posted through LiveData that must be handled once (e.g. a navigation or a dialog). */
open class Event<out T>(private val content: T) {

    private var hasBeenHandled = false

    /** The content the first time; null once handled. */
    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) null else content.also { hasBeenHandled = true }
}
