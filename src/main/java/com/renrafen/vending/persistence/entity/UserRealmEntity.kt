package com.renrafen.vending.persistence.entity

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A user known on this device; at most one is logged in at a time. The login keeps the user's
 * phone number, PIN, tokens and registration status, and when they last logged in.
 */
open class UserRealmEntity(
    @PrimaryKey
    var userId: String = "",
    var logged: Boolean = false,
    /** Where the user is in the sign-up, e.g. USER_INFO_NOT_CONFIRMED, ONBOARDING_CREATE_WALLET, REGISTRATION_COMPLETED. */
    var registrationStatus: String? = null,
    var mobile: String? = null,
    var pinCode: String? = null,
    var accessToken: String? = null,
    var refreshToken: String? = null,
    var expiresIn: Long? = null,
    var qrCodeEnabled: Boolean? = null,
    var accountDeletionThreshold: Int? = null,
    var lastLoginTime: Long = 0
) : RealmObject()
