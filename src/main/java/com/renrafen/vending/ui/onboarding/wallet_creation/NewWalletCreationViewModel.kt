package com.renrafen.vending.ui.onboarding.wallet_creation

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.renrafen.vending.R
import com.renrafen.vending.manager.network.http.HttpManager
import com.renrafen.vending.persistence.dao.UserDAO
import com.renrafen.vending.ui.base.BaseViewModel

/** View model of the wallet-creation page: its greeting and its hold on HttpManager. */
class NewWalletCreationViewModel : BaseViewModel() {

    val subtitle: MutableLiveData<String> by lazy { MutableLiveData() }

    /** While registered, the activity is the one HttpManager closes when the session ends. */
    fun registerHttp(activity: Activity?) {
        activity?.let { HttpManager.register(it) }
    }

    fun unregisterHttp(activity: Activity?) {
        activity?.let { HttpManager.unregister(it) }
    }

    /** Greets the logged user by name. */
    fun initialize(context: Context?) {
        context ?: return
        subtitle.value = context.getString(R.string.new_wallet_creation_subtitle, UserDAO.getUserId())
    }
}
