/*
 * The app's single entry point to the server. Each method adapts its arguments into a
 * SmartVendingApi call on one Retrofit instance, which is built lazily from baseUrl and reused
 * until baseUrl changes. Most methods pass their arguments straight through. getPromo and
 * sendFaultReport add the logged user's id from UserDAO, and getPromo also reads the current
 * wallet brand from Realm. The two Maybe calls turn every reply that is not a 200 with a body into
 * an HttpException. The returned streams are cold, so nothing is sent until the caller subscribes,
 * and the request runs on whatever thread the caller subscribes on.
 */
package com.renrafen.vending.util.network

import android.content.Context
import com.renrafen.vending.config.Configurations
import com.renrafen.vending.model.FaultProblemInfo
import com.renrafen.vending.model.dto.LoginWithOAuth2Response
import com.renrafen.vending.model.dto.TransactionEntity
import com.renrafen.vending.persistence.dao.UserDAO
import com.renrafen.vending.persistence.dao.UserWalletDAO
import com.renrafen.vending.persistence.entity.LastTransactionRealm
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
import io.realm.Realm
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Response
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
            // Dropping the built api makes the next call rebuild Retrofit against the new URL;
            // without this, calls would keep going to the previous server.
            api = null
        }

    /**
     * Built on first use by api() and cleared by the baseUrl setter.
     */
    private var api: SmartVendingApi? = null

    /**
     * Every rebuild also makes a new OkHttpClient with default settings. Retrofit requires baseUrl
     * to end in "/", otherwise build() throws IllegalArgumentException.
     */
    private fun api(): SmartVendingApi = api ?: Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(OkHttpClient())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(SmartVendingApi::class.java)
        .also { api = it }

    /** The body of a 200 reply; any other reply (e.g. 204 without content) fails with its HttpException. */
    private fun <T : Any> Maybe<Response<T>>.bodyOrError(): Maybe<T> = flatMap { response ->
        val body = response.body()
        // A 200 with a parsed body emits that body. A 204, a 200 whose body parsed to null, any
        // other 2xx, and any 4xx or 5xx (which arrive here as a Response too) all become
        // Maybe.error(HttpException) carrying the code. Network failures error earlier with an
        // IOException and never reach this step.
        if (response.code() == 200 && body != null) Maybe.just(body) else Maybe.error(HttpException(response))
    }

    /**
     * The list is handed straight to SmartVendingApi, and the server's answer arrives as one
     * RecoveryTransactionsResponse; nothing is stored here.
     */
    fun sendRecoveryTransactions(
        context: Context,
        userId: String?,
        transactions: ArrayList<TransactionEntity>
    ): Single<RecoveryTransactionsResponse> = api().sendRecoveryTransactions(userId, transactions)

    /**
     * EventsLog.sendSessionLogToServer deletes its rows only when this Completable completes, so
     * an error leaves the rows stored for a later send.
     */
    fun sendSessionLog(context: Context, logs: List<LogRealmEntity>): Completable = api().sendSessionLog(logs)

    /** The logged user's promotions for the current wallet's brand. */
    fun getPromo(context: Context): Observable<PromoResponse> {
        // The Realm instance is opened and closed by use, just to read the brand on the calling
        // thread. With no current wallet, the brand is null.
        val walletBrand = Realm.getDefaultInstance().use { UserWalletDAO.getCurrentWallet(it)?.walletBrand }
        // The user id and brand are read when getPromo is called, not when the Observable is
        // subscribed.
        return api().getPromo(UserDAO.getLoggedUserId(), walletBrand)
    }

    /** The user's registration data; a reply without it (204) or a refusal is an HttpException with its code. */
    fun getUserInfo(context: Context, userId: String): Maybe<UserRegistrationInfoResponse> =
        api().getUserInfo(userId).bodyOrError()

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

    /**
     * Both ids are passed through unchanged. The Single emits the area's slots, or fails with
     * HttpException for a non-2xx reply.
     */
    fun retrieveBreakAreaTimeSlot(
        context: Context,
        walletBrand: String,
        breakAreaId: String
    ): Single<BreakAreaTimeSlotResponse> = api().retrieveBreakAreaTimeSlot(walletBrand, breakAreaId)

    /** Whether reCAPTCHA guards [action] for this phone number, with its site key and challenge page. */
    fun getRecaptchaStatus(
        context: Context,
        action: String,
        isRegistration: Boolean,
        countryCode: String,
        phoneNumberWithPrefix: String
    ): Single<RecaptchaStatusResponse> =
        api().getRecaptchaStatus(RecaptchaStatusRequest(action, isRegistration, countryCode, phoneNumberWithPrefix))

    /** Logs in with phone number and PIN; countryCode is the ISO region of the number's prefix. */
    fun loginWithCredentials(
        context: Context,
        phoneNumberWithPrefix: String,
        pinCode: String,
        hasNfc: Boolean,
        firstLogin: Boolean,
        autoLogin: Boolean,
        countryCode: String
    ): Single<LoginWithOAuth2Response> =
        api().loginWithCredentials("password", phoneNumberWithPrefix, pinCode, hasNfc, firstLogin, autoLogin, countryCode)

    /** Has the server check the integrity token of a login, in that login's session. */
    fun checkAdditionalResult(
        context: Context,
        integrityToken: String,
        accessToken: String,
        userId: String,
        requestHash: String?
    ): Single<CheckAdditionalResultResponse> =
        api().checkAdditionalResult("Bearer $accessToken", userId, AdditionalResultRequest(integrityToken, requestHash))

    /**
     * Asks for a new PIN (by pinCodeSendChannel when chosen). A reply without content (204), like
     * any refused request, fails with its HttpException.
     */
    fun sendNewPin(
        context: Context,
        phoneNumberWithPrefix: String,
        countryCode: String,
        recaptchaToken: String?,
        isRegistration: Boolean?,
        pinCodeSendChannel: String?,
        fromVisualChallenge: Boolean
    ): Maybe<SendNewPinResponse> =
        api().sendNewPin(
            NewPinRequest(phoneNumberWithPrefix, countryCode, recaptchaToken, isRegistration, pinCodeSendChannel, fromVisualChallenge)
        ).bodyOrError()

    /**
     * The token goes into the body as {"token": ...}. The Completable completes on any 2xx reply.
     */
    fun sendPushToken(context: Context, userId: String, token: String): Completable =
        api().sendPushToken(userId, PushTokenRequest(token))

    /** Sends a copy of the user's stored transactions, which the server asked for. */
    fun sendDBBackUp(context: Context, userId: String, hasNfc: Boolean, transactions: List<LastTransactionRealm>): Completable =
        api().sendDBBackUp(userId, DBBackUpRequest(hasNfc, transactions))

    /** Reports a vending machine fault of the given type for the logged user. */
    fun sendFaultReport(context: Context, faultType: String?, info: FaultProblemInfo): Completable =
        api().sendFaultReport(
            UserDAO.getLoggedUserId(),
            mapOf("faultType" to faultType, "walletBrand" to info.walletSelected, "description" to info.description)
        )
}
