/*
 * Lets the user pick a daily start time, stop time and set of weekdays, stores them in
 * PreferenceStore, and schedules PauseServiceJob at the start and ResumeServiceJob at the stop.
 * onCreate fills the screen from stored values. The day buttons and the two time pickers edit
 * fields held on the activity and set scheduleChanged. Save first makes sure RECORD_AUDIO is
 * granted, asking for it with code 1001 if needed. applySchedule then checks that start is before
 * stop, writes the changed values, reschedules both jobs, broadcasts "pause_detection_action" and
 * closes. Leaving with unsaved edits asks whether to save; declining clears the "Schedule" flag.
 */
package com.solletra.claptofind.activities;

import android.Manifest;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evernote.android.job.JobManager;
import com.solletra.claptofind.R;
import com.solletra.claptofind.job.PauseServiceJob;
import com.solletra.claptofind.job.ResumeServiceJob;
import com.solletra.claptofind.utils.AppUtils;
import com.solletra.claptofind.utils.FontUtils;
import com.solletra.claptofind.utils.PreferenceStore;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import logging.Logger;
import pub.devrel.easypermissions.EasyPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen set pause and resume detection schedule
 */

public class PauseDetectionActivity extends BaseActivity {
    /**
     * Fallback start and stop values used when the stored millisecond preferences are absent at
     * scheduling time; they match the 7:30 and 11:00 defaults used for the label text and the
     * pickers.
     */
    public static long defaultStartMillis = AppUtils.hoursMinutesToMillis(7, 30);
    public static long defaultStopMillis = AppUtils.hoursMinutesToMillis(11, 0);
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_stop_time)
    TextView tvStopTime;
    @BindView(R.id.btn_quit)
    Button btnQuit;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.adView_banner)
    com.google.android.gms.ads.AdView adView;
    /**
     * Seven day buttons in the order listed here; loadSchedule labels them by index from
     * getWeekdayNames, and each button's tag string is what goes into selectedDays.
     */
    @BindViews({R.id.btn_t2, R.id.btn_t3, R.id.btn_t4, R.id.btn_t5, R.id.btn_t6, R.id.btn_t7, R.id.btn_cn})
    List<Button> dayButtons;
    private TimePickerDialog timePickerDialog;
    /**
     * Tag strings of the chosen days; loadSchedule replaces it with the stored "repeat_days" list,
     * and the day buttons toggle entries in it.
     */
    private ArrayList<String> selectedDays = new ArrayList<>();

    /**
     * Set by any day toggle or time pick; quit uses it to decide whether to ask about saving, and
     * applySchedule writes preferences only while it is true, clearing it first.
     */
    private boolean scheduleChanged = false;
    /**
     * True only once the matching picker has returned a time during this visit; until then
     * applySchedule falls back to the stored hour and minute.
     */
    private boolean startTimeSet, stopTimeSet;
    /**
     * Text shown for a picked time, null until that picker returns; applySchedule writes the start
     * or stop group of preferences only when that side's text is non-empty.
     */
    private String startTimeText, stopTimeText;
    private int startHour, startMinute, stopHour, stopMinute;
    private long startTimeMillis, stopTimeMillis;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        ButterKnife.bind(this);
        loadBannerAd(adView);
        loadSchedule();

        firebaseAnalytics.setCurrentScreen(this, PauseDetectionActivity.class.getSimpleName(), null);
    }

    /**
     * Fills the screen from stored values, with the time labels defaulting to "7:30" and "11:00"
     * and the days coming from "repeat_days". Only the label text is loaded here; the hour, minute
     * and millisecond fields stay unset until a picker returns.
     */
    private void loadSchedule() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.light_grey));
        }

        tvStartTime.setText(PreferenceStore.getString("start_time", "7:30"));
        tvStopTime.setText(PreferenceStore.getString("stop_time", "11:00"));
        selectedDays = PreferenceStore.getStringList("repeat_days");
        Logger.debug("Selected days: " + selectedDays);

        ArrayList<String> dayNames = AppUtils.getWeekdayNames(true);
        // The loop runs over dayNames, so dayButtons must hold at least as many buttons as
        // getWeekdayNames returns, or get(i) throws.
        for (int i = 0; i < dayNames.size(); i++) {
            dayButtons.get(i).setText(dayNames.get(i));
        }

        highlightSelectedDays();
        btnQuit.setTypeface(FontUtils.createAssetTypeface(this, "Montserrat-Medium.ttf"));
        btnSave.setTypeface(FontUtils.createAssetTypeface(this, "Montserrat-Medium.ttf"));
    }

    @Override
    protected void onResume() {
        loadBannerAd(adView);
        super.onResume();
    }

    /**
     * Bound to all seven day buttons. It toggles the tapped button's tag in selectedDays, so a day
     * removed and added again moves to the end of the list, and then it recolours every button.
     */
    @OnClick
    void onDayInWeekClicked(Button dayInWeek) {
        String day = (String) dayInWeek.getTag();
        if (selectedDays.contains(day)) {
            selectedDays.remove(day);
        } else {
            selectedDays.add(day);
        }
        highlightSelectedDays();
        scheduleChanged = true;

    }

    /**
     * Colours each day button accent when its tag is in selectedDays and dark grey otherwise,
     * redrawing all buttons rather than only the tapped one.
     */
    private void highlightSelectedDays() {
        for (Button dayInWeek : dayButtons) {
            String day = (String) dayInWeek.getTag();
            if (selectedDays.contains(day)) {
                dayInWeek.setTextColor(getResources().getColor(R.color.accent));
            } else {
                dayInWeek.setTextColor(getResources().getColor(R.color.darken_grey));
            }
        }
    }

    @OnClick
    void setStartTime() {
        FragmentManager fm = getFragmentManager();
        // The picker opens in 24-hour mode at the stored start hour and minute, or 7:30 when none
        // are stored. Its listener updates the label and the fields that applySchedule reads.
        timePickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePickerDialog timePickerDialog, int hourOfDay, int minute, int second) {
                String time;
                // Minutes below 10 get a leading zero but hours never do: hour 9, minute 5 gives
                // "9:05", and hour 14, minute 30 gives "14:30".
                if (minute < 10) {
                    time = hourOfDay + ":0" + minute;
                } else {
                    time = hourOfDay + ":" + minute;
                }
                tvStartTime.setText(time);

                startTimeText = time;
                startHour = hourOfDay;
                startMinute = minute;
                startTimeMillis = AppUtils.hoursMinutesToMillis(hourOfDay, minute);
                scheduleChanged = true;
                startTimeSet = true;
            }
        }, PreferenceStore.getInt("start_time_hour", 7), PreferenceStore.getInt("start_time_minute", 30),
                true);
        timePickerDialog.show(fm, "StartTime");
    }

    @OnClick
    void setStopTime() {
        FragmentManager fm = getFragmentManager();
        // Works like setStartTime but fills the stop fields, and opens at the stored stop time or
        // 11:00.
        timePickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePickerDialog timePickerDialog, int hourOfDay, int minute, int second) {
                String time;
                if (minute < 10) {
                    time = hourOfDay + ":0" + minute;
                } else {
                    time = hourOfDay + ":" + minute;
                }
                tvStopTime.setText(time);

                stopTimeText = time;
                stopHour = hourOfDay;
                stopMinute = minute;
                stopTimeMillis = AppUtils.hoursMinutesToMillis(hourOfDay, minute);
                scheduleChanged = true;
                stopTimeSet = true;
            }
        }, PreferenceStore.getInt("stop_time_hour", 11), PreferenceStore.getInt("stop_time_minute", 0),
                true);
        timePickerDialog.show(fm, "StopTime");
    }

    @OnClick
    void quit() {
        // With unsaved edits, a dialog asks whether to save. Yes goes through saveSchedule and its
        // permission check; no clears the "Schedule" flag and closes without writing the edits.
        if (scheduleChanged) {
            new MaterialDialog.Builder(this)
                    .typeface("Montserrat-Medium.ttf", "Montserrat-Regular.ttf")
                    .content(R.string.save_changes_confirm_question)
                    .positiveText(R.string.dialog_positive_button)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            saveSchedule();
                        }
                    })
                    .negativeText(R.string.dialog_negative_button)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            PreferenceStore.setBoolean("Schedule", false);
                            finish();
                        }
                    })

                    .show();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through quit so that unsaved edits raise the same save prompt.
        quit();
    }

    @Override
    protected void onPause() {
        // Leaving the screen with no days selected clears the "Schedule" flag, whether or not
        // anything was saved.
        if (selectedDays.size() <= 0) {
            PreferenceStore.setBoolean("Schedule", false);
        }
        super.onPause();
    }

    @OnClick(R.id.btn_save)
    void saveSchedule() {
        // Scheduling needs RECORD_AUDIO. Without it, the request uses code 1001, and
        // onRequestPermissionsResult continues to applySchedule only if the permission is granted.
        int recordAudioPermission = ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO);
        if (recordAudioPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.RECORD_AUDIO
            }, 1001);
        } else {
            applySchedule();
        }

    }

    private void applySchedule() {
        // A time picked in this visit wins; otherwise the stored hour and minute are converted,
        // defaulting to 7:30 for start and 11:00 for stop.
        long startTime = startTimeSet ? startTimeMillis
                : AppUtils.hoursMinutesToMillis(PreferenceStore.getInt("start_time_hour", 7), PreferenceStore.getInt("start_time_minute", 30));
        long stopTime = stopTimeSet ? stopTimeMillis
                : AppUtils.hoursMinutesToMillis(PreferenceStore.getInt("stop_time_hour", 11), PreferenceStore.getInt("stop_time_minute", 0));
        // A stop of 0:00 means the end of the day, as it is stored below.
        if (stopTime == 0) {
            stopTime = AppUtils.hoursMinutesToMillis(23, 59);
        }
        // A start at or after the stop, for example start 12:00 with stop 11:00, shows a snackbar
        // and keeps the screen open with nothing saved or scheduled.
        if (startTime >= stopTime) {
            Snackbar.make(findViewById(R.id.layout_root), getString(R.string.stop_time_less_than_start_time), Snackbar.LENGTH_SHORT).show();
        } else {
            if (scheduleChanged) {
                scheduleChanged = false;

                PreferenceStore.setStringList("repeat_days", selectedDays);
                // Only the side whose picker was used is written, so an untouched stop keeps its
                // stored values.
                if (startTimeText != null && !TextUtils.isEmpty(startTimeText)) {
                    PreferenceStore.setString("start_time", startTimeText);
                    PreferenceStore.setInt("start_time_hour", startHour);
                    PreferenceStore.setInt("start_time_minute", startMinute);
                    PreferenceStore.setLong("start_time_millisecond", startTimeMillis);
                }
                if (stopTimeText != null && !TextUtils.isEmpty(stopTimeText)) {
                    PreferenceStore.setString("stop_time", stopTimeText);
                    PreferenceStore.setInt("stop_time_hour", stopHour);
                    PreferenceStore.setInt("stop_time_minute", stopMinute);
                    // The same zero-to-23:59 replacement as above, so the stored stop value
                    // matches the one just validated.
                    if (stopTimeMillis == 0) {
                        stopTimeMillis = AppUtils.hoursMinutesToMillis(23, 59);
                    }
                    PreferenceStore.setLong("stop_time_millisecond", stopTimeMillis);
                }
            }
            // The flag is only ever set to true here; with no days it is left as it is, and
            // onPause clears it.
            if (selectedDays.size() > 0) {
                PreferenceStore.setBoolean("Schedule", true);
            }

            // Every job held by the JobManager is cancelled, not just these two, before both are
            // scheduled again, so repeated saves don't stack duplicate jobs.
            JobManager.instance().cancelAll();

            // The jobs read the saved preferences rather than the local startTime and stopTime, so
            // when nothing changed they get the stored values or the class defaults.
            PauseServiceJob.schedule(PreferenceStore.getLong("start_time_millisecond", defaultStartMillis));
            ResumeServiceJob.schedule(PreferenceStore.getLong("stop_time_millisecond", defaultStopMillis));

            // Notifies local receivers that the pause schedule changed; receivers must register
            // for this exact action string.
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("pause_detection_action"));

            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded to EasyPermissions as well; after that, only request 1001 from
        // saveSchedule is handled here.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        if (requestCode == 1001) {
            // A grant continues to applySchedule. A denial or an empty result clears the
            // "Schedule" flag and goes through onBackPressed, which can still show the save
            // prompt.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                applySchedule();
            } else {
                PreferenceStore.setBoolean("Schedule", false);
                onBackPressed();
            }
        }
    }
}
