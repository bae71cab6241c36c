/*
 * Writes the promo badge count onto the current wallet in the default Realm, inside one
 * transaction. The Realm is closed by use afterwards, and when there is no current wallet nothing
 * is written.
 */
package com.renrafen.vending.ui.main_page

import com.renrafen.vending.persistence.dao.UserWalletDAO
import io.realm.Realm

object PromoManager {

    /** Stores on the logged user's current wallet how many promotions it has (the promo badge). */
    fun updateNotificationCounterOnDb(count: Int) {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { UserWalletDAO.getCurrentWallet(it)?.promoNotificationCounter = count }
        }
    }
}
