/*
 * Holds three public string arrays: language codes, language name entries and subscription product
 * ids. The array references are final, but their elements can still be reassigned.
 */
package kr.sysalin.eggconvo;

public final class AppConstants {
    public static final String[] languageCodes = {
            "en",
    };

    public static final String[] languageNames = {
            "R.string.english",
    };

    public static final String[] subscriptionProductIds = {
            "subs_12month_1q_2017",
            "subs_6month_1q_2017",
            "subs_month_1q_2017",
            "subs_month",
            "subs_year",
            "subs_month_early",
            "subs_year_early",
    };
}
