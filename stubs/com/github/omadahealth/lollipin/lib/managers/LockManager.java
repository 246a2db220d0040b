/* Stand-in for lollipin's com.github.omadahealth.lollipin.lib.managers.LockManager (not served here): holds the
   app's PIN lock once it is enabled. */
package com.github.omadahealth.lollipin.lib.managers;

import android.content.Context;

public class LockManager {
    private static LockManager instance;
    private AppLock appLock;

    public static synchronized LockManager getInstance() {
        if (instance == null) {
            instance = new LockManager();
        }
        return instance;
    }

    /** The lock, or null until enableAppLock. */
    public AppLock getAppLock() {
        return appLock;
    }

    /** Enables the lock over the app's SharedPreferences; the lock screen is the given AppLockActivity. */
    public void enableAppLock(Context context, Class<? extends AppLockActivity> activityClass) {
        // The activity class is ignored here, unlike in lollipin.
        appLock = new AppLock(context.getApplicationContext());
    }
}
