/*
 * Builds android.nfc.Tag objects for Robolectric tests through the platform's own Tag constructor.
 * Each technology is paired with its extras bundle, and the tag is backed by a reflective INfcTag
 * proxy that answers from a given NDEF message. Tests hand these tags to the reader code as if the
 * NFC service had dispatched them.
 */
package com.gartenix.nfcreader

import android.nfc.INfcTag
import android.nfc.NdefMessage
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.nfc.tech.NfcA
import android.os.Bundle
import java.lang.reflect.Proxy

/** Builds tags as the NFC service hands them over, with a fake tag service standing for the chip. */
object FakeTags {
    private const val NFC_A = 1
    private const val NDEF = 6

    fun tag(id: ByteArray, sak: Short, atqa: ByteArray, message: NdefMessage?, withNfcA: Boolean = true): Tag {
        val nfcA = Bundle().apply { putShort(NfcA.EXTRA_SAK, sak); putByteArray(NfcA.EXTRA_ATQA, atqa) }
        val ndef = Bundle().apply {
            putParcelable(Ndef.EXTRA_NDEF_MSG, message)
            putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 1024)
            putInt(Ndef.EXTRA_NDEF_CARDSTATE, 1)
            putInt(Ndef.EXTRA_NDEF_TYPE, 2)
        }
        // techs and extras are parallel arrays in which extras[i] describes techs[i], so both
        // branches must drop NfcA together.
        val techs = if (withNfcA) intArrayOf(NFC_A, NDEF) else intArrayOf(NDEF)
        val extras = if (withNfcA) arrayOf(nfcA, ndef) else arrayOf(ndef)
        // Robolectric's BasicTagTechnology shadow connects without marking the tag, so the tag comes connected to NDEF.
        return Tag(id, techs, extras, 1, 1L, service(message)).apply { setConnectedTechnology(NDEF) }
    }

    /**
     * The proxy answers by method name only: presence and NDEF checks succeed, ndefRead returns
     * the given message (null included), connect and timeout calls return 0, and any other call
     * returns null.
     */
    private fun service(message: NdefMessage?): INfcTag =
        Proxy.newProxyInstance(INfcTag::class.java.classLoader, arrayOf(INfcTag::class.java)) { _, method, _ ->
            when (method.name) {
                "isNdef", "isPresent", "isTagUpToDate" -> true
                "ndefRead" -> message
                "connect", "reconnect", "getTimeout", "setTimeout" -> 0
                else -> null
            }
        } as INfcTag
}
