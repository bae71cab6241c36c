/*
 * Realm record for one club, keyed by clubId, which defaults to -1; every other field is nullable
 * and starts as null.
 */
package com.renrafen.vending.persistence.entity

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class CurrentClubRealmEntity (
    @PrimaryKey
    var clubId: Int = -1,
    var clubName: String? = null,
    var clubUserPoint: Long? = null,
    var lastUpdateTimestamp: Long? = null,
    var minClubAccessPoint: Long? = null,
    var clubUserPosition: Int? = null,
    var clubParent: Boolean? = null,
    var clubSessionId: Long? = null
) : RealmObject()
