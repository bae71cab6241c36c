package com.renrafen.vending.util.network

import com.renrafen.vending.model.dto.TransactionEntity
import com.renrafen.vending.persistence.entity.LogRealmEntity
import com.renrafen.vending.util.network.models.BreakAreaTimeSlotResponse
import com.renrafen.vending.util.network.models.PromoResponse
import com.renrafen.vending.util.network.models.RecoveryTransactionsResponse
import com.renrafen.vending.util.network.models.UserRegistrationInfoResponse
import io.reactivex.Maybe
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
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

    @POST("logs/session")
    fun sendSessionLog(@Body logs: List<LogRealmEntity>): Completable

    @GET("users/{userId}/wallets/{walletBrand}/promo")
    fun getPromo(@Path("userId") userId: String?, @Path("walletBrand") walletBrand: String?): Observable<PromoResponse>

    @GET("users/{userId}/registration")
    fun getUserInfo(@Path("userId") userId: String): Maybe<Response<UserRegistrationInfoResponse>>

    @POST("users/{userId}/email")
    fun setEmailToConfirm(@Path("userId") userId: String, @Body request: Map<String, String?>): Completable

    @POST("users/{userId}/email/confirm")
    fun confirmEmail(@Path("userId") userId: String, @Body code: Map<String, String>): Completable

    @GET("wallets/{walletBrand}/break-areas/{breakAreaId}/time-slots")
    fun retrieveBreakAreaTimeSlot(
        @Path("walletBrand") walletBrand: String,
        @Path("breakAreaId") breakAreaId: String
    ): Single<BreakAreaTimeSlotResponse>
}
