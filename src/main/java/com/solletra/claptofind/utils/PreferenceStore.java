/*
 * Static wrapper over one private SharedPreferences file, opened lazily on first use through
 * App.getAppContext, so no method may run before App.onCreate has set that context. Each setter
 * opens an editor and calls apply, which updates memory at once and writes to disk in the
 * background. Getters pass the caller's default through.
 */
package com.solletra.claptofind.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solletra.claptofind.common.App;

import java.util.ArrayList;

public class PreferenceStore
{
    private static SharedPreferences prefs = null;

    public static SharedPreferences getPrefs()
    {
        if (prefs == null)
            prefs = App.getAppContext().getSharedPreferences("com.solletra.claptofind", Context.MODE_PRIVATE);
        return prefs;
    }


    public static void setString(String key, String value)
    {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void setInt(String key, int value)
    {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void setBoolean(String key, boolean value)
    {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void setLong(String key, long value)
    {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Stores only the count under key. Items go to Status_0, Status_1 and so on whatever the key,
     * and entries past the end of a shorter new list stay but are never read back.
     */
    public static void setStringList(String key, ArrayList<String> value)
    {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(key, value.size());
        for (int i = 0; i < value.size(); i++)
        {
            editor.remove("Status_" + i);
            editor.putString("Status_" + i, value.get(i));
        }
        editor.apply();
    }

    public static ArrayList<String> getStringList(String key)
    {
        ArrayList<String> array = new ArrayList<>();
        int size = getPrefs().getInt(key, 0);
        // An item missing from storage comes back as null; for example, a count of 3 with no
        // Status_2 gives a null third entry.
        for (int i = 0; i < size; i++)
            array.add(getPrefs().getString("Status_" + i, null));

        return array;
    }

    public static String getString(String key, String def)
    {
        return getPrefs().getString(key, def);
    }

    public static int getInt(String key, int def)
    {
        return getPrefs().getInt(key, def);
    }

    public static boolean getBoolean(String key, boolean def)
    {
        return getPrefs().getBoolean(key, def);
    }

    public static long getLong(String key, long def)
    {
        return getPrefs().getLong(key, def);
    }

}
