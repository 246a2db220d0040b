package com.solletra.claptofind.services;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;

import com.crashlytics.android.core.CrashlyticsCore;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Records the microphone to a file and feeds its peak amplitude to ClapDetectionContracts every 20
 * ms. start must be called on a thread with a Looper.
 */
public class ClapDetector {

    private MediaRecorder recorder = null;  //instance for MediaRecorder
    private String outputPath = null; // Output path
    private boolean recording = false; // Check if machine is recording
    private TimerTask sampleTask; // Timer task for sampling
    private Timer soundTimer; // Timer thread that runs the sampling task
    private Handler handler; // Handler to post sampling on the creating thread
    private ClapDetectionContracts detector = new ClapDetectionContracts();

    public void setClapListener(ClapDetectionContracts.ClapDetectionListener listener) {
        detector.setListener(listener);
    }

    public void start() throws IllegalStateException, IOException {

        // Every start overwrites the same file in external storage.
        outputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/clap.3gp";
        try {
            // MediaRecorder needs this order: source, then format, then encoder and file, then
            // prepare, then start. Any other order throws IllegalStateException.
            recorder = new MediaRecorder(); //Instance created for MediaRecorder
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC); //Audio source from MIC
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP); // Output format is defined
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC); // Audio encoder types is define
            recorder.setOutputFile(outputPath); // Output path

            // Bound to the calling thread's Looper, and this throws a RuntimeException if that
            // thread has none. All amplitude processing is posted back to that thread, so the
            // detector's state is only touched from one thread.
            handler = new Handler();
            recorder.prepare(); //MediaRecorder prepare to record sounds
            recorder.start(); //Recording has started
            recording = true; //Variable to check if recording is started successfully
            startSampling(); // Sampling of current amplitude is done

        } catch (RuntimeException e) {
            recording = false; // Turn recording to false;
            e.printStackTrace();
            CrashlyticsCore.getInstance().logException(e);
            throw e;

        } catch (IOException e) {
            e.printStackTrace();
            recording = false; // Turn recording to false
            recorder.release();
            recorder = null;
            CrashlyticsCore.getInstance().logException(e);
            throw e;
        }
    }

    public void stop() {
        //Check if recording is success or not then stops the data capture process
        if (recorder != null && recording) {
            try {
                recorder.stop();
                recorder.reset();
                recorder.release();
                // Runnables that were already posted then find null and skip the sample.
                recorder = null; // sets the value of recorder MediaRecorder object to null
                recording = false;
            } catch (RuntimeException e) {
                recording = false;
                recorder.release();
                recorder = null;
            }
        }
        // Cancel the sampling task and end its timer thread
        if (this.sampleTask != null) {
            this.sampleTask.cancel();
            this.sampleTask = null;
            this.soundTimer.cancel();
            this.soundTimer = null;
        }
    }

    public boolean isRecording() {
        return this.recording;
    }

    private void startSampling() {

        final Runnable sampleRunnable = new Runnable() {
            @Override
            public void run() {
                // Nothing to sample once the recorder has been released
                if (recorder == null) {
                    return;
                } else {
                    // getMaxAmplitude gives the peak since the previous call, so each sample
                    // covers one 20 ms window. For example, a peak of 13500 becomes 5.0.
                    float amplitudeNow = recorder.getMaxAmplitude() / 2700.0f;
                    // ---------------------------- Processing the capture audio ----------------------------
                    detector.processAmplitude(amplitudeNow);
                }
            }
        };

        // Sample the amplitude every 20 ms
        this.sampleTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(sampleRunnable);
            }
        };

        // Each start creates a new Timer thread; stop cancels it with sampleTask.
        soundTimer = new Timer();
        soundTimer.scheduleAtFixedRate(sampleTask, 0, 20);
    }

}
