package com.renrafen.vending.persistence.dao;

import com.renrafen.vending.persistence.entity.UserRealmEntity;

import io.realm.Realm;

public class UserDAO {

    /** The logged user's id, or null when nobody is logged in. */
    public static String getLoggedUserId() {
        try (Realm realm = Realm.getDefaultInstance()) {
            UserRealmEntity user = realm.where(UserRealmEntity.class).equalTo("logged", true).findFirst();
            return user != null ? user.getUserId() : null;
        }
    }

    /** The logged user's id, or "" when nobody is logged in. */
    public static String getUserId() {
        String userId = getLoggedUserId();
        return userId != null ? userId : "";
    }

    /** Logs out every stored user; their data stays on the device. */
    public static void logoutAllUser() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                for (UserRealmEntity user : r.where(UserRealmEntity.class).equalTo("logged", true).findAll()) {
                    user.setLogged(false);
                }
            });
        }
    }
}
