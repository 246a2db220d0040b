/* Stand-in for Fabric's io.fabric.sdk.android.Fabric (not served here): starting kits only logs them. */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    /**
     * This returns nothing, unlike the real Fabric.with.
     */
    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i("Fabric", "Started " + kit.getClass().getSimpleName() + " for " + context.getPackageName());
        }
    }
}
