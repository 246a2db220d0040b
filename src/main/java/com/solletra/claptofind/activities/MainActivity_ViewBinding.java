/*
 * Wires MainActivity to its layout: the constructor looks up each view by id, stores most of them
 * in MainActivity fields, and attaches debounced click listeners that call MainActivity handler
 * methods. Views that are only clicked, never used as fields, are kept just in this object's view*
 * fields so unbind can detach their listeners. unbind clears every activity field and listener and
 * may run only once. Several clickable views share one handler, such as the security checkbox and
 * its row.
 */
package com.solletra.claptofind.activities;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.ralronia.custom.CampaignPromoView;
import com.solletra.claptofind.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled and whose handlers are called; unbind sets it to null, which
   * is how a repeated unbind is detected.
   */
  private MainActivity target;

  /**
   * Each view* field holds a view that got a click listener here, whether or not the activity also
   * keeps it, so unbind can remove exactly those listeners.
   */
  private View viewCbSecurity;

  private View viewCbDntPermission;

  private View viewLayoutChooseSong;

  private View viewLayoutClapTime;

  private View viewLayoutSensitivity;

  private View viewRlDntPermission;

  private View viewWarningCamera;

  private View viewWarningSound;

  private View viewWarningStorage;

  private View viewWarningVibrate;

  private View viewWarningRecordAudio;

  private View viewBtnReward;

  /**
   * From this field down to viewBtnRateUs, the views have no activity field, so these are the only
   * references to them in this binding.
   */
  private View viewBtnRemoveAds;

  private View viewBtnTranslate;

  private View viewBtnFaq;

  private View viewBtnChangeLanguage;

  private View viewRvReboot;

  private View viewRvPauseWhenCharging;

  private View viewRvSilentMode;

  private View viewRvVibrate;

  private View viewRvSound;

  private View viewRvFlashLight;

  private View viewRvBlinkScreen;

  private View viewRvDateTime;

  private View viewRvSecurity;

  private View viewBtnDownloadOtherApps;

  private View viewBtnRateUs;

  /**
   * Lookups run in a fixed order and stop at the first missing id or wrong type with an exception
   * naming the field and method, leaving earlier fields assigned and later ones unset.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Scratch reference reused for every view that needs both a cast and a listener; each view*
    // field copies it before it is overwritten.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.switchService = Utils.findRequiredViewAsType(source, R.id.switch_on_off, "field 'switchService'", SwitchCompat.class);
    target.cbReboot = Utils.findRequiredViewAsType(source, R.id.cb_reboot, "field 'cbReboot'", CheckBox.class);
    target.cbPauseWhenCharging = Utils.findRequiredViewAsType(source, R.id.cb_charging, "field 'cbPauseWhenCharging'", CheckBox.class);
    target.cbSound = Utils.findRequiredViewAsType(source, R.id.cb_sound, "field 'cbSound'", CheckBox.class);
    target.cbFlash = Utils.findRequiredViewAsType(source, R.id.cb_flash, "field 'cbFlash'", CheckBox.class);
    target.cbVibrate = Utils.findRequiredViewAsType(source, R.id.cb_vibrate, "field 'cbVibrate'", CheckBox.class);
    target.cbBlink = Utils.findRequiredViewAsType(source, R.id.cb_blink_screen, "field 'cbBlink'", CheckBox.class);
    // A plain find followed by castView, rather than one typed lookup, because the untyped view is
    // also needed to register the listener; the description names both field and handler for error
    // messages.
    view = Utils.findRequiredView(source, R.id.cb_security, "field 'cbSecurity' and method 'setupSecurity'");
    target.cbSecurity = Utils.castView(view, R.id.cb_security, "field 'cbSecurity'", CheckBox.class);
    viewCbSecurity = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the main
    // thread, so a quick double tap calls setupSecurity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setupSecurity();
      }
    });
    target.cbSchedule = Utils.findRequiredViewAsType(source, R.id.cb_schedule, "field 'cbSchedule'", CheckBox.class);
    target.cbSilent = Utils.findRequiredViewAsType(source, R.id.cb_silent_mode, "field 'cbSilent'", CheckBox.class);
    // This checkbox and the row bound later with rv_do_not_disturb_permission both call
    // onDoNotDisturbPermissonClicked, so a tap on either takes the same path.
    view = Utils.findRequiredView(source, R.id.cb_dnt_permisson, "field 'cbDntPermission' and method 'onDoNotDisturbPermissonClicked'");
    // This id must hold an AppCompatCheckBox, while the other checkboxes only need CheckBox; a
    // plain CheckBox here makes the cast throw.
    target.cbDntPermission = Utils.castView(view, R.id.cb_dnt_permisson, "field 'cbDntPermission'", AppCompatCheckBox.class);
    viewCbDntPermission = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDoNotDisturbPermissonClicked();
      }
    });
    // Display-only text views: typed lookups with no listener, so this object keeps nothing for
    // them.
    target.tvSongname = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'tvSongname'", TextView.class);
    target.tvSensitivity = Utils.findRequiredViewAsType(source, R.id.tv_sensitivity, "field 'tvSensitivity'", TextView.class);
    target.tvSensitivityValue = Utils.findRequiredViewAsType(source, R.id.tv_sensitivity_value, "field 'tvSensitivityValue'", TextView.class);
    target.tvChooseSound = Utils.findRequiredViewAsType(source, R.id.tv_choose_sound, "field 'tvChooseSound'", TextView.class);
    target.tvClapValue = Utils.findRequiredViewAsType(source, R.id.tv_clap_value, "field 'tvClapValue'", TextView.class);
    target.tvClapDesc = Utils.findRequiredViewAsType(source, R.id.tv_clap_desc, "field 'tvClapDesc'", TextView.class);
    target.tvScheduleInfo = Utils.findRequiredViewAsType(source, R.id.tv_schedule_info, "field 'tvScheduleInfo'", TextView.class);
    target.tvListRepeatDays = Utils.findRequiredViewAsType(source, R.id.tv_list_repeat_days, "field 'tvListRepeatDays'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    // The song, clap-count and sensitivity rows are FrameLayouts whose whole area is the click
    // target; each is stored on the activity and also here for later detachment.
    view = Utils.findRequiredView(source, R.id.linear_choose_song, "field 'layoutChooseSong' and method 'onChooseSongClicked'");
    target.layoutChooseSong = Utils.castView(view, R.id.linear_choose_song, "field 'layoutChooseSong'", FrameLayout.class);
    viewLayoutChooseSong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChooseSongClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_clap_time, "field 'layoutClapTime' and method 'showChooseClapTimeDialog'");
    target.layoutClapTime = Utils.castView(view, R.id.layout_clap_time, "field 'layoutClapTime'", FrameLayout.class);
    viewLayoutClapTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showChooseClapTimeDialog();
      }
    });
    // tvSensitivity and tvSensitivityValue above get no listener; taps on the sensitivity area
    // reach onLayoutSensitivityClicked only through this FrameLayout.
    view = Utils.findRequiredView(source, R.id.layout_sensitivity, "field 'layoutSensitivity' and method 'onLayoutSensitivityClicked'");
    target.layoutSensitivity = Utils.castView(view, R.id.layout_sensitivity, "field 'layoutSensitivity'", FrameLayout.class);
    viewLayoutSensitivity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLayoutSensitivityClicked();
      }
    });
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout_root, "field 'rootLayout'", RelativeLayout.class);
    // Second path to onDoNotDisturbPermissonClicked; its listener is held in viewRlDntPermission,
    // apart from viewCbDntPermission, so each is detached on its own.
    view = Utils.findRequiredView(source, R.id.rv_do_not_disturb_permission, "field 'rlDntPermission' and method 'onDoNotDisturbPermissonClicked'");
    target.rlDntPermission = Utils.castView(view, R.id.rv_do_not_disturb_permission, "field 'rlDntPermission'", FrameLayout.class);
    viewRlDntPermission = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDoNotDisturbPermissonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_warning_camera_permission, "field 'ivWarningCamera' and method 'onWarningCameraPermissionClicked'");
    target.ivWarningCamera = Utils.castView(view, R.id.ic_warning_camera_permission, "field 'ivWarningCamera'", ImageButton.class);
    viewWarningCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWarningCameraPermissionClicked();
      }
    });
    // The sound warning icon calls the same storage-permission handler as the storage icon below,
    // so both icons lead into one flow, each with its own listener and view* field.
    view = Utils.findRequiredView(source, R.id.ic_warning_sound_permission, "field 'ivWarningSound' and method 'onWarningStoragePermissionClicked'");
    target.ivWarningSound = Utils.castView(view, R.id.ic_warning_sound_permission, "field 'ivWarningSound'", ImageButton.class);
    viewWarningSound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWarningStoragePermissionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_warning_storage_permission, "field 'ivWarningStorage' and method 'onWarningStoragePermissionClicked'");
    target.ivWarningStorage = Utils.castView(view, R.id.ic_warning_storage_permission, "field 'ivWarningStorage'", ImageButton.class);
    viewWarningStorage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWarningStoragePermissionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_warning_dnd_vibrate, "field 'ivWarningVibrate' and method 'onWarningVibrateClicked'");
    target.ivWarningVibrate = Utils.castView(view, R.id.ic_warning_dnd_vibrate, "field 'ivWarningVibrate'", ImageButton.class);
    viewWarningVibrate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWarningVibrateClicked();
      }
    });
    // Like the other warning icons, this one is also stored on the activity, so both its field and
    // its listener are cleared in unbind.
    view = Utils.findRequiredView(source, R.id.ic_warning_record_audio_permission, "field 'ivWarningRecordAudio' and method 'onWarningRecordAudioPermissionCLicked'");
    target.ivWarningRecordAudio = Utils.castView(view, R.id.ic_warning_record_audio_permission, "field 'ivWarningRecordAudio'", ImageButton.class);
    viewWarningRecordAudio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWarningRecordAudioPermissionCLicked();
      }
    });
    // Promo view and banner are only stored for the activity to use; they get no listener here.
    target.campaignPromoView = Utils.findRequiredViewAsType(source, R.id.promo_view, "field 'campaignPromoView'", CampaignPromoView.class);
    target.adBanner = Utils.findRequiredViewAsType(source, R.id.adView_banner, "field 'adBanner'", AdView.class);
    // btnReward is both an activity field and a click target, unlike the buttons that follow.
    view = Utils.findRequiredView(source, R.id.btn_reward, "field 'btnReward' and method 'onBtnRewardClicked'");
    target.btnReward = Utils.castView(view, R.id.btn_reward, "field 'btnReward'", Button.class);
    viewBtnReward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnRewardClicked();
      }
    });
    // Order matters only for which failure is reported first when several ids are missing from the
    // layout.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
    // From here on, views are bound only for their click handler: the description names just the
    // method, nothing is written to the activity, and the view* field is the only reference kept.
    view = Utils.findRequiredView(source, R.id.btn_remove_ads, "method 'onBtnRemoveAdClicked'");
    viewBtnRemoveAds = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnRemoveAdClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_translate, "method 'onBtnHelpUsTranslateClicked'");
    viewBtnTranslate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnHelpUsTranslateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_faq, "method 'onBtnFaqClicked'");
    viewBtnFaq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnFaqClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change_language, "method 'onChangeLanguageClicked'");
    viewBtnChangeLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeLanguageClicked();
      }
    });
    // cbReboot, cbSound and the other option checkboxes get no listener in this class; clicks are
    // bound on these rv_* views instead.
    view = Utils.findRequiredView(source, R.id.rv_reboot, "method 'onRebootOptionClicked'");
    viewRvReboot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRebootOptionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_pause_when_charing, "method 'onChargingOptionClicked'");
    viewRvPauseWhenCharging = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChargingOptionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_silent_mode, "method 'onSilentOptionClicked'");
    viewRvSilentMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSilentOptionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_vibrate, "method 'onVibrateOptionClicked'");
    viewRvVibrate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVibrateOptionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_sound, "method 'onSoundOptionClicked'");
    viewRvSound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSoundOptionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_flash_light, "method 'onFlashlightOptionClicked'");
    viewRvFlashLight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFlashlightOptionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_blink_screen, "method 'onBlinkScreenOptionClicked'");
    viewRvBlinkScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBlinkScreenOptionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_date_time, "method 'setDateTime'");
    viewRvDateTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setDateTime();
      }
    });
    // Second binding to setupSecurity after the one on cb_security; the two listeners are separate
    // objects, detached separately in unbind.
    view = Utils.findRequiredView(source, R.id.rv_security, "method 'setupSecurity'");
    viewRvSecurity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setupSecurity();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_download_other_apps, "method 'onClickDownloadOtherApps'");
    viewBtnDownloadOtherApps = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDownloadOtherApps();
      }
    });
    // Last lookup; if it throws, every earlier listener stays attached and the constructor never
    // completes, so there is no binding object to call unbind on.
    view = Utils.findRequiredView(source, R.id.btn_rate_us, "method 'onClickRateUs'");
    viewBtnRateUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRateUs();
      }
    });
  }

  /**
   * Call at most once, after the constructor finished; it clears the activity's view fields first
   * and then removes every listener this object attached.
   */
  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Without this check, a second call would dereference the view* fields already set to null
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only fields the constructor assigned are cleared; method-only views such as the remove-ads
    // button have no activity field.
    target.toolbar = null;
    target.switchService = null;
    target.cbReboot = null;
    target.cbPauseWhenCharging = null;
    target.cbSound = null;
    target.cbFlash = null;
    target.cbVibrate = null;
    target.cbBlink = null;
    target.cbSecurity = null;
    target.cbSchedule = null;
    target.cbSilent = null;
    target.cbDntPermission = null;
    target.tvSongname = null;
    target.tvSensitivity = null;
    target.tvSensitivityValue = null;
    target.tvChooseSound = null;
    target.tvClapValue = null;
    target.tvClapDesc = null;
    target.tvScheduleInfo = null;
    target.tvListRepeatDays = null;
    target.tvStatus = null;
    target.layoutChooseSong = null;
    target.layoutClapTime = null;
    target.layoutSensitivity = null;
    target.rootLayout = null;
    target.rlDntPermission = null;
    target.ivWarningCamera = null;
    target.ivWarningSound = null;
    target.ivWarningStorage = null;
    target.ivWarningVibrate = null;
    target.ivWarningRecordAudio = null;
    target.campaignPromoView = null;
    target.adBanner = null;
    target.btnReward = null;
    target.scrollView = null;

    // Listeners are removed before each reference is dropped, because the views may outlive this
    // binding and would otherwise still call into the activity.
    viewCbSecurity.setOnClickListener(null);
    viewCbSecurity = null;
    viewCbDntPermission.setOnClickListener(null);
    viewCbDntPermission = null;
    viewLayoutChooseSong.setOnClickListener(null);
    viewLayoutChooseSong = null;
    viewLayoutClapTime.setOnClickListener(null);
    viewLayoutClapTime = null;
    viewLayoutSensitivity.setOnClickListener(null);
    viewLayoutSensitivity = null;
    viewRlDntPermission.setOnClickListener(null);
    viewRlDntPermission = null;
    viewWarningCamera.setOnClickListener(null);
    viewWarningCamera = null;
    viewWarningSound.setOnClickListener(null);
    viewWarningSound = null;
    viewWarningStorage.setOnClickListener(null);
    viewWarningStorage = null;
    viewWarningVibrate.setOnClickListener(null);
    viewWarningVibrate = null;
    viewWarningRecordAudio.setOnClickListener(null);
    viewWarningRecordAudio = null;
    // btnReward's listener is removed here even though its activity field was nulled above,
    // because this object holds its own reference.
    viewBtnReward.setOnClickListener(null);
    viewBtnReward = null;
    viewBtnRemoveAds.setOnClickListener(null);
    viewBtnRemoveAds = null;
    viewBtnTranslate.setOnClickListener(null);
    viewBtnTranslate = null;
    viewBtnFaq.setOnClickListener(null);
    viewBtnFaq = null;
    viewBtnChangeLanguage.setOnClickListener(null);
    viewBtnChangeLanguage = null;
    viewRvReboot.setOnClickListener(null);
    viewRvReboot = null;
    viewRvPauseWhenCharging.setOnClickListener(null);
    viewRvPauseWhenCharging = null;
    viewRvSilentMode.setOnClickListener(null);
    viewRvSilentMode = null;
    viewRvVibrate.setOnClickListener(null);
    viewRvVibrate = null;
    viewRvSound.setOnClickListener(null);
    viewRvSound = null;
    viewRvFlashLight.setOnClickListener(null);
    viewRvFlashLight = null;
    viewRvBlinkScreen.setOnClickListener(null);
    viewRvBlinkScreen = null;
    viewRvDateTime.setOnClickListener(null);
    viewRvDateTime = null;
    viewRvSecurity.setOnClickListener(null);
    viewRvSecurity = null;
    viewBtnDownloadOtherApps.setOnClickListener(null);
    viewBtnDownloadOtherApps = null;
    // After this, the target and every view* field are null, so this object refers to no view or
    // activity.
    viewBtnRateUs.setOnClickListener(null);
    viewBtnRateUs = null;
  }
}
