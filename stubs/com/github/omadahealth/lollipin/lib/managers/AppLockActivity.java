/* Stand-in for lollipin's com.github.omadahealth.lollipin.lib.managers.AppLockActivity (not served here): the PIN
   screen, built in code. Int extra AppLock.EXTRA_TYPE: ENABLE_PINLOCK enters and confirms a new PIN, DISABLE_PINLOCK
   removes the PIN after the current one, UNLOCK_PIN checks it; each finishes with RESULT_OK on success. */
package com.github.omadahealth.lollipin.lib.managers;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.omadahealth.lollipin.lib.enums.KeyboardButtonEnum;
import com.github.omadahealth.lollipin.lib.interfaces.KeyboardButtonClickedListener;
import com.github.omadahealth.lollipin.lib.views.KeyboardView;
import com.github.omadahealth.lollipin.lib.views.PinCodeRoundView;

/**
 * Builds its views in code, whereas lollipin's activity inflates them from its own layout
 * resources.
 */
public abstract class AppLockActivity extends AppCompatActivity implements KeyboardButtonClickedListener {
    private AppLock lock;
    private int type;
    private String pinCode = "";
    private String firstPinCode;
    private int attempts = 1;
    private TextView stepTextView;
    private PinCodeRoundView pinCodeRoundView;
    private KeyboardView keyboardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LockManager.getInstance().enableAppLock(this, getClass());
        lock = LockManager.getInstance().getAppLock();
        type = getIntent().getIntExtra(AppLock.EXTRA_TYPE, AppLock.UNLOCK_PIN);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        stepTextView = new TextView(this);
        stepTextView.setGravity(Gravity.CENTER);
        pinCodeRoundView = new PinCodeRoundView(this);
        pinCodeRoundView.setGravity(Gravity.CENTER);
        pinCodeRoundView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        pinCodeRoundView.setPinLength(getPinLength());
        keyboardView = new KeyboardView(this);
        keyboardView.setKeyboardButtonClickedListener(this);
        TextView forgotTextView = new TextView(this);
        forgotTextView.setGravity(Gravity.CENTER);
        forgotTextView.setText("Forgot your PIN?");
        forgotTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForgotDialog();
            }
        });
        forgotTextView.setVisibility(type != AppLock.ENABLE_PINLOCK && lock.shouldShowForgot() ? View.VISIBLE : View.GONE);
        root.addView(stepTextView);
        root.addView(pinCodeRoundView);
        root.addView(keyboardView);
        root.addView(forgotTextView);
        setContentView(root);
        stepTextView.setText(type == AppLock.ENABLE_PINLOCK ? "Choose a PIN" : "Enter your PIN");
    }

    public int getPinLength() {
        return 4;
    }

    public abstract void showForgotDialog();

    public abstract void onPinFailure(int attempts);

    public abstract void onPinSuccess(int attempts);

    @Override
    public void onKeyboardClick(KeyboardButtonEnum key) {
        if (key == KeyboardButtonEnum.BUTTON_CLEAR) {
            setPinCode(pinCode.isEmpty() ? "" : pinCode.substring(0, pinCode.length() - 1));
        } else if (pinCode.length() < getPinLength()) {
            setPinCode(pinCode + key.getButtonValue());
        }
    }

    @Override
    public void onRippleAnimationEnd() {
        if (pinCode.length() < getPinLength()) {
            return;
        }
        String entered = pinCode;
        setPinCode("");
        // Only ENABLE_PINLOCK and DISABLE_PINLOCK get their own branches. Every other type,
        // including lollipin's CHANGE_PIN and CONFIRM_PIN, goes through the same check as
        // UNLOCK_PIN in this stub, while the library runs separate flows for those types.
        if (type == AppLock.ENABLE_PINLOCK) {
            if (firstPinCode == null) {
                firstPinCode = entered;
                stepTextView.setText("Confirm your PIN");
            } else if (firstPinCode.equals(entered)) {
                lock.setPasscode(entered);
                succeed();
            } else {
                firstPinCode = null;
                fail("The PINs did not match. Choose a PIN");
            }
        } else if (lock.checkPasscode(entered)) {
            if (type == AppLock.DISABLE_PINLOCK) {
                lock.setPasscode(null);
            } else {
                lock.setLastActiveMillis();
            }
            succeed();
        } else {
            fail("Wrong PIN. Try again");
        }
    }

    private void succeed() {
        onPinSuccess(attempts);
        setResult(RESULT_OK);
        finish();
    }

    private void fail(String step) {
        onPinFailure(attempts++);
        stepTextView.setText(step);
    }

    private void setPinCode(String pinCode) {
        this.pinCode = pinCode;
        pinCodeRoundView.refresh(pinCode.length());
    }
}
