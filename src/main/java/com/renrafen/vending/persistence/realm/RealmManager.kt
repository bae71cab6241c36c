package com.renrafen.vending.persistence.realm

import com.renrafen.vending.persistence.entity.LastTransactionRealm
import io.realm.Realm

object RealmManager {

    fun getAllLastTransactionsByUserId(realm: Realm, userId: String): List<LastTransactionRealm> =
        realm.where(LastTransactionRealm::class.java).equalTo("userId", userId).findAll()

    fun getLastTransactionById(id: String, realm: Realm): LastTransactionRealm? =
        realm.where(LastTransactionRealm::class.java).equalTo("id", id).findFirst()
}
