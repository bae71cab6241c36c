/*
 * The in-memory state of the server stand-in (SmartVendingServer): filled by whoever starts the
 * server, read and changed by its endpoints. Other endpoints add the fields they need.
 */
package appserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServerState {

    /** Users by id. */
    public final Map<String, User> users = new LinkedHashMap<>();
    /** Session log entries received, in order. */
    public final List<JsonObject> sessionLogs = new ArrayList<>();
    /** Short-link code to the address it redirects to. */
    public final Map<String, String> shortLinks = new LinkedHashMap<>();
    /** Promotions by wallet brand, in the order they are listed. */
    public final Map<String, List<Promo>> promos = new LinkedHashMap<>();
    /** Packages the app must not run beside, sent with the registration data and each login as additionalData. */
    public final List<String> blockedPackages = new ArrayList<>();
    /** Break area id to the time slots it offers, in the order they are listed. */
    public final Map<String, List<BreakTimeSlot>> breakAreaSlots = new LinkedHashMap<>();

    /** Whether reCAPTCHA guards the login's actions, and its site key. */
    public boolean recaptchaActive;
    public String recaptchaSiteKey = "stand-in-site-key";
    /** Whether a login asks for the integrity check (true), tells it is not needed (false) or says nothing (null). */
    public Boolean integrityCheck;
    public int loginSequence;
    /** When set, the status every login gets (e.g. 503 while the service is down). */
    public Integer loginStatus;
    /** How many hours a PIN sent by SMS stays valid; null when it does not expire. */
    public Integer pinCodeValidityHours;

    /** The user with this phone number, or null. */
    public User userByMobile(String mobile) {
        return users.values().stream().filter(u -> mobile.equals(u.mobile)).findFirst().orElse(null);
    }

    public User addUser(String userId) {
        User user = new User(userId);
        users.put(userId, user);
        return user;
    }

    public Promo addPromo(String walletBrand, Promo promo) {
        promos.computeIfAbsent(walletBrand, brand -> new ArrayList<>()).add(promo);
        return promo;
    }

    public static class User {
        public final String userId;
        public final List<Wallet> wallets = new ArrayList<>();
        /** Transactions received from the phone, as sent. */
        public final List<JsonObject> transactions = new ArrayList<>();
        /** Fault reports received from the phone, as sent. */
        public final List<JsonObject> faultReports = new ArrayList<>();
        public String registrationStatus;
        public String email;
        public String firstName;
        public String surname;
        public boolean emailConfirmed;
        /** The code of the last confirmation e-mail sent to the user (null before any). */
        public String emailCode;
        /** Login: phone number with prefix, PIN and the ISO region of the number. */
        public String mobile;
        public String pinCode;
        public String countryCode;
        public boolean newUser;
        public boolean hasToInsertCustomPinCode;
        public String walletPrefixesRegex;
        public boolean forceSendLocalDb;
        public boolean personalDataElaboration;
        public boolean promotionalCommunication;
        /** A blocked user gets no new PIN; each new PIN uses one request. */
        public boolean blocked;
        public int pinRequestsLeft = 3;
        /** The session of the last login, the device's push token and the local data it sent. */
        public String accessToken;
        public String pushToken;
        public JsonObject dbBackUp;

        User(String userId) {
            this.userId = userId;
        }

        public Wallet addWallet(String brand, String credit, String currencyCode, boolean hasCardNfc) {
            Wallet wallet = new Wallet(brand, new BigDecimal(credit), currencyCode, hasCardNfc);
            wallets.add(wallet);
            return wallet;
        }

        public Wallet wallet(String brand) {
            return wallets.stream().filter(w -> w.walletBrand.equals(brand)).findFirst().orElse(null);
        }
    }

    /** Field names are the JSON names the app reads (model/dto/UserWallet). */
    public static class Wallet {
        public final String walletBrand;
        public String walletName;
        public BigDecimal walletCredit;
        public final String walletCurrencyCode;
        public final int walletDecimalPlaces;
        public final boolean walletHasCardNfc;

        Wallet(String walletBrand, BigDecimal walletCredit, String walletCurrencyCode, boolean walletHasCardNfc) {
            this.walletBrand = walletBrand;
            this.walletCredit = walletCredit;
            this.walletCurrencyCode = walletCurrencyCode;
            this.walletDecimalPlaces = walletCredit.scale();
            this.walletHasCardNfc = walletHasCardNfc;
        }
    }

    /** Field names are the JSON names the app reads (util/network/models/SinglePromo). */
    public static class Promo {
        public final int promoId;
        public final String promoType;
        public final String promoTitle;
        public String promoDescription;
        public String promoIcon;
        public String promoRewardAmount;
        public String promoExpireTime;
        public String promoExtraData;

        public Promo(int promoId, String promoType, String promoTitle) {
            this.promoId = promoId;
            this.promoType = promoType;
            this.promoTitle = promoTitle;
        }
    }

    /** A time slot of a break area; field names are the JSON names the app reads (BreakAreaTimeSlot). */
    public static class BreakTimeSlot {
        public final long slotStartTime;
        public final long slotEndTime;
        public final boolean slotAvailable;
        public final int slotCapacity;
        public final boolean slotLoyaltyEnabled;

        public BreakTimeSlot(long slotStartTime, long slotEndTime, boolean slotAvailable, int slotCapacity, boolean slotLoyaltyEnabled) {
            this.slotStartTime = slotStartTime;
            this.slotEndTime = slotEndTime;
            this.slotAvailable = slotAvailable;
            this.slotCapacity = slotCapacity;
            this.slotLoyaltyEnabled = slotLoyaltyEnabled;
        }
    }
}
