package com.renrafen.vending.util;

import java.text.NumberFormat;
import java.util.Currency;

public class WidgetUtil {

    /** The credit with its currency's decimals and symbol, e.g. 3.5 and "EUR" give "3.50 €". */
    public static String getCurrentCreditString(Double credit, String currencyCode) {
        Currency currency = Currency.getInstance(currencyCode);
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMinimumFractionDigits(currency.getDefaultFractionDigits());
        format.setMaximumFractionDigits(currency.getDefaultFractionDigits());
        return format.format(credit) + " " + currency.getSymbol();
    }
}
