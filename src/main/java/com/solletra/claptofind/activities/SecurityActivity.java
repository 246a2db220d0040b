/*
 * Shows and changes two settings: whether a PIN lock is on, and whether the PIN is asked before
 * shutdown. Tapping the PIN switch goes first to DiscountActivity (code 9004) while
 * "show_ads_pref_key" is true. Otherwise it opens CustomPinActivity to enable or disable the lock,
 * and onActivityResult writes "KEY_PIN_CODE_ENABLE" from the outcome. The shutdown option is
 * disabled from Android O on, needs the PIN on, and from M on needs overlay permission, requested
 * with code 9003. showStoredSettings redraws the controls from preferences on create, on resume
 * and after the overlay request.
 */
package com.solletra.claptofind.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.omadahealth.lollipin.lib.managers.AppLock;
import com.google.android.gms.ads.AdView;
import com.solletra.claptofind.R;
import com.solletra.claptofind.utils.PreferenceStore;

/**
 * This class used to define a security mode, allow to set a PIN code
 */
public class SecurityActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.switch_pin)
    SwitchCompat switchPin;
    @BindView(R.id.cb_ask_pin_before_shutdown)
    AppCompatCheckBox cbAskPINBeforeShutdown;
    @BindView(R.id.tv_ask_pin_before_shutdown)
    TextView tvAskPINBeforeShutdown;
    @BindView(R.id.layout_shutdown)
    RelativeLayout layoutShutdown;
    @BindView(R.id.adView_banner)
    AdView bannerAdview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        ButterKnife.bind(SecurityActivity.this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        applyToolbarFont(this, toolbar);
        showStoredSettings();

        // Move events are swallowed so the switch can't be dragged; its state changes only through
        // the PIN screens and showStoredSettings.
        switchPin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getActionMasked() == MotionEvent.ACTION_MOVE;
            }
        });

        loadBannerAd(bannerAdview);
    }

    /**
     * From O on, the checkbox is disabled and dimmed whatever is stored, and its checked state is
     * not refreshed. Before O, it shows "KEY_ASK_PIN_CODE" and is enabled only with a PIN on, and
     * its label is dimmed to 0.5 without one.
     */
    private void showStoredSettings() {
        switchPin.setChecked(PreferenceStore.getBoolean("KEY_PIN_CODE_ENABLE", false));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            tvAskPINBeforeShutdown.setAlpha(0.5f);
            cbAskPINBeforeShutdown.setEnabled(false);
        } else {
            cbAskPINBeforeShutdown.setChecked(PreferenceStore.getBoolean("KEY_ASK_PIN_CODE", false));
            cbAskPINBeforeShutdown.setEnabled(PreferenceStore.getBoolean("KEY_PIN_CODE_ENABLE", false));
            float alphaValue = PreferenceStore.getBoolean("KEY_PIN_CODE_ENABLE", false)?1.0f:0.5f;
            tvAskPINBeforeShutdown.setAlpha(alphaValue);
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Treats Up the same as Back.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @OnClick(R.id.switch_pin)
    void onPinClicked() {
        // Defaults to true, so with no stored value the discount screen comes first; only an OK
        // result from it (9004) comes back into this method.
        if (PreferenceStore.getBoolean("show_ads_pref_key", true)) {
            startActivityForResult(new Intent(this, DiscountActivity.class), 9004);
        } else {
            Intent intent = new Intent(this, CustomPinActivity.class);
            // With a PIN on, the PIN screen opens with DISABLE_PINLOCK and code 9001, which turns
            // the PIN off; otherwise with ENABLE_PINLOCK and code 9002, which turns it on.
            if (PreferenceStore.getBoolean("KEY_PIN_CODE_ENABLE", false)) {
                intent.putExtra(AppLock.EXTRA_TYPE, AppLock.DISABLE_PINLOCK);
                startActivityForResult(intent, 9001);
            } else {
                intent.putExtra(AppLock.EXTRA_TYPE, AppLock.ENABLE_PINLOCK);
                startActivityForResult(intent, 9002);
            }
        }
    }

    /**
     * Turning the option on depends on checkOverlayPermission. If that returns false because the
     * settings screen was opened, the box stays unchecked and the flag false; the 9003 result
     * later sets the flag to true if permission was granted.
     */
    @OnClick(R.id.cb_ask_pin_before_shutdown)
    void onAskPINBeforeShutdownClicked() {
        if (PreferenceStore.getBoolean("KEY_ASK_PIN_CODE", false)) {
            PreferenceStore.setBoolean("KEY_ASK_PIN_CODE", false);
            cbAskPINBeforeShutdown.setChecked(false);
        } else {
            cbAskPINBeforeShutdown.setChecked(checkOverlayPermission());
            PreferenceStore.setBoolean("KEY_ASK_PIN_CODE", cbAskPINBeforeShutdown.isChecked());
        }
    }

    /**
     * The whole row is clickable. From O on it only shows a toast; before O it toggles the option
     * only when a PIN is set.
     */
    @OnClick(R.id.layout_shutdown)
    void onLayoutShutdownClicked() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android O
            Toast.makeText(getApplicationContext(), R.string.device_not_support_feature, Toast.LENGTH_SHORT).show();
        } else {
            if (PreferenceStore.getBoolean("KEY_PIN_CODE_ENABLE", false)) {
                onAskPINBeforeShutdownClicked();

            } else {
                Toast.makeText(getApplicationContext(), R.string.please_set_pin_code_first, Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * Returns true below M, where no overlay permission is needed, and true when the permission is
     * already granted. Otherwise it opens this app's overlay settings page with code 9003 and
     * returns false.
     */
    public boolean checkOverlayPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (!Settings.canDrawOverlays(this)) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 9003);
            return false;
        }
        return true;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PIN and discount results count only with RESULT_OK, so cancelling the PIN screen leaves
        // "KEY_PIN_CODE_ENABLE" unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 9001: { // has set PIN code --> reset it
                    PreferenceStore.setBoolean("KEY_PIN_CODE_ENABLE", false);
                    Snackbar.make(findViewById(R.id.rootView), R.string.pin_code_disabled, Snackbar.LENGTH_SHORT).show();
                    break;
                }
                case 9002: { // user has not set PIN code
                    PreferenceStore.setBoolean("KEY_PIN_CODE_ENABLE", true);
                    Snackbar.make(findViewById(R.id.rootView), R.string.pin_code_enabled, Snackbar.LENGTH_SHORT).show();
                    break;
                }
                case 9004: {
                    onPinClicked();
                    break;
                }
            }
        }
        // The overlay request is handled whatever its result code, by asking canDrawOverlays
        // directly and then redrawing the controls.
        if (requestCode == 9003) {
            if (Settings.canDrawOverlays(this)) {
                PreferenceStore.setBoolean("KEY_ASK_PIN_CODE", true);
            } else {
                PreferenceStore.setBoolean("KEY_ASK_PIN_CODE", false);
            }
            showStoredSettings();
        }
    }

    @Override
    protected void onResume() {
        // Refreshes the controls on every return, which covers PIN results, since onActivityResult
        // writes preferences before onResume runs.
        showStoredSettings();
        super.onResume();
    }
}
