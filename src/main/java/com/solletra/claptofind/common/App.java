/*
 * Application entry point that sets up shared services once per process before any activity runs:
 * crash reporting, a replacement for the SERIF typeface, a static application context, the job
 * scheduler with its job creator, ads, and the locale switcher. Other code, such as
 * PreferenceStore, reads the static context set in onCreate through getAppContext, so those
 * callers must run after onCreate. Configuration changes are forwarded to the locale switcher so
 * the chosen locale survives them.
 */
package com.solletra.claptofind.common;

import android.content.Context;
import android.content.res.Configuration;

import com.crashlytics.android.Crashlytics;
import com.evernote.android.job.JobManager;
import com.franmontiel.localechanger.LocaleChanger;
import com.google.android.gms.ads.MobileAds;
import com.ralronia.app.PromotionApplication;
import com.solletra.claptofind.activities.DiscountActivity;
import com.solletra.claptofind.job.ServiceJobCreator;
import com.solletra.claptofind.utils.FontUtils;

import io.fabric.sdk.android.Fabric;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class App extends PromotionApplication
{
    private static Context appContext;

    /**
     * Locales offered by the locale switcher; Hebrew and Indonesian use the legacy codes iw and
     * in, which java.util.Locale itself uses.
     */
    public static final List<Locale> supportedLocales = Arrays.asList(
            new Locale("en", "US"),
            new Locale("es", "ES"),
            new Locale("fr", "FR"),
            new Locale("pt", "PT"),
            new Locale("cs", "CZ"),
            new Locale("ru", "RU"),
            new Locale("iw", "IL"),
            new Locale("in", "ID"),

            new Locale("nl", "NL"),
            new Locale("vi", "VN"),
            new Locale("zh", "CN")
    );

    @Override
    public void onCreate()
    {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        FontUtils.overrideSystemFont(getApplicationContext(), "SERIF", "fonts/Montserrat-Regular.ttf");
        appContext = this;

        JobManager.create(this).addJobCreator(new ServiceJobCreator());
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        MobileAds.setAppVolume(0.3f);
        LocaleChanger.initialize(getApplicationContext(), supportedLocales);
    }

    @Override
    protected Class getDiscountActivityClass()
    {
        return DiscountActivity.class;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        LocaleChanger.onConfigurationChanged();
    }

    public static Context getAppContext()
    {
        return appContext;
    }

}
