/*
 * Realm queries for a user's transactions and wallets and for the logged user, each run on a Realm
 * the caller passes in and owns. The results are managed objects that can be read only while that
 * Realm is open. setUserRegistration is the one exception: it opens and closes the default
 * instance itself and writes inside a transaction.
 */
package com.renrafen.vending.persistence.realm

import com.renrafen.vending.persistence.dao.UserDAO
import com.renrafen.vending.persistence.entity.LastTransactionRealm
import com.renrafen.vending.persistence.entity.UserRealmEntity
import com.renrafen.vending.persistence.entity.WalletRealmEntity
import io.realm.Realm

object RealmManager {

    /**
     * findAll returns RealmResults, which is a List; an unknown userId gives an empty list, never
     * null.
     */
    fun getAllLastTransactionsByUserId(realm: Realm, userId: String): List<LastTransactionRealm> =
        realm.where(LastTransactionRealm::class.java).equalTo("userId", userId).findAll()

    fun getLastTransactionById(id: String, realm: Realm): LastTransactionRealm? =
        realm.where(LastTransactionRealm::class.java).equalTo("id", id).findFirst()

    fun getLoggedUserId(): String? = UserDAO.getLoggedUserId()

    /**
     * If several users have logged set to true, findFirst returns the first match in Realm's
     * order.
     */
    fun getLoggedUser(realm: Realm): UserRealmEntity? =
        realm.where(UserRealmEntity::class.java).equalTo("logged", true).findFirst()

    fun getUserById(userId: String, realm: Realm): UserRealmEntity? =
        realm.where(UserRealmEntity::class.java).equalTo("userId", userId).findFirst()

    /** Stores the registration status of a known user. */
    fun setUserRegistration(userId: String, status: String) = Realm.getDefaultInstance().use { realm ->
        realm.executeTransaction { getUserById(userId, it)?.registrationStatus = status }
    }

    fun getWalletListByUser(realm: Realm, userId: String): List<WalletRealmEntity> =
        realm.where(WalletRealmEntity::class.java).equalTo("userId", userId).findAll()
}
