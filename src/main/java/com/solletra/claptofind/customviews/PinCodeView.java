/*
 * A PIN entry view that unlocks with a four-digit code or a fingerprint and reports success
 * through PinCodeCallback. Construction inflates pincode_view, makes sure the shared LockManager
 * has an app lock, and sets up the labels, the keypad and, on API 23 or later, fingerprint
 * listening. Keypad presses build pinCode one digit at a time. When the keypad's ripple animation
 * ends with four digits, checkPinCode compares them with the stored passcode. A match, or a
 * fingerprint reading, runs handleRightPin and then closeLockScreen, while a mismatch clears the
 * input and shakes the keypad.
 */
package com.solletra.claptofind.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.omadahealth.lollipin.lib.enums.KeyboardButtonEnum;
import com.github.omadahealth.lollipin.lib.interfaces.KeyboardButtonClickedListener;
import com.github.omadahealth.lollipin.lib.managers.AppLock;
import com.github.omadahealth.lollipin.lib.managers.AppLockActivity;
import com.github.omadahealth.lollipin.lib.managers.FingerprintUiHelper;
import com.github.omadahealth.lollipin.lib.managers.LockManager;
import com.github.omadahealth.lollipin.lib.views.KeyboardView;
import com.github.omadahealth.lollipin.lib.views.PinCodeRoundView;
import com.solletra.claptofind.R;

import logging.Logger;

public class PinCodeView extends FrameLayout implements View.OnClickListener, KeyboardButtonClickedListener,
        FingerprintUiHelper.Callback {
  public static final String TAG = "PinCodeView";
  public static final String ACTION_CANCELLED = TAG + ".actionCancelled";
  protected FingerprintUiHelper fingerprintHandler;
  protected LockManager lockManager;
  protected String pinCode;
  protected String pinCodeConfirm;
  /**
   * Nothing in this class changes currentStep, so checkPinCode and setupFingerprint always take
   * their unlock branch here.
   */
  protected int currentStep = AppLock.UNLOCK_PIN;
  /**
   * This is the attempt number passed to onPinFailed and onPinSucceeded. It starts at 1 and goes
   * back to 1 after a success.
   */
  protected int attemptCount = 1;
  protected KeyboardView keyboardView;
  protected PinCodeRoundView pinCodeRoundView;
  protected TextView stepTextView;
  protected TextView forgotPinTextView;
  protected ImageView fingerprintIconView;
  protected TextView fingerprintTextView;
  protected FingerprintManager fingerprintManager;
  private PinCodeCallback pinCodeCallback;
  private Class<? extends AppLockActivity> customAppLockActivityClass;
  /**
   * Only handleRightPin sets this flag, and nothing clears it. closeLockScreen records the last
   * active time only once it is set.
   */
  private boolean pinVerified = false;

  public PinCodeView (Context context) {
    super(context);
    initViews();
  }

  public PinCodeView (Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public PinCodeView (Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initViews();
  }

  /**
   * Every constructor calls this. The order matters: setupViews needs the inflated children, and
   * setupFingerprint reads lockManager, which setupViews assigns.
   */
  private void initViews () {
    Logger.debug("initViews and bind views");
    View view = inflate(getContext(), R.layout.pincode_view, this);
    ButterKnife.bind(this, view);
    setupViews();
    setupFingerprint();
  }

  private void setupViews () {
    lockManager = LockManager.getInstance();
    pinCode = "";
    pinCodeConfirm = "";
    // This has to run before setShouldShowForgot and getLogoId, both of which read the lock it may
    // create.
    initLockManager();
    lockManager.getAppLock().setShouldShowForgot(false);
    findViewById(R.id.rootview).setBackgroundResource(R.drawable.alarm_background_gradient);
    stepTextView = findViewById(R.id.pin_code_step_textview);
    pinCodeRoundView = findViewById(R.id.pin_code_round_view);
    pinCodeRoundView.setPinLength(getPinLength());
    forgotPinTextView = findViewById(R.id.pin_code_forgot_textview);
    keyboardView = findViewById(R.id.pin_code_keyboard_view);
    keyboardView.setKeyboardButtonClickedListener(this);

    Typeface lightFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/Montserrat-Light.ttf");
    stepTextView.setTypeface(lightFont);

    int logo = lockManager.getAppLock().getLogoId();
    ImageView img = findViewById(R.id.pin_code_logo_imageview);
    // A logo id of -1 means there is no logo, and the image view then keeps its layout visibility.
    if (logo != -1) {
      img.setVisibility(VISIBLE);
      img.setImageResource(logo);
    }

    updateStepText();
  }

  /**
   * A new lock is enabled only when none exists, using whatever getCustomAppLockActivityClass
   * returns. Any exception is logged and construction goes on.
   */
  private void initLockManager () {
    try {
      if (lockManager.getAppLock() == null) {
        lockManager.enableAppLock(getContext(), getCustomAppLockActivityClass());
      }
    } catch (Exception e) {
      Log.e(TAG, e.toString());
    }
  }

  public Class<? extends AppLockActivity> getCustomAppLockActivityClass () {
    return customAppLockActivityClass;
  }

  public void setCustomAppLockActivityClass (Class<? extends AppLockActivity> customAppLockActivityClass) {
    this.customAppLockActivityClass = customAppLockActivityClass;
  }

  private void updateStepText () {
    stepTextView.setText(getStepText(currentStep));
  }

  /**
   * Steps 0 to 4 map to messages formatted with the pin length, so the unlock text reads with 4.
   * Any other step returns null.
   */
  public String getStepText (int step) {
    String message = null;
    switch (step) {
      case 0:
        message = getResources().getString(R.string.pin_code_step_create, getPinLength());
        break;
      case 1:
        message = getResources().getString(R.string.pin_code_step_disable, getPinLength());
        break;
      case 2:
        message = getResources().getString(R.string.pin_code_step_change, getPinLength());
        break;
      case 3:
        message = getResources().getString(R.string.pin_code_step_enable_confirm, getPinLength());
        break;
      case 4:
        message = getResources().getString(R.string.pin_code_step_unlock, getPinLength());
        break;
    }
    return message;
  }

  @Override
  public void onClick (View v) {
  }

  private void setupFingerprint () {
    fingerprintIconView = findViewById(R.id.pin_code_fingerprint_imageview);
    fingerprintTextView = findViewById(R.id.pin_code_fingerprint_textview);

    Typeface lightFont = Typeface.createFromAsset(getResources().getAssets(), "fonts/Montserrat-Light.ttf");
    fingerprintTextView.setTypeface(lightFont);

    // Fingerprint is offered only on the unlock step, and only on API 23 (M) or later, where
    // FingerprintManager exists. Both fingerprint views are shown and listening starts only when
    // hardware is present, fingerprint auth is available, and the app lock has it enabled.
    if (currentStep == AppLock.UNLOCK_PIN && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      fingerprintManager = (FingerprintManager) getContext().getSystemService(Context.FINGERPRINT_SERVICE);
      fingerprintHandler = new FingerprintUiHelper.FingerprintUiHelperBuilder(fingerprintManager).build(fingerprintIconView,
              fingerprintTextView, this);
      try {
        if (fingerprintManager.isHardwareDetected() && fingerprintHandler.isFingerprintAuthAvailable() &&
                lockManager.getAppLock().isFingerprintAuthEnabled()) {
          fingerprintIconView.setVisibility(View.VISIBLE);
          fingerprintTextView.setVisibility(View.VISIBLE);
          fingerprintHandler.startListening();
        } else {
          fingerprintIconView.setVisibility(View.GONE);
          fingerprintTextView.setVisibility(View.GONE);
        }
      } catch (SecurityException e) {
        Log.e(TAG, e.toString());
        fingerprintIconView.setVisibility(View.GONE);
        fingerprintTextView.setVisibility(View.GONE);
      }
    } else {
      fingerprintIconView.setVisibility(View.GONE);
      fingerprintTextView.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onDetachedFromWindow () {
    // The fingerprint session started in setupFingerprint ends with the lock view.
    if (fingerprintHandler != null) {
      fingerprintHandler.stopListening();
    }
    super.onDetachedFromWindow();
  }

  @Override
  public void onKeyboardClick (KeyboardButtonEnum buttonFromPinCode) {
    // Input, including the clear button, is ignored once the pin is full; the full pin is checked
    // from the onRippleAnimationEnd callback.
    if (pinCode.length() < getPinLength()) {
      int value = buttonFromPinCode.getButtonValue();
      // Clear drops the last digit, so "123" becomes "12". On an empty pin it leaves it empty.
      if (value == KeyboardButtonEnum.BUTTON_CLEAR.getButtonValue()) {
        if (!pinCode.isEmpty()) {
          setPinCode(pinCode.substring(0, pinCode.length() - 1));
        } else {
          setPinCode("");
        }
      } else {
        // Any other button appends its numeric value, so "12" plus 3 gives "123".
        setPinCode(pinCode + value);
      }
    }
  }

  @Override
  public void onRippleAnimationEnd() {
    // For example, a fourth digit makes "1234", and the ripple end then runs the check. Shorter
    // input does nothing here.
    if (pinCode.length() == getPinLength()) {
      checkPinCode();
    }
  }

  protected void checkPinCode () {
    Logger.debug("onPinCodeInputed");

    // Only the unlock step checks the pin; on any other step a full pin is left as it is.
    if (currentStep == AppLock.UNLOCK_PIN) {
      Logger.debug("Checking pin code");
      //We have to check for the validity of this pin
      if (lockManager.getAppLock().checkPasscode(pinCode)) {
        Logger.debug("Right pincode");
        handleRightPin();
        closeLockScreen();
      } else {
        Logger.debug("Wrong pincode");
        handleWrongPin();
      }

    }
  }

  private void closeLockScreen () {
    // The unlock time is recorded on the lock only after a verified pin or fingerprint.
    if (pinVerified && lockManager != null) {
      final AppLock activeLock = lockManager.getAppLock();

      if (activeLock != null) {
        activeLock.setLastActiveMillis();
      }
    }
    Logger.debug("Close pin code view!");
    // setPinCodeCallback must have been called before any success path runs; a null callback makes
    // this line throw NullPointerException.
    pinCodeCallback.onUnlock();
  }

  public void setPinCodeCallback (PinCodeCallback pinCodeCallback) {
    this.pinCodeCallback = pinCodeCallback;
  }

  protected void handleWrongPin () {
    // The attempt number is passed before it is incremented: the first failure reports 1, the
    // second 2.
    onPinFailed(attemptCount++);
    pinCode = "";
    pinCodeRoundView.refresh(pinCode.length());

    // Posting to the main looper delays the clearing and the shake until the current click
    // handling has returned. The pin is cleared again there.
    Handler handler = new Handler(Looper.getMainLooper());
    handler.post(new Runnable() {
      public void run() {
        Log.d("UI thread", "I am the UI thread");
        pinCode = "";
        pinCodeRoundView.refresh(pinCode.length());
        Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
        keyboardView.startAnimation(shake);
      }
    });
  }

  protected void handleRightPin () {
    pinVerified = true;
    // For example, two wrong pins and then the right one give onPinFailed(1), onPinFailed(2) and
    // onPinSucceeded(3), after which the count is back to 1.
    onPinSucceeded(attemptCount);
    attemptCount = 1;
  }

  /**
   * Refreshing here keeps the dots in step with the string's length on every keypad change.
   */
  public void setPinCode (String pinCode) {
    this.pinCode = pinCode;
    pinCodeRoundView.refresh(pinCode.length());
  }

  /**
   * This fixed length of 4 drives the input limit, the full-pin check, the number of dots and the
   * step texts.
   */
  public int getPinLength () {
    return 4;
  }

  /**
   * These hooks are empty here; a subclass can override them to react with the attempt number.
   */
  public void onPinFailed (int fail) {
  }

  public void onPinSucceeded (int successful) {
  }

  @Override
  public void onAuthenticated () {
    // A fingerprint match takes the same path as a correct pin, including the unlock-time record
    // and the callback.
    Log.e(TAG, "Fingerprint READ!!!");
    handleRightPin();
    closeLockScreen();
  }

  @Override
  public void onError () {
  }

  /**
   * The host implements this interface, and onUnlock runs once for each successful pin or
   * fingerprint.
   */
  public static interface PinCodeCallback {
    public void onUnlock ();
  }
}
