/*
 * Runs DetectClapService under Robolectric with a chosen battery state and preference values, then
 * checks two outcomes after draining the main looper: the status string saved under "status" in
 * PreferenceStore, and whether the service's private clapDetector is recording. Each test sets its
 * preferences before start(), which creates the service and sends it its first start command at
 * once. Later changes come from sticky battery broadcasts, screen broadcasts, the local
 * pause_detection_action broadcast, a relaunch intent, or the shadow telephony call state.
 * PostedCallState is installed as a shadow for every test in the class.
 */
package com.solletra.claptofind.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;

import com.solletra.claptofind.R;
import com.solletra.claptofind.PostedCallState;
import com.solletra.claptofind.TestState;
import com.solletra.claptofind.utils.AppUtils;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostedCallState.class)
public class DetectClapServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by start(). tearDown destroys it only when a test started it.
     */
    private ServiceController<DetectClapService> service;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        if (service != null) service.destroy();
    }

    private void battery(int status) {
        // Being sticky, the intent is also returned to any later registerReceiver for
        // ACTION_BATTERY_CHANGED, and idling the main looper delivers it to receivers that are
        // already registered.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, status));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start(int batteryStatus) {
        // The battery state is posted before create(), so the sticky intent is already present
        // when the service first looks at it.
        battery(batteryStatus);
        // Flags 0 and startId 1. The screen-lock test later sends a second command with startId 2
        // to the same instance.
        service = Robolectric.buildService(DetectClapService.class).create().startCommand(0, 1);
    }

    private void expect(String status, boolean recording) throws Exception {
        // Drains pending main-looper work first, so that posted callbacks and status updates have
        // run before the values are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(status, PreferenceStore.getString("status", null));
        // clapDetector is private and is read by reflection, so renaming that field breaks every
        // expect call.
        Field field = DetectClapService.class.getDeclaredField("clapDetector");
        field.setAccessible(true);
        assertEquals(recording, ((ClapDetector) field.get(service.get())).isRecording());
    }

    private void local(String action) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(action));
    }

    @Test
    public void pausedWhileMusicPlays() throws Exception {
        // Most tests switch ScreenLock off. screenLockModeIdlesUntilScreenOff leaves it as
        // TestState.reset() left it and expects the lock-screen idle state.
        PreferenceStore.setBoolean("ScreenLock", false);
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
        start(BatteryManager.BATTERY_STATUS_DISCHARGING);
        expect(app.getString(R.string.pause_detection_music_is_playing), false);
    }

    @Test
    public void pausedWhileChargingWithPreference() throws Exception {
        PreferenceStore.setBoolean("ScreenLock", false);
        PreferenceStore.setBoolean("Pause_when_charging", true);
        start(BatteryManager.BATTERY_STATUS_FULL);
        expect(app.getString(R.string.paused_detection_when_charging), false);
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING);
        // Only the battery broadcast changes here, with no new start command, and recording
        // resumes with the waiting status.
        expect(app.getString(R.string.waiting_for_clap), true);
    }

    @Test
    public void pausedFromScheduleStartMinuteUntilStopMinute() throws Exception {
        Calendar now = Calendar.getInstance();
        // The current hour and minute, converted by AppUtils into the same millisecond form the
        // schedule preferences use.
        long minute = AppUtils.hoursMinutesToMillis(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so (d+5)%7 maps Monday (2) to 0, Saturday
        // (7) to 5 and Sunday (1) to 6.
        int today = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7; // the weekday list starts on Monday
        PreferenceStore.setBoolean("ScreenLock", false);
        PreferenceStore.setBoolean("Schedule", true);
        PreferenceStore.setStringList("repeat_days", new ArrayList<>(Collections.singletonList("" + today)));
        PreferenceStore.setLong("start_time_millisecond", minute);
        // The window starts at the current minute and ends 3,600,000 ms (one hour) later, so the
        // present moment falls inside it.
        PreferenceStore.setLong("stop_time_millisecond", minute + 3600000);
        start(BatteryManager.BATTERY_STATUS_DISCHARGING);
        expect(String.format(app.getString(R.string.pause_detection_notification), "7:30", "11:00"), false);

        // the stop minute itself is outside the window (a later minute too)
        PreferenceStore.setLong("stop_time_millisecond", minute);
        // The local broadcast makes the service re-evaluate its pause rules with the new stop
        // time, which ends the pause and starts recording.
        local("pause_detection_action");
        expect(app.getString(R.string.waiting_for_clap), true);
    }

    @Test
    public void screenLockModeIdlesUntilScreenOff() throws Exception {
        start(BatteryManager.BATTERY_STATUS_DISCHARGING);
        String idle = app.getString(R.string.lock_screen_notification);
        expect(idle, false);

        // Screen off is a system broadcast, and the service is expected to answer it by starting
        // itself again with an intent rather than by recording at once.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // Keeps the last started-service intent aimed at DetectClapService; intents without a
        // component or for other classes are passed over.
        Intent relaunch = null; // libraries start services of their own too
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(DetectClapService.class.getName())) relaunch = intent;
        }
        assertNotNull(relaunch);
        // The captured intent is delivered as a second start command to the same instance, and
        // recording then starts while the status text stays the lock-screen one.
        service.withIntent(relaunch).startCommand(0, 2);
        expect(idle, true);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Screen on stops recording again with no further start command.
        expect(idle, false);
    }

    @Test
    public void callStopsDetectionAndIdleResumesIt() throws Exception {
        PreferenceStore.setBoolean("ScreenLock", false);
        start(BatteryManager.BATTERY_STATUS_DISCHARGING);
        String waiting = app.getString(R.string.waiting_for_clap);
        expect(waiting, true);

        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call stops recording while the stored status stays waiting_for_clap.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        expect(waiting, false);
        local("pause_detection_action"); // a re-check during the call changes nothing
        expect(waiting, false);

        // Returning to idle resumes recording through the call-state change alone.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        expect(waiting, true);
    }
}
