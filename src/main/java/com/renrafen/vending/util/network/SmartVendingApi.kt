/*
 * Declares the app server's calls for Retrofit; SmartVendingClient builds the implementation, and
 * every path resolves against its baseUrl. Because of that, loginWithCredentials'
 * "../../oauth/token" climbs two segments: a base ending "/a/api/v1/" turns it into
 * "/a/oauth/token". Request bodies and replies go through Gson. Completable calls ignore any reply
 * body and complete on a 2xx reply, while Single and Observable calls emit one parsed reply. The
 * two Maybe<Response> calls hand back the raw response, so the client decides what a 204 means.
 */
package com.renrafen.vending.util.network

import com.renrafen.vending.model.dto.LoginWithOAuth2Response
import com.renrafen.vending.model.dto.TransactionEntity
import com.renrafen.vending.persistence.entity.LogRealmEntity
import com.renrafen.vending.util.network.models.AdditionalResultRequest
import com.renrafen.vending.util.network.models.BreakAreaTimeSlotResponse
import com.renrafen.vending.util.network.models.CheckAdditionalResultResponse
import com.renrafen.vending.util.network.models.DBBackUpRequest
import com.renrafen.vending.util.network.models.NewPinRequest
import com.renrafen.vending.util.network.models.PromoResponse
import com.renrafen.vending.util.network.models.PushTokenRequest
import com.renrafen.vending.util.network.models.RecaptchaStatusRequest
import com.renrafen.vending.util.network.models.RecaptchaStatusResponse
import com.renrafen.vending.util.network.models.RecoveryTransactionsResponse
import com.renrafen.vending.util.network.models.SendNewPinResponse
import com.renrafen.vending.util.network.models.UserRegistrationInfoResponse
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/** The app server's REST endpoints, relative to SmartVendingClient.baseUrl. */
@JvmSuppressWildcards
interface SmartVendingApi {

    @POST("users/{userId}/transactions/recovery")
    fun sendRecoveryTransactions(
        @Path("userId") userId: String?,
        @Body transactions: List<TransactionEntity>
    ): Single<RecoveryTransactionsResponse>

    /**
     * The stored log rows go out as a JSON array. A 2xx reply completes the call and any other
     * code errors with HttpException.
     */
    @POST("logs/session")
    fun sendSessionLog(@Body logs: List<LogRealmEntity>): Completable

    @GET("users/{userId}/wallets/{walletBrand}/promo")
    fun getPromo(@Path("userId") userId: String?, @Path("walletBrand") walletBrand: String?): Observable<PromoResponse>

    /**
     * The result is kept as a Response, so a 204 without a body is not an error at this level;
     * SmartVendingClient.bodyOrError decides.
     */
    @GET("users/{userId}/registration")
    fun getUserInfo(@Path("userId") userId: String): Maybe<Response<UserRegistrationInfoResponse>>

    /**
     * The map becomes a JSON object. With Gson's default settings, an entry whose value is null,
     * such as a missing birthday, is left out instead of being sent as null.
     */
    @POST("users/{userId}/email")
    fun setEmailToConfirm(@Path("userId") userId: String, @Body request: Map<String, String?>): Completable

    @POST("users/{userId}/email/confirm")
    fun confirmEmail(@Path("userId") userId: String, @Body code: Map<String, String>): Completable

    @GET("wallets/{walletBrand}/break-areas/{breakAreaId}/time-slots")
    fun retrieveBreakAreaTimeSlot(
        @Path("walletBrand") walletBrand: String,
        @Path("breakAreaId") breakAreaId: String
    ): Single<BreakAreaTimeSlotResponse>

    @POST("recaptcha/status")
    fun getRecaptchaStatus(@Body request: RecaptchaStatusRequest): Single<RecaptchaStatusResponse>

    /** The OAuth2 password grant, at Configurations.LOGIN_SERVER_PATH beside the app service. */
    @FormUrlEncoded
    @POST("../../oauth/token")
    fun loginWithCredentials(
        @Field("grant_type") grantType: String,
        @Field("username") phoneNumberWithPrefix: String,
        @Field("password") pinCode: String,
        @Field("hasNfc") hasNfc: Boolean,
        @Field("firstLogin") firstLogin: Boolean,
        @Field("autoLogin") autoLogin: Boolean,
        @Field("countryCode") countryCode: String
    ): Single<LoginWithOAuth2Response>

    /**
     * The Authorization header is passed per call, so the request carries the token of the login
     * being checked rather than any client-wide setting.
     */
    @POST("users/{userId}/additional-result")
    fun checkAdditionalResult(
        @Header("Authorization") authorization: String,
        @Path("userId") userId: String,
        @Body request: AdditionalResultRequest
    ): Single<CheckAdditionalResultResponse>

    /**
     * Like getUserInfo, this is kept as a raw Response so the client can turn a 204 or a missing
     * body into an error.
     */
    @POST("users/pin-code")
    fun sendNewPin(@Body request: NewPinRequest): Maybe<Response<SendNewPinResponse>>

    @POST("users/{userId}/push-token")
    fun sendPushToken(@Path("userId") userId: String, @Body request: PushTokenRequest): Completable

    @POST("users/{userId}/db-backup")
    fun sendDBBackUp(@Path("userId") userId: String, @Body request: DBBackUpRequest): Completable

    /**
     * The map values may be null; as with the e-mail call, Gson leaves such entries out of the
     * JSON.
     */
    @POST("users/{userId}/faults")
    fun sendFaultReport(@Path("userId") userId: String?, @Body report: Map<String, String?>): Completable
}
