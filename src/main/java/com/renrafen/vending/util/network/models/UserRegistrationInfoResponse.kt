package com.renrafen.vending.util.network.models

/** The server's registration data of a user. */
class UserRegistrationInfoResponse(
    /** Packages the app must not run beside (see AdditionalDataUtils). */
    val additionalData: List<String>? = null,
    val email: String? = null,
    val registrationStatus: String? = null,
    val emailConfirmed: Boolean? = null
)
