package com.solletra.claptofind.activities;

import android.widget.Toast;

import com.github.omadahealth.lollipin.lib.managers.AppLockActivity;
import com.solletra.claptofind.R;

/**
 * PIN screen that SecurityActivity opens to set (type 0) or remove (type 1) the PIN; the lock's
 * own screen does the work and finishes with RESULT_OK on success.
 */
public class CustomPinActivity extends AppLockActivity {

    @Override
    public void showForgotDialog() {
        Toast.makeText(this, R.string.alert_pin_forgot_message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPinFailure(int attempts) {
    }

    @Override
    public void onPinSuccess(int attempts) {
    }
}
