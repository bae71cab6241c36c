/*
 * Models the login answer as Gson reads it: the response nests a UserProfile, which carries the
 * user's wallets and a UserPrivacy. Nullable fields are ones the answer may lack.
 */
package com.renrafen.vending.model.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The server's answer to a login with phone number and PIN: the tokens, the user's profile and
 * what the app checks before going on (additionalData, and additionalResult with its sequence for
 * the integrity check).
 */
data class LoginWithOAuth2Response(
    val accessToken: String,
    val refreshToken: String?,
    val expiresIn: Long?,
    val qrCodeEnabled: Boolean?,
    val accountDeletionThreshold: Int?,
    val profileCompleteAction: String?,
    val additionalData: List<String>?,
    val additionalResult: String?,
    val sequence: String?,
    val userProfile: UserProfile
)

/**
 * UserDAO stores the numeric userId as text, plus mobile and registrationStatus, while
 * UserWalletDAO stores the wallets list.
 */
data class UserProfile(
    val userId: Int,
    val mobile: String?,
    val profileImgLink: String?,
    val walletPrefixesRegex: String?,
    val forceSendLocalDb: Boolean?,
    val wallets: List<UserWallet>,
    val userPrivacy: UserPrivacy,
    val registrationStatus: String?,
    val newUser: Boolean,
    @SerializedName("hasToInsertCustomPinCode") private val customPinCode: Boolean?
) {
    /**
     * Reads the value Gson fills from the JSON key hasToInsertCustomPinCode; it is null when the
     * answer lacks that key, so callers must handle null apart from false.
     */
    fun hasToInsertCustomPinCode(): Boolean? = customPinCode
}

data class UserPrivacy(
    val isPersonalDataElaboration: Boolean,
    val isPromotionalCommunication: Boolean
) : Serializable
