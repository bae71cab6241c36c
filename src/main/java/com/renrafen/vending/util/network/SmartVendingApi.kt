package com.renrafen.vending.util.network

import com.renrafen.vending.model.dto.TransactionEntity
import com.renrafen.vending.persistence.entity.LogRealmEntity
import com.renrafen.vending.util.network.models.PromoResponse
import com.renrafen.vending.util.network.models.RecoveryTransactionsResponse
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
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
}
