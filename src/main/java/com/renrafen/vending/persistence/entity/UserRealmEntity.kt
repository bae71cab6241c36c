package com.renrafen.vending.persistence.entity

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A user known on this device; at most one is logged in at a time.
 */
open class UserRealmEntity(
    @PrimaryKey
    var userId: String = "",
    var logged: Boolean = false,
    /** Where the user is in the sign-up, e.g. USER_INFO_NOT_CONFIRMED, ONBOARDING_CREATE_WALLET, REGISTRATION_COMPLETED. */
    var registrationStatus: String? = null
) : RealmObject()
