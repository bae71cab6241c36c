/*
 * Process-wide holder: null until some code sets it, and kept only in memory.
 */
package com.renrafen.vending.ui.utils

/** The ISO region code of the country the user chose on the country code screen. */
object CountryCodeModel {
    var code: String? = null
}
