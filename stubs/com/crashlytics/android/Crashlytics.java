/* Stand-in for com.crashlytics.android.Crashlytics (not served here): the crash-report kit given to Fabric.with. */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
