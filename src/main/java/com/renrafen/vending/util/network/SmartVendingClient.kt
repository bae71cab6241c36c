package com.renrafen.vending.util.network

import android.content.Context
import com.renrafen.vending.config.Configurations
import com.renrafen.vending.model.dto.TransactionEntity
import com.renrafen.vending.persistence.dao.UserDAO
import com.renrafen.vending.persistence.dao.UserWalletDAO
import com.renrafen.vending.persistence.entity.LogRealmEntity
import com.renrafen.vending.util.network.models.BreakAreaTimeSlotResponse
import com.renrafen.vending.util.network.models.PromoResponse
import com.renrafen.vending.util.network.models.RecoveryTransactionsResponse
import com.renrafen.vending.util.network.models.UserRegistrationInfoResponse
import io.reactivex.Maybe
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.realm.Realm
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object SmartVendingClient {

    /**
     * The one setting for where the app server is: every call goes to this URL. Tests and try-outs
     * point it at the server stand-in on this machine.
     */
    @JvmStatic
    var baseUrl: String = Configurations.SERVER_PATH
        set(value) {
            field = value
            api = null
        }

    private var api: SmartVendingApi? = null

    private fun api(): SmartVendingApi = api ?: Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(OkHttpClient())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(SmartVendingApi::class.java)
        .also { api = it }

    fun sendRecoveryTransactions(
        context: Context,
        userId: String?,
        transactions: ArrayList<TransactionEntity>
    ): Single<RecoveryTransactionsResponse> = api().sendRecoveryTransactions(userId, transactions)

    fun sendSessionLog(context: Context, logs: List<LogRealmEntity>): Completable = api().sendSessionLog(logs)

    /** The logged user's promotions for the current wallet's brand. */
    fun getPromo(context: Context): Observable<PromoResponse> {
        val walletBrand = Realm.getDefaultInstance().use { UserWalletDAO.getCurrentWallet(it)?.walletBrand }
        return api().getPromo(UserDAO.getLoggedUserId(), walletBrand)
    }

    /** The user's registration data; a reply without it (204) or a refusal is an HttpException with its code. */
    fun getUserInfo(context: Context, userId: String): Maybe<UserRegistrationInfoResponse> =
        api().getUserInfo(userId).flatMap { response ->
            val body = response.body()
            if (response.code() == 200 && body != null) Maybe.just(body) else Maybe.error(HttpException(response))
        }

    /** Stores the user's e-mail (and names) on the server, which sends it a confirmation code. */
    fun setEmailToConfirm(
        context: Context,
        userId: String,
        email: String,
        firstName: String,
        surname: String,
        birthday: String?
    ): Completable = api().setEmailToConfirm(userId, mapOf("email" to email, "firstName" to firstName, "surname" to surname, "birthday" to birthday))

    /** Confirms the user's e-mail with the code the server sent to it. */
    fun confirmEmail(context: Context, userId: String, code: String): Completable =
        api().confirmEmail(userId, mapOf("code" to code))

    fun retrieveBreakAreaTimeSlot(
        context: Context,
        walletBrand: String,
        breakAreaId: String
    ): Single<BreakAreaTimeSlotResponse> = api().retrieveBreakAreaTimeSlot(walletBrand, breakAreaId)
}
