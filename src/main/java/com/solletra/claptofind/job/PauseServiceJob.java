/*
 * On each daily run, sends a pause broadcast when scheduling is on and today is one of the chosen
 * repeat days. Chosen days are stored as string indices into the weekday names list, so "2" means
 * weekdaysList.get(2), compared with today's full day name.
 */
package com.solletra.claptofind.job;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.evernote.android.job.DailyJob;
import com.evernote.android.job.JobRequest;
import com.solletra.claptofind.utils.AppUtils;
import com.solletra.claptofind.utils.PreferenceStore;
import logging.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PauseServiceJob extends DailyJob {

    @Override
    protected DailyJobResult onRunDailyJob(Params params) {
        ArrayList<String> weekdaysList = AppUtils.getWeekdayNames(false);
        ArrayList<String> selectedDays = PreferenceStore.getStringList("repeat_days");

        Logger.debug("selectedDays: "+selectedDays);

        boolean allowRepeat = PreferenceStore.getBoolean("Schedule", false);
        // With scheduling off or no days chosen, nothing is paused and the run still counts as
        // success.
        if (!allowRepeat || selectedDays.size() <= 0){
            return DailyJobResult.SUCCESS;
        }
        for (int i=0; i<selectedDays.size(); i++){
            // "EEEE" gives the full day name in the default locale, which must match the names in
            // weekdaysList for a day to match.
            String currentDayName = new SimpleDateFormat("EEEE").format(new Date());
            // With days "0" and "3" and today equal to weekdaysList.get(3), the first pass fails,
            // the second matches, and the loop stops after one broadcast.
            if (currentDayName.equalsIgnoreCase(weekdaysList.get(Integer.parseInt(selectedDays.get(i))))){
                Logger.debug("Pause service!");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("pause_detection_action"));
                return DailyJobResult.SUCCESS;
            }
            Logger.debug("Do not pause service!");
        }
        return DailyJobResult.SUCCESS;
    }

    public static void schedule(long start) {
        // DailyJob takes start and end as milliseconds after midnight; end = start + 1 gives a
        // one-millisecond window each day.
        DailyJob.schedule(new JobRequest.Builder("PauseServiceJob"), start, start + 1);
    }
}
