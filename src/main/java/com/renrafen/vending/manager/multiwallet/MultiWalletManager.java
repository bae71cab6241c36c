/*
 * Matches device names against the user's stored wallets and records which wallet brand is current
 * for each user id. Names are stripped of '*' by cleanOnlineChar and tested against "^" + a
 * wallet's local name prefix + WALLET_SUFFIX, using wallets read from Realm through UserWalletDAO.
 * The current brand per user lives as one JSON object under the shared-preference key
 * BRAND_WALLETS_BY_USER_ID, accessed by synchronized static methods that share the class lock. A
 * second JSON map under PRIVACY_WALLETS_BY_BRAND keeps a count per brand. A wallet switch may
 * first open a terms or onboarding screen; otherwise it notifies the server, logs, saves the
 * mapping and stamps the wallet.
 */
package com.renrafen.vending.manager.multiwallet;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renrafen.vending.SmartVendingApplication;
import com.renrafen.vending.manager.eventbus.BusManager;
import com.renrafen.vending.manager.eventbus.event.LoadingAnimation;
import com.renrafen.vending.manager.preferences.SharedPreferenceManager;
import com.renrafen.vending.persistence.dao.PrivacyAndTermsDAO;
import com.renrafen.vending.persistence.dao.UserWalletDAO;
import com.renrafen.vending.persistence.entity.PrivacyAndTermsRealmEntity;
import com.renrafen.vending.persistence.entity.WalletRealmEntity;
import com.renrafen.vending.ui.activity.PrivacyAndTermsActivity;
import com.renrafen.vending.ui.onboarding.OnboardingActivity;
import com.renrafen.vending.util.NetworkConnectionMonitor;
import com.renrafen.vending.util.logger.EventsLog;
import com.renrafen.vending.util.logger.LoggableEvents;
import com.renrafen.vending.util.logger.logdatamodel.SwitchWalletData;
import com.renrafen.vending.util.logger.logdatamodel.SwitchWalletType;
import com.renrafen.vending.util.network.SmartVendingClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class MultiWalletManager {

    /**
     * Appended to a wallet prefix to build a full-name pattern: seven or more digits reaching the
     * end of the string. With prefix "ABC", "ABC1234567" matches, while "ABC123456" (six digits)
     * and "ABC1234567X" do not.
     */
    public static final String WALLET_SUFFIX = "\\d{7,}$";
    /**
     * Log tag used by getCurrentWalletBrandByUserId.
     */
    public static final String GETTING_WALLET = "GETTING WALLET";

    /**
     * All members are static, so no instances are created.
     */
    private MultiWalletManager() {}

    /**
     * check if device name is in one of user wallet found
     * (a brand is found if name + serial is in the users wallets names list)
     *
     * @return true if a wallet is found false otherwise
     */
    public static boolean checkDeviceNameInMultiWallet(String name) {

        // Removing '*' first lets a name such as "ABC1234567*" match the same way as "ABC1234567".
        String onlyNameString = cleanOnlineChar(name);
        try (Realm realm = Realm.getDefaultInstance()) {

            // get the user wallets from realm
            List<WalletRealmEntity> userWallets = UserWalletDAO.getAllUserWallet(realm);
            for (WalletRealmEntity wallet : userWallets) {

                // The prefix is joined into the regex unquoted, so any regex characters in it act
                // as pattern syntax. Wallets with a null prefix are skipped, a null name never
                // matches, and the first match ends the search.
                if (wallet.getWalletLocalNamePrefix() != null
                        && onlyNameString != null
                        && onlyNameString.matches("^" + wallet.getWalletLocalNamePrefix() + WALLET_SUFFIX)) {

                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Accepts a device when either its name or its manufacturer data fits regexName; returns false
     * when both inputs are null or regexName is null.
     */
    public static boolean checkDeviceNameWithRegex (String name,String manufacturerSpecificData,String regexName) {

        if ((name != null || manufacturerSpecificData != null)) {

            String onlyNameString = cleanOnlineChar(name);
            // Only a cleaned name of exactly ten characters is split: the first three must fully
            // match regexName and the last seven must all be digits. For "XYZ1234567" the parts
            // are "XYZ" and "1234567".
            if (onlyNameString != null && onlyNameString.length() == 10) {

                String namePart = onlyNameString.substring(0, 3);
                String idFromString = onlyNameString.substring(3);
                // With a null regexName this path falls through to false without trying the
                // manufacturer data.
                if(regexName != null)
                    return idFromString.matches("^"+ WALLET_SUFFIX) && namePart.matches(regexName);
            } else {
                // A null name or a name of any other length falls back to matching the whole
                // manufacturer data string against regexName.
                if(manufacturerSpecificData != null && regexName != null)
                    return manufacturerSpecificData.matches(regexName);
            }
        }
        return false;
    }

    /**
     * Returns the name with every '*' removed, the same string when it has none, and null for null
     * input.
     */
    public static String cleanOnlineChar(String name) {
        String onlyNameString = name;
        if(onlyNameString != null){
            if(name.contains("*"))
                onlyNameString = name.replace("*","");
        }
        return onlyNameString;
    }

    /**
     * check if the device name is the current wallet's local name prefix followed by the serial
     */
    public static boolean checkDeviceNameInCurrentWallet (String name) {

        String onlyNameString = cleanOnlineChar(name);
        try (Realm realm = Realm.getDefaultInstance()) {

            WalletRealmEntity currentWallet = UserWalletDAO.getCurrentWallet(realm);
            // Without a current wallet, or with a null prefix, the result is false; only the
            // current wallet is tested, unlike checkDeviceNameInMultiWallet.
            if (currentWallet != null && currentWallet.getWalletLocalNamePrefix() != null) {

                if (onlyNameString.matches("^" + currentWallet.getWalletLocalNamePrefix() + WALLET_SUFFIX))
                    return true;
            }
        }
        return false;
    }

    /**
     * save the brand in shared preferences with key corresponding to the user id
     */
    public static void saveCurrentWalletWithUserId(String walletBrand, String userId, boolean updateWallet, SwitchWalletType switchWalletType, Context context, boolean needToCheckPrivacyAndTerms) {
        // The Realm is closed by try-with-resources; any exception from the steps below, including
        // one from the terms check, is recorded to Crashlytics and not rethrown.
        try (Realm realm = Realm.getDefaultInstance()) {

            // Only with a switch type can the terms screen open, the server be called and the
            // switch be logged; this branch ignores updateWallet.
            if (switchWalletType != null) {

                // Yields "" when the user has no saved brand, so any walletBrand then counts as a
                // change.
                String currentBrand = getCurrentWalletBrandByUserId(userId);

                // When the terms or onboarding screen is opened, the method ends without saving
                // the new brand or stamping the wallet.
                if (shouldShowPrivacyAndTerms(walletBrand, switchWalletType, realm, needToCheckPrivacyAndTerms)) {

                    launchPrivacyAndTermsActivity(context, walletBrand, currentBrand, switchWalletType, realm);
                } else {

                    if (!currentBrand.equals(walletBrand)) {

                        // The server call runs on the io scheduler and is observed on the main
                        // thread; LoadingAnimation(true) is posted on subscribe and
                        // LoadingAnimation(false) on terminate or error. The subscriber's result
                        // check and error handler leave the saved state untouched.
                        CompositeDisposable compositeDisposable = new CompositeDisposable();
                        // Offline, the server call is skipped, but the switch is still logged and
                        // saved below.
                        if (NetworkConnectionMonitor.Network.isConnected()) {
                            Disposable disposable = SmartVendingClient.INSTANCE.switchWallet(SmartVendingApplication.appContext, walletBrand)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .doOnSubscribe(v -> BusManager.getInstance().post(new LoadingAnimation(true)))
                                    .doOnTerminate(() -> BusManager.getInstance().post(new LoadingAnimation(false)))
                                    .doOnError(throwable -> BusManager.getInstance().post( new LoadingAnimation(false) ))
                                    .subscribe(switchWalletResponse -> switchWalletResponse.getResult().equals("ok"),
                                            throwable -> {
                                            });
                            compositeDisposable.add(disposable);
                        }

                        // Logged only when the brand actually changes, with the old brand, the new
                        // brand and the switch type name.
                        EventsLog.INSTANCE.logEvent(LoggableEvents.Events.SWITCH_WALLET, new SwitchWalletData(currentBrand, walletBrand, switchWalletType.toString()));
                    }

                    // Saving and stamping run whether or not the brand changed, so reselecting the
                    // current wallet still refreshes its last-update time.
                    saveWalletsOnShared(walletBrand, userId);
                    updateWalletLastUpdateTime(walletBrand, realm);
                }
            }else {
                // Without a switch type the mapping is always saved; the last-update time is
                // stamped only when updateWallet is true and the wallet exists in Realm.
                saveWalletsOnShared(walletBrand, userId);
                WalletRealmEntity wallet = UserWalletDAO.getWalletByBrand(walletBrand, realm);
                if(wallet != null && updateWallet)
                    realm.executeTransaction(realm1 -> wallet.setWalletLastUpdate(System.currentTimeMillis()));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Terms are shown only when all hold: a terms record exists for the brand, its legal content
     * is not yet accepted, the switch did not come from a promo push notification, the record's
     * brand is not "300", and the caller asked for the check. A record with a null brand makes
     * Objects.requireNonNull throw, which the caller's catch records.
     */
    private static boolean shouldShowPrivacyAndTerms(String walletBrand, SwitchWalletType switchWalletType, Realm realm, boolean needToCheckPrivacyAndTerms) {

        // Recupero i termini e privacy del wallet da attivare
        PrivacyAndTermsRealmEntity privacyAndTerms = PrivacyAndTermsDAO.getPrivacyAndTermsByBrand(walletBrand, realm);

        return privacyAndTerms != null &&
                !privacyAndTerms.getLegalContentAccepted() &&
                switchWalletType != SwitchWalletType.PROMO_PUSH_NOTIFICATION &&
                !Objects.requireNonNull(privacyAndTerms.getWalletBrand()).equals("300") &&
                needToCheckPrivacyAndTerms;
    }

    /**
     * Starts whichever screen createPrivacyAndTermsIntent picks, from the given context.
     */
    private static void launchPrivacyAndTermsActivity(Context context, String walletBrand, String currentBrand, SwitchWalletType switchWalletType, Realm realm) {
        Intent intent = createPrivacyAndTermsIntent(context, walletBrand, currentBrand, switchWalletType, realm);
        context.startActivity(intent);
    }

    /**
     * Writes the current time as the wallet's last update inside a Realm transaction; a brand not
     * found in Realm is ignored.
     */
    private static void updateWalletLastUpdateTime(String walletBrand, Realm realm) {
        WalletRealmEntity wallet = UserWalletDAO.getWalletByBrand(walletBrand, realm);
        if (wallet != null) {
            realm.executeTransaction(realm1 -> wallet.setWalletLastUpdate(System.currentTimeMillis()));
        }
    }

    private static Intent createPrivacyAndTermsIntent(Context context, String walletBrand, String currentBrand, SwitchWalletType switchWalletType, Realm realm) {

        WalletRealmEntity sharedWallet = UserWalletDAO.getWalletByBrand(walletBrand, realm);
        boolean isNewWallet = UserWalletDAO.isNewWallet(walletBrand);

        // A brand other than the current one that UserWalletDAO reports as new goes to onboarding,
        // carrying the Realm wallet's brand and name; every other case goes to
        // PrivacyAndTermsActivity with the brand and the switch type name.
        if (!walletBrand.equals(currentBrand) && isNewWallet) {
            Intent onboardingIntent = new Intent(context, OnboardingActivity.class);
            onboardingIntent.putExtra("WALLET_ID", sharedWallet.getWalletBrand());
            onboardingIntent.putExtra("WALLET_BRAND", sharedWallet.getWalletName());
            onboardingIntent.putExtra("FROM_CALLFRIEND", false);
            onboardingIntent.putExtra("NOT_FROM_ONBOARDING", true);
            return onboardingIntent;
        } else {
            Intent privacyIntent = new Intent(context, PrivacyAndTermsActivity.class);
            privacyIntent.putExtra("WALLET_BRAND", walletBrand);
            privacyIntent.putExtra("SWITCH_WALLET_TYPE", switchWalletType.toString());
            return privacyIntent;
        }
    }

    /**
     * Lighter switch with no terms check, no server call and no catch: exceptions from Realm or
     * logging reach the caller.
     */
    public static void saveCurrentWalletWithUserId (String walletBrand, String userId, SwitchWalletType switchWalletType) {

        try (Realm realm = Realm.getDefaultInstance()) {

            if (switchWalletType != null) {

                // With a switch type nothing is saved when the brand is already current; the
                // current brand is read a second time for the log entry.
                if (!getCurrentWalletBrandByUserId(userId).equals(walletBrand)) {

                    EventsLog.INSTANCE.logEvent(LoggableEvents.Events.SWITCH_WALLET, new SwitchWalletData(getCurrentWalletBrandByUserId(userId), walletBrand, switchWalletType.toString()));

                    saveWalletsOnShared(walletBrand, userId);
                    WalletRealmEntity sharedWallet = UserWalletDAO.getWalletByBrand(walletBrand, realm);
                    if(sharedWallet != null)
                        realm.executeTransaction(realm1 -> sharedWallet.setWalletLastUpdate(System.currentTimeMillis()));
                }
            }else{
                // Without a switch type the brand is saved and, if the wallet exists, stamped
                // unconditionally.
                saveWalletsOnShared(walletBrand, userId);
                WalletRealmEntity sharedWallet = UserWalletDAO.getWalletByBrand(walletBrand, realm);
                if(sharedWallet != null)
                    realm.executeTransaction(realm1 -> sharedWallet.setWalletLastUpdate(System.currentTimeMillis()));
            }
        }

    }

    /**
     * Json format: user id to wallet brand
     *
     * {"userId1": "237", "userId2": "204"}
     */
    private static final Gson gson = new Gson();
    /**
     * Read-modify-write under the class lock shared with the other synchronized methods. A
     * repeated user id overwrites its earlier brand.
     */
    private static synchronized void saveWalletsOnShared (String walletBrand, String userId) {

        //Converting javaObject to json

        Map<String, String> brandByUserId = getWalletLocalSettings();
        if(brandByUserId == null)
            brandByUserId = new HashMap();

        brandByUserId.put(userId, walletBrand);

        // convert java object to JSON format,
        // and returned as JSON formatted string
        String json = gson.toJson(brandByUserId);

        // The whole map is stored as one JSON string under a single key; saving "204" for "u2"
        // over {"u1":"237"} stores {"u1":"237","u2":"204"}.
        SharedPreferenceManager.get().save("BRAND_WALLETS_BY_USER_ID", json);
    }

    /**
     * Reads the brand-by-user map from either the JSON string format or a legacy string set, then
     * writes it back as JSON so later reads see the new format. saveWalletsOnShared calls it while
     * already holding the same reentrant class lock.
     */
    public static synchronized Map<String, String> getWalletLocalSettings() {
        // Object response is used to make compatible with SP old format set data
        Object response = SharedPreferenceManager.get().getAll().get("BRAND_WALLETS_BY_USER_ID");
        Map<String, String> brandByUserId = new HashMap();
        // An empty stored string leaves the map empty.
        if (response instanceof String) {
            // the SP is in new format
            if(!((String) response).isEmpty()){
                Type type = new com.google.gson.reflect.TypeToken<HashMap<String, String>>() {}.getType();
                brandByUserId = gson.fromJson((String) response, type);
            }
        }else if(response instanceof Set){
            // Format support old SP which is Set hand we need to migrate it to the new format
            for (String elemStr: (Set<String>)response) {
                // Legacy entries have the form "userId:brand"; the limit of 2 cuts at the first
                // colon only, so "u1:237" gives u1 to 237, and an entry with no colon is dropped.
                String[] elem = elemStr.split(":",2);
                if(elem.length==2 ){
                    brandByUserId.put(elem[0],elem[1]);
                }
            }
        }

        // The write-back happens on every call, so when nothing was stored an empty JSON object
        // "{}" is saved.
        SharedPreferenceManager.get().save("BRAND_WALLETS_BY_USER_ID", gson.toJson(brandByUserId));

        // Guarantees callers a map even if parsing produced null.
        return brandByUserId != null ? brandByUserId : new HashMap<>();
    }

    /**
     * Returns the stored brand for userId, or "" when the value is missing, the user is absent or
     * any exception occurs, logging and recording each failure to Crashlytics. Callers compare the
     * result with equals, so "" acts as no current brand.
     */
    public static synchronized String getCurrentWalletBrandByUserId (String userId) {
        try {
            // get data from Shared Preferences
            String json = SharedPreferenceManager.get().getString("BRAND_WALLETS_BY_USER_ID",  "");
            Type type = new com.google.gson.reflect.TypeToken<HashMap<String, String>>() {}.getType();

            // Deserialize the JSON string to a Map
            HashMap<String, String> walletBrands = gson.fromJson(json, type);

            // An empty stored string parses to null and lands in the else branch, whose message
            // notes the empty value; otherwise the raw JSON is appended to the message.
            if (walletBrands != null && walletBrands.containsKey(userId)) {
                return walletBrands.get(userId);
            } else {
                String errorMessage = "Wallet brand not found for userId: " + userId;
                if (json.isEmpty()) {
                    errorMessage += " (SharedPreferences value is empty)";
                } else {
                    errorMessage += " (JSON: " + json + ")";
                }
                Log.w(GETTING_WALLET, errorMessage);
                FirebaseCrashlytics.getInstance().recordException(
                        new Exception(errorMessage)
                );
                return "";
            }
        } catch (JsonSyntaxException e) {
            // Log specific exception for JSON parsing errors
            String errorMessage = "Error parsing JSON: " + e.getMessage();
            Log.e(GETTING_WALLET, errorMessage);
            FirebaseCrashlytics.getInstance().recordException(e);
            return "";
        } catch (Exception e) {
            // Catch all other exceptions
            String errorMessage = "Unexpected error: " + e.getMessage();
            Log.e(GETTING_WALLET, errorMessage);
            FirebaseCrashlytics.getInstance().recordException(e);
            return "";
        }
    }


    /**
     * Increments the brand's count in the PRIVACY_WALLETS_BY_BRAND map: a missing or empty entry
     * becomes "1", and "2" becomes "3". A non-numeric stored value makes Integer.parseInt throw to
     * the caller.
     */
    public static void saveWalletsPrivacyAndTermsCounterOnShared (String walletBrand) {

        Map<String, String> counterByBrand = getWalletPrivacyAndTermsCounter();
        // Null means nothing is stored yet, since the default "" parses to null.
        if(counterByBrand == null) {
            counterByBrand = new HashMap();
            counterByBrand.put(walletBrand,"1");
        } else{

            if(counterByBrand.get(walletBrand) == null || counterByBrand.get(walletBrand).isEmpty()){
                counterByBrand.put(walletBrand,"1");
            }else{
                counterByBrand.put(walletBrand,String.valueOf(Integer.parseInt(counterByBrand.get(walletBrand))+1));
            }
        }

        // convert java object to JSON format,
        // and returned as JSON formatted string
        String json = gson.toJson(counterByBrand);

        SharedPreferenceManager.get().save("PRIVACY_WALLETS_BY_BRAND", json);
    }


    /**
     * Overwrites the brand's count with the given value, creating the map if needed; other brands
     * keep their counts.
     */
    public static void resetWalletsPrivacyAndTermsCounterOnShared (String walletBrand, Integer counter) {

        Map<String, String> counterByBrand = getWalletPrivacyAndTermsCounter();
        if(counterByBrand == null)
            counterByBrand = new HashMap();

        counterByBrand.put(walletBrand,counter.toString());

        // convert java object to JSON format,
        // and returned as JSON formatted string
        String json = gson.toJson(counterByBrand);

        SharedPreferenceManager.get().save("PRIVACY_WALLETS_BY_BRAND", json);
    }


    /**
     * Returns the raw brand-to-count map, or null when nothing has been stored, which is why the
     * callers above check for null.
     */
    public static Map<String, String> getWalletPrivacyAndTermsCounter () {

        // get data from Shared Preferences
        String json = SharedPreferenceManager.get().getString("PRIVACY_WALLETS_BY_BRAND", "");
        Type type = new com.google.gson.reflect.TypeToken<HashMap<String, String>>() {}.getType();

        // Deserialize the JSON string to Java HashMap
        return gson.fromJson(json, type);
    }

    /**
     * Returns 0 when no map is stored or the brand has no entry; otherwise the stored count parsed
     * as an Integer.
     */
    public static Integer getWalletPrivacyAndTermsCounterByBrand (String currentBrand) {

        // get data from Shared Preferences
        String json = SharedPreferenceManager.get().getString("PRIVACY_WALLETS_BY_BRAND", "");
        Type type = new com.google.gson.reflect.TypeToken<HashMap<String, String>>() {}.getType();

        // Deserialize the JSON string to Java HashMap
        HashMap<String, String> counterByBrand = gson.fromJson(json, type);

        if(counterByBrand == null) return 0;

        if(counterByBrand.get(currentBrand) != null)
            return Integer.valueOf(counterByBrand.get(currentBrand));

        return 0;
    }

    /**
     * Returns the brand of the first wallet, in DAO order, whose prefix plus WALLET_SUFFIX matches
     * the cleaned name, or "" when none does.
     */
    public static String getWalletBrandByDeviceName (String deviceName) {

        String onlyNameString = cleanOnlineChar(deviceName);

        try (Realm realm = Realm.getDefaultInstance()) {

            // get the user wallets from realm
            List<WalletRealmEntity> userWallets = UserWalletDAO.getAllUserWallet(realm);
            for (WalletRealmEntity wallet : userWallets) {

                if (onlyNameString.matches("^" + wallet.getWalletLocalNamePrefix() + WALLET_SUFFIX)) {

                    return wallet.getWalletBrand();
                }
            }
        }
        return "";
    }

    /**
     * Same matching as getWalletBrandByDeviceName, but returns the wallet's display name, or ""
     * when no wallet matches.
     */
    public static String getWalletBrandNameByDeviceName (String deviceName) {
        String onlyNameString = cleanOnlineChar(deviceName);
        try (Realm realm = Realm.getDefaultInstance()) {

            // get the user wallets from realm
            List<WalletRealmEntity> userWallets = UserWalletDAO.getAllUserWallet(realm);
            for (WalletRealmEntity wallet : userWallets) {

                if (onlyNameString.matches("^" + wallet.getWalletLocalNamePrefix() + WALLET_SUFFIX)) {

                    return wallet.getWalletName();
                }
            }
        }
        return "";
    }
}
