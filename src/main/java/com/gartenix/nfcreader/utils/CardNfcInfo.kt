/*
 * Holds a card's UID as a string, plus its SAK and ATQA values.
 */
package com.gartenix.nfcreader.utils

data class CardNfcInfo(
    val uid: String,
    val sak: Long,
    val atqa: Long
)
