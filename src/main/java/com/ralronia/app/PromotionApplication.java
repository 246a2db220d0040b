package com.ralronia.app;

import android.app.Application;
import android.content.Context;

import com.facebook.FacebookSdk;

/**
 * Base Application of apps using the promotion library: holds the context the library's utils read.
 */
public abstract class PromotionApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // aapt merges no FacebookInitProvider, so the SDK is started here
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    public static Context getContext() {
        return context;
    }

    protected abstract Class getDiscountActivityClass();
}
