/* Stand-in for lollipin's com.github.omadahealth.lollipin.lib.managers.FingerprintUiHelper (not served here):
   fingerprint unlock through the platform FingerprintManager, reporting to a Callback. */
package com.github.omadahealth.lollipin.lib.managers;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

@TargetApi(Build.VERSION_CODES.M)
public class FingerprintUiHelper {
    public interface Callback {
        void onAuthenticated();

        void onError();
    }

    private final FingerprintManager fingerprintManager;
    private final TextView errorTextView;
    private final Callback callback;
    private CancellationSignal cancellationSignal;

    private FingerprintUiHelper(FingerprintManager fingerprintManager, TextView errorTextView, Callback callback) {
        this.fingerprintManager = fingerprintManager;
        this.errorTextView = errorTextView;
        this.callback = callback;
    }

    public boolean isFingerprintAuthAvailable() {
        return fingerprintManager != null && fingerprintManager.isHardwareDetected()
                && fingerprintManager.hasEnrolledFingerprints();
    }

    public void startListening() {
        if (!isFingerprintAuthAvailable()) {
            return;
        }
        cancellationSignal = new CancellationSignal();
        fingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                callback.onAuthenticated();
            }

            @Override
            public void onAuthenticationFailed() {
                errorTextView.setText("Fingerprint not recognized. Try again");
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                errorTextView.setText(errString);
                callback.onError();
            }
        }, null);
    }

    public void stopListening() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    public static class FingerprintUiHelperBuilder {
        private final FingerprintManager fingerprintManager;

        public FingerprintUiHelperBuilder(FingerprintManager fingerprintManager) {
            this.fingerprintManager = fingerprintManager;
        }

        /**
         * The icon argument is ignored here, whereas lollipin's helper uses it to show the
         * fingerprint state.
         */
        public FingerprintUiHelper build(ImageView icon, TextView errorTextView, Callback callback) {
            return new FingerprintUiHelper(fingerprintManager, errorTextView, callback);
        }
    }
}
