/* Stand-in for com.crashlytics.android.core.CrashlyticsCore (not served here): reported exceptions go to the Android log. */
package com.crashlytics.android.core;

import android.util.Log;

public class CrashlyticsCore {
    private static final CrashlyticsCore INSTANCE = new CrashlyticsCore();

    public static CrashlyticsCore getInstance() {
        return INSTANCE;
    }

    /**
     * This stub only writes to the Android log. The real Crashlytics records the exception as a
     * non-fatal report.
     */
    public void logException(Throwable throwable) {
        Log.e("CrashlyticsCore", "Non-fatal exception", throwable);
    }
}
