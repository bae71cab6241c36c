/*
 * Stateless helpers that screens use for display density, money and phone-prefix formatting,
 * country-code filtering and the soft keyboard. Each call stands alone and shares no state with
 * the others.
 */
package com.renrafen.vending.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.renrafen.vending.model.singlerow.SingleRowCountryCodeType;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public class WidgetUtil {

    /** The screen's density bucket as image folders name it: "ldpi", "mdpi", ... "xxxhdpi". */
    public static String getMonitorDensity(Context context) {
        // The checks rise from the lowest bucket, so a dpi between two constants takes the higher
        // bucket. For example, 200 is above DENSITY_MEDIUM (160) and within DENSITY_HIGH (240), so
        // it gives "hdpi". Anything above DENSITY_XXHIGH gives "xxxhdpi".
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        if (dpi <= DisplayMetrics.DENSITY_LOW) return "ldpi";
        if (dpi <= DisplayMetrics.DENSITY_MEDIUM) return "mdpi";
        if (dpi <= DisplayMetrics.DENSITY_HIGH) return "hdpi";
        if (dpi <= DisplayMetrics.DENSITY_XHIGH) return "xhdpi";
        if (dpi <= DisplayMetrics.DENSITY_XXHIGH) return "xxhdpi";
        return "xxxhdpi";
    }

    /** The credit with its currency's decimals and symbol, e.g. 3.5 and "EUR" give "3.50 €". */
    public static String getCurrentCreditString(Double credit, String currencyCode) {
        Currency currency = Currency.getInstance(currencyCode);
        NumberFormat format = NumberFormat.getNumberInstance();
        // Setting the minimum and maximum to the same value fixes the decimals to the currency's
        // own count. EUR's 2 turns 3.5 into "3.50" and rounds 3.456 to "3.46". Separators follow
        // the default locale, so the result may read "3,50".
        format.setMinimumFractionDigits(currency.getDefaultFractionDigits());
        format.setMaximumFractionDigits(currency.getDefaultFractionDigits());
        return format.format(credit) + " " + currency.getSymbol();
    }

    /** The calling code of the device locale's country, e.g. "+39" for Italy. */
    public static String getCountryCodeFromIsoCode(Context context) {
        // The region is the default locale's two-letter country. For a region the phone library
        // does not know, getCountryCodeForRegion returns 0, which gives "+0".
        return "+" + PhoneNumberUtil.createInstance(context).getCountryCodeForRegion(Locale.getDefault().getCountry());
    }

    /** The rows whose country or code contains text, ignoring case, in their order. */
    public static List<SingleRowCountryCodeType> stringLikeOnSingleRowCountryCode(List<SingleRowCountryCodeType> rows, String text) {
        // Only the country side is lowercased; the code is matched as stored. An empty text
        // matches every row, so the whole input comes back as a new list.
        String like = text.toLowerCase(Locale.getDefault());
        List<SingleRowCountryCodeType> found = new ArrayList<>();
        for (SingleRowCountryCodeType row : rows) {
            if (row.getCountry().toLowerCase(Locale.getDefault()).contains(like) || row.getCode().contains(like)) {
                found.add(row);
            }
        }
        return found;
    }

    /** Hides the soft keyboard shown for the window of view. */
    public static void hideSoftKeyboard(View view, Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
