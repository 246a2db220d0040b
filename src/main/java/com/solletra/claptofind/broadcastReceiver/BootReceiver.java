/*
 * Runs on each received broadcast and only acts when the "Start_after_reboot" preference is on,
 * treating an unset key as off. It then starts DetectClapService in one of two ways, depending on
 * the device's API level.
 */
package com.solletra.claptofind.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.solletra.claptofind.services.DetectClapService;
import com.solletra.claptofind.utils.PreferenceStore;

/**
 * Starts clap detection after the device boots when "Start_after_reboot" is on.
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!PreferenceStore.getBoolean("Start_after_reboot", false)) {
            return;
        }
        // From API 26 (O) on, the foreground variant is used, because those versions restrict
        // starting services from the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DetectClapService.launchForeground(context);
        } else {
            DetectClapService.launch(context);
        }
    }
}
