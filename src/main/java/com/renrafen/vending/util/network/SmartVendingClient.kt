package com.renrafen.vending.util.network

import android.content.Context
import com.renrafen.vending.config.Configurations
import com.renrafen.vending.model.dto.TransactionEntity
import com.renrafen.vending.persistence.dao.UserDAO
import com.renrafen.vending.persistence.dao.UserWalletDAO
import com.renrafen.vending.persistence.entity.LogRealmEntity
import com.renrafen.vending.util.network.models.PromoResponse
import com.renrafen.vending.util.network.models.RecoveryTransactionsResponse
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.realm.Realm
import okhttp3.OkHttpClient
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
}
