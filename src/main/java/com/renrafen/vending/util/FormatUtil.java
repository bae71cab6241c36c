/*
 * Static helpers for display and validation. Server dates are parsed with a fixed pattern and
 * shown in the device's medium date format, MAC addresses lose their colons, and phone numbers are
 * checked with libphonenumber.
 */
package com.renrafen.vending.util;

import android.content.Context;
import android.text.format.DateFormat;

import com.renrafen.vending.SmartVendingApplication;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatUtil {

    /** How the server writes dates, e.g. "2026-12-31T23:59:59". */
    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /** A promotion's expiry as the device writes dates, e.g. "Dec 31, 2026"; "" without one. */
    public static String formatExpireDateForPromo(Date expireTime, Context context) {
        // The output follows the device's locale and date settings, so it differs between devices.
        return expireTime == null ? "" : DateFormat.getMediumDateFormat(context).format(expireTime);
    }

    /** A server date as the device writes dates; "" when missing or not a server date. */
    public static String convertDateToFriendlyFormat(String serverDate, Context context) {
        if (serverDate == null) {
            return "";
        }
        try {
            // Locale.US keeps the pattern's digits fixed, and the date is read in the device's
            // time zone. A failed parse gives "" just like a null input.
            return formatExpireDateForPromo(new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US).parse(serverDate), context);
        } catch (ParseException e) {
            return "";
        }
    }

    /** "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF"; null stays null. */
    public static String cleanMacAddress(String macAddress) {
        // Only colons are removed: "aa-bb" becomes "AA-BB".
        return macAddress == null ? null : macAddress.replace(":", "").toUpperCase();
    }

    /**
     * True when the number (with its international prefix, e.g. "+393331234567") is a valid phone
     * number and, when a prefix (e.g. "+39") is given, one of that country code.
     */
    public static boolean phoneNumberValidWithPhoneNumLib(String phoneNumberWithPrefix, String prefix, Context context) {
        // A null context falls back to the application context; a new PhoneNumberUtil is created
        // on every call.
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(context != null ? context : SmartVendingApplication.appContext);
        try {
            // With no default region, only numbers that start with "+" parse; others throw and
            // give false.
            Phonenumber.PhoneNumber number = phoneUtil.parse(phoneNumberWithPrefix, null);
            // Example: "+393331234567" has country code 39, so the prefix "+39" matches and "+1"
            // fails. An empty prefix accepts any country.
            return phoneUtil.isValidNumber(number) && (prefix.isEmpty() || prefix.equals("+" + number.getCountryCode()));
        } catch (NumberParseException e) {
            return false;
        }
    }
}
