package com.renrafen.vending.util;

public class FormatUtil {

    /** "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF"; null stays null. */
    public static String cleanMacAddress(String macAddress) {
        return macAddress == null ? null : macAddress.replace(":", "").toUpperCase();
    }
}
