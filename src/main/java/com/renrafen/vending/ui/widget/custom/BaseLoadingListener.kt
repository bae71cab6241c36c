/*
 * Implementers decide how loading shows; one Boolean switches it on or off.
 */
package com.renrafen.vending.ui.widget.custom

/** A host that shows a loading state while its fragment waits for the server. */
interface BaseLoadingListener {
    fun setLoading(loading: Boolean)
}
