/*
 * Keeps the device's UserRealmEntity rows and answers who is logged in. Every method opens its own
 * default Realm and closes it before returning, so only plain values or UserClone copies leave it,
 * never live entities. getLoggedUserId is the base that getUserId and isUserLoggedIn build on. A
 * login calls saveUserFirstLoginData, which clears every logged flag first, and
 * updateUserDataAfterLogin then stores the profile's wallets through UserWalletDAO.
 */
package com.renrafen.vending.persistence.dao;

import com.renrafen.vending.model.dto.LoginWithOAuth2Response;
import com.renrafen.vending.model.dto.UserProfile;
import com.renrafen.vending.persistence.entity.UserRealmEntity;
import com.renrafen.vending.persistence.entity.clone.UserClone;
import com.renrafen.vending.persistence.realm.RealmManager;

import java.util.Comparator;

import io.realm.Realm;

public class UserDAO {

    /** The logged user's id, or null when nobody is logged in. */
    public static String getLoggedUserId() {
        try (Realm realm = Realm.getDefaultInstance()) {
            // RealmManager picks the logged user; the id is read before the try closes the Realm,
            // since a managed entity is unreadable once its Realm is closed.
            UserRealmEntity user = RealmManager.INSTANCE.getLoggedUser(realm);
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
                // Clears every row flagged logged, not just one, so stray flags are all reset
                // together.
                for (UserRealmEntity user : r.where(UserRealmEntity.class).equalTo("logged", true).findAll()) {
                    user.setLogged(false);
                }
            });
        }
    }

    public static boolean isUserLoggedIn() {
        return getLoggedUserId() != null;
    }

    /** True when a user with this phone number has logged in on this device before. */
    public static boolean checkLoggedWithPhoneNumb(String mobile) {
        try (Realm realm = Realm.getDefaultInstance()) {
            // Exact match on the stored mobile, so the number must be written just as it was
            // stored.
            return realm.where(UserRealmEntity.class).equalTo("mobile", mobile).findFirst() != null;
        }
    }

    /** The user who logged in last on this device, logged in or not; null when none has. */
    public static UserClone getLastLoggedUserClone() {
        try (Realm realm = Realm.getDefaultInstance()) {
            // Takes the user with the highest lastLoginTime among all stored users; e.g. times 100
            // and 250 yield the 250 user. The clone copies mobile and PIN so they remain usable
            // after the Realm closes.
            return realm.where(UserRealmEntity.class).findAll().stream()
                    .max(Comparator.comparingLong(UserRealmEntity::getLastLoginTime))
                    .map(user -> new UserClone(user.getMobile(), user.getPinCode()))
                    .orElse(null);
        }
    }

    /** Stores the user who just logged in with their PIN and tokens, as the only logged user. */
    public static void saveUserFirstLoginData(UserProfile profile, String pinCode, String accessToken, String refreshToken,
                                              Long expiresIn, Boolean qrCodeEnabled, Integer accountDeletionThreshold) {
        // Runs in its own transaction first, so no earlier user stays flagged logged in.
        logoutAllUser();
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                // The profile's numeric id becomes the text key, e.g. 42 becomes "42".
                String userId = String.valueOf(profile.getUserId());
                // Looked up inside this transaction; a known user keeps its row.
                UserRealmEntity user = RealmManager.INSTANCE.getUserById(userId, r);
                if (user == null) {
                    user = new UserRealmEntity();
                    user.setUserId(userId);
                    r.copyToRealm(user);
                }
                user.setLogged(true);
                user.setMobile(profile.getMobile());
                user.setPinCode(pinCode);
                user.setAccessToken(accessToken);
                user.setRefreshToken(refreshToken);
                user.setExpiresIn(expiresIn);
                user.setQrCodeEnabled(qrCodeEnabled);
                user.setAccountDeletionThreshold(accountDeletionThreshold);
                user.setRegistrationStatus(profile.getRegistrationStatus());
                // The value getLastLoggedUserClone compares to find the latest login.
                user.setLastLoginTime(System.currentTimeMillis());
            });
        }
    }

    /** Stores the wallets the login's profile lists for the logged user. */
    public static void updateUserDataAfterLogin(LoginWithOAuth2Response response) {
        // Passes removeMissing true, so stored wallets the profile no longer lists are deleted.
        UserWalletDAO.updateUserWalletsOnAutologin(response.getUserProfile().getWallets(), true);
    }
}
