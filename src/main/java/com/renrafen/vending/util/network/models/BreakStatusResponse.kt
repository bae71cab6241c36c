/*
 * BreakAreasData and each BreakArea are Serializable so they can be put into an Intent or a
 * Bundle. Every field type they hold must stay Serializable, as ArrayList and String are, or
 * passing them fails with NotSerializableException.
 */
package com.renrafen.vending.util.network.models

import java.io.Serializable

/** The server's break information; holds the break areas of an office. */
class BreakStatusResponse {

    /** The break areas of an office, handed between screens as a Serializable. */
    class BreakAreasData(val breakAreas: ArrayList<BreakArea>? = arrayListOf()) : Serializable {

        class BreakArea(
            val breakAreaId: String,
            val breakAreaTitle: String?,
            val breakAreaDescription: String?
        ) : Serializable
    }
}
