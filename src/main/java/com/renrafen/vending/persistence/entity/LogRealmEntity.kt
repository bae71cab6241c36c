package com.renrafen.vending.persistence.entity

import io.realm.RealmObject

/**
 * An app event logged during the session, kept until EventsLog sends it to the server.
 */
open class LogRealmEntity(
    var timestamp: Long = 0,
    var event: String = "",
    var data: String? = null
) : RealmObject()
