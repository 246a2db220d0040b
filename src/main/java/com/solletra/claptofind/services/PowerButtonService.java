/*
 * Covers the screen with an empty overlay window that lets touches through, and logs the code of
 * each key event dispatched to it. onCreate registers a local broadcast receiver and adds the
 * window. Sending the ACTION_STOP_POWER_BUTTON_SERVICE action through LocalBroadcastManager stops
 * the service, and onDestroy then unregisters that receiver and removes the window. onStartCommand
 * records the caller's "from" extra in source.
 */
package com.solletra.claptofind.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import logging.Logger;

public class PowerButtonService extends Service {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private LinearLayout layout;

    private Context context;

    private String source;

    /**
     * Local broadcasts matching the filter registered in onCreate arrive on the main thread;
     * stopping here triggers onDestroy.
     */
    BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PowerButtonService.this.stopSelf();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Each start request overwrites source with its "from" extra; a null intent, as when
            // the system restarts a sticky service, leaves the previous value.
            source = (String) intent.getExtras().get("from");
        } else
            Logger.error("intent is null");
        // Keeps the default start mode of Service.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.error("onCreate");

        context = this;
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this service instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(stopReceiver, new IntentFilter("ACTION_STOP_POWER_BUTTON_SERVICE"));
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        int layoutParamsType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        // FLAG_NOT_TOUCHABLE makes the window ignore all touches so they pass to the windows
        // beneath; TRANSLUCENT lets the content behind show through.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, // width
                WindowManager.LayoutParams.MATCH_PARENT, // height
                layoutParamsType, // type
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, // flags
                PixelFormat.TRANSLUCENT // format
        );
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // The anonymous LinearLayout logs the code of each key event it dispatches, then continues
        // normal dispatch, so the return value is unchanged.
        layout = new LinearLayout(getApplicationContext()) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                Logger.error("Keycode: " + event.getKeyCode());
                return super.dispatchKeyEvent(event);
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                windowManager.addView(layout, layoutParams);
            }
        } else {
            windowManager.addView(layout, layoutParams);
        }

    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stopReceiver);
        // Remove the window
        if (layout.getWindowToken() != null)
            windowManager.removeViewImmediate(layout);

        super.onDestroy();
    }
}
