package com.solletra.claptofind.services;

import android.os.CountDownTimer;
import android.util.Log;

import com.solletra.claptofind.utils.PreferenceStore;

/**
 * Counts claps from a stream of amplitude samples. It tells the listener about each clap, about
 * reaching the preferred count, and about each reset.
 */
public class ClapDetectionContracts {
    // For storing a reference to the Interface implementer
    private ClapDetectionListener listener;

    private float currentAmplitude;
    private float lastCapture; // To store last output

    // recent smoothed amplitudes, newest first
    private float empValues[] = new float[5];

    private float smoothedVolume = 0;
    private float maxVolume = 0.0f;

    // integer to store the countOfClaps
    private int clapCount = 0;
    // boolean to check if the reset timer is running, default false
    private boolean isTimerHasStarted = false;


    // timer instance, used to reset all the variable to the initial states when no claps is detected
    private CountDownTimer timer = new CountDownTimer(600L, 50L) {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {

            Log.w("SoundMeter", "Reset countOfClaps");
            clapCount = 0;

            timer.cancel();
            isTimerHasStarted = false;

            if (null != listener) {
                listener.onReset();
            }

        }
    };

    public ClapDetectionContracts() {

        // initialising the float array
        for (int i = 0; i < empValues.length; i++) {
            empValues[i] = 0;
        }

    }

    public void setListener(ClapDetectionListener listener) {
        this.listener = listener;
    }


    /**
     * This is a percentage ratio, not a time. A clap needs the newest smoothed value to be above
     * 600% of one of the two values before it.
     */
    private final float MIN_GAP_BETWEEN_CLAPS = 600;
    /**
     * The lowest smoothed amplitude that can count as a clap at the default "Sensitivity" level 1
     * (Medium); each level up lowers it by 2 and each level down raises it by 2.
     */
    private final float MIN_AMP_FOR_CLAP = 4.5f;


    // Function to start measuring amplitude
    public void processAmplitude(float rawAmplitude) {
        // keep the previous amplitude before taking the new one
        lastCapture = currentAmplitude;
        currentAmplitude = smooth(rawAmplitude);
        Log.e("SoundMeter", "amplitude: " + rawAmplitude
                + "--->ampDetected: " + currentAmplitude);


        if (maxVolume < currentAmplitude) {
            maxVolume = currentAmplitude;
        }
        // start the timer if timer is not running
        // if the timer is already running, don't start again
        if (null != timer &&
                !isTimerHasStarted) {
            timer.start();
            isTimerHasStarted = true;
        }

        // shift the stored values one index up
        for (int i = 3; i >= 0; i--) {
            empValues[i + 1] = empValues[i];
        }

        // initialize the amplitude with the current amplitudes
        empValues[0] = currentAmplitude;


        // logic for measuring whether it is possible clap or not
        float rise = currentAmplitude - lastCapture;

        // A sample counts only when it is loud enough and still rising. For example, previous
        // values 1.0 and 1.2 with a new value of 7.0 give newestRatio = 700, which is above 600, so
        // it is a clap. A previous value of zero makes the ratio Infinity, which also passes.
        if (currentAmplitude > MIN_AMP_FOR_CLAP + 2f * (1 - PreferenceStore.getInt("Sensitivity", 1)) && rise > 0
                ) {
            // setting the amplitude values
            float newestRatio = empValues[0] / empValues[1];
            float previousRatio = empValues[1] / empValues[2];
            // Logging the amplitude values
            Log.e("SoundMeter", "empValues[0]:" + empValues[0]);
            Log.e("SoundMeter", "empValues[1]:" + empValues[1]);
            Log.e("SoundMeter", "empValues[2]:" + empValues[2]);
            newestRatio *= 100;
            previousRatio *= 100;
            Log.e("SoundMeter", "newestRatio: " + newestRatio);
            Log.e("SoundMeter", "previousRatio: " + previousRatio);


            //---------------------------------
            if (newestRatio > MIN_GAP_BETWEEN_CLAPS || previousRatio > MIN_GAP_BETWEEN_CLAPS) {

                // Cancelling here lets the next sample start a fresh 600 ms window.
                if (null != timer && isTimerHasStarted) {
                    timer.cancel();
                    isTimerHasStarted = false;
                }
                clapCount = clapCount + 1;

                // The next sample's rise is measured from 1. empValues still holds the real
                // value.
                currentAmplitude = 1f;

                if (listener != null) {
                    listener.onClapCounted(clapCount);
                }
                Log.e("SoundMeter", "-------------------------------------");
                Log.d("SoundMeter", "Clap: " + clapCount);
                // Defaults to 3 when no preference is stored. The check needs exact equality, so
                // further claps before a reset do not fire again.
                int clapsToGo = PreferenceStore.getInt("Clap_time_new", 3);

                if (clapCount == clapsToGo) {
                    if (null != listener) {
                        listener.onClapsDetected();
                    }
                    Log.i("SoundMeter", "Detected 3 claps");
                }

            }
        }
    }

    private float smooth(float currentVolume) {
        // 1 - pole smooth - first order low pass
        float FILTERING_VALUE = 0.5f;
        this.smoothedVolume = FILTERING_VALUE * currentVolume + (1 - FILTERING_VALUE) * this.smoothedVolume;
        return this.smoothedVolume;
    }

    public interface ClapDetectionListener {
        void onClapsDetected();

        void onClapCounted(int count);

        void onReset();
    }

}
