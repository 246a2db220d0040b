/*
 * Shows a full-screen PIN entry overlay while this started service runs, and removes it when the
 * service stops. onCreate builds the window parameters, inflates the PIN layout and sets a
 * callback so that a successful unlock calls stopSelf, which leads to onDestroy detaching the
 * overlay. The window is added only when overlay drawing is allowed, so the service can run with
 * nothing on screen.
 */
package com.solletra.claptofind.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.solletra.claptofind.R;
import com.solletra.claptofind.common.App;
import com.solletra.claptofind.customviews.PinCodeView;
import logging.Logger;

public class PinCodeService extends Service {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View rootView;

    /**
     * Returns null, so clients cannot bind; the service is driven only by start requests.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.error("onCreate");

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        // Android O and later require TYPE_APPLICATION_OVERLAY for app overlays; older releases
        // use the system error window type.
        int layoutParamsType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;

        // FLAG_NOT_TOUCH_MODAL lets touches outside the window reach windows behind it, though a
        // MATCH_PARENT window covers the whole screen.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, // width
                WindowManager.LayoutParams.MATCH_PARENT, // height
                layoutParamsType, // type
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, // flags
                PixelFormat.TRANSPARENT // format
        );
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        rootView = ((LayoutInflater) App.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pincode_service, null);
        rootView.setFocusable(true);

        PinCodeView pincodeView = rootView.findViewById(R.id.pincodeview);
        pincodeView.setBackgroundResource(R.drawable.alarm_background_gradient);
        // The unlock callback is the one place in this class that ends the service.
        pincodeView.setPinCodeCallback(new PinCodeView.PinCodeCallback() {
            @Override
            public void onUnlock() {
                PinCodeService.this.stopSelf();
            }
        });

        // Settings.canDrawOverlays exists only from Android M, so the permission is checked there;
        // earlier releases add the view unconditionally.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(App.getAppContext())) {
                windowManager.addView(rootView, layoutParams);
            }
        } else {
            windowManager.addView(rootView, layoutParams);
        }

    }

    @Override
    public void onDestroy() {
        // Remove the window; the window token is null when the overlay was never added.
        if (rootView.getWindowToken() != null)
            windowManager.removeViewImmediate(rootView);

        super.onDestroy();
    }
}
