/*
 * Stores the user's account and settings in the private shared preferences file "user", one key
 * per value. Getters read the preferences on every call and supply a default. Setters write one
 * key with apply(), which updates memory at once and saves in the background, so a read right
 * after a set already sees the new value. Premium status depends on the expired flag alone.
 */
package kr.sysalin.eggconvo.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import kr.sysalin.eggconvo.AppConstants;

/**
 * The user's settings and account, kept in shared preferences. A new user has no account, is
 * expired and not premium.
 */
public class User {
    /**
     * The step used by both delay-factor changes, and also the lowest factor that
     * downMessageDelayFactor allows.
     */
    private static final float DELAY_FACTOR_STEP = 0.5f;

    private final SharedPreferences prefs;

    public User(Context context) {
        // MODE_PRIVATE keeps the file to this app. Every User instance in the process gets the
        // same preferences object for "user", so they all see the same values.
        prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * True while no account is signed in.
     */
    public boolean isEmpty() {
        // TextUtils.isEmpty treats null and "" alike, so storing either one counts as signed out.
        return TextUtils.isEmpty(getAccountId());
    }

    public String getAccountId() {
        return prefs.getString("account_id", null);
    }

    public void setAccountId(String accountId) {
        prefs.edit().putString("account_id", accountId).apply();
    }

    public String getEmail() {
        return prefs.getString("email", null);
    }

    public void setEmail(String email) {
        prefs.edit().putString("email", email).apply();
    }

    public String getName() {
        return prefs.getString("name", null);
    }

    public void setName(String name) {
        prefs.edit().putString("name", name).apply();
    }

    public String getToken() {
        return prefs.getString("token", null);
    }

    public void setToken(String token) {
        prefs.edit().putString("token", token).apply();
    }

    public String getPhotoUrl() {
        return prefs.getString("photo_url", null);
    }

    public void setPhotoUrl(String photoUrl) {
        prefs.edit().putString("photo_url", photoUrl).apply();
    }

    /** The account's role on the app's server. */
    public void setRole(String role) {
        prefs.edit().putString("role", role).apply();
    }

    /** How the account signed in: "email", "google" or "facebook". */
    public String getSocialAccount() {
        return prefs.getString("social_account", null);
    }

    public void setSocialAccount(String socialAccount) {
        prefs.edit().putString("social_account", socialAccount).apply();
    }

    public String getUserIdx() {
        return prefs.getString("user_idx", null);
    }

    public void setUserIdx(String userIdx) {
        prefs.edit().putString("user_idx", userIdx).apply();
    }

    public String getUserIdxWithPlatformId() {
        // Prefixes the stored idx with a fixed id: idx "42" gives "P100002_42". With no idx
        // stored, the result ends in "null".
        return String.format("%s_%s", "P100002", getUserIdx());
    }

    public boolean isExpired() {
        // Defaults to true, so a user with no stored state counts as expired and not premium.
        return prefs.getBoolean("expired", true);
    }

    public void setExpired(boolean expired) {
        prefs.edit().putBoolean("expired", expired).apply();
    }

    public boolean isPremium() {
        return !isExpired();
    }

    public void setPurchaseStatus(int purchaseStatus) {
        prefs.edit().putInt("purchase_status", purchaseStatus).apply();
    }

    public int getPurchaseStatus() {
        // Returns 0 when no status was ever stored.
        return prefs.getInt("purchase_status", 0);
    }

    public String getLanguage() {
        // Falls back to the first entry of AppConstants.languageCodes when no language is stored.
        return prefs.getString("language", AppConstants.languageCodes[0]);
    }

    public void setLastUsedCourse(int course) {
        prefs.edit().putInt("last_used_course", course).apply();
    }

    public boolean isFirstExpressionList() {
        // Stays true until setFirstExpressionList(false) is called.
        return prefs.getBoolean("first_expression_list", true);
    }

    public void setFirstExpressionList(boolean first) {
        prefs.edit().putBoolean("first_expression_list", first).apply();
    }

    /**
     * Multiplies the typing delay of each message: 1 is the normal speed.
     */
    public float getMessageDelayFactor() {
        return prefs.getFloat("message_delay_factor", 1f);
    }

    public void upMessageDelayFactor() {
        // Has no upper limit: starting from 1, repeated calls give 1.5, 2, 2.5 and so on.
        prefs.edit().putFloat("message_delay_factor", getMessageDelayFactor() + DELAY_FACTOR_STEP).apply();
    }

    public void downMessageDelayFactor() {
        // Floored at the step: 1 becomes 0.5, and 0.5 stays 0.5, so the factor stays above zero
        // and delays are never scaled away.
        prefs.edit().putFloat("message_delay_factor", Math.max(DELAY_FACTOR_STEP, getMessageDelayFactor() - DELAY_FACTOR_STEP)).apply();
    }
}
