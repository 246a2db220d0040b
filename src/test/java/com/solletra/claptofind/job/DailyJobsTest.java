/*
 * Tests the daily pause and resume jobs. The `run` helper stores the Schedule flag and a one-day
 * repeat list, schedules the job through its own schedule(1000), and runs what ServiceJobCreator
 * makes for the tag against a stored request for that tag. It then returns the number of local
 * "pause_detection_action" broadcasts seen and resets the count. The "today" and "other day"
 * indices come from where the current weekday name sits in AppUtils.getWeekdayNames(false).
 */
package com.solletra.claptofind.job;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRunner;
import com.solletra.claptofind.TestState;
import com.solletra.claptofind.services.DetectClapService;
import com.solletra.claptofind.utils.AppUtils;
import com.solletra.claptofind.utils.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DailyJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private int broadcasts;
    private String today, otherDay;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts++;
            }
        }, new IntentFilter("pause_detection_action"));
        // The current day's full name, in the default locale, is looked up in the list; its
        // position becomes the stored day string. If it sits at index 6, otherDay wraps to "0"
        // through % 7.
        int index = AppUtils.getWeekdayNames(false).indexOf(new SimpleDateFormat("EEEE").format(new Date()));
        today = String.valueOf(index);
        otherDay = String.valueOf((index + 1) % 7);
    }

    /** Schedules the job through its own schedule(), then runs what the creator makes for its tag. */
    private int run(String tag, boolean schedule, String day) {
        PreferenceStore.setBoolean("Schedule", schedule);
        // The list is copied into an ArrayList holding just the one day for this run.
        PreferenceStore.setStringList("repeat_days", new ArrayList<>(Arrays.asList(day)));
        if (tag.startsWith("Pause")) {
            PauseServiceJob.schedule(1000);
        } else {
            ResumeServiceJob.schedule(1000);
        }
        // iterator().next() takes a request stored under the tag; if schedule() added none, it
        // throws and the test fails.
        JobRunner.run(new ServiceJobCreator().create(tag),
                JobManager.instance().getAllJobRequestsForTag(tag).iterator().next(), app);
        shadowOf(Looper.getMainLooper()).idle();
        int count = broadcasts;
        // Resetting the counter makes each call to run report only its own broadcasts.
        broadcasts = 0;
        return count;
    }

    @Test
    public void pauseJobBroadcastsOnlyOnSelectedDayWithScheduleOn() {
        assertEquals(1, run("PauseServiceJob", true, today));
        assertEquals(0, run("PauseServiceJob", false, today));
        assertEquals(0, run("PauseServiceJob", true, otherDay));
        // An unknown tag gives no job from the creator.
        assertNull(new ServiceJobCreator().create("Other"));
    }

    @Test
    public void resumeJobBroadcastsOnlyWhileServiceRuns() throws Exception {
        // The resume job sends the same "pause_detection_action" broadcast, and only once the
        // service counts as running.
        assertEquals(0, run("ResumeServiceJob", true, today));
        java.lang.reflect.Field running = DetectClapService.class.getDeclaredField("serviceRunning");
        running.setAccessible(true);
        // serviceRunning is a static field, so reflection sets it with a null target.
        running.set(null, true);
        assertEquals(1, run("ResumeServiceJob", true, today));
    }
}
