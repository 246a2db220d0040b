package com.solletra.claptofind.activities;

import android.Manifest;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.franmontiel.localechanger.LocaleChanger;
import com.google.android.gms.ads.AdView;
import com.ralronia.custom.CampaignPromoView;
import com.solletra.claptofind.R;
import com.solletra.claptofind.adapter.AudioItemAdapter;
import com.solletra.claptofind.broadcastReceiver.ConnectivityReceiver;
import com.solletra.claptofind.common.App;
import com.solletra.claptofind.custom_ad.CustomFullscreenAdActivity;
import com.solletra.claptofind.model.AudioFile;
import com.solletra.claptofind.services.DetectClapService;
import com.solletra.claptofind.services.PowerButtonService;
import com.solletra.claptofind.utils.AppUtils;
import com.solletra.claptofind.utils.PreferenceStore;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The main screen: turns clap detection on and off and edits the alert settings.
 */
public class MainActivity extends BaseActivity {
    /** Switching detection on; granting the microphone then starts it. */
    private static final int RC_START_DETECTION = 201;
    /** Choosing an alert sound; granting storage then opens the list. */
    private static final int RC_CHOOSE_SONG = 202;
    /** Asked from a warning icon; the result only refreshes the warnings. */
    private static final int RC_WARNING = 203;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.switch_on_off)
    SwitchCompat switchService;
    @BindView(R.id.cb_reboot)
    CheckBox cbReboot;
    @BindView(R.id.cb_charging)
    CheckBox cbPauseWhenCharging;
    @BindView(R.id.cb_sound)
    CheckBox cbSound;
    @BindView(R.id.cb_flash)
    CheckBox cbFlash;
    @BindView(R.id.cb_vibrate)
    CheckBox cbVibrate;
    @BindView(R.id.cb_blink_screen)
    CheckBox cbBlink;
    @BindView(R.id.cb_security)
    CheckBox cbSecurity;
    @BindView(R.id.cb_schedule)
    CheckBox cbSchedule;
    @BindView(R.id.cb_silent_mode)
    CheckBox cbSilent;
    @BindView(R.id.cb_dnt_permisson)
    AppCompatCheckBox cbDntPermission;
    @BindView(R.id.tv_song_name)
    TextView tvSongname;
    @BindView(R.id.tv_sensitivity)
    TextView tvSensitivity;
    @BindView(R.id.tv_sensitivity_value)
    TextView tvSensitivityValue;
    @BindView(R.id.tv_choose_sound)
    TextView tvChooseSound;
    @BindView(R.id.tv_clap_value)
    TextView tvClapValue;
    @BindView(R.id.tv_clap_desc)
    TextView tvClapDesc;
    @BindView(R.id.tv_schedule_info)
    TextView tvScheduleInfo;
    @BindView(R.id.tv_list_repeat_days)
    TextView tvListRepeatDays;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.linear_choose_song)
    FrameLayout layoutChooseSong;
    @BindView(R.id.layout_clap_time)
    FrameLayout layoutClapTime;
    @BindView(R.id.layout_sensitivity)
    FrameLayout layoutSensitivity;
    @BindView(R.id.relativeLayout_root)
    RelativeLayout rootLayout;
    @BindView(R.id.rv_do_not_disturb_permission)
    FrameLayout rlDntPermission;
    @BindView(R.id.ic_warning_camera_permission)
    ImageButton ivWarningCamera;
    @BindView(R.id.ic_warning_sound_permission)
    ImageButton ivWarningSound;
    @BindView(R.id.ic_warning_storage_permission)
    ImageButton ivWarningStorage;
    @BindView(R.id.ic_warning_dnd_vibrate)
    ImageButton ivWarningVibrate;
    @BindView(R.id.ic_warning_record_audio_permission)
    ImageButton ivWarningRecordAudio;
    @BindView(R.id.promo_view)
    CampaignPromoView campaignPromoView;
    @BindView(R.id.adView_banner)
    AdView adBanner;
    @BindView(R.id.btn_reward)
    Button btnReward;
    @BindView(R.id.scrollview)
    ScrollView scrollView;

    private final ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();

    private final CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                startDetection();
            } else {
                LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(new Intent("stop_service_action"));
            }
        }
    };

    /**
     * Follows the service: its running state, its status text and the claps counted so far.
     */
    private final BroadcastReceiver serviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "action_refresh_ui":
                    setSwitchChecked(intent.getBooleanExtra("service_on", false));
                    break;
                case "service_destroyed_event":
                    setSwitchChecked(false);
                    break;
                case "UPDATE_STATUS":
                    showStatus(intent.getStringExtra("status"));
                    break;
                case "clap_count_pref":
                    showClapCount(intent.getIntExtra("clap_count", 0));
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);
        applyToolbarFont(this, toolbar);

        // Until a sound is chosen, the alert plays the default alarm ringtone (the Uri branch).
        if (PreferenceStore.getString("SoundPath", null) == null) {
            PreferenceStore.setString("SoundPath", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString());
            PreferenceStore.setInt("Sound_type", 0);
        }
        switchService.setOnCheckedChangeListener(switchListener);
        connectivityReceiver.setListener(new ConnectivityReceiver.ConnectivityListener() {
            @Override
            public void onConnectivityChanged() {
                loadBannerAd(adBanner);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("action_refresh_ui");
        filter.addAction("service_destroyed_event");
        filter.addAction("UPDATE_STATUS");
        filter.addAction("clap_count_pref");
        LocalBroadcastManager.getInstance(this).registerReceiver(serviceReceiver, filter);
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        setSwitchChecked(DetectClapService.isServiceRunning());
        showStatus(PreferenceStore.getString("status", ""));
        cbSound.setChecked(PreferenceStore.getBoolean("Sound", true));
        cbVibrate.setChecked(PreferenceStore.getBoolean("Vibrate", true));
        cbFlash.setChecked(PreferenceStore.getBoolean("Flash", true));
        cbBlink.setChecked(PreferenceStore.getBoolean("Blink_screen", true));
        cbPauseWhenCharging.setChecked(PreferenceStore.getBoolean("Pause_when_charging", false));
        cbSilent.setChecked(PreferenceStore.getBoolean("Silent_mode", true));
        cbReboot.setChecked(PreferenceStore.getBoolean("Start_after_reboot", false));
        cbSecurity.setChecked(PreferenceStore.getBoolean("KEY_PIN_CODE_ENABLE", false));
        tvClapValue.setText(String.valueOf(PreferenceStore.getInt("Clap_time_new", 3)));
        tvSensitivityValue.setText(getResources().getStringArray(R.array.main_sensitivity_levels)[PreferenceStore.getInt("Sensitivity", 1)]);
        showSoundName();
        showSchedule();
        refreshDndPermission();
        refreshWarnings();
        btnReward.setVisibility(shouldShowAds() ? View.VISIBLE : View.GONE);
        loadBannerAd(adBanner);
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(serviceReceiver);
        unregisterReceiver(connectivityReceiver);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        refreshWarnings();
    }

    /**
     * Sets the switch without running its listener, so showing the service state never starts or
     * stops the service.
     */
    private void setSwitchChecked(boolean checked) {
        switchService.setOnCheckedChangeListener(null);
        switchService.setChecked(checked);
        switchService.setOnCheckedChangeListener(switchListener);
    }

    @AfterPermissionGranted(RC_START_DETECTION)
    void startDetection() {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            setSwitchChecked(false);
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, RC_START_DETECTION);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DetectClapService.launchForeground(this);
        } else {
            DetectClapService.launch(this);
        }
        // DetectClapService.onDestroy stops PowerButtonService under the same condition.
        if (PreferenceStore.getBoolean("KEY_PIN_CODE_ENABLE", false) && PreferenceStore.getBoolean("KEY_ASK_PIN_CODE", false)) {
            Intent intent = new Intent(this, PowerButtonService.class);
            intent.putExtra("from", MainActivity.class.getSimpleName());
            startService(intent);
        }
        setSwitchChecked(true);
    }

    private void showStatus(String status) {
        tvStatus.setText(TextUtils.isEmpty(status) ? getString(R.string.main_status_off) : status);
    }

    private void showClapCount(int count) {
        tvClapDesc.setText(count > 0 ? getString(R.string.main_claps_heard, count) : getString(R.string.main_clap_count_desc));
    }

    private void showSoundName() {
        tvSongname.setText(PreferenceStore.getInt("Sound_type", 0) == 0 ? getString(R.string.main_default_sound)
                : PreferenceStore.getString("Sound_name", ""));
    }

    private void showSchedule() {
        cbSchedule.setChecked(PreferenceStore.getBoolean("Schedule", false));
        tvScheduleInfo.setText(PreferenceStore.getString("start_time", "7:30") + " - " + PreferenceStore.getString("stop_time", "11:00"));
        ArrayList<String> dayNames = AppUtils.getWeekdayNames(true);
        ArrayList<String> selectedDays = PreferenceStore.getStringList("repeat_days");
        Collections.sort(selectedDays);
        List<String> days = new ArrayList<>();
        for (String day : selectedDays) {
            days.add(dayNames.get(Integer.parseInt(day)));
        }
        tvListRepeatDays.setText(days.isEmpty() ? getString(R.string.main_no_repeat_days) : TextUtils.join(", ", days));
    }

    private boolean isPolicyAccessGranted() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).isNotificationPolicyAccessGranted();
    }

    private void refreshDndPermission() {
        cbDntPermission.setChecked(isPolicyAccessGranted());
    }

    private void refreshWarnings() {
        boolean storageMissing = PreferenceStore.getBoolean("Sound", true)
                && !EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        showWarning(ivWarningCamera, PreferenceStore.getBoolean("Flash", true)
                && !EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA));
        showWarning(ivWarningSound, storageMissing);
        showWarning(ivWarningStorage, storageMissing);
        showWarning(ivWarningRecordAudio, !EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO));
        showWarning(ivWarningVibrate, AppUtils.isInterruptionFilterActive(this) && !isPolicyAccessGranted());
    }

    private void showWarning(ImageButton icon, boolean show) {
        icon.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void openPolicyAccessSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
        }
    }

    private void toggleOption(CheckBox checkBox, String key, boolean defaultValue) {
        boolean enabled = !PreferenceStore.getBoolean(key, defaultValue);
        PreferenceStore.setBoolean(key, enabled);
        checkBox.setChecked(enabled);
    }

    private void openUrl(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), R.string.main_no_app_for_link, Toast.LENGTH_SHORT).show();
        }
    }

    private List<AudioFile> loadAudioFiles() {
        List<AudioFile> files = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA},
                null, null, MediaStore.Audio.Media.TITLE);
        if (cursor == null) {
            return files;
        }
        while (cursor.moveToNext()) {
            files.add(new AudioFile(cursor.getString(0), cursor.getLong(1), cursor.getString(2)));
        }
        cursor.close();
        return files;
    }

    @OnClick({R.id.cb_security, R.id.rv_security})
    void setupSecurity() {
        // A tap on the checkbox toggles it; it shows the stored flag until SecurityActivity changes it.
        cbSecurity.setChecked(PreferenceStore.getBoolean("KEY_PIN_CODE_ENABLE", false));
        startActivity(new Intent(this, SecurityActivity.class));
    }

    @OnClick({R.id.cb_dnt_permisson, R.id.rv_do_not_disturb_permission})
    void onDoNotDisturbPermissonClicked() {
        refreshDndPermission();
        openPolicyAccessSettings();
    }

    @OnClick(R.id.linear_choose_song)
    @AfterPermissionGranted(RC_CHOOSE_SONG)
    void onChooseSongClicked() {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, RC_CHOOSE_SONG);
            return;
        }
        final AudioItemAdapter adapter = new AudioItemAdapter(this, loadAudioFiles());
        adapter.setItemClickListener(new AudioItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                adapter.notifyDataSetChanged();
            }
        });
        new MaterialDialog.Builder(this)
                .title(R.string.main_alert_sound)
                .adapter(adapter, new LinearLayoutManager(this))
                .positiveText(R.string.main_ok)
                .negativeText(R.string.main_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        AudioFile audioFile = adapter.getSelectedItem();
                        if (audioFile != null) {
                            // A non-zero type makes DetectClapService play SoundPath as a file path.
                            PreferenceStore.setString("SoundPath", audioFile.path);
                            PreferenceStore.setString("Sound_name", audioFile.name);
                            PreferenceStore.setInt("Sound_type", 1);
                            showSoundName();
                        }
                    }
                })
                .show();
    }

    @OnClick(R.id.layout_clap_time)
    void showChooseClapTimeDialog() {
        final String[] counts = getResources().getStringArray(R.array.main_clap_counts);
        new MaterialDialog.Builder(this)
                .title(R.string.main_clap_count)
                .items((CharSequence[]) counts)
                .itemsCallbackSingleChoice(Arrays.asList(counts).indexOf(String.valueOf(PreferenceStore.getInt("Clap_time_new", 3))),
                        new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                if (which >= 0) {
                                    PreferenceStore.setInt("Clap_time_new", Integer.parseInt(counts[which]));
                                    tvClapValue.setText(counts[which]);
                                }
                                return true;
                            }
                        })
                .positiveText(R.string.main_ok)
                .negativeText(R.string.main_cancel)
                .show();
    }

    @OnClick(R.id.layout_sensitivity)
    void onLayoutSensitivityClicked() {
        final String[] levels = getResources().getStringArray(R.array.main_sensitivity_levels);
        new MaterialDialog.Builder(this)
                .title(R.string.main_sensitivity)
                .items((CharSequence[]) levels)
                .itemsCallbackSingleChoice(PreferenceStore.getInt("Sensitivity", 1), new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        if (which >= 0) {
                            PreferenceStore.setInt("Sensitivity", which);
                            tvSensitivityValue.setText(levels[which]);
                        }
                        return true;
                    }
                })
                .positiveText(R.string.main_ok)
                .negativeText(R.string.main_cancel)
                .show();
    }

    @OnClick(R.id.ic_warning_camera_permission)
    void onWarningCameraPermissionClicked() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, RC_WARNING);
    }

    @OnClick({R.id.ic_warning_sound_permission, R.id.ic_warning_storage_permission})
    void onWarningStoragePermissionClicked() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, RC_WARNING);
    }

    @OnClick(R.id.ic_warning_dnd_vibrate)
    void onWarningVibrateClicked() {
        openPolicyAccessSettings();
    }

    @OnClick(R.id.ic_warning_record_audio_permission)
    void onWarningRecordAudioPermissionCLicked() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, RC_WARNING);
    }

    @OnClick(R.id.btn_reward)
    void onBtnRewardClicked() {
        startActivity(new Intent(this, CustomFullscreenAdActivity.class));
    }

    @OnClick(R.id.btn_remove_ads)
    void onBtnRemoveAdClicked() {
        startActivity(new Intent(this, DiscountActivity.class));
    }

    @OnClick(R.id.btn_translate)
    void onBtnHelpUsTranslateClicked() {
        openUrl(getString(R.string.main_translate_url));
    }

    @OnClick(R.id.btn_faq)
    void onBtnFaqClicked() {
        startActivity(new Intent(this, FAQActivity.class));
    }

    @OnClick(R.id.btn_change_language)
    void onChangeLanguageClicked() {
        List<String> names = new ArrayList<>();
        for (Locale locale : App.supportedLocales) {
            names.add(locale.getDisplayName(locale));
        }
        new MaterialDialog.Builder(this)
                .title(R.string.main_change_language)
                .items(names)
                .itemsCallbackSingleChoice(App.supportedLocales.indexOf(LocaleChanger.getLocale()), new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        if (which >= 0) {
                            LocaleChanger.setLocale(App.supportedLocales.get(which));
                            recreate();
                        }
                        return true;
                    }
                })
                .positiveText(R.string.main_ok)
                .negativeText(R.string.main_cancel)
                .show();
    }

    @OnClick(R.id.rv_reboot)
    void onRebootOptionClicked() {
        toggleOption(cbReboot, "Start_after_reboot", false);
    }

    @OnClick(R.id.rv_pause_when_charing)
    void onChargingOptionClicked() {
        toggleOption(cbPauseWhenCharging, "Pause_when_charging", false);
    }

    @OnClick(R.id.rv_silent_mode)
    void onSilentOptionClicked() {
        toggleOption(cbSilent, "Silent_mode", true);
    }

    @OnClick(R.id.rv_vibrate)
    void onVibrateOptionClicked() {
        toggleOption(cbVibrate, "Vibrate", true);
    }

    @OnClick(R.id.rv_sound)
    void onSoundOptionClicked() {
        toggleOption(cbSound, "Sound", true);
        refreshWarnings();
    }

    @OnClick(R.id.rv_flash_light)
    void onFlashlightOptionClicked() {
        toggleOption(cbFlash, "Flash", true);
        refreshWarnings();
    }

    @OnClick(R.id.rv_blink_screen)
    void onBlinkScreenOptionClicked() {
        toggleOption(cbBlink, "Blink_screen", true);
    }

    @OnClick(R.id.rv_date_time)
    void setDateTime() {
        startActivity(new Intent(this, PauseDetectionActivity.class));
    }

    @OnClick(R.id.btn_download_other_apps)
    void onClickDownloadOtherApps() {
        openUrl(getString(R.string.main_developer_page_url));
    }

    @OnClick(R.id.btn_rate_us)
    void onClickRateUs() {
        openUrl("market://details?id=" + getPackageName());
    }
}
