/*
 * Realm record keyed by its timestamp string, holding nullable aesKey and info values, their two
 * lookup indexes, and an inUse flag.
 */
package com.renrafen.vending.persistence.entity

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class CryptoRealmEntity(
    @PrimaryKey
    var timestamp: String = "",
    var indexLookUpAesKey: Int = 0,
    var indexLookUpInfo: Int = 0,
    var aesKey: String? = null,
    var info: String? = null,

    var inUse: Boolean = false

) : RealmObject()
