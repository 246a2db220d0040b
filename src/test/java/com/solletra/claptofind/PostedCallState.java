package com.solletra.claptofind;

import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * A device posts the call state that listen() reports at once; Robolectric would call the listener
 * inside listen(), before DetectClapService.onCreate has finished.
 */
@Implements(TelephonyManager.class)
public class PostedCallState extends ShadowTelephonyManager {
    @Override
    protected void initListener(PhoneStateListener listener, int flags) {
        // Posting defers the first call-state callback to the next main-looper idle, after the
        // service's onCreate has returned.
        new Handler(Looper.getMainLooper()).post(() -> super.initListener(listener, flags));
    }
}
