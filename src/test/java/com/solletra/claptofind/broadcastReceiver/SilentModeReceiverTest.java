/*
 * Drives the ringer-mode receiver by setting AudioManager's ringer mode and sending
 * RINGER_MODE_CHANGED_ACTION. It then counts the start intents aimed at DetectClapService and the
 * local "stop_service_action" broadcasts. Together these show when a ringer change starts
 * detection and when it asks for detection to stop.
 */
package com.solletra.claptofind.broadcastReceiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.solletra.claptofind.TestState;
import com.solletra.claptofind.services.DetectClapService;
import com.solletra.claptofind.utils.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SilentModeReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new instance for each test, so this counter starts at zero in every test.
     */
    private int stops;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        // A counting receiver is registered on LocalBroadcastManager in every setUp, so each stop
        // request the code under test sends adds one.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) { stops++; }
        }, new IntentFilter("stop_service_action"));
    }

    private void ringer(int mode) {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(mode);
        // The test announces the ringer change itself, by sending the system action.
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int serviceStarts() {
        int starts = 0;
        // getAllStartedServices keeps every start made so far; implicit intents have no component,
        // so they are skipped before the class name is compared.
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(DetectClapService.class.getName())) starts++;
        }
        return starts;
    }

    @Test
    public void silentStartsServiceAndNormalStopsIt() {
        ringer(AudioManager.RINGER_MODE_SILENT);
        assertEquals(1, serviceStarts());
        ringer(AudioManager.RINGER_MODE_NORMAL);
        assertEquals(1, stops);
        // A second NORMAL change sends no further stop: one stop is expected for the one start.
        ringer(AudioManager.RINGER_MODE_NORMAL);
        assertEquals(1, stops);
    }

    @Test
    public void startsOnlyWhenAllowedAndStopsOnlyItsOwnStart() {
        // With Silent_mode false, a change to vibrate must start nothing.
        PreferenceStore.setBoolean("Silent_mode", false);
        ringer(AudioManager.RINGER_MODE_VIBRATE);
        assertEquals(0, serviceStarts());

        PreferenceStore.setBoolean("Silent_mode", true);
        DetectClapService.launch(app); // started by the user
        ringer(AudioManager.RINGER_MODE_VIBRATE);
        // The one start counted here is the user's launch, so the vibrate change added no start of
        // its own.
        assertEquals(1, serviceStarts());
        ringer(AudioManager.RINGER_MODE_NORMAL);
        // The receiver did not start this run, so returning to NORMAL must not send a stop.
        assertEquals(0, stops);
    }
}
