/*
 * Realm helpers for tests: each write opens the default instance, runs one transaction and closes
 * it, and storeLoggedUser writes a logged user with one current wallet.
 */
package com.renrafen.vending.testutil

import com.renrafen.vending.persistence.entity.UserRealmEntity
import com.renrafen.vending.persistence.entity.WalletRealmEntity
import io.realm.Realm

/** Writes to the in-memory Realm stand-in in one transaction. */
fun realmWrite(block: (Realm) -> Unit) = Realm.getDefaultInstance().use { it.executeTransaction(block) }

/** Empties the in-memory Realm stand-in (it is shared by the whole test process). */
fun clearRealm() = realmWrite { it.deleteAll() }

/** Stores a logged user with a current wallet of [brand], set up further by [wallet]. */
fun storeLoggedUser(userId: String = "42", brand: String = "BRAND", wallet: WalletRealmEntity.() -> Unit = {}) = realmWrite { r ->
    r.copyToRealm(UserRealmEntity(userId, logged = true))
    // isCurrent is set before wallet(), so the block can still override it.
    r.copyToRealm(WalletRealmEntity(userId, brand).apply { isCurrent = true; wallet() })
}
