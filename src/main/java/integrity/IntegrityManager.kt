/*
 * Construction itself starts one Play Integrity token request and reports progress and outcome
 * through the callback. Task listeners added without an executor run on the main thread. Each new
 * instance starts a new request, and the object keeps nothing of the result.
 */
package integrity

import android.content.Context
import android.util.Base64
import com.google.android.play.core.integrity.IntegrityErrorCode
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityServiceException
import com.google.android.play.core.integrity.IntegrityTokenRequest

/**
 * Asks Play Integrity for a token as soon as it is built. The nonce binds the token to the
 * server's additionalResult and sequence; [onResult] gets Loading around the request, then
 * Success with the token or the answer that matches the failure.
 */
class IntegrityManager(
    context: Context,
    additionalResult: String,
    onResult: (IntegrityTokenResponse) -> Unit,
    sequence: String?
) {
    init {
        // The nonce is additionalResult and sequence joined by ':', encoded as web-safe base64
        // without padding or line breaks, which is the form Play Integrity expects. A null
        // sequence becomes the text "null", so it reads "abc:null".
        val nonce = Base64.encodeToString(
            "$additionalResult:$sequence".toByteArray(),
            Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        )
        // Loading(true) is sent synchronously, so the callback already runs once before the
        // constructor returns.
        onResult(IntegrityTokenResponse.Loading(true))
        IntegrityManagerFactory.create(context.applicationContext)
            .requestIntegrityToken(IntegrityTokenRequest.builder().setNonce(nonce).build())
            .addOnSuccessListener {
                onResult(IntegrityTokenResponse.Loading(false))
                onResult(IntegrityTokenResponse.Success(it.token()))
            }
            .addOnFailureListener { e ->
                onResult(IntegrityTokenResponse.Loading(false))
                // A failure that is not an IntegrityServiceException has no code and becomes
                // StoreError(null).
                val code = (e as? IntegrityServiceException)?.errorCode
                onResult(
                    when (code) {
                        IntegrityErrorCode.PLAY_STORE_ACCOUNT_NOT_FOUND -> IntegrityTokenResponse.NoPlayAccount(code.toString())
                        IntegrityErrorCode.PLAY_STORE_VERSION_OUTDATED -> IntegrityTokenResponse.TryGetUpdateError(code.toString())
                        IntegrityErrorCode.APP_UID_MISMATCH -> IntegrityTokenResponse.Attack
                        else -> IntegrityTokenResponse.StoreError(code?.toString())
                    }
                )
            }
    }
}
