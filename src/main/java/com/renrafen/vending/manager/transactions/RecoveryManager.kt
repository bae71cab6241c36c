/*
 * Writes the server's wallet values onto the logged user's stored wallets after a recovery, all in
 * one Realm transaction that the use block closes afterwards.
 */
package com.renrafen.vending.manager.transactions

import com.renrafen.vending.model.dto.UserWallet
import com.renrafen.vending.persistence.dao.UserDAO
import com.renrafen.vending.persistence.dao.UserWalletDAO
import com.renrafen.vending.persistence.entity.WalletRealmEntity
import io.realm.Realm

object RecoveryManager {

    /** Refreshes the logged user's stored wallets from the wallets the server sent after a recovery. */
    fun updateWalletAfterRecovery(userWallets: List<UserWallet>) {
        // Returns before any Realm is opened when nobody is logged in, so the given wallets are
        // then ignored.
        val userId = UserDAO.getLoggedUserId() ?: return
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { r ->
                for (userWallet in userWallets) {
                    // Only rows already stored for this user and brand change; a brand with no row
                    // is skipped, and stored wallets the list omits are kept.
                    r.where(WalletRealmEntity::class.java)
                        .equalTo("userId", userId)
                        .equalTo("walletBrand", userWallet.walletBrand)
                        .findFirst()
                        ?.let { UserWalletDAO.copyFromServer(userWallet, it) }
                }
            }
        }
    }
}
