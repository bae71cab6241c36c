/*
 * Saves, reads and deletes LogRealmEntity rows. Each call opens its own default Realm, which
 * try-with-resources closes on return, and every write runs inside executeTransaction.
 */
package com.renrafen.vending.persistence.dao;

import com.renrafen.vending.persistence.entity.LogRealmEntity;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

public class LogDAO {

    public static void saveLog(String event, String data) {
        try (Realm realm = Realm.getDefaultInstance()) {
            // Each entry is stamped with the save time in epoch milliseconds.
            realm.executeTransaction(r -> r.copyToRealm(new LogRealmEntity(System.currentTimeMillis(), event, data)));
        }
    }

    public static List<LogRealmEntity> getLogs() {
        try (Realm realm = Realm.getDefaultInstance()) {
            return new ArrayList<>(realm.where(LogRealmEntity.class).findAll());
        }
    }

    public static void deleteLogs(List<LogRealmEntity> logs) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> logs.forEach(LogRealmEntity::deleteFromRealm));
        }
    }

    /** Deletes every stored log. */
    public static void clearTable() {
        deleteLogs(getLogs());
    }
}
