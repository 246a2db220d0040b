package com.ralronia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralronia.app.PromotionApplication;

/**
 * The app's private preferences file (named after the package), shared with the app's own code.
 */
public class PreferenceUtils {

    private static SharedPreferences getPrefs() {
        Context context = PromotionApplication.getContext();
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static int get(String key, int def) {
        return getPrefs().getInt(key, def);
    }

    public static boolean get(String key, boolean def) {
        return getPrefs().getBoolean(key, def);
    }

    public static void put(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public static void put(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }
}
