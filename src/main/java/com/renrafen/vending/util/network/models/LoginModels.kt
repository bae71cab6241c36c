/*
 * Request and reply bodies for the reCAPTCHA, integrity, new-PIN, push-token and backup calls.
 * Gson maps property names straight to JSON keys, so renaming a property changes the field the
 * server sees or the one read from its reply.
 */
package com.renrafen.vending.util.network.models

import com.renrafen.vending.persistence.entity.LastTransactionRealm

/** Whether reCAPTCHA guards an action ("ACTIVE"), with the site key and the challenge page. */
data class RecaptchaStatusResponse(
    val status: String?,
    val recaptchaSiteKey: String?,
    val recaptchaUrl: String?
)

/** The server's verdict on an integrity token: result "ok" lets the login go on. */
data class CheckAdditionalResultResponse(val result: String?)

/**
 * The answer to a new-PIN request: result "ko" (with message and errorCode),
 * "PIN_SELECT_SEND_CHANNEL" (with the channels to choose from) or sent, by e-mail
 * (isPinCodeSentByEmail, userEmail) or by SMS (pinCodeValidityHours when it expires).
 */
data class SendNewPinResponse(
    val result: String?,
    val message: String?,
    val errorCode: String?,
    val pinCodeSendChannels: List<PinCodeSendChannel>?,
    val isPinCodeSentByEmail: Boolean,
    val userEmail: String?,
    val pinCodeValidityHours: Int?
)

data class PinCodeSendChannel(val channelValue: String?, val channelMessage: String?)

/**
 * phoneNumber receives the number including its prefix, because SmartVendingClient passes
 * phoneNumberWithPrefix here.
 */
data class RecaptchaStatusRequest(
    val action: String,
    val isRegistration: Boolean,
    val countryCode: String,
    val phoneNumber: String
)

/**
 * A null requestHash is left out of the JSON under Gson's default settings.
 */
data class AdditionalResultRequest(val integrityToken: String, val requestHash: String?)

/**
 * Of the nullable fields, those left null are omitted from the JSON. fromVisualChallenge is a
 * plain Boolean, so it is always sent.
 */
data class NewPinRequest(
    val phoneNumber: String,
    val countryCode: String,
    val recaptchaToken: String?,
    val isRegistration: Boolean?,
    val pinCodeSendChannel: String?,
    val fromVisualChallenge: Boolean
)

data class PushTokenRequest(val token: String)

data class DBBackUpRequest(val hasNfc: Boolean, val transactions: List<LastTransactionRealm>)
