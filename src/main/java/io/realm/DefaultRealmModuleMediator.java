/*
 * Routes each Realm persistence operation for twenty entity model classes to the proxy that
 * implements it. It does this by comparing a Class object, a class name, or the model class
 * recovered from an object against each entity in turn. The static MODEL_CLASSES set, the
 * expected-schema map and the many if-chains all list the same twenty classes in the same order,
 * and nothing in the code ties them together, so adding or removing an entity means editing every
 * one of them. Every chain except the one in hasPrimaryKeyImpl ends by throwing, so a class left
 * out of a chain cannot be handled by that operation. Apart from the read-only class set, the
 * mediator keeps no state between calls.
 */
package io.realm;

import android.util.JsonReader;

import com.renrafen.vending.persistence.entity.ContactsStringRealmEntity;
import com.renrafen.vending.persistence.entity.CryptoRealmEntity;
import com.renrafen.vending.persistence.entity.CurrentClubRealmEntity;
import com.renrafen.vending.persistence.entity.LastTransactionRealm;
import com.renrafen.vending.persistence.entity.NotificationRealmEntity;
import com.renrafen.vending.persistence.entity.PromoRealmEntity;
import com.renrafen.vending.persistence.entity.UserRealmEntity;
import com.renrafen.vending.persistence.entity.VmScannedRealmEntity;
import com.renrafen.vending.persistence.entity.WalletRealmEntity;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The only field is the static MODEL_CLASSES, so every instance behaves identically and holds
 * nothing between calls. Class matching in every method except hasPrimaryKeyImpl uses Class.equals
 * against the model class itself. A proxy class given as a Class argument therefore matches
 * nothing. The methods that receive objects instead of classes first turn a proxy back into its
 * model class with getSuperclass before matching.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Holds the twenty model classes this module serves. It is filled once when the class is
     * initialised and never changed after, and getModelClasses returns this exact instance.
     * Because a HashSet sits underneath, iteration order is not the order of the add calls below.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // The set is filled through a local variable so that MODEL_CLASSES is assigned exactly
        // once, already wrapped. No code outside this block ever sees the set while it can still
        // be changed.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(20);
        // Every dispatch chain below tests the classes in this same order, from
        // WalletServicesRealmEntity to ContactsStringRealmEntity. Keeping the lists aligned makes
        // it easy to check that each class appears in all of them.
        modelClasses.add(com.renrafen.vending.persistence.entity.WalletServicesRealmEntity.class);
        modelClasses.add(com.renrafen.vending.persistence.entity.WalletServicePriorityItemsRealmEntity.class);
        modelClasses.add(com.renrafen.vending.persistence.entity.WalletRealmEntity.class);
        modelClasses.add(com.renrafen.vending.persistence.entity.VmScannedRealmEntity.class);
        modelClasses.add(com.renrafen.vending.persistence.entity.VmFavoriteRealmEntity.class);
        modelClasses.add(com.renrafen.vending.persistence.entity.VmBlackRealmEntity.class);
        modelClasses.add(com.renrafen.vending.persistence.entity.UserRealmEntity.class);
        modelClasses.add(com.renrafen.vending.persistence.entity.SelectClubNotificationRealmEntity.class);
        modelClasses.add(com.renrafen.vending.persistence.entity.PromoVmRealmEntity.class);
        modelClasses.add(com.renrafen.vending.persistence.entity.PromoStringsRealmEntity.class);
        modelClasses.add(com.renrafen.vending.persistence.entity.PromoRealmEntity.class);
        modelClasses.add(com.renrafen.vending.persistence.entity.PrivacyAndTermsRealmEntity.class);
        modelClasses.add(com.renrafen.vending.persistence.entity.NotificationRealmEntity.class);
        modelClasses.add(com.renrafen.vending.persistence.entity.MicroCreditReceiverDataRealmEntity.class);
        modelClasses.add(com.renrafen.vending.persistence.entity.LogRealmEntity.class);
        modelClasses.add(com.renrafen.vending.persistence.entity.LastTransactionRealm.class);
        modelClasses.add(com.renrafen.vending.persistence.entity.DiscountSurchargeRulesRealmEntity.class);
        modelClasses.add(com.renrafen.vending.persistence.entity.CurrentClubRealmEntity.class);
        modelClasses.add(com.renrafen.vending.persistence.entity.CryptoRealmEntity.class);
        // Last of the twenty adds. A new entity added here also needs a branch in each chain and a
        // put in getExpectedObjectSchemaInfoMap. Without those, most operations on it throw the
        // missing-proxy exception, and hasPrimaryKeyImpl reports false for it unless it is added
        // there.
        modelClasses.add(com.renrafen.vending.persistence.entity.ContactsStringRealmEntity.class);
        // unmodifiableSet wraps the set rather than copying it. The local modelClasses goes out of
        // scope after this block, so the view is the only reference left and the contents stay
        // fixed. Calling add or remove on the view throws UnsupportedOperationException.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds a new HashMap on every call, pairing each model class with the OsObjectSchemaInfo
     * returned by its proxy's static getExpectedObjectSchemaInfo. Nothing is cached, so each call
     * makes twenty proxy calls and the caller owns the map it gets back. The keys are the same
     * twenty classes held in MODEL_CLASSES.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // Capacity 20 is the number of put calls below. Each key is a distinct Class, so no put
        // overwrites another and the finished map holds twenty entries.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(20);
        // Each key must be paired with its own entity's proxy. Pairing a key with another entity's
        // proxy would still compile but would report the wrong schema for that class.
        infoMap.put(com.renrafen.vending.persistence.entity.WalletServicesRealmEntity.class, io.realm.com_renrafen_vending_persistence_entity_WalletServicesRealmEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.renrafen.vending.persistence.entity.WalletServicePriorityItemsRealmEntity.class, io.realm.com_renrafen_vending_persistence_entity_WalletServicePriorityItemsRealmEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.renrafen.vending.persistence.entity.WalletRealmEntity.class, io.realm.com_renrafen_vending_persistence_entity_WalletRealmEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.renrafen.vending.persistence.entity.VmScannedRealmEntity.class, io.realm.com_renrafen_vending_persistence_entity_VmScannedRealmEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.renrafen.vending.persistence.entity.VmFavoriteRealmEntity.class, io.realm.com_renrafen_vending_persistence_entity_VmFavoriteRealmEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.renrafen.vending.persistence.entity.VmBlackRealmEntity.class, io.realm.com_renrafen_vending_persistence_entity_VmBlackRealmEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.renrafen.vending.persistence.entity.UserRealmEntity.class, io.realm.com_renrafen_vending_persistence_entity_UserRealmEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.renrafen.vending.persistence.entity.SelectClubNotificationRealmEntity.class, io.realm.com_renrafen_vending_persistence_entity_SelectClubNotificationRealmEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.renrafen.vending.persistence.entity.PromoVmRealmEntity.class, io.realm.com_renrafen_vending_persistence_entity_PromoVmRealmEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.renrafen.vending.persistence.entity.PromoStringsRealmEntity.class, io.realm.com_renrafen_vending_persistence_entity_PromoStringsRealmEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.renrafen.vending.persistence.entity.PromoRealmEntity.class, io.realm.com_renrafen_vending_persistence_entity_PromoRealmEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.renrafen.vending.persistence.entity.PrivacyAndTermsRealmEntity.class, io.realm.com_renrafen_vending_persistence_entity_PrivacyAndTermsRealmEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.renrafen.vending.persistence.entity.NotificationRealmEntity.class, io.realm.com_renrafen_vending_persistence_entity_NotificationRealmEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.renrafen.vending.persistence.entity.MicroCreditReceiverDataRealmEntity.class, io.realm.com_renrafen_vending_persistence_entity_MicroCreditReceiverDataRealmEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.renrafen.vending.persistence.entity.LogRealmEntity.class, io.realm.com_renrafen_vending_persistence_entity_LogRealmEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.renrafen.vending.persistence.entity.LastTransactionRealm.class, io.realm.com_renrafen_vending_persistence_entity_LastTransactionRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.renrafen.vending.persistence.entity.DiscountSurchargeRulesRealmEntity.class, io.realm.com_renrafen_vending_persistence_entity_DiscountSurchargeRulesRealmEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.renrafen.vending.persistence.entity.CurrentClubRealmEntity.class, io.realm.com_renrafen_vending_persistence_entity_CurrentClubRealmEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.renrafen.vending.persistence.entity.CryptoRealmEntity.class, io.realm.com_renrafen_vending_persistence_entity_CryptoRealmEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.renrafen.vending.persistence.entity.ContactsStringRealmEntity.class, io.realm.com_renrafen_vending_persistence_entity_ContactsStringRealmEntityRealmProxy.getExpectedObjectSchemaInfo());
        // The map returned is fresh and mutable, so a caller that alters it changes only its own
        // copy; the next call builds the entries again.
        return infoMap;
    }

    /**
     * Builds the ColumnInfo for one model class by passing schemaInfo to the static
     * createColumnInfo of that class's proxy, after checkClass has validated clazz. What comes
     * back is the proxy's nested ColumnInfo subtype. copyOrUpdate casts the schema's column info
     * for each class to that same nested subtype. Whatever holds column info for a class must
     * therefore hold the object built by that class's own proxy, or that later cast throws
     * ClassCastException.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // checkClass from RealmProxyMediator runs before any comparison, so any rejection it makes
        // comes ahead of the chain and ahead of the missing-proxy exception at the end.
        checkClass(clazz);

        // equals on Class objects is identity. The proxy class, though a subclass of
        // WalletServicesRealmEntity, does not match here and falls through every branch to the
        // exception.
        if (clazz.equals(com.renrafen.vending.persistence.entity.WalletServicesRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_WalletServicesRealmEntityRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.WalletServicePriorityItemsRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_WalletServicePriorityItemsRealmEntityRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.WalletRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_WalletRealmEntityRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.VmScannedRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_VmScannedRealmEntityRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.VmFavoriteRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_VmFavoriteRealmEntityRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.VmBlackRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_VmBlackRealmEntityRealmProxy.createColumnInfo(schemaInfo);
        }
        // schemaInfo is passed on untouched; this mediator reads nothing from it and leaves all
        // column lookup to the proxy.
        if (clazz.equals(com.renrafen.vending.persistence.entity.UserRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_UserRealmEntityRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.SelectClubNotificationRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_SelectClubNotificationRealmEntityRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.PromoVmRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_PromoVmRealmEntityRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.PromoStringsRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_PromoStringsRealmEntityRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.PromoRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_PromoRealmEntityRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.PrivacyAndTermsRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_PrivacyAndTermsRealmEntityRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.NotificationRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_NotificationRealmEntityRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.MicroCreditReceiverDataRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_MicroCreditReceiverDataRealmEntityRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.LogRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_LogRealmEntityRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.LastTransactionRealm.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_LastTransactionRealmRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.DiscountSurchargeRulesRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_DiscountSurchargeRulesRealmEntityRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.CurrentClubRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_CurrentClubRealmEntityRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.CryptoRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_CryptoRealmEntityRealmProxy.createColumnInfo(schemaInfo);
        }
        // ContactsStringRealmEntity, tested last, needs twenty comparisons to resolve. Because the
        // twenty classes are distinct and each test is exact, branch order changes only how many
        // comparisons run, never the result.
        if (clazz.equals(com.renrafen.vending.persistence.entity.ContactsStringRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_ContactsStringRealmEntityRealmProxy.createColumnInfo(schemaInfo);
        }
        // Reached only when clazz equals none of the twenty classes, so the method never returns
        // null.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Returns the unqualified name of a model class as a fixed literal, after checkClass.
     * getClazzImpl maps the same literals back, so the two chains form an exact round trip. For
     * example, UserRealmEntity.class yields "UserRealmEntity", and getClazzImpl("UserRealmEntity")
     * yields UserRealmEntity.class again.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        // Validation runs first, so the chain only compares an argument that checkClass has
        // accepted.
        checkClass(clazz);

        // Each literal equals the entity's simple name, but it is written out rather than read
        // from getSimpleName. Renaming an entity class leaves this string, and its twin in
        // getClazzImpl, unchanged. Both must be edited together to keep them equal to the new
        // name.
        if (clazz.equals(com.renrafen.vending.persistence.entity.WalletServicesRealmEntity.class)) {
            return "WalletServicesRealmEntity";
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.WalletServicePriorityItemsRealmEntity.class)) {
            return "WalletServicePriorityItemsRealmEntity";
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.WalletRealmEntity.class)) {
            return "WalletRealmEntity";
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.VmScannedRealmEntity.class)) {
            return "VmScannedRealmEntity";
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.VmFavoriteRealmEntity.class)) {
            return "VmFavoriteRealmEntity";
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.VmBlackRealmEntity.class)) {
            return "VmBlackRealmEntity";
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.UserRealmEntity.class)) {
            return "UserRealmEntity";
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.SelectClubNotificationRealmEntity.class)) {
            return "SelectClubNotificationRealmEntity";
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.PromoVmRealmEntity.class)) {
            return "PromoVmRealmEntity";
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.PromoStringsRealmEntity.class)) {
            return "PromoStringsRealmEntity";
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.PromoRealmEntity.class)) {
            return "PromoRealmEntity";
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.PrivacyAndTermsRealmEntity.class)) {
            return "PrivacyAndTermsRealmEntity";
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.NotificationRealmEntity.class)) {
            return "NotificationRealmEntity";
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.MicroCreditReceiverDataRealmEntity.class)) {
            return "MicroCreditReceiverDataRealmEntity";
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.LogRealmEntity.class)) {
            return "LogRealmEntity";
        }
        // LastTransactionRealm is handled like the rest: its literal is exactly its own simple
        // name, with nothing added or removed.
        if (clazz.equals(com.renrafen.vending.persistence.entity.LastTransactionRealm.class)) {
            return "LastTransactionRealm";
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.DiscountSurchargeRulesRealmEntity.class)) {
            return "DiscountSurchargeRulesRealmEntity";
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.CurrentClubRealmEntity.class)) {
            return "CurrentClubRealmEntity";
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.CryptoRealmEntity.class)) {
            return "CryptoRealmEntity";
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.ContactsStringRealmEntity.class)) {
            return "ContactsStringRealmEntity";
        }
        // A class outside the module raises the missing-proxy exception rather than falling back
        // to clazz.getSimpleName(), so it never receives a name from here.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Inverse of getSimpleClassNameImpl: after checkClassName, a case-sensitive String.equals
     * chain over the same twenty literals picks the model class. Only the exact unqualified name
     * matches. "userRealmEntity" or a fully qualified class name fails every test and reaches the
     * exception.
     */
    @Override
    public Class<? extends RealmModel> getClazzImpl(String className) {
        // className.equals below would throw NullPointerException for a null name, so
        // checkClassName must run first for its own check to be the one that applies.
        checkClassName(className);

        // These literals must stay identical to those returned by getSimpleClassNameImpl. A
        // one-letter difference would make a name produced there impossible to resolve here.
        if (className.equals("WalletServicesRealmEntity")) {
            return com.renrafen.vending.persistence.entity.WalletServicesRealmEntity.class;
        }
        if (className.equals("WalletServicePriorityItemsRealmEntity")) {
            return com.renrafen.vending.persistence.entity.WalletServicePriorityItemsRealmEntity.class;
        }
        if (className.equals("WalletRealmEntity")) {
            return com.renrafen.vending.persistence.entity.WalletRealmEntity.class;
        }
        if (className.equals("VmScannedRealmEntity")) {
            return com.renrafen.vending.persistence.entity.VmScannedRealmEntity.class;
        }
        if (className.equals("VmFavoriteRealmEntity")) {
            return com.renrafen.vending.persistence.entity.VmFavoriteRealmEntity.class;
        }
        if (className.equals("VmBlackRealmEntity")) {
            return com.renrafen.vending.persistence.entity.VmBlackRealmEntity.class;
        }
        if (className.equals("UserRealmEntity")) {
            return com.renrafen.vending.persistence.entity.UserRealmEntity.class;
        }
        if (className.equals("SelectClubNotificationRealmEntity")) {
            return com.renrafen.vending.persistence.entity.SelectClubNotificationRealmEntity.class;
        }
        if (className.equals("PromoVmRealmEntity")) {
            return com.renrafen.vending.persistence.entity.PromoVmRealmEntity.class;
        }
        if (className.equals("PromoStringsRealmEntity")) {
            return com.renrafen.vending.persistence.entity.PromoStringsRealmEntity.class;
        }
        if (className.equals("PromoRealmEntity")) {
            return com.renrafen.vending.persistence.entity.PromoRealmEntity.class;
        }
        if (className.equals("PrivacyAndTermsRealmEntity")) {
            return com.renrafen.vending.persistence.entity.PrivacyAndTermsRealmEntity.class;
        }
        if (className.equals("NotificationRealmEntity")) {
            return com.renrafen.vending.persistence.entity.NotificationRealmEntity.class;
        }
        if (className.equals("MicroCreditReceiverDataRealmEntity")) {
            return com.renrafen.vending.persistence.entity.MicroCreditReceiverDataRealmEntity.class;
        }
        if (className.equals("LogRealmEntity")) {
            return com.renrafen.vending.persistence.entity.LogRealmEntity.class;
        }
        if (className.equals("LastTransactionRealm")) {
            return com.renrafen.vending.persistence.entity.LastTransactionRealm.class;
        }
        if (className.equals("DiscountSurchargeRulesRealmEntity")) {
            return com.renrafen.vending.persistence.entity.DiscountSurchargeRulesRealmEntity.class;
        }
        if (className.equals("CurrentClubRealmEntity")) {
            return com.renrafen.vending.persistence.entity.CurrentClubRealmEntity.class;
        }
        if (className.equals("CryptoRealmEntity")) {
            return com.renrafen.vending.persistence.entity.CryptoRealmEntity.class;
        }
        // As the last literal, "ContactsStringRealmEntity" resolves only after nineteen failed
        // string comparisons. An unknown name makes all twenty before reaching the exception.
        if (className.equals("ContactsStringRealmEntity")) {
            return com.renrafen.vending.persistence.entity.ContactsStringRealmEntity.class;
        }
        // This overload receives the String itself, since no Class could be found for it. It is
        // the only missing-proxy exception in the file built from a name rather than a Class.
        throw getMissingProxyClassException(className);
    }

    /**
     * Answers true for WalletRealmEntity, VmScannedRealmEntity, UserRealmEntity, PromoRealmEntity,
     * NotificationRealmEntity, LastTransactionRealm, CurrentClubRealmEntity, CryptoRealmEntity,
     * ContactsStringRealmEntity and anything assignable to them, and false for every other class.
     * Unlike the other lookups it neither calls checkClass nor throws, so a class outside the
     * module also gets false.
     */
    @Override
    public boolean hasPrimaryKeyImpl(Class<? extends RealmModel> clazz) {
        // isAssignableFrom, unlike the equals tests elsewhere, also matches subclasses. Both
        // WalletRealmEntity.class and the class of a managed WalletRealmEntity proxy therefore
        // answer true.
        if (WalletRealmEntity.class.isAssignableFrom(clazz)) {
            return true;
        }
        // Each test is independent and all of them return the same true, so reordering these nine
        // checks cannot change any answer.
        if (VmScannedRealmEntity.class.isAssignableFrom(clazz)) {
            return true;
        }
        if (UserRealmEntity.class.isAssignableFrom(clazz)) {
            return true;
        }
        if (PromoRealmEntity.class.isAssignableFrom(clazz)) {
            return true;
        }
        if (NotificationRealmEntity.class.isAssignableFrom(clazz)) {
            return true;
        }
        if (LastTransactionRealm.class.isAssignableFrom(clazz)) {
            return true;
        }
        if (CurrentClubRealmEntity.class.isAssignableFrom(clazz)) {
            return true;
        }
        if (CryptoRealmEntity.class.isAssignableFrom(clazz)) {
            return true;
        }
        if (ContactsStringRealmEntity.class.isAssignableFrom(clazz)) {
            return true;
        }
        // Classes not assignable to any of the nine land here, including
        // WalletServicesRealmEntity, LogRealmEntity and any class outside the module. A false
        // result alone therefore cannot tell a keyless entity from an unknown class.
        return false;
    }

    /**
     * Returns the constant true on every call; no model class or argument affects it.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }

    /**
     * Creates the proxy object for clazz over an existing row. The proxy constructors take no
     * arguments, so the realm, row, column info, default-value flag and excluded fields are stored
     * in BaseRealm's object context first, where construction can find them. That store must
     * happen before new. The finally block clears the context whatever the outcome.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // Read once before the try, so the finally clause clears the same context object that set
        // filled in, even if set itself throws.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // baseRealm arrives as Object and is cast to BaseRealm here, inside the try. A wrong
            // type throws ClassCastException, and the finally block still clears the context.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // checkClass comes after the set, so an argument it rejects still leaves through the
            // finally block with the context cleared.
            checkClass(clazz);

            // clazz.cast succeeds because the proxy built in each branch is a subclass of the
            // model class it is paired with. The same relation lets copyOrUpdate and insert
            // recover the model class with getSuperclass.
            if (clazz.equals(com.renrafen.vending.persistence.entity.WalletServicesRealmEntity.class)) {
                return clazz.cast(new io.realm.com_renrafen_vending_persistence_entity_WalletServicesRealmEntityRealmProxy());
            }
            if (clazz.equals(com.renrafen.vending.persistence.entity.WalletServicePriorityItemsRealmEntity.class)) {
                return clazz.cast(new io.realm.com_renrafen_vending_persistence_entity_WalletServicePriorityItemsRealmEntityRealmProxy());
            }
            if (clazz.equals(com.renrafen.vending.persistence.entity.WalletRealmEntity.class)) {
                return clazz.cast(new io.realm.com_renrafen_vending_persistence_entity_WalletRealmEntityRealmProxy());
            }
            if (clazz.equals(com.renrafen.vending.persistence.entity.VmScannedRealmEntity.class)) {
                return clazz.cast(new io.realm.com_renrafen_vending_persistence_entity_VmScannedRealmEntityRealmProxy());
            }
            if (clazz.equals(com.renrafen.vending.persistence.entity.VmFavoriteRealmEntity.class)) {
                return clazz.cast(new io.realm.com_renrafen_vending_persistence_entity_VmFavoriteRealmEntityRealmProxy());
            }
            if (clazz.equals(com.renrafen.vending.persistence.entity.VmBlackRealmEntity.class)) {
                return clazz.cast(new io.realm.com_renrafen_vending_persistence_entity_VmBlackRealmEntityRealmProxy());
            }
            // The proxy is built and cast inside the try, so it is fully constructed before the
            // finally block clears the context it was built from.
            if (clazz.equals(com.renrafen.vending.persistence.entity.UserRealmEntity.class)) {
                return clazz.cast(new io.realm.com_renrafen_vending_persistence_entity_UserRealmEntityRealmProxy());
            }
            if (clazz.equals(com.renrafen.vending.persistence.entity.SelectClubNotificationRealmEntity.class)) {
                return clazz.cast(new io.realm.com_renrafen_vending_persistence_entity_SelectClubNotificationRealmEntityRealmProxy());
            }
            if (clazz.equals(com.renrafen.vending.persistence.entity.PromoVmRealmEntity.class)) {
                return clazz.cast(new io.realm.com_renrafen_vending_persistence_entity_PromoVmRealmEntityRealmProxy());
            }
            if (clazz.equals(com.renrafen.vending.persistence.entity.PromoStringsRealmEntity.class)) {
                return clazz.cast(new io.realm.com_renrafen_vending_persistence_entity_PromoStringsRealmEntityRealmProxy());
            }
            if (clazz.equals(com.renrafen.vending.persistence.entity.PromoRealmEntity.class)) {
                return clazz.cast(new io.realm.com_renrafen_vending_persistence_entity_PromoRealmEntityRealmProxy());
            }
            if (clazz.equals(com.renrafen.vending.persistence.entity.PrivacyAndTermsRealmEntity.class)) {
                return clazz.cast(new io.realm.com_renrafen_vending_persistence_entity_PrivacyAndTermsRealmEntityRealmProxy());
            }
            if (clazz.equals(com.renrafen.vending.persistence.entity.NotificationRealmEntity.class)) {
                return clazz.cast(new io.realm.com_renrafen_vending_persistence_entity_NotificationRealmEntityRealmProxy());
            }
            if (clazz.equals(com.renrafen.vending.persistence.entity.MicroCreditReceiverDataRealmEntity.class)) {
                return clazz.cast(new io.realm.com_renrafen_vending_persistence_entity_MicroCreditReceiverDataRealmEntityRealmProxy());
            }
            if (clazz.equals(com.renrafen.vending.persistence.entity.LogRealmEntity.class)) {
                return clazz.cast(new io.realm.com_renrafen_vending_persistence_entity_LogRealmEntityRealmProxy());
            }
            if (clazz.equals(com.renrafen.vending.persistence.entity.LastTransactionRealm.class)) {
                return clazz.cast(new io.realm.com_renrafen_vending_persistence_entity_LastTransactionRealmRealmProxy());
            }
            if (clazz.equals(com.renrafen.vending.persistence.entity.DiscountSurchargeRulesRealmEntity.class)) {
                return clazz.cast(new io.realm.com_renrafen_vending_persistence_entity_DiscountSurchargeRulesRealmEntityRealmProxy());
            }
            if (clazz.equals(com.renrafen.vending.persistence.entity.CurrentClubRealmEntity.class)) {
                return clazz.cast(new io.realm.com_renrafen_vending_persistence_entity_CurrentClubRealmEntityRealmProxy());
            }
            if (clazz.equals(com.renrafen.vending.persistence.entity.CryptoRealmEntity.class)) {
                return clazz.cast(new io.realm.com_renrafen_vending_persistence_entity_CryptoRealmEntityRealmProxy());
            }
            // ContactsStringRealmEntity is tested last, so twenty comparisons run while the
            // context stays set.
            if (clazz.equals(com.renrafen.vending.persistence.entity.ContactsStringRealmEntity.class)) {
                return clazz.cast(new io.realm.com_renrafen_vending_persistence_entity_ContactsStringRealmEntityRealmProxy());
            }
            // Thrown inside the try, so the context is already cleared when the caller sees the
            // exception.
            throw getMissingProxyClassException(clazz);
        } finally {
            // Clearing on every exit keeps the row, realm and excluded fields of this call from
            // being picked up by the next proxy created through the same context.
            objectContext.clear();
        }
    }

    /**
     * Returns the shared read-only set itself rather than a copy. The same instance comes back on
     * every call, and the caller cannot change it.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Recovers obj's model class and calls that class's proxy copyOrUpdate, together with the
     * class's column info from realm.getSchema(). The update flag, cache and flags are handed on
     * unchanged. There is no checkClass here. A null obj throws NullPointerException at
     * obj.getClass(), and an object of an unknown class reaches the exception at the end.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (obj instanceof RealmObjectProxy) ? (Class<E>) obj.getClass().getSuperclass() : (Class<E>) obj.getClass();

        // getColumnInfo returns plain ColumnInfo. The cast to the proxy's nested
        // WalletServicesRealmEntityColumnInfo is required because the proxy's copyOrUpdate takes
        // that subtype. It throws ClassCastException if the schema holds column info of another
        // type for this class.
        if (clazz.equals(com.renrafen.vending.persistence.entity.WalletServicesRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_WalletServicesRealmEntityRealmProxy.copyOrUpdate(realm, (io.realm.com_renrafen_vending_persistence_entity_WalletServicesRealmEntityRealmProxy.WalletServicesRealmEntityColumnInfo) realm.getSchema().getColumnInfo(com.renrafen.vending.persistence.entity.WalletServicesRealmEntity.class), (com.renrafen.vending.persistence.entity.WalletServicesRealmEntity) obj, update, cache, flags));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.WalletServicePriorityItemsRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_WalletServicePriorityItemsRealmEntityRealmProxy.copyOrUpdate(realm, (io.realm.com_renrafen_vending_persistence_entity_WalletServicePriorityItemsRealmEntityRealmProxy.WalletServicePriorityItemsRealmEntityColumnInfo) realm.getSchema().getColumnInfo(com.renrafen.vending.persistence.entity.WalletServicePriorityItemsRealmEntity.class), (com.renrafen.vending.persistence.entity.WalletServicePriorityItemsRealmEntity) obj, update, cache, flags));
        }
        // Worked case: a WalletRealmEntity read from a realm is a proxy, so instanceof
        // RealmObjectProxy holds and getSuperclass gives WalletRealmEntity.class. A
        // WalletRealmEntity built with new is not a proxy, and getClass gives the same class. Both
        // reach this branch. WalletRealmEntity is one of the nine classes hasPrimaryKeyImpl
        // answers true for.
        if (clazz.equals(com.renrafen.vending.persistence.entity.WalletRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_WalletRealmEntityRealmProxy.copyOrUpdate(realm, (io.realm.com_renrafen_vending_persistence_entity_WalletRealmEntityRealmProxy.WalletRealmEntityColumnInfo) realm.getSchema().getColumnInfo(com.renrafen.vending.persistence.entity.WalletRealmEntity.class), (com.renrafen.vending.persistence.entity.WalletRealmEntity) obj, update, cache, flags));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.VmScannedRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_VmScannedRealmEntityRealmProxy.copyOrUpdate(realm, (io.realm.com_renrafen_vending_persistence_entity_VmScannedRealmEntityRealmProxy.VmScannedRealmEntityColumnInfo) realm.getSchema().getColumnInfo(com.renrafen.vending.persistence.entity.VmScannedRealmEntity.class), (com.renrafen.vending.persistence.entity.VmScannedRealmEntity) obj, update, cache, flags));
        }
        // The cast of obj to VmFavoriteRealmEntity always succeeds in this branch. clazz is either
        // obj's own class or its direct superclass, and either way obj is an instance of it.
        if (clazz.equals(com.renrafen.vending.persistence.entity.VmFavoriteRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_VmFavoriteRealmEntityRealmProxy.copyOrUpdate(realm, (io.realm.com_renrafen_vending_persistence_entity_VmFavoriteRealmEntityRealmProxy.VmFavoriteRealmEntityColumnInfo) realm.getSchema().getColumnInfo(com.renrafen.vending.persistence.entity.VmFavoriteRealmEntity.class), (com.renrafen.vending.persistence.entity.VmFavoriteRealmEntity) obj, update, cache, flags));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.VmBlackRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_VmBlackRealmEntityRealmProxy.copyOrUpdate(realm, (io.realm.com_renrafen_vending_persistence_entity_VmBlackRealmEntityRealmProxy.VmBlackRealmEntityColumnInfo) realm.getSchema().getColumnInfo(com.renrafen.vending.persistence.entity.VmBlackRealmEntity.class), (com.renrafen.vending.persistence.entity.VmBlackRealmEntity) obj, update, cache, flags));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.UserRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_UserRealmEntityRealmProxy.copyOrUpdate(realm, (io.realm.com_renrafen_vending_persistence_entity_UserRealmEntityRealmProxy.UserRealmEntityColumnInfo) realm.getSchema().getColumnInfo(com.renrafen.vending.persistence.entity.UserRealmEntity.class), (com.renrafen.vending.persistence.entity.UserRealmEntity) obj, update, cache, flags));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.SelectClubNotificationRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_SelectClubNotificationRealmEntityRealmProxy.copyOrUpdate(realm, (io.realm.com_renrafen_vending_persistence_entity_SelectClubNotificationRealmEntityRealmProxy.SelectClubNotificationRealmEntityColumnInfo) realm.getSchema().getColumnInfo(com.renrafen.vending.persistence.entity.SelectClubNotificationRealmEntity.class), (com.renrafen.vending.persistence.entity.SelectClubNotificationRealmEntity) obj, update, cache, flags));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.PromoVmRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_PromoVmRealmEntityRealmProxy.copyOrUpdate(realm, (io.realm.com_renrafen_vending_persistence_entity_PromoVmRealmEntityRealmProxy.PromoVmRealmEntityColumnInfo) realm.getSchema().getColumnInfo(com.renrafen.vending.persistence.entity.PromoVmRealmEntity.class), (com.renrafen.vending.persistence.entity.PromoVmRealmEntity) obj, update, cache, flags));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.PromoStringsRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_PromoStringsRealmEntityRealmProxy.copyOrUpdate(realm, (io.realm.com_renrafen_vending_persistence_entity_PromoStringsRealmEntityRealmProxy.PromoStringsRealmEntityColumnInfo) realm.getSchema().getColumnInfo(com.renrafen.vending.persistence.entity.PromoStringsRealmEntity.class), (com.renrafen.vending.persistence.entity.PromoStringsRealmEntity) obj, update, cache, flags));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.PromoRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_PromoRealmEntityRealmProxy.copyOrUpdate(realm, (io.realm.com_renrafen_vending_persistence_entity_PromoRealmEntityRealmProxy.PromoRealmEntityColumnInfo) realm.getSchema().getColumnInfo(com.renrafen.vending.persistence.entity.PromoRealmEntity.class), (com.renrafen.vending.persistence.entity.PromoRealmEntity) obj, update, cache, flags));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.PrivacyAndTermsRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_PrivacyAndTermsRealmEntityRealmProxy.copyOrUpdate(realm, (io.realm.com_renrafen_vending_persistence_entity_PrivacyAndTermsRealmEntityRealmProxy.PrivacyAndTermsRealmEntityColumnInfo) realm.getSchema().getColumnInfo(com.renrafen.vending.persistence.entity.PrivacyAndTermsRealmEntity.class), (com.renrafen.vending.persistence.entity.PrivacyAndTermsRealmEntity) obj, update, cache, flags));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.NotificationRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_NotificationRealmEntityRealmProxy.copyOrUpdate(realm, (io.realm.com_renrafen_vending_persistence_entity_NotificationRealmEntityRealmProxy.NotificationRealmEntityColumnInfo) realm.getSchema().getColumnInfo(com.renrafen.vending.persistence.entity.NotificationRealmEntity.class), (com.renrafen.vending.persistence.entity.NotificationRealmEntity) obj, update, cache, flags));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.MicroCreditReceiverDataRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_MicroCreditReceiverDataRealmEntityRealmProxy.copyOrUpdate(realm, (io.realm.com_renrafen_vending_persistence_entity_MicroCreditReceiverDataRealmEntityRealmProxy.MicroCreditReceiverDataRealmEntityColumnInfo) realm.getSchema().getColumnInfo(com.renrafen.vending.persistence.entity.MicroCreditReceiverDataRealmEntity.class), (com.renrafen.vending.persistence.entity.MicroCreditReceiverDataRealmEntity) obj, update, cache, flags));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.LogRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_LogRealmEntityRealmProxy.copyOrUpdate(realm, (io.realm.com_renrafen_vending_persistence_entity_LogRealmEntityRealmProxy.LogRealmEntityColumnInfo) realm.getSchema().getColumnInfo(com.renrafen.vending.persistence.entity.LogRealmEntity.class), (com.renrafen.vending.persistence.entity.LogRealmEntity) obj, update, cache, flags));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.LastTransactionRealm.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_LastTransactionRealmRealmProxy.copyOrUpdate(realm, (io.realm.com_renrafen_vending_persistence_entity_LastTransactionRealmRealmProxy.LastTransactionRealmColumnInfo) realm.getSchema().getColumnInfo(com.renrafen.vending.persistence.entity.LastTransactionRealm.class), (com.renrafen.vending.persistence.entity.LastTransactionRealm) obj, update, cache, flags));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.DiscountSurchargeRulesRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_DiscountSurchargeRulesRealmEntityRealmProxy.copyOrUpdate(realm, (io.realm.com_renrafen_vending_persistence_entity_DiscountSurchargeRulesRealmEntityRealmProxy.DiscountSurchargeRulesRealmEntityColumnInfo) realm.getSchema().getColumnInfo(com.renrafen.vending.persistence.entity.DiscountSurchargeRulesRealmEntity.class), (com.renrafen.vending.persistence.entity.DiscountSurchargeRulesRealmEntity) obj, update, cache, flags));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.CurrentClubRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_CurrentClubRealmEntityRealmProxy.copyOrUpdate(realm, (io.realm.com_renrafen_vending_persistence_entity_CurrentClubRealmEntityRealmProxy.CurrentClubRealmEntityColumnInfo) realm.getSchema().getColumnInfo(com.renrafen.vending.persistence.entity.CurrentClubRealmEntity.class), (com.renrafen.vending.persistence.entity.CurrentClubRealmEntity) obj, update, cache, flags));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.CryptoRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_CryptoRealmEntityRealmProxy.copyOrUpdate(realm, (io.realm.com_renrafen_vending_persistence_entity_CryptoRealmEntityRealmProxy.CryptoRealmEntityColumnInfo) realm.getSchema().getColumnInfo(com.renrafen.vending.persistence.entity.CryptoRealmEntity.class), (com.renrafen.vending.persistence.entity.CryptoRealmEntity) obj, update, cache, flags));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.ContactsStringRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_ContactsStringRealmEntityRealmProxy.copyOrUpdate(realm, (io.realm.com_renrafen_vending_persistence_entity_ContactsStringRealmEntityRealmProxy.ContactsStringRealmEntityColumnInfo) realm.getSchema().getColumnInfo(com.renrafen.vending.persistence.entity.ContactsStringRealmEntity.class), (com.renrafen.vending.persistence.entity.ContactsStringRealmEntity) obj, update, cache, flags));
        }
        // Reached for objects whose recovered class is none of the twenty. The exception reports
        // that model class, not the proxy class obj actually has.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Writes one object and returns the long from the proxy's static insert. The model class is
     * recovered as in copyOrUpdate, but no column info or update flag is involved. The cache,
     * mapping objects to longs, goes to the proxy unchanged, so a caller writing several objects
     * can share one map across calls. A null object throws NullPointerException at getClass.
     */
    @Override
    public long insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because object is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<RealmModel>) object.getClass().getSuperclass() : (Class<RealmModel>) object.getClass();

        // One if/else-if chain ending in else, so exactly one proxy insert runs or the exception
        // is thrown. The long returned is whatever that proxy gives back.
        if (clazz.equals(com.renrafen.vending.persistence.entity.WalletServicesRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_WalletServicesRealmEntityRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.WalletServicesRealmEntity) object, cache);
        } else if (clazz.equals(com.renrafen.vending.persistence.entity.WalletServicePriorityItemsRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_WalletServicePriorityItemsRealmEntityRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.WalletServicePriorityItemsRealmEntity) object, cache);
        } else if (clazz.equals(com.renrafen.vending.persistence.entity.WalletRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_WalletRealmEntityRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.WalletRealmEntity) object, cache);
        } else if (clazz.equals(com.renrafen.vending.persistence.entity.VmScannedRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_VmScannedRealmEntityRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.VmScannedRealmEntity) object, cache);
        } else if (clazz.equals(com.renrafen.vending.persistence.entity.VmFavoriteRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_VmFavoriteRealmEntityRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.VmFavoriteRealmEntity) object, cache);
        } else if (clazz.equals(com.renrafen.vending.persistence.entity.VmBlackRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_VmBlackRealmEntityRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.VmBlackRealmEntity) object, cache);
        } else if (clazz.equals(com.renrafen.vending.persistence.entity.UserRealmEntity.class)) {
            // The long from the UserRealmEntity proxy's insert is returned directly; nothing here
            // inspects or adjusts it.
            return io.realm.com_renrafen_vending_persistence_entity_UserRealmEntityRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.UserRealmEntity) object, cache);
        } else if (clazz.equals(com.renrafen.vending.persistence.entity.SelectClubNotificationRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_SelectClubNotificationRealmEntityRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.SelectClubNotificationRealmEntity) object, cache);
        } else if (clazz.equals(com.renrafen.vending.persistence.entity.PromoVmRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_PromoVmRealmEntityRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.PromoVmRealmEntity) object, cache);
        } else if (clazz.equals(com.renrafen.vending.persistence.entity.PromoStringsRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_PromoStringsRealmEntityRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.PromoStringsRealmEntity) object, cache);
        } else if (clazz.equals(com.renrafen.vending.persistence.entity.PromoRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_PromoRealmEntityRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.PromoRealmEntity) object, cache);
        } else if (clazz.equals(com.renrafen.vending.persistence.entity.PrivacyAndTermsRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_PrivacyAndTermsRealmEntityRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.PrivacyAndTermsRealmEntity) object, cache);
        } else if (clazz.equals(com.renrafen.vending.persistence.entity.NotificationRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_NotificationRealmEntityRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.NotificationRealmEntity) object, cache);
        } else if (clazz.equals(com.renrafen.vending.persistence.entity.MicroCreditReceiverDataRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_MicroCreditReceiverDataRealmEntityRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.MicroCreditReceiverDataRealmEntity) object, cache);
        } else if (clazz.equals(com.renrafen.vending.persistence.entity.LogRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_LogRealmEntityRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.LogRealmEntity) object, cache);
        } else if (clazz.equals(com.renrafen.vending.persistence.entity.LastTransactionRealm.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_LastTransactionRealmRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.LastTransactionRealm) object, cache);
        } else if (clazz.equals(com.renrafen.vending.persistence.entity.DiscountSurchargeRulesRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_DiscountSurchargeRulesRealmEntityRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.DiscountSurchargeRulesRealmEntity) object, cache);
        } else if (clazz.equals(com.renrafen.vending.persistence.entity.CurrentClubRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_CurrentClubRealmEntityRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.CurrentClubRealmEntity) object, cache);
        } else if (clazz.equals(com.renrafen.vending.persistence.entity.CryptoRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_CryptoRealmEntityRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.CryptoRealmEntity) object, cache);
        } else if (clazz.equals(com.renrafen.vending.persistence.entity.ContactsStringRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_ContactsStringRealmEntityRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.ContactsStringRealmEntity) object, cache);
        } else {
            // Nothing has been written when this throws, because the class test comes before every
            // proxy call.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Writes a whole collection, using the class of its first element for every element. The first
     * element goes through the single-object proxy insert. If more remain, the same iterator,
     * already past the first element, goes to that proxy's iterator-based insert, so no element is
     * written twice. For three UserRealmEntity objects, the first is written by the
     * UserRealmEntity branch of the first chain and the other two by that proxy's iterator insert.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        // Starts as null and is assigned only from the first element. Later elements stay inside
        // the iterator and never pass through this variable.
        RealmModel object = null;
        // One cache spans the single insert and the iterator insert, presized from objects.size(),
        // so each call sees the entries the other records.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // An empty collection skips everything, and the method returns having written nothing.
        // Without this guard, iterator.next() would throw NoSuchElementException.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because object is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<RealmModel>) object.getClass().getSuperclass() : (Class<RealmModel>) object.getClass();

            // Every later element is handed to the proxy chosen from this first element, whatever
            // its own class, so callers must pass a collection of a single model class.
            if (clazz.equals(com.renrafen.vending.persistence.entity.WalletServicesRealmEntity.class)) {
                io.realm.com_renrafen_vending_persistence_entity_WalletServicesRealmEntityRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.WalletServicesRealmEntity) object, cache);
            } else if (clazz.equals(com.renrafen.vending.persistence.entity.WalletServicePriorityItemsRealmEntity.class)) {
                io.realm.com_renrafen_vending_persistence_entity_WalletServicePriorityItemsRealmEntityRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.WalletServicePriorityItemsRealmEntity) object, cache);
            } else if (clazz.equals(com.renrafen.vending.persistence.entity.WalletRealmEntity.class)) {
                io.realm.com_renrafen_vending_persistence_entity_WalletRealmEntityRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.WalletRealmEntity) object, cache);
            } else if (clazz.equals(com.renrafen.vending.persistence.entity.VmScannedRealmEntity.class)) {
                io.realm.com_renrafen_vending_persistence_entity_VmScannedRealmEntityRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.VmScannedRealmEntity) object, cache);
            } else if (clazz.equals(com.renrafen.vending.persistence.entity.VmFavoriteRealmEntity.class)) {
                io.realm.com_renrafen_vending_persistence_entity_VmFavoriteRealmEntityRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.VmFavoriteRealmEntity) object, cache);
            } else if (clazz.equals(com.renrafen.vending.persistence.entity.VmBlackRealmEntity.class)) {
                io.realm.com_renrafen_vending_persistence_entity_VmBlackRealmEntityRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.VmBlackRealmEntity) object, cache);
            } else if (clazz.equals(com.renrafen.vending.persistence.entity.UserRealmEntity.class)) {
                io.realm.com_renrafen_vending_persistence_entity_UserRealmEntityRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.UserRealmEntity) object, cache);
            } else if (clazz.equals(com.renrafen.vending.persistence.entity.SelectClubNotificationRealmEntity.class)) {
                io.realm.com_renrafen_vending_persistence_entity_SelectClubNotificationRealmEntityRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.SelectClubNotificationRealmEntity) object, cache);
            } else if (clazz.equals(com.renrafen.vending.persistence.entity.PromoVmRealmEntity.class)) {
                io.realm.com_renrafen_vending_persistence_entity_PromoVmRealmEntityRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.PromoVmRealmEntity) object, cache);
            } else if (clazz.equals(com.renrafen.vending.persistence.entity.PromoStringsRealmEntity.class)) {
                io.realm.com_renrafen_vending_persistence_entity_PromoStringsRealmEntityRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.PromoStringsRealmEntity) object, cache);
            } else if (clazz.equals(com.renrafen.vending.persistence.entity.PromoRealmEntity.class)) {
                io.realm.com_renrafen_vending_persistence_entity_PromoRealmEntityRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.PromoRealmEntity) object, cache);
            } else if (clazz.equals(com.renrafen.vending.persistence.entity.PrivacyAndTermsRealmEntity.class)) {
                io.realm.com_renrafen_vending_persistence_entity_PrivacyAndTermsRealmEntityRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.PrivacyAndTermsRealmEntity) object, cache);
            } else if (clazz.equals(com.renrafen.vending.persistence.entity.NotificationRealmEntity.class)) {
                io.realm.com_renrafen_vending_persistence_entity_NotificationRealmEntityRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.NotificationRealmEntity) object, cache);
            } else if (clazz.equals(com.renrafen.vending.persistence.entity.MicroCreditReceiverDataRealmEntity.class)) {
                io.realm.com_renrafen_vending_persistence_entity_MicroCreditReceiverDataRealmEntityRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.MicroCreditReceiverDataRealmEntity) object, cache);
            } else if (clazz.equals(com.renrafen.vending.persistence.entity.LogRealmEntity.class)) {
                io.realm.com_renrafen_vending_persistence_entity_LogRealmEntityRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.LogRealmEntity) object, cache);
            } else if (clazz.equals(com.renrafen.vending.persistence.entity.LastTransactionRealm.class)) {
                io.realm.com_renrafen_vending_persistence_entity_LastTransactionRealmRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.LastTransactionRealm) object, cache);
            } else if (clazz.equals(com.renrafen.vending.persistence.entity.DiscountSurchargeRulesRealmEntity.class)) {
                io.realm.com_renrafen_vending_persistence_entity_DiscountSurchargeRulesRealmEntityRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.DiscountSurchargeRulesRealmEntity) object, cache);
            } else if (clazz.equals(com.renrafen.vending.persistence.entity.CurrentClubRealmEntity.class)) {
                io.realm.com_renrafen_vending_persistence_entity_CurrentClubRealmEntityRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.CurrentClubRealmEntity) object, cache);
            } else if (clazz.equals(com.renrafen.vending.persistence.entity.CryptoRealmEntity.class)) {
                io.realm.com_renrafen_vending_persistence_entity_CryptoRealmEntityRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.CryptoRealmEntity) object, cache);
            } else if (clazz.equals(com.renrafen.vending.persistence.entity.ContactsStringRealmEntity.class)) {
                io.realm.com_renrafen_vending_persistence_entity_ContactsStringRealmEntityRealmProxy.insert(realm, (com.renrafen.vending.persistence.entity.ContactsStringRealmEntity) object, cache);
            } else {
                // Throws before any proxy call, so when the first class is unknown nothing from
                // the collection is written.
                throw getMissingProxyClassException(clazz);
            }
            // A one-element collection fails this test and has already been fully written by the
            // insert above.
            if (iterator.hasNext()) {
                // The class tests are repeated because the first chain only wrote the first
                // element. Each branch here returns right after its iterator insert.
                if (clazz.equals(com.renrafen.vending.persistence.entity.WalletServicesRealmEntity.class)) {
                    // The iterator is passed rather than the collection, so the proxy continues
                    // from the second element instead of starting over and writing the first
                    // again.
                    com_renrafen_vending_persistence_entity_WalletServicesRealmEntityRealmProxy.insert(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.renrafen.vending.persistence.entity.WalletServicePriorityItemsRealmEntity.class)) {
                    com_renrafen_vending_persistence_entity_WalletServicePriorityItemsRealmEntityRealmProxy.insert(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.renrafen.vending.persistence.entity.WalletRealmEntity.class)) {
                    com_renrafen_vending_persistence_entity_WalletRealmEntityRealmProxy.insert(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.renrafen.vending.persistence.entity.VmScannedRealmEntity.class)) {
                    com_renrafen_vending_persistence_entity_VmScannedRealmEntityRealmProxy.insert(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.renrafen.vending.persistence.entity.VmFavoriteRealmEntity.class)) {
                    com_renrafen_vending_persistence_entity_VmFavoriteRealmEntityRealmProxy.insert(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.renrafen.vending.persistence.entity.VmBlackRealmEntity.class)) {
                    com_renrafen_vending_persistence_entity_VmBlackRealmEntityRealmProxy.insert(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.renrafen.vending.persistence.entity.UserRealmEntity.class)) {
                    com_renrafen_vending_persistence_entity_UserRealmEntityRealmProxy.insert(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.renrafen.vending.persistence.entity.SelectClubNotificationRealmEntity.class)) {
                    com_renrafen_vending_persistence_entity_SelectClubNotificationRealmEntityRealmProxy.insert(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.renrafen.vending.persistence.entity.PromoVmRealmEntity.class)) {
                    com_renrafen_vending_persistence_entity_PromoVmRealmEntityRealmProxy.insert(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.renrafen.vending.persistence.entity.PromoStringsRealmEntity.class)) {
                    com_renrafen_vending_persistence_entity_PromoStringsRealmEntityRealmProxy.insert(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.renrafen.vending.persistence.entity.PromoRealmEntity.class)) {
                    com_renrafen_vending_persistence_entity_PromoRealmEntityRealmProxy.insert(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.renrafen.vending.persistence.entity.PrivacyAndTermsRealmEntity.class)) {
                    com_renrafen_vending_persistence_entity_PrivacyAndTermsRealmEntityRealmProxy.insert(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.renrafen.vending.persistence.entity.NotificationRealmEntity.class)) {
                    com_renrafen_vending_persistence_entity_NotificationRealmEntityRealmProxy.insert(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.renrafen.vending.persistence.entity.MicroCreditReceiverDataRealmEntity.class)) {
                    com_renrafen_vending_persistence_entity_MicroCreditReceiverDataRealmEntityRealmProxy.insert(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.renrafen.vending.persistence.entity.LogRealmEntity.class)) {
                    com_renrafen_vending_persistence_entity_LogRealmEntityRealmProxy.insert(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.renrafen.vending.persistence.entity.LastTransactionRealm.class)) {
                    com_renrafen_vending_persistence_entity_LastTransactionRealmRealmProxy.insert(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.renrafen.vending.persistence.entity.DiscountSurchargeRulesRealmEntity.class)) {
                    com_renrafen_vending_persistence_entity_DiscountSurchargeRulesRealmEntityRealmProxy.insert(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.renrafen.vending.persistence.entity.CurrentClubRealmEntity.class)) {
                    com_renrafen_vending_persistence_entity_CurrentClubRealmEntityRealmProxy.insert(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.renrafen.vending.persistence.entity.CryptoRealmEntity.class)) {
                    com_renrafen_vending_persistence_entity_CryptoRealmEntityRealmProxy.insert(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.renrafen.vending.persistence.entity.ContactsStringRealmEntity.class)) {
                    com_renrafen_vending_persistence_entity_ContactsStringRealmEntityRealmProxy.insert(realm, iterator, cache);
                    return;
                } else {
                    // Both chains test the same twenty classes, so this else can be reached only
                    // if the two lists are edited out of step.
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Same routing as the single-object insert, but each branch calls the proxy's insertOrUpdate
     * and returns its long. The cache passes through unchanged, and a null obj throws at getClass.
     */
    @Override
    public long insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (obj instanceof RealmObjectProxy) ? (Class<RealmModel>) obj.getClass().getSuperclass() : (Class<RealmModel>) obj.getClass();

        // No checkClass call here either. The first branch whose class equals the recovered class
        // decides the proxy, and the final else throws.
        if (clazz.equals(com.renrafen.vending.persistence.entity.WalletServicesRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_WalletServicesRealmEntityRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.WalletServicesRealmEntity) obj, cache);
        } else if (clazz.equals(com.renrafen.vending.persistence.entity.WalletServicePriorityItemsRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_WalletServicePriorityItemsRealmEntityRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.WalletServicePriorityItemsRealmEntity) obj, cache);
        } else if (clazz.equals(com.renrafen.vending.persistence.entity.WalletRealmEntity.class)) {
            // WalletRealmEntity is listed among the nine keyed classes in hasPrimaryKeyImpl, while
            // WalletServicesRealmEntity above is not. Both still go through the same
            // insertOrUpdate call here.
            return io.realm.com_renrafen_vending_persistence_entity_WalletRealmEntityRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.WalletRealmEntity) obj, cache);
        } else if (clazz.equals(com.renrafen.vending.persistence.entity.VmScannedRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_VmScannedRealmEntityRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.VmScannedRealmEntity) obj, cache);
        } else if (clazz.equals(com.renrafen.vending.persistence.entity.VmFavoriteRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_VmFavoriteRealmEntityRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.VmFavoriteRealmEntity) obj, cache);
        } else if (clazz.equals(com.renrafen.vending.persistence.entity.VmBlackRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_VmBlackRealmEntityRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.VmBlackRealmEntity) obj, cache);
        } else if (clazz.equals(com.renrafen.vending.persistence.entity.UserRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_UserRealmEntityRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.UserRealmEntity) obj, cache);
        } else if (clazz.equals(com.renrafen.vending.persistence.entity.SelectClubNotificationRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_SelectClubNotificationRealmEntityRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.SelectClubNotificationRealmEntity) obj, cache);
        } else if (clazz.equals(com.renrafen.vending.persistence.entity.PromoVmRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_PromoVmRealmEntityRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.PromoVmRealmEntity) obj, cache);
        } else if (clazz.equals(com.renrafen.vending.persistence.entity.PromoStringsRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_PromoStringsRealmEntityRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.PromoStringsRealmEntity) obj, cache);
        } else if (clazz.equals(com.renrafen.vending.persistence.entity.PromoRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_PromoRealmEntityRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.PromoRealmEntity) obj, cache);
        } else if (clazz.equals(com.renrafen.vending.persistence.entity.PrivacyAndTermsRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_PrivacyAndTermsRealmEntityRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.PrivacyAndTermsRealmEntity) obj, cache);
        } else if (clazz.equals(com.renrafen.vending.persistence.entity.NotificationRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_NotificationRealmEntityRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.NotificationRealmEntity) obj, cache);
        } else if (clazz.equals(com.renrafen.vending.persistence.entity.MicroCreditReceiverDataRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_MicroCreditReceiverDataRealmEntityRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.MicroCreditReceiverDataRealmEntity) obj, cache);
        } else if (clazz.equals(com.renrafen.vending.persistence.entity.LogRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_LogRealmEntityRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.LogRealmEntity) obj, cache);
        } else if (clazz.equals(com.renrafen.vending.persistence.entity.LastTransactionRealm.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_LastTransactionRealmRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.LastTransactionRealm) obj, cache);
        } else if (clazz.equals(com.renrafen.vending.persistence.entity.DiscountSurchargeRulesRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_DiscountSurchargeRulesRealmEntityRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.DiscountSurchargeRulesRealmEntity) obj, cache);
        } else if (clazz.equals(com.renrafen.vending.persistence.entity.CurrentClubRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_CurrentClubRealmEntityRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.CurrentClubRealmEntity) obj, cache);
        } else if (clazz.equals(com.renrafen.vending.persistence.entity.CryptoRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_CryptoRealmEntityRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.CryptoRealmEntity) obj, cache);
        } else if (clazz.equals(com.renrafen.vending.persistence.entity.ContactsStringRealmEntity.class)) {
            return io.realm.com_renrafen_vending_persistence_entity_ContactsStringRealmEntityRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.ContactsStringRealmEntity) obj, cache);
        } else {
            // Thrown before any write, since no proxy was chosen.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Mirrors the collection insert. The first element chooses the proxy and is written alone by
     * the single-object insertOrUpdate. The iterator, already past it, then goes to that proxy's
     * iterator insertOrUpdate for the rest. An empty collection writes nothing. Classes are not
     * separated, so every element after the first goes to the first element's proxy.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // Shared by both calls below, so the iterator insertOrUpdate sees what the first call
        // recorded; presized from objects.size().
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // Guards iterator.next() against an empty collection, which would otherwise throw
        // NoSuchElementException.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because object is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<RealmModel>) object.getClass().getSuperclass() : (Class<RealmModel>) object.getClass();

            // For two CryptoRealmEntity objects, the first passes through the CryptoRealmEntity
            // branch of this chain and the second through the CryptoRealmEntity branch of the
            // chain below.
            if (clazz.equals(com.renrafen.vending.persistence.entity.WalletServicesRealmEntity.class)) {
                io.realm.com_renrafen_vending_persistence_entity_WalletServicesRealmEntityRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.WalletServicesRealmEntity) object, cache);
            } else if (clazz.equals(com.renrafen.vending.persistence.entity.WalletServicePriorityItemsRealmEntity.class)) {
                io.realm.com_renrafen_vending_persistence_entity_WalletServicePriorityItemsRealmEntityRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.WalletServicePriorityItemsRealmEntity) object, cache);
            } else if (clazz.equals(com.renrafen.vending.persistence.entity.WalletRealmEntity.class)) {
                io.realm.com_renrafen_vending_persistence_entity_WalletRealmEntityRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.WalletRealmEntity) object, cache);
            } else if (clazz.equals(com.renrafen.vending.persistence.entity.VmScannedRealmEntity.class)) {
                io.realm.com_renrafen_vending_persistence_entity_VmScannedRealmEntityRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.VmScannedRealmEntity) object, cache);
            } else if (clazz.equals(com.renrafen.vending.persistence.entity.VmFavoriteRealmEntity.class)) {
                io.realm.com_renrafen_vending_persistence_entity_VmFavoriteRealmEntityRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.VmFavoriteRealmEntity) object, cache);
            } else if (clazz.equals(com.renrafen.vending.persistence.entity.VmBlackRealmEntity.class)) {
                io.realm.com_renrafen_vending_persistence_entity_VmBlackRealmEntityRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.VmBlackRealmEntity) object, cache);
            } else if (clazz.equals(com.renrafen.vending.persistence.entity.UserRealmEntity.class)) {
                io.realm.com_renrafen_vending_persistence_entity_UserRealmEntityRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.UserRealmEntity) object, cache);
            } else if (clazz.equals(com.renrafen.vending.persistence.entity.SelectClubNotificationRealmEntity.class)) {
                io.realm.com_renrafen_vending_persistence_entity_SelectClubNotificationRealmEntityRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.SelectClubNotificationRealmEntity) object, cache);
            } else if (clazz.equals(com.renrafen.vending.persistence.entity.PromoVmRealmEntity.class)) {
                io.realm.com_renrafen_vending_persistence_entity_PromoVmRealmEntityRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.PromoVmRealmEntity) object, cache);
            } else if (clazz.equals(com.renrafen.vending.persistence.entity.PromoStringsRealmEntity.class)) {
                io.realm.com_renrafen_vending_persistence_entity_PromoStringsRealmEntityRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.PromoStringsRealmEntity) object, cache);
            } else if (clazz.equals(com.renrafen.vending.persistence.entity.PromoRealmEntity.class)) {
                io.realm.com_renrafen_vending_persistence_entity_PromoRealmEntityRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.PromoRealmEntity) object, cache);
            } else if (clazz.equals(com.renrafen.vending.persistence.entity.PrivacyAndTermsRealmEntity.class)) {
                io.realm.com_renrafen_vending_persistence_entity_PrivacyAndTermsRealmEntityRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.PrivacyAndTermsRealmEntity) object, cache);
            } else if (clazz.equals(com.renrafen.vending.persistence.entity.NotificationRealmEntity.class)) {
                io.realm.com_renrafen_vending_persistence_entity_NotificationRealmEntityRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.NotificationRealmEntity) object, cache);
            } else if (clazz.equals(com.renrafen.vending.persistence.entity.MicroCreditReceiverDataRealmEntity.class)) {
                io.realm.com_renrafen_vending_persistence_entity_MicroCreditReceiverDataRealmEntityRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.MicroCreditReceiverDataRealmEntity) object, cache);
            } else if (clazz.equals(com.renrafen.vending.persistence.entity.LogRealmEntity.class)) {
                io.realm.com_renrafen_vending_persistence_entity_LogRealmEntityRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.LogRealmEntity) object, cache);
            } else if (clazz.equals(com.renrafen.vending.persistence.entity.LastTransactionRealm.class)) {
                io.realm.com_renrafen_vending_persistence_entity_LastTransactionRealmRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.LastTransactionRealm) object, cache);
            } else if (clazz.equals(com.renrafen.vending.persistence.entity.DiscountSurchargeRulesRealmEntity.class)) {
                io.realm.com_renrafen_vending_persistence_entity_DiscountSurchargeRulesRealmEntityRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.DiscountSurchargeRulesRealmEntity) object, cache);
            } else if (clazz.equals(com.renrafen.vending.persistence.entity.CurrentClubRealmEntity.class)) {
                io.realm.com_renrafen_vending_persistence_entity_CurrentClubRealmEntityRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.CurrentClubRealmEntity) object, cache);
            } else if (clazz.equals(com.renrafen.vending.persistence.entity.CryptoRealmEntity.class)) {
                io.realm.com_renrafen_vending_persistence_entity_CryptoRealmEntityRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.CryptoRealmEntity) object, cache);
            } else if (clazz.equals(com.renrafen.vending.persistence.entity.ContactsStringRealmEntity.class)) {
                io.realm.com_renrafen_vending_persistence_entity_ContactsStringRealmEntityRealmProxy.insertOrUpdate(realm, (com.renrafen.vending.persistence.entity.ContactsStringRealmEntity) object, cache);
            } else {
                // Thrown before anything is written, since only the class of the first element has
                // been examined.
                throw getMissingProxyClassException(clazz);
            }
            // A single-element collection stops here, already written.
            if (iterator.hasNext()) {
                // Each branch returns at once, so exactly one iterator insertOrUpdate runs for the
                // remaining elements.
                if (clazz.equals(com.renrafen.vending.persistence.entity.WalletServicesRealmEntity.class)) {
                    com_renrafen_vending_persistence_entity_WalletServicesRealmEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.renrafen.vending.persistence.entity.WalletServicePriorityItemsRealmEntity.class)) {
                    com_renrafen_vending_persistence_entity_WalletServicePriorityItemsRealmEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.renrafen.vending.persistence.entity.WalletRealmEntity.class)) {
                    com_renrafen_vending_persistence_entity_WalletRealmEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.renrafen.vending.persistence.entity.VmScannedRealmEntity.class)) {
                    com_renrafen_vending_persistence_entity_VmScannedRealmEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.renrafen.vending.persistence.entity.VmFavoriteRealmEntity.class)) {
                    com_renrafen_vending_persistence_entity_VmFavoriteRealmEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.renrafen.vending.persistence.entity.VmBlackRealmEntity.class)) {
                    com_renrafen_vending_persistence_entity_VmBlackRealmEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.renrafen.vending.persistence.entity.UserRealmEntity.class)) {
                    com_renrafen_vending_persistence_entity_UserRealmEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.renrafen.vending.persistence.entity.SelectClubNotificationRealmEntity.class)) {
                    com_renrafen_vending_persistence_entity_SelectClubNotificationRealmEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.renrafen.vending.persistence.entity.PromoVmRealmEntity.class)) {
                    com_renrafen_vending_persistence_entity_PromoVmRealmEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.renrafen.vending.persistence.entity.PromoStringsRealmEntity.class)) {
                    com_renrafen_vending_persistence_entity_PromoStringsRealmEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.renrafen.vending.persistence.entity.PromoRealmEntity.class)) {
                    com_renrafen_vending_persistence_entity_PromoRealmEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.renrafen.vending.persistence.entity.PrivacyAndTermsRealmEntity.class)) {
                    com_renrafen_vending_persistence_entity_PrivacyAndTermsRealmEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.renrafen.vending.persistence.entity.NotificationRealmEntity.class)) {
                    com_renrafen_vending_persistence_entity_NotificationRealmEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.renrafen.vending.persistence.entity.MicroCreditReceiverDataRealmEntity.class)) {
                    com_renrafen_vending_persistence_entity_MicroCreditReceiverDataRealmEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.renrafen.vending.persistence.entity.LogRealmEntity.class)) {
                    com_renrafen_vending_persistence_entity_LogRealmEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.renrafen.vending.persistence.entity.LastTransactionRealm.class)) {
                    com_renrafen_vending_persistence_entity_LastTransactionRealmRealmProxy.insertOrUpdate(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.renrafen.vending.persistence.entity.DiscountSurchargeRulesRealmEntity.class)) {
                    com_renrafen_vending_persistence_entity_DiscountSurchargeRulesRealmEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.renrafen.vending.persistence.entity.CurrentClubRealmEntity.class)) {
                    com_renrafen_vending_persistence_entity_CurrentClubRealmEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.renrafen.vending.persistence.entity.CryptoRealmEntity.class)) {
                    com_renrafen_vending_persistence_entity_CryptoRealmEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.renrafen.vending.persistence.entity.ContactsStringRealmEntity.class)) {
                    com_renrafen_vending_persistence_entity_ContactsStringRealmEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                    return;
                } else {
                    // Reachable only if this chain and the one above stop listing the same twenty
                    // classes.
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Creates or updates a managed object of clazz from an org.json JSONObject through the proxy's
     * static createOrUpdateUsingJsonObject, passing the update flag through. clazz.cast types the
     * result as E. checkClass runs first, and any JSONException raised while the proxy reads json
     * propagates unchanged.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Validation comes before the chain, so a rejected class fails before any JSON is read.
        checkClass(clazz);

        // Matching uses exact equals, so the caller must pass the model class, such as
        // WalletServicesRealmEntity.class, not a proxy class.
        if (clazz.equals(com.renrafen.vending.persistence.entity.WalletServicesRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_WalletServicesRealmEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.WalletServicePriorityItemsRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_WalletServicePriorityItemsRealmEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.WalletRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_WalletRealmEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.VmScannedRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_VmScannedRealmEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.VmFavoriteRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_VmFavoriteRealmEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.VmBlackRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_VmBlackRealmEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.UserRealmEntity.class)) {
            // UserRealmEntity is listed as keyed in hasPrimaryKeyImpl; the update flag reaches its
            // proxy exactly as the caller gave it.
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_UserRealmEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.SelectClubNotificationRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_SelectClubNotificationRealmEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.PromoVmRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_PromoVmRealmEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.PromoStringsRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_PromoStringsRealmEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.PromoRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_PromoRealmEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.PrivacyAndTermsRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_PrivacyAndTermsRealmEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.NotificationRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_NotificationRealmEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.MicroCreditReceiverDataRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_MicroCreditReceiverDataRealmEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.LogRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_LogRealmEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.LastTransactionRealm.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_LastTransactionRealmRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.DiscountSurchargeRulesRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_DiscountSurchargeRulesRealmEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.CurrentClubRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_CurrentClubRealmEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.CryptoRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_CryptoRealmEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.ContactsStringRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_ContactsStringRealmEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        // Reached for any clazz not among the twenty, after checkClass accepted it; json has not
        // been read at that point.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Reads one object of clazz from an android.util.JsonReader through the proxy's
     * createUsingJsonStream. Unlike the JSONObject path, it takes no update flag. It declares
     * IOException, which propagates from the proxy unchanged. checkClass validates clazz first.
     */
    @Override
    @SuppressWarnings("cast")
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // Checked before the chain, so a rejected class leaves the reader untouched.
        checkClass(clazz);

        // Only the matching proxy reads from the reader; the dispatch itself consumes no tokens.
        if (clazz.equals(com.renrafen.vending.persistence.entity.WalletServicesRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_WalletServicesRealmEntityRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.WalletServicePriorityItemsRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_WalletServicePriorityItemsRealmEntityRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.WalletRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_WalletRealmEntityRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.VmScannedRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_VmScannedRealmEntityRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.VmFavoriteRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_VmFavoriteRealmEntityRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.VmBlackRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_VmBlackRealmEntityRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.UserRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_UserRealmEntityRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.SelectClubNotificationRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_SelectClubNotificationRealmEntityRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.PromoVmRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_PromoVmRealmEntityRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.PromoStringsRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_PromoStringsRealmEntityRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.PromoRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_PromoRealmEntityRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.PrivacyAndTermsRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_PrivacyAndTermsRealmEntityRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.NotificationRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_NotificationRealmEntityRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.MicroCreditReceiverDataRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_MicroCreditReceiverDataRealmEntityRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.LogRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_LogRealmEntityRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.LastTransactionRealm.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_LastTransactionRealmRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.DiscountSurchargeRulesRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_DiscountSurchargeRulesRealmEntityRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.CurrentClubRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_CurrentClubRealmEntityRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.CryptoRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_CryptoRealmEntityRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.ContactsStringRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_ContactsStringRealmEntityRealmProxy.createUsingJsonStream(realm, reader));
        }
        // Reached without reading any token, so the reader stays where the caller left it.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Makes a standalone copy of a managed object through the proxy's createDetachedCopy, starting
     * at depth 0 and passing maxDepth and cache on. The model class comes from getSuperclass
     * without an instanceof check, so realmObject must be a proxy. For a plain WalletRealmEntity
     * built with new, getSuperclass does not return WalletRealmEntity.class, so the
     * WalletRealmEntity branch cannot match it.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // This cast is correct because realmObject is generated by RealmProxy
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // The literal 0 is the starting depth handed to every proxy, with maxDepth as the limit;
        // callers choose only the limit.
        if (clazz.equals(com.renrafen.vending.persistence.entity.WalletServicesRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_WalletServicesRealmEntityRealmProxy.createDetachedCopy((com.renrafen.vending.persistence.entity.WalletServicesRealmEntity) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.WalletServicePriorityItemsRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_WalletServicePriorityItemsRealmEntityRealmProxy.createDetachedCopy((com.renrafen.vending.persistence.entity.WalletServicePriorityItemsRealmEntity) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.WalletRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_WalletRealmEntityRealmProxy.createDetachedCopy((com.renrafen.vending.persistence.entity.WalletRealmEntity) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.VmScannedRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_VmScannedRealmEntityRealmProxy.createDetachedCopy((com.renrafen.vending.persistence.entity.VmScannedRealmEntity) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.VmFavoriteRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_VmFavoriteRealmEntityRealmProxy.createDetachedCopy((com.renrafen.vending.persistence.entity.VmFavoriteRealmEntity) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.VmBlackRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_VmBlackRealmEntityRealmProxy.createDetachedCopy((com.renrafen.vending.persistence.entity.VmBlackRealmEntity) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.UserRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_UserRealmEntityRealmProxy.createDetachedCopy((com.renrafen.vending.persistence.entity.UserRealmEntity) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.SelectClubNotificationRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_SelectClubNotificationRealmEntityRealmProxy.createDetachedCopy((com.renrafen.vending.persistence.entity.SelectClubNotificationRealmEntity) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.PromoVmRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_PromoVmRealmEntityRealmProxy.createDetachedCopy((com.renrafen.vending.persistence.entity.PromoVmRealmEntity) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.PromoStringsRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_PromoStringsRealmEntityRealmProxy.createDetachedCopy((com.renrafen.vending.persistence.entity.PromoStringsRealmEntity) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.PromoRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_PromoRealmEntityRealmProxy.createDetachedCopy((com.renrafen.vending.persistence.entity.PromoRealmEntity) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.PrivacyAndTermsRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_PrivacyAndTermsRealmEntityRealmProxy.createDetachedCopy((com.renrafen.vending.persistence.entity.PrivacyAndTermsRealmEntity) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.NotificationRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_NotificationRealmEntityRealmProxy.createDetachedCopy((com.renrafen.vending.persistence.entity.NotificationRealmEntity) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.MicroCreditReceiverDataRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_MicroCreditReceiverDataRealmEntityRealmProxy.createDetachedCopy((com.renrafen.vending.persistence.entity.MicroCreditReceiverDataRealmEntity) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.LogRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_LogRealmEntityRealmProxy.createDetachedCopy((com.renrafen.vending.persistence.entity.LogRealmEntity) realmObject, 0, maxDepth, cache));
        }
        // The cast of realmObject to LastTransactionRealm succeeds here because clazz is its
        // direct superclass.
        if (clazz.equals(com.renrafen.vending.persistence.entity.LastTransactionRealm.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_LastTransactionRealmRealmProxy.createDetachedCopy((com.renrafen.vending.persistence.entity.LastTransactionRealm) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.DiscountSurchargeRulesRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_DiscountSurchargeRulesRealmEntityRealmProxy.createDetachedCopy((com.renrafen.vending.persistence.entity.DiscountSurchargeRulesRealmEntity) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.CurrentClubRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_CurrentClubRealmEntityRealmProxy.createDetachedCopy((com.renrafen.vending.persistence.entity.CurrentClubRealmEntity) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.CryptoRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_CryptoRealmEntityRealmProxy.createDetachedCopy((com.renrafen.vending.persistence.entity.CryptoRealmEntity) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.ContactsStringRealmEntity.class)) {
            return clazz.cast(io.realm.com_renrafen_vending_persistence_entity_ContactsStringRealmEntityRealmProxy.createDetachedCopy((com.renrafen.vending.persistence.entity.ContactsStringRealmEntity) realmObject, 0, maxDepth, cache));
        }
        // Also reached when realmObject is not a proxy and its superclass is not one of the twenty
        // classes.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Every one of the twenty model classes answers false, so none of them is treated as embedded.
     * A class outside the module throws instead of answering false. Because the tests use exact
     * equals, that includes a proxy class.
     */
    @Override
    public <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {
        // No checkClass here; exact equality alone decides, and the first matching branch returns.
        if (clazz.equals(com.renrafen.vending.persistence.entity.WalletServicesRealmEntity.class)) {
            return false;
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.WalletServicePriorityItemsRealmEntity.class)) {
            return false;
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.WalletRealmEntity.class)) {
            return false;
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.VmScannedRealmEntity.class)) {
            return false;
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.VmFavoriteRealmEntity.class)) {
            return false;
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.VmBlackRealmEntity.class)) {
            return false;
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.UserRealmEntity.class)) {
            return false;
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.SelectClubNotificationRealmEntity.class)) {
            return false;
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.PromoVmRealmEntity.class)) {
            return false;
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.PromoStringsRealmEntity.class)) {
            return false;
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.PromoRealmEntity.class)) {
            return false;
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.PrivacyAndTermsRealmEntity.class)) {
            return false;
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.NotificationRealmEntity.class)) {
            return false;
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.MicroCreditReceiverDataRealmEntity.class)) {
            return false;
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.LogRealmEntity.class)) {
            return false;
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.LastTransactionRealm.class)) {
            return false;
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.DiscountSurchargeRulesRealmEntity.class)) {
            return false;
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.CurrentClubRealmEntity.class)) {
            return false;
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.CryptoRealmEntity.class)) {
            return false;
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.ContactsStringRealmEntity.class)) {
            return false;
        }
        // Separates an unknown class from a known non-embedded one: the unknown class throws, the
        // known one gets false.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Never returns normally. Each of the twenty model classes throws the not-embedded exception
     * with its fully qualified name, matching isEmbedded's false for every class. Any other class
     * throws the missing-proxy exception.
     */
    @Override
    @SuppressWarnings("cast")
    public <E extends RealmModel> void updateEmbeddedObject(Realm realm, E unmanagedObject,E managedObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because its generated by RealmProxy
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) managedObject.getClass().getSuperclass();

        // managedObject must be a proxy, since clazz comes from getSuperclass; a null
        // managedObject throws NullPointerException before this test.
        if (clazz.equals(com.renrafen.vending.persistence.entity.WalletServicesRealmEntity.class)) {
            // The name is a fully qualified literal, unlike the bare names in
            // getSimpleClassNameImpl, so renaming or moving the entity also requires editing this
            // string.
            throw getNotEmbeddedClassException("com.renrafen.vending.persistence.entity.WalletServicesRealmEntity");
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.WalletServicePriorityItemsRealmEntity.class)) {
            throw getNotEmbeddedClassException("com.renrafen.vending.persistence.entity.WalletServicePriorityItemsRealmEntity");
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.WalletRealmEntity.class)) {
            throw getNotEmbeddedClassException("com.renrafen.vending.persistence.entity.WalletRealmEntity");
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.VmScannedRealmEntity.class)) {
            throw getNotEmbeddedClassException("com.renrafen.vending.persistence.entity.VmScannedRealmEntity");
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.VmFavoriteRealmEntity.class)) {
            throw getNotEmbeddedClassException("com.renrafen.vending.persistence.entity.VmFavoriteRealmEntity");
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.VmBlackRealmEntity.class)) {
            throw getNotEmbeddedClassException("com.renrafen.vending.persistence.entity.VmBlackRealmEntity");
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.UserRealmEntity.class)) {
            throw getNotEmbeddedClassException("com.renrafen.vending.persistence.entity.UserRealmEntity");
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.SelectClubNotificationRealmEntity.class)) {
            throw getNotEmbeddedClassException("com.renrafen.vending.persistence.entity.SelectClubNotificationRealmEntity");
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.PromoVmRealmEntity.class)) {
            throw getNotEmbeddedClassException("com.renrafen.vending.persistence.entity.PromoVmRealmEntity");
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.PromoStringsRealmEntity.class)) {
            throw getNotEmbeddedClassException("com.renrafen.vending.persistence.entity.PromoStringsRealmEntity");
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.PromoRealmEntity.class)) {
            throw getNotEmbeddedClassException("com.renrafen.vending.persistence.entity.PromoRealmEntity");
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.PrivacyAndTermsRealmEntity.class)) {
            throw getNotEmbeddedClassException("com.renrafen.vending.persistence.entity.PrivacyAndTermsRealmEntity");
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.NotificationRealmEntity.class)) {
            throw getNotEmbeddedClassException("com.renrafen.vending.persistence.entity.NotificationRealmEntity");
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.MicroCreditReceiverDataRealmEntity.class)) {
            throw getNotEmbeddedClassException("com.renrafen.vending.persistence.entity.MicroCreditReceiverDataRealmEntity");
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.LogRealmEntity.class)) {
            throw getNotEmbeddedClassException("com.renrafen.vending.persistence.entity.LogRealmEntity");
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.LastTransactionRealm.class)) {
            throw getNotEmbeddedClassException("com.renrafen.vending.persistence.entity.LastTransactionRealm");
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.DiscountSurchargeRulesRealmEntity.class)) {
            throw getNotEmbeddedClassException("com.renrafen.vending.persistence.entity.DiscountSurchargeRulesRealmEntity");
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.CurrentClubRealmEntity.class)) {
            throw getNotEmbeddedClassException("com.renrafen.vending.persistence.entity.CurrentClubRealmEntity");
        }
        if (clazz.equals(com.renrafen.vending.persistence.entity.CryptoRealmEntity.class)) {
            throw getNotEmbeddedClassException("com.renrafen.vending.persistence.entity.CryptoRealmEntity");
        }
        // Last class tested; after this, only classes outside the module remain.
        if (clazz.equals(com.renrafen.vending.persistence.entity.ContactsStringRealmEntity.class)) {
            throw getNotEmbeddedClassException("com.renrafen.vending.persistence.entity.ContactsStringRealmEntity");
        }
        // Reached only for classes outside the module, so the exception type tells whether the
        // class was unknown or known but not embedded.
        throw getMissingProxyClassException(clazz);
    }
}
