/*
 * Starts clap detection when the ringer goes silent or vibrate and stops it when the ringer
 * returns to normal, but only if this receiver started it. A stored flag under
 * START_FROM_BROADCAST records that origin between broadcasts. Detection started any other way is
 * left running on return to normal.
 */
package com.solletra.claptofind.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v4.content.LocalBroadcastManager;

import com.solletra.claptofind.utils.PreferenceStore;
import com.solletra.claptofind.services.DetectClapService;
import logging.Logger;

public class SilentModeReceiver extends BroadcastReceiver {
    /**
     * Preference key for the flag; it is true only between a start from this receiver and the
     * following stop.
     */
    private final String flagKey = "START_FROM_BROADCAST";

    @Override
    public void onReceive(Context context, Intent intent) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        Logger.debug("volume change!");

        if (am != null) {
            switch (am.getRingerMode()) {
                case AudioManager.RINGER_MODE_SILENT:
                case AudioManager.RINGER_MODE_VIBRATE:
                    // Starts only if detection is not already running and the "Silent_mode"
                    // preference is on (default true); the flag is set first so a later
                    // normal-ringer broadcast knows to stop it.
                    if (!DetectClapService.isServiceRunning() && PreferenceStore.getBoolean("Silent_mode", true)) {
                        PreferenceStore.setBoolean(flagKey,true);
                        DetectClapService.launch(context);
                    }
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    // Defaults to false, so a service never started from here is not stopped.
                    boolean isStartedFromBroadcast = PreferenceStore.getBoolean(flagKey, false);
                    // The alert sets the ringer to normal itself; that change does not stop it.
                    if (isStartedFromBroadcast && !DetectClapService.isAlertOn()){
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("stop_service_action"));
                        PreferenceStore.setBoolean(flagKey, false);
                    }
                    break;
            }
        }
    }
}
