/*
 * The outcomes a check can report. Loading brackets the request, and the error variants carry the
 * Play error code as text, or null when the failure had none.
 */
package integrity

/** What an integrity check answers, handed to the caller of IntegrityManager. */
sealed class IntegrityTokenResponse {
    data class Success(val token: String) : IntegrityTokenResponse()
    object ProceedWithoutValidation : IntegrityTokenResponse()
    object Attack : IntegrityTokenResponse()
    data class StoreError(val errorCode: String?) : IntegrityTokenResponse()
    data class TryGetUpdateError(val errorCode: String?) : IntegrityTokenResponse()
    data class NoPlayAccount(val errorCode: String?) : IntegrityTokenResponse()
    data class Loading(val isLoading: Boolean) : IntegrityTokenResponse()
}
