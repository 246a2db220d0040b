/*
 * Runs daily and, when scheduling is on and today is a chosen repeat day, sends the
 * "pause_detection_action" broadcast, but only if DetectClapService reports it is running. Days
 * are matched as in the pause job, by index into the weekday names list against today's full day
 * name. It uses the same preferences ("Schedule", "repeat_days") as the pause job.
 */
package com.solletra.claptofind.job;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.evernote.android.job.DailyJob;
import com.evernote.android.job.JobRequest;
import com.solletra.claptofind.utils.AppUtils;
import com.solletra.claptofind.utils.PreferenceStore;
import com.solletra.claptofind.services.DetectClapService;
import logging.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ResumeServiceJob extends DailyJob {

    @Override
    protected DailyJobResult onRunDailyJob(Params params) {
        ArrayList<String> weekdaysList = AppUtils.getWeekdayNames(false);
        ArrayList<String> selectedDays = PreferenceStore.getStringList("repeat_days");

        boolean allowRepeat = PreferenceStore.getBoolean("Schedule", false);
        // The job does nothing and reports success when scheduling is off or no day is chosen.
        if (!allowRepeat || selectedDays.size() <= 0){
            return DailyJobResult.SUCCESS;
        }
        for (int i=0; i<selectedDays.size(); i++){
            String currentDayName = new SimpleDateFormat("EEEE").format(new Date());
            if (currentDayName.equalsIgnoreCase(weekdaysList.get(Integer.parseInt(selectedDays.get(i))))){
                // On a matching day with the service stopped, only a log line is written and the
                // loop goes on; no broadcast is sent.
                if (DetectClapService.isServiceRunning()){
                    Logger.debug("Resume service!");
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("pause_detection_action"));
                    return DailyJobResult.SUCCESS;
                }else {
                    Logger.debug("Do not resume service!");
                }
            }
        }

        return DailyJobResult.SUCCESS;
    }

    public static void schedule(long start) {
        // Scheduled like the pause job: a one-millisecond daily window starting at start
        // milliseconds after midnight.
        DailyJob.schedule(new JobRequest.Builder("ResumeServiceJob"), start, start + 1);
    }
}
