/* Stand-in for play-services-ads' com.google.android.gms.ads.MobileAds (not served here): setup is only logged. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context, String appId) {
        Log.i("MobileAds", "Initialized " + context.getPackageName() + " with " + appId);
    }

    public static void setAppVolume(float volume) {
        Log.i("MobileAds", "App volume " + volume);
    }
}
