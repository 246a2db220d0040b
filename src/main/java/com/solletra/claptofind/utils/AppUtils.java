/*
 * Static helpers with no shared state: they format durations, weekday names and hour/minute spans,
 * check the device for Do Not Disturb, microphone access, running services and network, and read a
 * text asset. Each method stands alone and takes the Context or Activity it needs from the caller.
 */
package com.solletra.claptofind.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import logging.Logger;

public class AppUtils
{
    /**
     * Splits the duration into days, hours, minutes and seconds and drops leading zero units. For
     * example, 3,725,000 ms gives 01:02:05 and 90,061,000 ms gives 1:01:01:01, while anything
     * under an hour shows only mm:ss.
     */
    public static String formatDuration(long millisForSec)
    {
        long sec = TimeUnit.MILLISECONDS.toSeconds(millisForSec) % 60;
        long min = TimeUnit.MILLISECONDS.toSeconds(millisForSec) / 60 % 60;
        long hour = TimeUnit.MILLISECONDS.toSeconds(millisForSec) / 3600 % 24;
        long day = TimeUnit.MILLISECONDS.toSeconds(millisForSec) / 86400;

        if (day > 0)
            return String.format("%d:%02d:%02d:%02d", day, hour, min, sec);
        else if (hour > 0)
            return String.format("%02d:%02d:%02d", hour, min, sec);
        else
            return String.format("%02d:%02d", min, sec);
    }

    /**
     * Reports whether Do Not Disturb restricts notifications. Any filter other than
     * INTERRUPTION_FILTER_ALL counts, and below API 23, where the call does not exist, the answer
     * is false.
     */
    public static boolean isInterruptionFilterActive(Context context)
    {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return notificationManager.getCurrentInterruptionFilter()!=NotificationManager.INTERRUPTION_FILTER_ALL;
       return false;
    }

    /**
     * Probes the microphone by creating a recorder, starting it, checking its state and then
     * stopping it. Any exception or unexpected state means unavailable, and the recorder is
     * released in every case.
     */
    public static boolean isMicAvailable()
    {
        boolean micAvailable = true; // this is what we intend to find out
        int sampleRate = 22050; // used when none of the listed rates is supported
        AudioRecord recorder = null;
        int bufferSize = 1024;

        // use the first listed sample rate the device supports
        for (int rate : new int[]{44100, 22050, 11025, 16000, 8000})
        {
            int bufferSizeTemp = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            Logger.debug("getMinBufferSize: " + bufferSizeTemp);

            // getMinBufferSize returns a negative error code for unsupported rates; the first
            // positive size is doubled, so 3584 gives 7168.
            if (bufferSizeTemp > 0)
            {
                bufferSize = bufferSizeTemp * 2;
                sampleRate = rate;
                Logger.debug("Valid sample rate: " + sampleRate);
                break;
            }
        }

        try
        {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    sampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_DEFAULT, bufferSize);

            // A freshly built recorder is expected to be stopped; any other state marks the mic as
            // unavailable.
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED)
                micAvailable = false;
            // startRecording throws IllegalStateException on an uninitialized recorder, and the
            // catch turns that into false.
            recorder.startRecording();

            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING)
            {
                recorder.stop();
                micAvailable = false;
            }

            recorder.stop();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            micAvailable = false;
        }
        finally
        {
            if (recorder != null)
                recorder.release();
        }

        return micAvailable;
    }

    /**
     * Matches by fully qualified class name; since Android O, getRunningServices returns only the
     * caller's own services.
     */
    public static boolean isServiceRunning(Class<?> serviceClass, Context context)
    {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
        {
            if (serviceClass.getName().equals(service.service.getClassName()))
            {
                return true;
            }
        }
        return false;
    }

    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // No active network gives null and so false; a network that is still connecting counts as
        // available.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * Parses seven fixed dates, 25 to 31 December 2017 in year-day-month form, which run Monday to
     * Sunday. Each is formatted as a weekday name in the default locale, so the list always starts
     * on Monday.
     */
    public static ArrayList<String> getWeekdayNames(boolean shortName)
    {
        ArrayList<String> daysNames = new ArrayList<String>();

        ArrayList<String> days = new ArrayList<>();
        days.add("2017-25-12");
        days.add("2017-26-12");
        days.add("2017-27-12");
        days.add("2017-28-12");
        days.add("2017-29-12");
        days.add("2017-30-12");
        days.add("2017-31-12");

        for (int i = 0; i < days.size(); i++)
            daysNames.add(formatDayName(days.get(i), shortName));
        return daysNames;
    }

    private static String formatDayName(String dayDate, boolean shortName)
    {
        SimpleDateFormat simpledateformat;
        if (shortName)
            simpledateformat = new SimpleDateFormat("EEEEE");
        else
            simpledateformat = new SimpleDateFormat("EEEE");

        SimpleDateFormat spf = new SimpleDateFormat("yyyy-dd-MM");
        Date newDate = null;
        try
        {
            newDate = spf.parse(dayDate);
            dayDate = simpledateformat.format(newDate);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            // A failed parse yields null for that weekday instead of throwing.
            dayDate = null;
        }
        return dayDate;
    }

    /**
     * Reads a UTF-8 asset line by line and joins the lines with no separator. On an IOException it
     * returns whatever was read so far, which is empty if the asset cannot be opened.
     */
    public static String readAssetText(Activity activity, String fileName)
    {
        String text = "";
        BufferedReader reader = null;
        try
        {
            reader = new BufferedReader(
                    new InputStreamReader(activity.getAssets().open(fileName), "UTF-8"));

            // do reading, usually loop until end of file reading
            String mLine;
            while ((mLine = reader.readLine()) != null)
                text += mLine;
        }
        catch (IOException e)
        {

        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {

                }
            }
        }

        return text;
    }

    public static long hoursMinutesToMillis(int hours, int minutes)
    {
       // For example, 1 hour 30 minutes gives 3,600,000 + 1,800,000 = 5,400,000 ms.
       return TimeUnit.HOURS.toMillis(hours) + TimeUnit.MINUTES.toMillis(minutes);
    }
}
