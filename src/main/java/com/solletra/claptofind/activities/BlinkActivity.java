package com.solletra.claptofind.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.solletra.claptofind.R;
import com.solletra.claptofind.services.PinCodeService;
import com.solletra.claptofind.utils.PreferenceStore;

/**
 * Alert screen started by DetectClapService when the claps are heard. It shows over the lock
 * screen, blinks while "Blink_screen" is on, and its stop button ends the alert.
 */
public class BlinkActivity extends AppCompatActivity {

    private final Handler handler = new Handler();
    private View layoutBlink;
    private boolean blinkOn;

    private final Runnable blinkRunnable = new Runnable() {
        @Override
        public void run() {
            blinkOn = !blinkOn;
            layoutBlink.setBackgroundColor(ContextCompat.getColor(BlinkActivity.this,
                    blinkOn ? R.color.alert_blink_on : R.color.alert_blink_off));
            handler.postDelayed(this, 500);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        setContentView(R.layout.activity_blink);
        layoutBlink = findViewById(R.id.layout_blink);

        findViewById(R.id.btn_stop_alert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DetectClapService.stopAlertReceiver stops sound, vibration and flash.
                LocalBroadcastManager.getInstance(BlinkActivity.this).sendBroadcast(new Intent("stop_alert_action"));
                finish();
            }
        });

        if (PreferenceStore.getBoolean("Blink_screen", true)) {
            handler.post(blinkRunnable);
        }
        // The PIN overlay covers this screen until the right PIN is entered.
        if (PreferenceStore.getBoolean("KEY_PIN_CODE_ENABLE", false)) {
            startService(new Intent(this, PinCodeService.class));
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(blinkRunnable);
        super.onDestroy();
    }
}
