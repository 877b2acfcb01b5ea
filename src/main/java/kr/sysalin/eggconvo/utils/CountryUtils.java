/*
 * Takes the country code from the telephony service first and from the default locale second, and
 * always returns it upper-cased.
 */
package kr.sysalin.eggconvo.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The user's country code for the x-country header: the SIM's country, else the locale's.
 */
public class CountryUtils {
    public static String getCountryCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephonyManager == null ? null : telephonyManager.getSimCountryIso();
        // isEmpty covers both a null result, as when there is no telephony service, and an empty
        // string, as when there is no SIM.
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        // Locale.ENGLISH makes the case mapping independent of the device language: under a
        // Turkish locale, "it" would otherwise become "İT" rather than "IT".
        return country.toUpperCase(Locale.ENGLISH);
    }
}
