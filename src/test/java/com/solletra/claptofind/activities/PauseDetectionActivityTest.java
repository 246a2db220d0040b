/*
 * Robolectric tests for the screen that schedules paused detection. The `start` helper builds the
 * activity, optionally granting RECORD_AUDIO first. The `click` helper performs a click and drains
 * the main looper. The `pick` helper opens a time picker from its row and fires its time-set
 * listener directly. The tests check day-button colors, the values written to PreferenceStore, the
 * job requests JobManager holds per tag, the snackbar on a rejected time range, the quit dialog
 * and the microphone permission request. Each test starts from TestState.reset(), so preferences
 * written by one test are not seen by the next.
 */
package com.solletra.claptofind.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evernote.android.job.JobManager;
import com.solletra.claptofind.R;
import com.solletra.claptofind.TestState;
import com.solletra.claptofind.utils.AppUtils;
import com.solletra.claptofind.utils.PreferenceStore;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PauseDetectionActivityTest {
    private PauseDetectionActivity activity;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
    }

    /**
     * The permission has to be granted before the activity is built, because setup() runs the
     * whole create-start-resume sequence and the activity may check it there.
     */
    private void start(boolean mic) {
        if (mic) {
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        activity = Robolectric.buildActivity(PauseDetectionActivity.class).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Work posted by the click handler only runs when the main looper is drained, so
        // assertions made without this could see the old state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pick(int row, String tag, int hour, int minute) {
        click(row);
        // The click shows the picker through a fragment transaction that is not applied at once,
        // so findFragmentByTag would return null without this step.
        activity.getFragmentManager().executePendingTransactions();
        TimePickerDialog dialog = (TimePickerDialog) activity.getFragmentManager().findFragmentByTag(tag);
        // Calling the listener directly, with 0 seconds, stands in for the user choosing a time in
        // the picker UI.
        dialog.getOnTimeSetListener().onTimeSet(dialog, hour, minute, 0);
    }

    private int color(int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void savesDaysAndTimesAndSchedulesJobs() {
        start(true);
        click(R.id.btn_t2);
        click(R.id.btn_t3);
        // A second click toggles btn_t3 off again, so only btn_t2 stays selected; its accent color
        // versus btn_t3's grey shows the toggle state.
        click(R.id.btn_t3);
        assertEquals(activity.getResources().getColor(R.color.accent), color(R.id.btn_t2));
        assertEquals(activity.getResources().getColor(R.color.darken_grey), color(R.id.btn_t3));
        pick(R.id.rv_start_time, "StartTime", 8, 5);
        pick(R.id.rv_stop_time, "StopTime", 9, 30);
        // Hours are shown without padding and minutes with two digits: 8 and 5 become "8:05".
        assertEquals("8:05", ((TextView) activity.findViewById(R.id.tv_start_time)).getText().toString());
        assertEquals("9:30", ((TextView) activity.findViewById(R.id.tv_stop_time)).getText().toString());

        click(R.id.btn_save);
        // The single selected day btn_t2 is stored as the index "0".
        assertEquals(Arrays.asList("0"), PreferenceStore.getStringList("repeat_days"));
        assertEquals("8:05", PreferenceStore.getString("start_time", null));
        // The start time is kept as its display string, while the stop time is stored as
        // milliseconds from AppUtils.hoursMinutesToMillis.
        assertEquals(AppUtils.hoursMinutesToMillis(9, 30), PreferenceStore.getLong("stop_time_millisecond", 0));
        assertTrue(PreferenceStore.getBoolean("Schedule", false));
        // Exactly one request per tag is expected: one for pausing and one for resuming.
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag("PauseServiceJob").size());
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag("ResumeServiceJob").size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void midnightStopIsSavedAsEndOfDayAndStaysSavable() {
        start(true);
        click(R.id.btn_t2);
        pick(R.id.rv_stop_time, "StopTime", 0, 0);
        click(R.id.btn_save);
        // A stop time of 0:00 is expected to be stored as the millisecond value for 23:59, so the
        // stop does not fall before the start.
        assertEquals(AppUtils.hoursMinutesToMillis(23, 59), PreferenceStore.getLong("stop_time_millisecond", 0));
        assertTrue(activity.isFinishing());
        // the next visit keeps the stored 0:00 and saves a day change
        start(true);
        click(R.id.btn_t3);
        click(R.id.btn_save);
        // The earlier "0" is reloaded on the second visit, and btn_t3 adds "1", so btn_t3 maps to
        // day index 1.
        assertEquals(Arrays.asList("0", "1"), PreferenceStore.getStringList("repeat_days"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startNotBeforeStopShowsSnackbarAndSavesNothing() {
        start(true);
        click(R.id.btn_t2);
        // The test expects a start time of 11:00, with no stop time picked, to be rejected by the
        // start-before-stop check.
        pick(R.id.rv_start_time, "StartTime", 11, 0);
        // JobManager is a static singleton that outlives each test's App, so compare, not expect none.
        int jobs = JobManager.instance().getAllJobRequests().size();
        click(R.id.btn_save);
        // The snackbar's text view is looked up by the support design library's own id.
        TextView snack = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.stop_time_less_than_start_time), snack.getText().toString());
        // Using contains() proves that the key was never written, rather than that it holds a
        // default value.
        assertFalse(PreferenceStore.getPrefs().contains("repeat_days"));
        assertFalse(PreferenceStore.getPrefs().contains("start_time"));
        assertEquals(jobs, JobManager.instance().getAllJobRequests().size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void quitWithChangesAsksAndDecliningTurnsScheduleOff() {
        // Schedule is set to true beforehand, so reading false afterwards proves that declining
        // the dialog turned it off.
        PreferenceStore.setBoolean("Schedule", true);
        start(true);
        click(R.id.btn_t2);
        click(R.id.btn_quit);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.save_changes_confirm_question), dialog.getContentView().getText().toString());
        // The negative action is the "don't save" answer to the save-changes question.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(PreferenceStore.getBoolean("Schedule", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savingWithoutMicrophoneAsksForItFirst() {
        start(false);
        click(R.id.btn_save);
        // 1001 is the request code the activity is expected to use for the RECORD_AUDIO request;
        // the activity stays open while waiting for it.
        assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(activity.isFinishing());
    }
}
