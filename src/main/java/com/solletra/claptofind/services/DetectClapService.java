/*
 * Runs as a long-lived, sticky started service that listens for claps through ClapDetector and,
 * when it reports them via onClapsDetected, raises an alert: it opens BlinkActivity, plays a
 * sound, vibrates and blinks the camera torch. updateDetectionState is the central decision point.
 * It checks try mode, calls, music, charging, the schedule and the screen-lock preference, then
 * either pauses with a matching foreground notification or starts the detector. System broadcasts
 * (battery, screen on/off, call state) and local broadcasts (stop, stop alert, pause/resume) feed
 * back into updateDetectionState or stopDetection. Static flags expose whether the service is
 * running and whether an alert is active, and stopAlert undoes each alert effect, including a Do
 * Not Disturb filter saved while starting it.
 */
package com.solletra.claptofind.services;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.solletra.claptofind.R;
import com.solletra.claptofind.activities.BlinkActivity;
import com.solletra.claptofind.activities.MainActivity;
import com.solletra.claptofind.activities.PauseDetectionActivity;
import com.solletra.claptofind.utils.AppUtils;
import com.solletra.claptofind.utils.PreferenceStore;
import io.fabric.sdk.android.Fabric;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import logging.Logger;

import pub.devrel.easypermissions.EasyPermissions;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Receives ClapDetector callbacks (onClapsDetected, onClapCounted, onReset) as its listener, and
 * receives MediaPlayer's prepared callback so that playSound's asynchronous prepare ends in
 * onPrepared starting playback.
 */
public class DetectClapService extends Service implements MediaPlayer.OnPreparedListener, ClapDetectionContracts.ClapDetectionListener {


    /**
     * Returned by onBind; LocalBinder declares no members, so a bound client gets only the Binder
     * itself.
     */
    private final IBinder binder = new LocalBinder();
    /**
     * Set up anew by each playSound call, which releases the previous player; stopSound only stops
     * it, and onDestroy releases it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Opened in startFlashing and read by the torch observer on an RxJava io thread, so
     * releaseCamera disposes that observer before releasing the camera.
     */
    private Camera camera;
    private Camera.Parameters parameters;
    private NotificationManager notificationManager;
    /**
     * Set by PhoneCallListener while a call rings or is active; updateDetectionState returns early
     * while it is true, except in try mode.
     */
    private boolean inCall;
    private TelephonyManager telephonyManager;
    private Vibrator vibrator;
    /**
     * Do Not Disturb filter saved by startVibration or playSound before they force
     * INTERRUPTION_FILTER_ALL; the default 0 equals INTERRUPTION_FILTER_UNKNOWN and means nothing
     * is saved.
     */
    private int interruptionFilter;
    private AudioManager audioManager;
    private ClapDetector clapDetector;
    /**
     * Null when the ScreenLock preference is off, and also between startAlert, which unregisters
     * it, and stopAlertReceiver, which registers a new one.
     */
    private ScreenReceiver screenReceiver;
    /**
     * Set from the sticky battery intent in onCreate and updated by batteryReceiver;
     * BATTERY_STATUS_FULL also counts as charging.
     */
    private boolean charging;
    /**
     * Copied from the "screen_state" preference, which ScreenReceiver writes, each time
     * updateDetectionState runs.
     */
    private boolean screenOff;
    private Disposable disposable;
    /**
     * Static, so it outlives the instance; the launch methods set it before the service exists,
     * and only stopServiceReceiver and onDestroy clear it.
     */
    private static boolean serviceRunning;
    private static boolean alertOn;

    /**
     * Reports the static flag, not the system's list of running services, so it is true from the
     * moment a launch method is called.
     */
    public static boolean isServiceRunning() {
        return serviceRunning;
    }

    /**
     * True from startAlert to stopAlert, so SilentModeReceiver can tell the ringer change that
     * startVibration makes from one the user makes.
     */
    public static boolean isAlertOn() {
        return alertOn;
    }

    /**
     * The flag is set before startService so callers see true at once; if the service already
     * runs, the intent only reaches onStartCommand again.
     */
    public static void launch(Context context) {
        serviceRunning = true;
        Intent intent = new Intent(context, DetectClapService.class);
        context.startService(intent);
    }

    /**
     * The TRY_MODE extra makes onStartCommand set tryMode, which nothing here clears for the rest
     * of this instance's life.
     */
    public static void launchTryMode(Context context) {
        serviceRunning = true;
        Intent intent = new Intent(context, DetectClapService.class);
        intent.putExtra("TRY_MODE", true);
        context.startService(intent);
    }


    /**
     * Uses startForegroundService, which needs API 26 or later and expects the service to call
     * startForeground soon; showNotification, reached through updateDetectionState, does that.
     */
    public static void launchForeground(Context context) {
        serviceRunning = true;
        Intent intent = new Intent(context, DetectClapService.class);
        context.startForegroundService(intent);
    }

    /**
     * Returns true only when the "Schedule" preference is on, today is one of the selected days,
     * and the current time falls inside the start–stop window, from the start minute up to but not
     * including the stop minute. Any other case, including an empty day list, returns false.
     */
    private boolean isPausedBySchedule() {
        // The stored day entries are parsed as integers and used as indexes into this list; for
        // example, "repeat_days" holding "0" and "2" compares today's name with entries 0 and 2.
        ArrayList<String> dayOfWeek = AppUtils.getWeekdayNames(false);
        ArrayList<String> selectedDays = PreferenceStore.getStringList("repeat_days");
        // "EEEE" gives the full weekday name in the default locale, and it is compared
        // case-insensitively with the list entry.
        String today = new SimpleDateFormat("EEEE").format(new Date());
        Logger.debug("today: " + today);
        Logger.debug("selectedDays: " + selectedDays);
        if (PreferenceStore.getBoolean("Schedule", false) && selectedDays.size() > 0) {
            for (int i = 0; i < selectedDays.size(); i++) {
                // A non-numeric stored entry makes parseInt throw NumberFormatException, which is
                // not caught here.
                int day = Integer.parseInt(selectedDays.get(i));
                if (today.equalsIgnoreCase(dayOfWeek.get(day))) {
                    Date currentTime = new Date();
                    Calendar c = Calendar.getInstance();
                    c.setTime(currentTime);
                    int currentHour = c.get(Calendar.HOUR_OF_DAY);
                    int currentMinute = c.get(Calendar.MINUTE);

                    long startMs = PreferenceStore.getLong("start_time_millisecond", PauseDetectionActivity.defaultStartMillis);
                    long stopMs = PreferenceStore.getLong("stop_time_millisecond", PauseDetectionActivity.defaultStopMillis);
                    // Seconds are dropped, and both bounds are compared directly on the same
                    // millisecond scale. With start 7:30 and stop 11:00, 7:30 and 10:59 are inside
                    // and 11:00 is outside. When start is later than stop, no minute satisfies the
                    // check below.
                    long currentTimeInMs = AppUtils.hoursMinutesToMillis(currentHour, currentMinute);
                    Logger.debug("Pausing");
                    Logger.debug("start" + startMs + "  " + AppUtils.hoursMinutesToMillis(7, 30));
                    Logger.debug("stop" + stopMs + "  " + AppUtils.hoursMinutesToMillis(11, 0));

                    Logger.debug("currentTimeInMs" + currentTimeInMs);

                    // The start minute is inside the window and the stop minute is not, so
                    // PauseServiceJob, which runs at the start minute, pauses detection.
                    if (currentTimeInMs >= startMs && currentTimeInMs < stopMs) {
                        return true;
                    }
                } else {
                    Logger.debug("Not in pause detection day!");
                }
            }
        }
        return false;
    }

    /**
     * Called after prepareAsync in playSound completes; playback starts only if the player is not
     * already playing.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /**
     * Runs before the first onStartCommand, so clapDetector, audioManager and the charging flag
     * are ready by the time updateDetectionState needs them.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        Logger.error("onCreate()");
        serviceRunning = true;

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // Without a TelephonyManager no call state is tracked, and inCall stays false.
        if (telephonyManager != null)
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        // Crashlytics is set up here, before any CrashlyticsCore.getInstance().logException call
        // in this class.
        Fabric.with(this, new Crashlytics());

        PreferenceStore.setBoolean("startedFirstTime", true);
        notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        registerReceivers();

        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

        // ClapDetector reports back through this service's onClapsDetected, onClapCounted and
        // onReset.
        clapDetector = new ClapDetector();
        clapDetector.setClapListener(this);

        broadcastRefreshUI(true);

        // Registering a null receiver for ACTION_BATTERY_CHANGED registers nothing and returns the
        // last sticky battery intent, giving the current charging state at once.
        Intent batteryStatus = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        charging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;

        // Later changes arrive through batteryReceiver, which is unregistered in onDestroy.
        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction(Intent.ACTION_POWER_CONNECTED);
        ifilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        ifilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, ifilter);

        isPausedBySchedule();

    }

    /**
     * Tells the UI whether the service is on; it sends true here in onCreate and false when the
     * microphone cannot be opened and in onDestroy.
     */
    private void broadcastRefreshUI(boolean serviceOn) {
        Intent intent = new Intent("action_refresh_ui");
        intent.putExtra("service_on", serviceOn);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Passing an empty text lets showNotification choose the default text from the ScreenLock
     * preference.
     */
    private void showIdleNotification() {
        showNotification("", R.drawable.ic_stat_name);
    }

    /**
     * In try mode it neither posts a notification nor enters the foreground. Otherwise it always
     * replaces the single ongoing notification: the old foreground state is dropped, other
     * notifications are cancelled, and startForeground posts the new one under the fixed id
     * 121017.
     */
    private void showNotification(String content, int iconId) {

        if (tryMode) return;

        stopForeground(true);

        if (TextUtils.isEmpty(content)) {
            if (PreferenceStore.getBoolean("ScreenLock", true)) {

                content = getString(R.string.lock_screen_notification);
            } else {
                content = getString(R.string.waiting_for_clap);
            }
        }

        // The status is broadcast and saved even when the notification itself fails to build.
        broadcastStatus(content);


        Intent notificationIntent = new Intent(this, MainActivity.class);
        // Tapping the notification opens MainActivity; FLAG_UPDATE_CURRENT lets the same request
        // code 0 be reused on every call.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);

        notificationManager.cancelAll();

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "clap-to-find-notification-channel")
                .setSmallIcon(iconId)
                .setLargeIcon(largeIcon)
                .setContentTitle(getString(R.string.running))
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setShowWhen(true);

        // From Android O a notification needs a channel. Creating the channel on every call is
        // allowed, since a channel that already exists under that id is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel("clap-to-find-notification-channel", channelName, importance);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder.setChannelId(notificationChannel.getId());
        }


        startForeground(121017, notificationBuilder.build());
    }

    /**
     * Besides the local UPDATE_STATUS broadcast, the text is saved in the "status" preference, so
     * a screen opened later can show the last status; onDestroy clears it with an empty string.
     */
    private void broadcastStatus(String content) {
        Intent intent = new Intent("UPDATE_STATUS");
        intent.putExtra("status", content);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        PreferenceStore.setString("status", content);
    }

    /**
     * Screen on/off broadcasts are only delivered to receivers registered at runtime, so this is
     * done here rather than in a manifest, and only when ScreenLock is on.
     */
    private void registerScreenReceiver() {
        if (PreferenceStore.getBoolean("ScreenLock", true)) {
            screenReceiver = new ScreenReceiver();
            IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenReceiver, screenFilter);
        }
    }

    /**
     * Every local receiver registered here is unregistered in onDestroy; the screen receiver is
     * removed there too, if present.
     */
    private void registerReceivers() {
        registerScreenReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(stopServiceReceiver, new IntentFilter("stop_service_action"));
        LocalBroadcastManager.getInstance(this).registerReceiver(stopServiceChangedReceiver, new IntentFilter("stop_service_changed_action"));
        LocalBroadcastManager.getInstance(this).registerReceiver(stopAlertReceiver, new IntentFilter("stop_alert_action"));
        LocalBroadcastManager.getInstance(this).registerReceiver(pauseResumeReceiver, new IntentFilter("pause_detection_action"));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Stops the detector first so each start begins from a stopped detector. Without RECORD_AUDIO
     * it shows a paused notification and leaves the detector stopped. If the detector fails to
     * start, the UI is told the service is off and stopSelf leads to onDestroy.
     */
    public void startDetection() {
        stopDetection(false);

        if (!EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            Logger.debug("Has no RECORD_AUDIO permission");
            showNotification(getString(R.string.permission_not_granted_message),
                    R.drawable.ic_paused_clap_detection_notification);
            return;
        }

        try {
            clapDetector.start();
        } catch (RuntimeException | IOException e) {
            Logger.debug(e.getMessage());
            broadcastStatus("Microphone might be already in use!");
            broadcastRefreshUI(false);
            stopSelf();
        }
    }

    /**
     * Entry point used by the call listener, battery receiver and stop-alert receiver; it
     * re-checks every pause condition instead of starting the detector directly.
     */
    public void resumeDetection() {
        updateDetectionState();
    }

    /**
     * Conditions are checked in a fixed order and the first match wins: try mode, call, music,
     * charging, schedule, then ScreenLock. For example, when charging with "Pause_when_charging"
     * on inside a scheduled window, the charging message is shown.
     */
    private void updateDetectionState() {
        if (tryMode) {
            startDetection();
            return;
        }

        if (inCall) return;

        screenOff = PreferenceStore.getBoolean("screen_state", false);

        if (audioManager.isMusicActive()) {
            Logger.debug("Music is playing!");
            showNotification(getString(R.string.pause_detection_music_is_playing),
                    R.drawable.ic_paused_clap_detection_notification);
            stopDetection(false);
        } else if (charging && PreferenceStore.getBoolean("Pause_when_charging", false)) {
            showNotification(getString(R.string.paused_detection_when_charging),
                    R.drawable.ic_paused_clap_detection_notification);
            stopDetection(false);
        } else if (isPausedBySchedule()) {
            showNotification
                    (String.format(getString(R.string.pause_detection_notification), PreferenceStore.getString("start_time", "7:30"), PreferenceStore.getString("stop_time", "11:00")),
                            R.drawable.ic_paused_clap_detection_notification);
            stopDetection(false);
        } else if (PreferenceStore.getBoolean("ScreenLock", true)) {
            // With ScreenLock on, detection runs only while the screen is off; with the screen on,
            // only the notification is updated here, and the detector is stopped by
            // ScreenReceiver's stop_service_changed_action broadcast.
            if (screenOff) {
                showIdleNotification();
                startDetection();
            } else {
                showIdleNotification();
            }
        } else {
            showIdleNotification();
            startDetection();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart by the system after START_STICKY brings a null intent, so the restarted
        // service runs in normal mode.
        if (intent != null) {
            if (intent.getBooleanExtra("TRY_MODE", false)) {
                tryMode = true;
            }
        }

        updateDetectionState();
        // keep running until explicitly stopped and get restarted if the process is killed
        return START_STICKY;
    }

    /**
     * alertOn is set before startVibration changes the ringer mode, so SilentModeReceiver already
     * sees the alert. The detector stays stopped until stopAlertReceiver resumes it. The screen
     * receiver is removed so that screen changes during the alert neither relaunch nor stop
     * detection, and stopAlertReceiver registers it again.
     */
    private void startAlert() {
        alertOn = true;
        clapCount = 0;
        Logger.debug("Start Alert!");
        stopDetection(true);
        try {
            if (screenReceiver != null) {
                unregisterReceiver(screenReceiver);
                screenReceiver = null;
            }
        } catch (Exception e) {
            Logger.debug("ScreenReceiver: " + e.getMessage());
            CrashlyticsCore.getInstance().logException(e);
        }
        launchBlinkActivity();
        playSound();
        startVibration();
        startFlashing();
    }

    /**
     * Reverses startAlert. The clap count shown in the UI is reset, and the Do Not Disturb filter
     * saved before the alert is restored only when one was saved, it is in the known range and
     * policy access is still granted.
     */
    private void stopAlert() {
        alertOn = false;
        broadcastClapCount(0);
        try {
            // Any exception skips the remaining steps, but the finally block still releases the
            // camera.
            cancelVibration();
            stopSound();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (notificationManager.isNotificationPolicyAccessGranted()) {
                    if (interruptionFilter > NotificationManager.INTERRUPTION_FILTER_UNKNOWN && interruptionFilter <= NotificationManager.INTERRUPTION_FILTER_ALARMS) {
                        notificationManager.setInterruptionFilter(interruptionFilter);
                    }
                }
                // Restored once: a later alert that lifts no filter restores none.
                interruptionFilter = NotificationManager.INTERRUPTION_FILTER_UNKNOWN;
            }
        } catch (Exception e) {
            CrashlyticsCore.getInstance().logException(e);
        } finally {
            releaseCamera();
        }
    }

    /**
     * Stops PowerButtonService only when both PIN preferences are on. It then clears the UI state
     * and status, unregisters the receivers, stops the detector and any alert, frees the player
     * and stops call listening, and announces the destruction last.
     */
    @Override
    public void onDestroy() {
        Logger.debug("onDestroy");

        if (PreferenceStore.getBoolean("KEY_PIN_CODE_ENABLE", false) && PreferenceStore.getBoolean("KEY_ASK_PIN_CODE", false)) {
            stopService(new Intent(this, PowerButtonService.class));
        }

        broadcastRefreshUI(false);

        unregisterReceiver(batteryReceiver);

        broadcastStatus("");

        notificationManager.cancelAll();

        serviceRunning = false;

        stopForeground(false);

        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so these calls are guarded together.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(stopServiceReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(stopServiceChangedReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(stopAlertReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(pauseResumeReceiver);
            if (screenReceiver != null) {
                unregisterReceiver(screenReceiver);
            }
        } catch (Exception e) {
            Log.e("DETECT_CLAP_SERVICE", "error: " + e.getMessage());
        }
        stopDetection(true);
        // Safe to run without an active alert: each step checks for a vibrator, player or camera
        // before acting on it.
        stopAlert();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("service_destroyed_event"));
        super.onDestroy();
    }

    /**
     * Stops detection and analysis of audio data.
     */
    public void stopDetection(boolean resetDetectorState) {
        try {
            Logger.debug("Stop detect clap");
            clapDetector.stop();
        } catch (Exception e) {
            Log.e("DETECT_CLAP_SERVICE", "error: " + e.getMessage());
        }
    }

    /**
     * vibrator stays null until the first startVibration, so this does nothing before any alert
     * has vibrated.
     */
    public void cancelVibration() {
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.cancel();
        }
    }

    /**
     * The player is only stopped, not released; the next playSound or onDestroy releases it.
     */
    private void stopSound() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    /**
     * The torch subscription is disposed first so the io thread stops calling the camera before it
     * is released. If turning the torch off or stopping the preview throws, the finally block
     * still releases the camera.
     */
    private void releaseCamera() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        try {
            if (camera != null) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            CrashlyticsCore.getInstance().logException(e);
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }

    /**
     * Returns at once when the Vibrate preference is off. On M and later, if a Do Not Disturb
     * filter is active, the filter is saved and lifted when policy access is granted; without that
     * access the method returns without vibrating.
     */
    public void startVibration() {
        if (!PreferenceStore.getBoolean("Vibrate", true))
            return;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (AppUtils.isInterruptionFilterActive(this)) {
                    if (notificationManager.isNotificationPolicyAccessGranted()) {
                        interruptionFilter = notificationManager.getCurrentInterruptionFilter();
                        Logger.debug("currentInterruptionFilter: " + interruptionFilter);
                        notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
                    } else {
                        return;
                    }
                }
            }
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            // Timings in milliseconds: start at once, vibrate 100, pause 200, vibrate 300, pause
            // 400; repeat index 0 replays the whole 1000 ms cycle until cancelVibration.
            long[] pattern = {0, 100, 200, 300, 400};
            vibrator.vibrate(pattern, 0);
        } catch (Exception e) {
            CrashlyticsCore.getInstance().logException(e);
        }
    }

    /**
     * Does nothing in try mode. In both branches BlinkActivity is started with a parent activity
     * under it, and that parent's intent carries FROM so it can tell it was reached from
     * BlinkActivity.
     */
    public void launchBlinkActivity() {
        if (tryMode) return;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            Intent resultIntent = new Intent(this, MainActivity.class);
            resultIntent.putExtra("FROM", "TaskBackStack_of_BlinkActivity");
            Intent blinkIntent = new Intent(this, BlinkActivity.class);
            blinkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // On KitKat and older, the explicit pair of MainActivity below BlinkActivity is sent
            // once through a one-shot PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivities(this, 101, new Intent[]{resultIntent, blinkIntent}, PendingIntent.FLAG_ONE_SHOT);
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent(this, BlinkActivity.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            // The parent stack comes from BlinkActivity's declared parent, and editIntentAt(0)
            // returns the root intent of that stack.
            stackBuilder.addParentStack(BlinkActivity.class);
            stackBuilder.addNextIntent(intent);
            Intent resultIntent = stackBuilder.editIntentAt(0);
            if (resultIntent != null) {
                resultIntent.putExtra("FROM", "TaskBackStack_of_BlinkActivity");
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            stackBuilder.startActivities();
        }
    }

    /**
     * Plays nothing when the Sound preference is off or READ_EXTERNAL_STORAGE is missing. Do Not
     * Disturb is handled as in startVibration. Music and ring volumes are raised to their maximum,
     * with flags 0 so no volume UI appears.
     */
    public void playSound() {
        String lastSoundPath = "";
        if (!PreferenceStore.getBoolean("Sound", true))
            return;
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE))
            return;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (AppUtils.isInterruptionFilterActive(this)) {
                    if (notificationManager.isNotificationPolicyAccessGranted()) {
                        interruptionFilter = notificationManager.getCurrentInterruptionFilter();

                        Logger.debug("currentInterruptionFilter: " + interruptionFilter);

                        notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
                    } else {
                        return;
                    }
                }
            }
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            audioManager.setStreamVolume(AudioManager.STREAM_RING, audioManager.getStreamMaxVolume(AudioManager.STREAM_RING), 0);

            // If anything above throws, lastSoundPath keeps its empty initial value and the data
            // source below gets an empty path.
            lastSoundPath = PreferenceStore.getString("SoundPath", "");
            Logger.debug("Sound path: " + lastSoundPath);
        } catch (Exception e) {
            Logger.debug(e.getMessage());
        }
        // A new player is created on every alert, and the previous one is released. Only the last
        // one is kept in mediaPlayer for stopSound and onDestroy.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        // A non-zero "Sound_type" treats the stored path as a file path and plays it once; type 0
        // parses it as a Uri and loops it until stopSound. Both prepare asynchronously and start
        // in onPrepared.
        if (PreferenceStore.getInt("Sound_type", 0) != 0) {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                } else {
                    AudioAttributes audioAttributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build();
                    mediaPlayer.setAudioAttributes(audioAttributes);
                }

                mediaPlayer.setDataSource(lastSoundPath);
                mediaPlayer.prepareAsync();
            } catch (IllegalArgumentException | IOException | IllegalStateException e) {
                e.printStackTrace();
                Logger.debug(e.getMessage());
            }
        } else {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                } else {
                    AudioAttributes audioAttributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build();
                    mediaPlayer.setAudioAttributes(audioAttributes);
                }
                mediaPlayer.setLooping(true);
                mediaPlayer.setDataSource(getApplicationContext(),
                        Uri.parse(lastSoundPath));
                mediaPlayer.prepareAsync();
            } catch (IllegalArgumentException | IOException | IllegalStateException e) {
                e.printStackTrace();
                Logger.debug(e.getMessage());
                CrashlyticsCore.getInstance().logException(e);
            } catch (NullPointerException e) {
                CrashlyticsCore.getInstance().logException(e);
            }
        }
    }

    /**
     * Only runs when the Flash preference is on and the CAMERA permission is granted. A camera
     * left open by an earlier alert is released first, then camera id 0 is opened.
     */
    private void startFlashing() {
        if (!PreferenceStore.getBoolean("Flash", true))
            return;
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA))
            return;
        try {
            if (camera != null) {
                releaseCamera();
            }
            camera = Camera.open(0);
            parameters = camera.getParameters();
            if (camera == null || parameters == null) {
                Logger.debug("Camera or params = null");
                return;
            }

            // torch goes on and off every 400 ms
            disposable = Observable.interval(0L, 400L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io()).subscribeWith(new DisposableObserver<Object>() {
                        @Override
                        public void onNext(Object value) {
                            // interval emits Long ticks 0, 1, 2 and so on, starting at 0 ms and
                            // then every 400 ms, on an io thread.
                            toggleFlash((Long) value);
                        }

                        public void toggleFlash(Long tick) {
                            // Ticks are ignored when AppUtils reports the service as not running,
                            // but the subscription keeps running until releaseCamera disposes it.
                            if (!AppUtils.isServiceRunning(DetectClapService.class, DetectClapService.this))
                                return;

                            try {
                                if (camera == null) return;
                                // Even ticks turn the torch on and odd ticks turn it off: on at 0
                                // ms, off at 400 ms, on at 800 ms, which gives an 800 ms cycle.
                                if (tick.intValue() % 2 == 0) {
                                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                                    camera.setParameters(parameters);
                                    camera.startPreview();
                                } else {
                                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                                    camera.setParameters(parameters);
                                    camera.stopPreview();
                                }
                            } catch (Exception e) {
                                CrashlyticsCore.getInstance().logException(e);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.debug("onError: " + e.getMessage());

                        }

                        @Override
                        public void onComplete() {
                            Logger.debug("onCompleted");
                        }
                    });

        } catch (Exception e) {
            CrashlyticsCore.getInstance().logException(e);
        }
    }

    /**
     * Called by ClapDetector once it recognises the claps; this raises the full alert.
     */
    @Override
    public void onClapsDetected() {
        startAlert();
    }


    @Override
    public void onReset() {

    }

    public class LocalBinder extends Binder {
    }

    /**
     * Ringing and off-hook both mark a call and stop a recording detector. Idle clears the mark
     * and re-runs updateDetectionState, which restarts detection only if no other pause condition
     * applies.
     */
    public class PhoneCallListener extends PhoneStateListener {

        PhoneCallListener() {
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Logger.debug("idle");
                    inCall = false;
                    resumeDetection();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Logger.debug("Answering");
                    inCall = true;
                    // Checking isRecording avoids stopping a detector that was never started.
                    if (clapDetector != null && clapDetector.isRecording()) {
                        stopDetection(true);
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    Logger.debug("Call is ringing");
                    inCall = true;
                    if (clapDetector != null && clapDetector.isRecording()) {
                        stopDetection(true);
                    }
                    break;
                default:
                    break;
            }

            super.onCallStateChanged(state, incomingNumber);
        }
    }

    /**
     * Created when the instance is constructed, so it exists before onCreate passes it to
     * TelephonyManager.listen.
     */
    private PhoneCallListener phoneListener = new PhoneCallListener();
    /**
     * Set back to zero by startAlert and by resetTimer's onFinish.
     */
    int clapCount = 0;
    private boolean tryMode = false;

    /**
     * Passes ClapDetector's running count on to the UI; stopAlert sends 0 through the same
     * broadcast.
     */
    @Override
    public void onClapCounted(int count) {
        broadcastClapCount(count);
    }

    private void broadcastClapCount(int clapCount) {
        Intent intent = new Intent("clap_count_pref");
        intent.putExtra("clap_count", clapCount);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Triggered by ScreenReceiver when the screen turns on. It stops only the detector and leaves
     * the service and its notification running.
     */
    private BroadcastReceiver stopServiceChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopDetection(true);
        }
    };

    /**
     * The flag is cleared before stopSelf, so isServiceRunning is already false before onDestroy
     * runs.
     */
    private BroadcastReceiver stopServiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            serviceRunning = false;
            stopSelf();
        }
    };

    /**
     * Registers the screen receiver again, because startAlert removed it, and then undoes the
     * alert. With ScreenLock on, detection is not resumed here; it restarts when the next
     * screen-off event relaunches the service.
     */
    private BroadcastReceiver stopAlertReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            registerScreenReceiver();
            stopAlert();
            // startAlert stopped the detector, so it is resumed when it is not recording.
            if (clapDetector != null && !clapDetector.isRecording()) {
                if (!PreferenceStore.getBoolean("ScreenLock", true)) {
                    resumeDetection();
                }
            }
        }
    };

    /**
     * The charging flag is always updated, but detection is paused or resumed only when
     * "Pause_when_charging" is on.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

            charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                    ||
                    status == BatteryManager.BATTERY_STATUS_FULL;

            if (!PreferenceStore.getBoolean("Pause_when_charging", false))
                return;

            if (charging) {
                showNotification(getString(R.string.paused_detection_when_charging)
                        , R.drawable.ic_paused_clap_detection_notification);
                stopDetection(false);
            } else {
                resumeDetection();
            }
        }
    };

    /**
     * The schedule result is only logged here; updateDetectionState checks the schedule again and
     * picks the state.
     */
    private BroadcastReceiver pauseResumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Logger.debug("pauseResumeReceiver");
            boolean pauseDetection = isPausedBySchedule();
            Logger.debug("check pause: " + pauseDetection);
            updateDetectionState();
        }
    };

    /**
     * A 600 ms countdown that ticks every 50 ms and does nothing on each tick; when it finishes it
     * zeroes clapCount.
     */
    private CountDownTimer resetTimer = new CountDownTimer(600, 50) {

        public void onTick(long millisUntilFinished) {

        }

        public void onFinish() {
            Logger.debug("Reset count claps");
            clapCount = 0;
            resetTimer.cancel();
        }
    };

    /**
     * Ignored in try mode. On screen-off with ScreenLock on, "screen_state" is written before
     * launch, so the updateDetectionState run by onStartCommand sees the screen as off and starts
     * detection. On screen-on the preference is cleared and the local broadcast stops the
     * detector.
     */
    public class ScreenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            Logger.debug("ScreenReceiver onRecieve");
            if (tryMode) return;
            if (intent == null || intent.getAction() == null) return;
            if (intent.getAction().equalsIgnoreCase(Intent.ACTION_SCREEN_OFF)) {
                if (PreferenceStore.getBoolean("ScreenLock", true)) {
                    PreferenceStore.setBoolean("screen_state", true);
                    DetectClapService.launch(context);
                }
            } else if (intent.getAction().equalsIgnoreCase(Intent.ACTION_SCREEN_ON)) {
                PreferenceStore.setBoolean("screen_state", false);
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("stop_service_changed_action"));
            }
        }
    }
}
