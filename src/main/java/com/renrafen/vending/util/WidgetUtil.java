package com.renrafen.vending.util;

import android.content.Context;
import android.util.DisplayMetrics;

import java.text.NumberFormat;
import java.util.Currency;

public class WidgetUtil {

    /** The screen's density bucket as image folders name it: "ldpi", "mdpi", ... "xxxhdpi". */
    public static String getMonitorDensity(Context context) {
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
        format.setMinimumFractionDigits(currency.getDefaultFractionDigits());
        format.setMaximumFractionDigits(currency.getDefaultFractionDigits());
        return format.format(credit) + " " + currency.getSymbol();
    }
}
