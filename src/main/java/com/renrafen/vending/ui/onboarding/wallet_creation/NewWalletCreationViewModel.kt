/*
 * Holds the wallet-creation subtitle: initialize reads the logged user's mobile number from Realm
 * and formats it into the subtitle string. registerHttp and unregisterHttp pass the activity to
 * HttpManager and do nothing on null.
 */
package com.renrafen.vending.ui.onboarding.wallet_creation

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.renrafen.vending.R
import com.renrafen.vending.manager.network.http.HttpManager
import com.renrafen.vending.persistence.realm.RealmManager
import com.renrafen.vending.ui.base.BaseViewModel
import io.realm.Realm

/** View model of the wallet-creation page: its message and its hold on HttpManager. */
class NewWalletCreationViewModel : BaseViewModel() {

    /**
     * Created on first access, so observers and initialize share one instance.
     */
    val subtitle: MutableLiveData<String> by lazy { MutableLiveData() }

    /** While registered, the activity is the one HttpManager closes when the session ends. */
    fun registerHttp(activity: Activity?) {
        activity?.let { HttpManager.register(it) }
    }

    fun unregisterHttp(activity: Activity?) {
        activity?.let { HttpManager.unregister(it) }
    }

    /** Tells the logged user, by their phone number, that the account is ready for a wallet. */
    fun initialize(context: Context?) {
        context ?: return
        // The mobile is read inside use, which closes the Realm instance afterwards; Realm objects
        // can't be read once their instance is closed.
        val mobile = Realm.getDefaultInstance().use { RealmManager.getLoggedUser(it)?.mobile }
        // No logged user or no mobile gives an empty string in the format; setting value needs the
        // main thread.
        subtitle.value = context.getString(R.string.new_wallet_creation_subtitle, mobile.orEmpty())
    }
}
