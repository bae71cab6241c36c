/*
 * Keeps the logged user's WalletRealmEntity rows in step with the server's wallets and finds the
 * current one. updateUserWalletsOnAutologin runs three steps in one transaction: it drops unlisted
 * wallets when asked, upserts each listed brand through copyFromServer, then makes sure some
 * wallet is current. copyFromServer is also the update path RecoveryManager uses. The lookups
 * return null, and the update does nothing, when nobody is logged in.
 */
package com.renrafen.vending.persistence.dao;

import com.renrafen.vending.model.dto.UserWallet;
import com.renrafen.vending.persistence.entity.WalletRealmEntity;
import com.renrafen.vending.persistence.realm.RealmManager;

import java.util.List;

import io.realm.Realm;

public class UserWalletDAO {

    /** The logged user's current wallet, or null. */
    public static WalletRealmEntity getCurrentWallet(Realm realm) {
        // Gets the id through its own Realm, separate from the one passed in.
        String userId = UserDAO.getLoggedUserId();
        if (userId == null) {
            return null;
        }
        return realm.where(WalletRealmEntity.class)
                .equalTo("userId", userId)
                .equalTo("current", true)
                .findFirst();
    }

    /** The brand of the logged user's current wallet, or null. */
    public static String getCurrentWalletBrand() {
        try (Realm realm = Realm.getDefaultInstance()) {
            WalletRealmEntity wallet = getCurrentWallet(realm);
            return wallet == null ? null : wallet.getWalletBrand();
        }
    }

    /**
     * Stores the logged user's wallets as the server sent them: known brands are updated, new ones
     * added and, with removeMissing, stored ones the server no longer lists are deleted. Without a
     * current wallet left, the first one becomes current.
     */
    public static void updateUserWalletsOnAutologin(List<UserWallet> userWallets, boolean removeMissing) {
        String userId = UserDAO.getLoggedUserId();
        if (userId == null) {
            return;
        }
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                // The user's stored rows before any change, matched against the server list by
                // brand.
                List<WalletRealmEntity> stored = RealmManager.INSTANCE.getWalletListByUser(r, userId);
                for (WalletRealmEntity wallet : stored) {
                    boolean listed = userWallets.stream().anyMatch(w -> wallet.getWalletBrand().equals(w.getWalletBrand()));
                    // Without removeMissing every stored wallet survives, even one the server
                    // omits.
                    if (removeMissing && !listed) {
                        wallet.deleteFromRealm();
                    }
                }
                for (UserWallet userWallet : userWallets) {
                    WalletRealmEntity wallet = r.where(WalletRealmEntity.class)
                            .equalTo("userId", userId)
                            .equalTo("walletBrand", userWallet.getWalletBrand())
                            .findFirst();
                    if (wallet == null) {
                        // A brand not yet stored gets a new row; e.g. user "42" and brand "X" give
                        // id "42_X".
                        wallet = r.copyToRealm(new WalletRealmEntity(userId, userWallet.getWalletBrand()));
                    }
                    // New and existing rows alike take the server's values, replacing the local
                    // name, credit, currency and decimals.
                    copyFromServer(userWallet, wallet);
                }
                // Read again after the deletes and inserts, so the check sees the final set.
                List<WalletRealmEntity> wallets = RealmManager.INSTANCE.getWalletListByUser(r, userId);
                // Acts only when no wallet is current, so an existing current wallet keeps its
                // flag. E.g. if the current brand was deleted above, the first wallet in this list
                // becomes current; an empty list leaves none.
                if (!wallets.isEmpty() && wallets.stream().noneMatch(WalletRealmEntity::isCurrent)) {
                    wallets.get(0).setCurrent(true);
                }
            });
        }
    }

    /** Copies the values a server wallet carries onto a stored wallet. */
    public static void copyFromServer(UserWallet from, WalletRealmEntity to) {
        // Brand and id are not touched, so the row's key stays the same.
        to.setWalletName(from.getWalletName());
        to.setWalletCredit(from.getWalletCredit());
        to.setWalletCurrencyCode(from.getWalletCurrencyCode());
        to.setWalletDecimalPlaces(from.getWalletDecimalPlaces());
        // A missing value counts as false, since the stored field is a primitive boolean.
        to.setWalletHasCardNfc(Boolean.TRUE.equals(from.getWalletHasCardNfc()));
    }
}
