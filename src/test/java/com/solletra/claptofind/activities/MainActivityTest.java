/*
 * Exercises MainActivity under Robolectric, with PostedCallState delaying call-state callbacks.
 * The tests cover the detection switch and its microphone request, the service's local broadcasts,
 * the option rows, the clap count, sensitivity, song and language dialogs, the schedule and
 * security rows, a permission warning and the boot receiver. Each test starts from
 * TestState.reset(), and most open the activity through open(). Clicks go through click(), which
 * runs pending main-looper work so dialogs, toasts and started intents can be inspected. Started
 * services accumulate on the application shadow, and detectionStarted() consumes them.
 */
package com.solletra.claptofind.activities;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.franmontiel.localechanger.LocaleChanger;
import com.solletra.claptofind.R;
import com.solletra.claptofind.PostedCallState;
import com.solletra.claptofind.TestState;
import com.solletra.claptofind.adapter.AudioItemAdapter;
import com.solletra.claptofind.common.App;
import com.solletra.claptofind.model.AudioFile;
import com.solletra.claptofind.services.ClapDetectionContracts;
import com.solletra.claptofind.services.DetectClapService;
import com.solletra.claptofind.utils.AppUtils;
import com.solletra.claptofind.utils.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostedCallState.class)
public class MainActivityTest {
    private Application app;
    /**
     * Kept so a test can drive lifecycle steps such as pause and resume on the opened activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** The device's audio as MediaStore would list it. */
    public static class AudioProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Returns the same two rows for any query and ignores the selection. MatrixCursor places
         * values by position, so the caller's projection must have exactly three columns, and each
         * value lands under the name the caller put at that position.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(p);
            cursor.addRow(new Object[]{"Bell", 3000L, "/sdcard/Music/bell.mp3"});
            cursor.addRow(new Object[]{"Horn", 5000L, "/sdcard/Music/horn.mp3"});
            return cursor;
        }
        /**
         * Only query is used by these tests; the other operations do nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        // The same application instance is used for permission grants, broadcasts and the
        // started-service queue.
        app = RuntimeEnvironment.getApplication();
    }

    private void open() {
        // Takes the activity from create through resume and makes it visible, so its views and
        // listeners exist.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean checked(int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    /** Picks item i in the latest dialog and confirms it. */
    private void choose(int i) {
        // getLatestDialog is the dialog shown most recently, so call this right after the click
        // that opens it.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.setSelectedIndex(i);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    /** Whether DetectClapService was started since the last call (skips the ads/billing intents). */
    private boolean detectionStarted() {
        boolean started = false;
        // getNextStartedService consumes each intent, which is why the next call sees only newer
        // starts. Intents without a component can't be matched and count as not started.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started |= i.getComponent() != null && DetectClapService.class.getName().equals(i.getComponent().getClassName());
        }
        return started;
    }

    @Test
    public void switchAsksMicrophoneThenStartsAndStopsDetection() {
        open();
        // Called only to discard service starts made while the activity opened, so the check below
        // sees only the switch's.
        detectionStarted();
        // With RECORD_AUDIO not yet granted, the click only asks for it: the switch stays off and
        // nothing starts.
        click(R.id.switch_on_off);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(checked(R.id.switch_on_off));
        assertFalse(detectionStarted());

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(R.id.switch_on_off);
        assertTrue(detectionStarted());
        assertTrue(checked(R.id.switch_on_off));

        // A sticky battery state is set before the service is created, so any battery read made at
        // creation reports discharging.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        // Robolectric only records startService calls, so the started service is created here by
        // hand and the next click meets a live instance.
        DetectClapService service = Robolectric.buildService(DetectClapService.class).create().get();
        idle();
        click(R.id.switch_on_off);
        // The second click must make that instance stop itself, clear the static running flag and
        // turn the switch off.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(DetectClapService.isServiceRunning());
        assertFalse(checked(R.id.switch_on_off));
    }

    @Test
    public void serviceBroadcastsShowStatusClapsAndState() {
        open();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        // These are the three local broadcasts the service sends: status text, clap count and
        // running state.
        broadcasts.sendBroadcast(new Intent("UPDATE_STATUS").putExtra("status", "Listening"));
        broadcasts.sendBroadcast(new Intent("clap_count_pref").putExtra("clap_count", 2));
        broadcasts.sendBroadcast(new Intent("action_refresh_ui").putExtra("service_on", true));
        idle();
        assertEquals("Listening", text(R.id.tv_status));
        assertEquals(activity.getString(R.string.main_claps_heard, 2), text(R.id.tv_clap_desc));
        assertTrue(checked(R.id.switch_on_off));
        // service_on sets the switch without the activity starting detection again.
        assertFalse(detectionStarted());
    }

    @Test
    public void eachOptionRowFlipsItsPreference() {
        open();
        // Each row holds the row view to click, its checkbox, the preference key and the
        // checkbox's starting state. That starting state is also passed as the getBoolean
        // fallback.
        Object[][] rows = {
                {R.id.rv_sound, R.id.cb_sound, "Sound", true},
                {R.id.rv_vibrate, R.id.cb_vibrate, "Vibrate", true},
                {R.id.rv_flash_light, R.id.cb_flash, "Flash", true},
                {R.id.rv_pause_when_charing, R.id.cb_charging, "Pause_when_charging", false},
                {R.id.rv_silent_mode, R.id.cb_silent_mode, "Silent_mode", true},
                {R.id.rv_blink_screen, R.id.cb_blink_screen, "Blink_screen", true},
                {R.id.rv_reboot, R.id.cb_reboot, "Start_after_reboot", false}};
        for (Object[] row : rows) {
            boolean def = (Boolean) row[3];
            String key = (String) row[2];
            assertEquals(key, def, checked((Integer) row[1]));
            click((Integer) row[0]);
            // Since the fallback equals the old state, this passes only if the click wrote the new
            // value. For example, Sound must become false and Pause_when_charging true.
            assertEquals(key, !def, PreferenceStore.getBoolean(key, def));
            assertEquals(key, !def, checked((Integer) row[1]));
        }
    }

    @Test
    public void clapCountDialogStoresAndShowsChoice() {
        open();
        // Before any choice, the clap count label reads 3, the same as the fallback used below.
        assertEquals("3", text(R.id.tv_clap_value));
        click(R.id.layout_clap_time);
        // Index 3 must store and show 5, so a dialog index is not the count itself.
        choose(3);
        assertEquals(5, PreferenceStore.getInt("Clap_time_new", 3));
        assertEquals("5", text(R.id.tv_clap_value));
    }

    @Test
    public void sensitivityChoiceChangesWhatCountsAsClap() {
        open();
        String[] levels = activity.getResources().getStringArray(R.array.main_sensitivity_levels);
        int[] claps = new int[levels.length];
        for (int level : new int[]{0, 1}) {
            click(R.id.layout_sensitivity);
            choose(level);
            // For level 1 the fallback equals the expected value. So for that choice, only the
            // label check below proves it was applied.
            assertEquals(level, PreferenceStore.getInt("Sensitivity", 1));
            assertEquals(levels[level], text(R.id.tv_sensitivity_value));
            // One sample of 10 smooths to 5: above the Medium threshold 4.5, below the Low one 6.5.
            final int index = level;
            // A new detector is made for each level, and since the results differ by level, it
            // picks up the sensitivity stored just above.
            ClapDetectionContracts contracts = new ClapDetectionContracts();
            contracts.setListener(new ClapDetectionContracts.ClapDetectionListener() {
                @Override public void onClapsDetected() { }
                @Override public void onClapCounted(int count) { claps[index] = count; }
                @Override public void onReset() { }
            });
            contracts.processAmplitude(10f);
        }
        // claps[i] stays 0 unless onClapCounted fires, so this proves level 0 counted nothing for
        // that sample.
        assertEquals(0, claps[0]);
        assertEquals(1, claps[1]);
    }

    @Test
    public void chosenSongIsStoredAsFilePath() {
        // The storage permission plus AudioProvider under the MediaStore authority let the song
        // dialog list Bell and Horn.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.buildContentProvider(AudioProvider.class).create(MediaStore.AUTHORITY);
        open();
        // Before any choice, the type is 0 and the label is the default sound.
        assertEquals(0, PreferenceStore.getInt("Sound_type", -1));
        assertEquals(activity.getString(R.string.main_default_sound), text(R.id.tv_song_name));
        click(R.id.linear_choose_song);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Clicks row 1, Horn, in the dialog's own list, then confirms with the positive button.
        dialog.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals("/sdcard/Music/horn.mp3", PreferenceStore.getString("SoundPath", null));
        assertEquals(1, PreferenceStore.getInt("Sound_type", 0));
        assertEquals("Horn", text(R.id.tv_song_name));
        // a shorter list clears the selection that pointed past its end
        AudioItemAdapter adapter = (AudioItemAdapter) dialog.getRecyclerView().getAdapter();
        // The selection was index 1, while the new list's only index is 0.
        adapter.setItems(Arrays.asList(new AudioFile("Bell", 3000L, "/sdcard/Music/bell.mp3")));
        assertNull(adapter.getSelectedItem());
    }

    @Test
    public void unbindingReleasesBoundViewsAndClickHandlers() {
        open();
        // bind returns an Unbinder for this new binding. Unbinding it must clear the bound
        // tvStatus field and the btn_faq click listener.
        ButterKnife.bind(activity).unbind();
        assertNull(activity.tvStatus);
        assertFalse(activity.findViewById(R.id.btn_faq).hasOnClickListeners());
    }

    @Test
    public void scheduleAndSecurityRowsOpenScreensAndShowStoredValues() {
        open();
        click(R.id.rv_date_time);
        // getNextStartedActivity consumes the intent, so the next check sees only the security
        // row's start.
        assertEquals(PauseDetectionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(R.id.rv_security);
        assertEquals(SecurityActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Values are written straight to the preferences. pause().resume() then makes the same
        // activity show them without being recreated.
        PreferenceStore.setBoolean("Schedule", true);
        PreferenceStore.setString("start_time", "8:00");
        PreferenceStore.setString("stop_time", "9:15");
        PreferenceStore.setStringList("repeat_days", new ArrayList<>(Arrays.asList("4", "1")));
        PreferenceStore.setBoolean("KEY_PIN_CODE_ENABLE", true);
        controller.pause().resume();
        ArrayList<String> days = AppUtils.getWeekdayNames(true);
        assertTrue(checked(R.id.cb_schedule));
        assertEquals("8:00 - 9:15", text(R.id.tv_schedule_info));
        // Days stored as 4, 1 must appear in ascending order, as names 1 then 4, joined by a comma
        // and a space.
        assertEquals(days.get(1) + ", " + days.get(4), text(R.id.tv_list_repeat_days));
        assertTrue(checked(R.id.cb_security));
    }

    @Test
    public void warningShowsUntilPermissionIsGranted() {
        open();
        android.view.View camera = activity.findViewById(R.id.ic_warning_camera_permission);
        // CAMERA is not granted at the start, so the warning shows.
        assertEquals(android.view.View.VISIBLE, camera.getVisibility());
        click(R.id.ic_warning_camera_permission);
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric does not deliver the result on its own, so it is sent by hand with request
        // code 203. Grant result 0 is PackageManager.PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(203, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        assertEquals(android.view.View.GONE, camera.getVisibility());
    }

    @Test
    public void languageChoiceChangesStoredLocaleAndLabels() {
        open();
        click(R.id.btn_change_language);
        choose(2);
        // Index 2 of App.supportedLocales must become the current locale, and the button label
        // must then read in French.
        assertEquals(App.supportedLocales.get(2), LocaleChanger.getLocale());
        assertEquals("Changer de langue", ((TextView) controller.get().findViewById(R.id.btn_change_language)).getText().toString());
    }

    @Test
    public void bootStartsDetectionOnlyWhenOptionIsOn() {
        // No activity is opened, so only the receiver reacts to the boot broadcast. This call
        // discards any earlier service starts.
        detectionStarted();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        // The option is unset and counts as off, so nothing starts until it is set below.
        assertFalse(detectionStarted());
        PreferenceStore.setBoolean("Start_after_reboot", true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertTrue(detectionStarted());
    }
}
