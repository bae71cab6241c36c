package com.renrafen.vending.manager.bluetooth

import androidx.lifecycle.MutableLiveData

/** The logged user's wallet prefixes regex, which tells the vending machines of their wallets apart. */
object BleConnectionRegex : MutableLiveData<String?>()
