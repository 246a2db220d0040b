/* Stand-in for lollipin's com.github.omadahealth.lollipin.lib.managers.AppLock (not served here): the PIN and
   the lock's settings, the PIN kept as a SHA-256 hash in the app's SharedPreferences. */
package com.github.omadahealth.lollipin.lib.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A concrete class here that stores the PIN itself; in lollipin, AppLock is abstract and
 * LockManager supplies its implementation.
 */
public class AppLock {
    /** Values of AppLockActivity's int extra EXTRA_TYPE. */
    public static final int ENABLE_PINLOCK = 0;
    public static final int DISABLE_PINLOCK = 1;
    public static final int UNLOCK_PIN = 4;
    public static final String EXTRA_TYPE = "type";
    private static final int LOGO_ID_NONE = -1;

    private static final String PASSCODE = "lollipin_passcode_sha256";
    private static final String LOGO_ID = "lollipin_logo_id";
    private static final String LAST_ACTIVE_MILLIS = "lollipin_last_active_millis";
    private static final String FINGERPRINT_AUTH = "lollipin_fingerprint_auth";
    private static final String SHOW_FORGOT = "lollipin_show_forgot";

    private final SharedPreferences prefs;

    AppLock(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean checkPasscode(String passcode) {
        String stored = prefs.getString(PASSCODE, null);
        return stored != null && passcode != null && stored.equals(hash(passcode));
    }

    /** Sets the PIN; null removes it. */
    public void setPasscode(String passcode) {
        prefs.edit().putString(PASSCODE, passcode == null ? null : hash(passcode)).apply();
    }

    public int getLogoId() {
        return prefs.getInt(LOGO_ID, LOGO_ID_NONE);
    }

    public void setLastActiveMillis() {
        prefs.edit().putLong(LAST_ACTIVE_MILLIS, System.currentTimeMillis()).apply();
    }

    public boolean isFingerprintAuthEnabled() {
        return prefs.getBoolean(FINGERPRINT_AUTH, true);
    }

    public void setShouldShowForgot(boolean showForgot) {
        prefs.edit().putBoolean(SHOW_FORGOT, showForgot).apply();
    }

    public boolean shouldShowForgot() {
        return prefs.getBoolean(SHOW_FORGOT, true);
    }

    private static String hash(String passcode) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(passcode.getBytes(Charset.forName("UTF-8")))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
