/* Stand-in for com.franmontiel.localechanger.LocaleChanger (not served here): the app's locale, chosen from the
   supported ones and kept in SharedPreferences, applied as the default Locale and to the resources. */
package com.franmontiel.localechanger;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.List;
import java.util.Locale;

public class LocaleChanger {
    private static final String PREFS = "locale_changer";
    private static final String KEY_LOCALE = "locale";
    private static Context appContext;
    private static Locale locale;

    /** Restores the saved locale, or picks the first supported one of the system's language (else the first). */
    public static void initialize(Context context, List<Locale> supportedLocales) {
        appContext = context.getApplicationContext();
        String saved = prefs().getString(KEY_LOCALE, null);
        Locale system = Resources.getSystem().getConfiguration().locale;
        Locale chosen = null;
        for (Locale supported : supportedLocales) {
            if (supported.toString().equals(saved)) {
                chosen = supported;
                break;
            }
            if (chosen == null && supported.getLanguage().equals(system.getLanguage())) {
                chosen = supported;
            }
        }
        locale = chosen != null ? chosen : supportedLocales.get(0);
        apply(appContext.getResources());
    }

    public static void setLocale(Locale newLocale) {
        locale = newLocale;
        prefs().edit().putString(KEY_LOCALE, locale.toString()).apply();
        apply(appContext.getResources());
    }

    public static Locale getLocale() {
        return locale;
    }

    /** Re-applies the chosen locale, which a configuration change resets. */
    public static void onConfigurationChanged() {
        apply(appContext.getResources());
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void apply(Resources resources) {
        Locale.setDefault(locale);
        Configuration config = new Configuration(resources.getConfiguration());
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
