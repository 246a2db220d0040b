/*
 * End-to-end tests of clap detection and the alert that follows. The Mic shadow replaces the
 * recorder's amplitude with queued peaks. setUp grants permissions, sets a custom sound, registers
 * that sound with ShadowMediaPlayer and sends a sticky discharging-battery broadcast. It then
 * starts DetectClapService, which is not yet recording, and simulates a screen lock so detection
 * begins. The `clapThreeTimes` helper feeds three peaks and polls in real time until BlinkActivity
 * is started, and `alertAndStop` opens that activity and taps stop. The tests check the recorder,
 * vibration, playback, ringer handling, receiver removal, resuming detection and the Do Not
 * Disturb filter.
 */
package com.solletra.claptofind.services;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.solletra.claptofind.R;
import com.solletra.claptofind.PostedCallState;
import com.solletra.claptofind.TestState;
import com.solletra.claptofind.activities.BlinkActivity;
import com.solletra.claptofind.utils.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every MediaRecorder and the call-state class in this test go through the registered shadows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ClapAlertTest.Mic.class, PostedCallState.class})
public class ClapAlertTest {
    // The sound path is stored as SoundPath and registered with ShadowMediaPlayer, so the
    // service's player can load it.
    private static final String SOUND = "/sdcard/Music/bell.mp3";
    private Application app;
    private ServiceController<DetectClapService> controller;
    private DetectClapService service;

    /** The microphone: each getMaxAmplitude gives the next queued peak, then silence. */
    @Implements(MediaRecorder.class)
    public static class Mic extends ShadowMediaRecorder {
        /**
         * The queue is static and shared by all tests; it is thread-safe because peaks are added
         * on the test thread while sampling runs on the detector's timer.
         */
        static final Queue<Integer> PEAKS = new ConcurrentLinkedQueue<>();

        @Implementation
        protected int getMaxAmplitude() {
            Integer peak = PEAKS.poll();
            // An empty queue reads as amplitude 0, which is silence.
            return peak == null ? 0 : peak;
        }
    }

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        // Peaks left over from an earlier test would otherwise be read as claps.
        Mic.PEAKS.clear();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        PreferenceStore.setString("SoundPath", SOUND);
        PreferenceStore.setInt("Sound_type", 1);
        // Registers the sound with a 3000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SOUND), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The sticky broadcast gives the service a discharging battery status to read when it
        // registers for battery changes.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        controller = Robolectric.buildService(DetectClapService.class).create().startCommand(0, 1);
        service = controller.get();
        // A plain start does not begin recording; detection only begins after screenOff.
        assertFalse(detector().isRecording());
        screenOff();
    }

    /** A detector left recording would go on sampling the shared PEAKS in the next test. */
    @After
    public void tearDown() {
        detector().stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ClapDetector detector() {
        // The detector is a private field of the service and is read by reflection.
        return ReflectionHelpers.getField(service, "clapDetector");
    }

    /** The user locks the screen (ScreenLock mode): ScreenReceiver starts the service again, once, and detection runs. */
    private void screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        List<Intent> starts = new ArrayList<>();
        // Every queued service start is drained, and only those aimed at DetectClapService are
        // kept.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && DetectClapService.class.getName().equals(i.getComponent().getClassName())) starts.add(i);
        }
        assertEquals(1, starts.size());
        // The restart intent is delivered to the same service instance as its second start
        // command.
        controller.withIntent(starts.get(0)).startCommand(0, 2);
        assertTrue(detector().isRecording());
    }

    /** After a quiet second, three claps through the recorder, sampled by ClapDetector's timer; returns BlinkActivity's intent. */
    private Intent clapThreeTimes() throws InterruptedException {
        // the detector's 600 ms reset timer clears a count left from an earlier alert
        Thread.sleep(100);
        // A second of idle time passes with no peaks queued, before the claps are fed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int clap = 0; clap < 3; clap++) {
            // 32767 is the largest 16-bit amplitude; each peak is followed by nine silent samples,
            // so the three claps read as separate.
            Mic.PEAKS.add(32767);
            for (int i = 0; i < 9; i++) Mic.PEAKS.add(0);
        }
        // Sampling runs in real time, so the loop waits up to 5000 ms in 10 ms sleeps, draining
        // the looper and the started activities on each pass.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            idle();
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (BlinkActivity.class.getName().equals(i.getComponent().getClassName())) {
                    // The looper is drained once more, so work posted around the alert's start
                    // runs before the intent is returned.
                    idle();
                    return i;
                }
            }
        }
        throw new AssertionError("no alert after the claps");
    }

    /** Claps, then the user taps stop on the alert screen. */
    private BlinkActivity alertAndStop() throws InterruptedException {
        // BlinkActivity is built from the very intent the alert started it with.
        BlinkActivity blink = Robolectric.buildActivity(BlinkActivity.class, clapThreeTimes()).setup().get();
        blink.findViewById(R.id.btn_stop_alert).performClick();
        idle();
        return blink;
    }

    @Test
    public void clapsStartTheAlert() throws Exception {
        // The recorder is taken before clapping, because the detector stops and releases it when
        // the alert starts.
        MediaRecorder recorder = ReflectionHelpers.getField(detector(), "recorder");
        clapThreeTimes();
        assertFalse(detector().isRecording());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, ((ShadowMediaRecorder) shadowOf(recorder)).getState());
        Vibrator vibrator = ReflectionHelpers.getField(service, "vibrator");
        assertTrue(shadowOf(vibrator).isVibrating());
        // The expected vibration pattern is 0, 100, 200, 300, 400 ms.
        assertArrayEquals(new long[]{0, 100, 200, 300, 400}, shadowOf(vibrator).getPattern());
        ShadowMediaPlayer player = shadowOf((MediaPlayer) ReflectionHelpers.getField(service, "mediaPlayer"));
        assertEquals(DataSource.toDataSource(SOUND), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    @Test
    public void alertStartedBySilentModeOutlastsItsOwnRingerChange() throws Exception {
        PreferenceStore.setBoolean("START_FROM_BROADCAST", true); // as SilentModeReceiver leaves it
        clapThreeTimes();
        // Starting the alert set the ringer to normal.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, ((AudioManager) app.getSystemService(Application.AUDIO_SERVICE)).getRingerMode());
        // The ringer change caused by the alert itself must neither stop the service nor end the
        // vibration.
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        idle();
        assertFalse(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf((Vibrator) ReflectionHelpers.getField(service, "vibrator")).isVibrating());
    }

    @Test
    public void stopEndsTheAlertAndDetectionResumesOnScreenOff() throws Exception {
        // Two rounds check that detection can be re-armed by screenOff more than once after an
        // alert.
        for (int round = 0; round < 2; round++) {
            assertTrue(alertAndStop().isFinishing());
            assertFalse(shadowOf((Vibrator) ReflectionHelpers.getField(service, "vibrator")).isVibrating());
            assertEquals(ShadowMediaPlayer.State.STOPPED,
                    shadowOf((MediaPlayer) ReflectionHelpers.getField(service, "mediaPlayer")).getState());
            screenOff();
        }
        controller.destroy();
        // After destroy, no registered receiver may still be the service's ScreenReceiver.
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            assertFalse(receiver.broadcastReceiver instanceof DetectClapService.ScreenReceiver);
        }
    }

    @Test
    public void withoutScreenLockDetectionResumesRightAfterStop() throws Exception {
        // With ScreenLock off, detection is expected to restart as soon as the alert is stopped,
        // with no screen-off needed.
        PreferenceStore.setBoolean("ScreenLock", false);
        alertAndStop();
        assertTrue(detector().isRecording());
    }

    @Test
    public void stopRestoresOnlyTheDoNotDisturbFilterThatItsAlertLifted() throws Exception {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // Policy access must be granted, or the interruption filter cannot be set.
        shadowOf(notifications).setNotificationPolicyAccessGranted(true);
        // Under PRIORITY the alert lifts the filter and stop must put it back; under ALL there is
        // nothing to restore. In both cases, stop leaves the filter as it was before.
        for (int filter : new int[]{NotificationManager.INTERRUPTION_FILTER_PRIORITY, NotificationManager.INTERRUPTION_FILTER_ALL}) {
            notifications.setInterruptionFilter(filter);
            alertAndStop();
            assertEquals(filter, notifications.getCurrentInterruptionFilter());
            // Detection is re-armed by a screen-off, so the next filter value gets a fresh alert.
            screenOff();
        }
    }
}
