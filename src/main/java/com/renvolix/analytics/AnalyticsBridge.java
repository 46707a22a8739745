/*
 * Schedules two kinds of background analytics upload through WorkManager and holds the static
 * state that the running-app worker reads. SetupWorkerForAppClosed enqueues a delayed one-time job
 * that uploads event files from a directory. SetupWorkerForAppRunning stores a callback, raises
 * InFlush and enqueues an immediate job that pulls its data from that callback.
 * StopWorkerForAppRunning clears both fields, and the running worker checks them on each loop
 * pass. Both setup methods need UnityPlayer.currentActivity to be set so they can reach the
 * Application.
 */
package com.renvolix.analytics;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.unity3d.player.UnityPlayer;

import java.util.concurrent.TimeUnit;

public class AnalyticsBridge
{
    private static final String TAG = "AnalyticsBridge";

    /**
     * Applied only to the app-closed request; the app-running request has no initial delay.
     */
    private static final int    WorkInitialDelayInMinutes = 10;
    /**
     * Each unique name allows at most one pending job of its kind, and enqueueing again under the
     * same name with REPLACE cancels the earlier job.
     */
    private static final String UniqueWorkNameAppClosed = "SyboAnalyticsWorker_AppClosed";
    private static final String UniqueWorkNameAppRunning = "SyboAnalyticsWorker_AppRunning";

    /**
     * Keys into the WorkManager input Data, read by the workers and by ConnectionSetup; changing a
     * value breaks jobs already enqueued under the old key.
     */
    public static final String UrlDataKey                   = "url";
    public static final String UserAgentKey                  = "useragent";
    public static final String ConnectionTimeoutDataKey     = "timeout";
    public static final String MaxChunksDataKey             = "max_chunks";
    public static final String DebugEnabledDataKey          = "debug";
    public static final String EventsDirectoryDataKey       = "analytics_directory";
    
    
    /**
     * Set by SetupWorkerForAppRunning and cleared by StopWorkerForAppRunning; FlushWhileAppRunning
     * calls it directly whenever InFlush is true, so it must be non-null in that state.
     */
    public static FlushWhileRunningCallback FlushCallback = null;
    /**
     * Read by the running worker at the top of every pass and around each send; clearing it makes
     * the worker stop and skip the callback's completion hook.
     */
    public static boolean                   InFlush = false;


    public static void SetupWorkerForAppClosed(String                 url,
                                               String                 userAgent,
                                               String                 eventDirectoryPath,
                                               int                    maxChunks,
                                               float                  connectTimeout,
                                               boolean                debug)
    {
        // Requires UnityPlayer.currentActivity to be set; otherwise the dereference throws before
        // any work is enqueued.
        WorkManager workManager = WorkManager.getInstance(UnityPlayer.currentActivity.getApplication());

        Constraints constraints =  new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

        // All inputs travel as Data because WorkManager may run the job after this process has
        // ended, when none of these arguments are still in memory.
        Data inputData = new Data
                .Builder()
                .putString(UrlDataKey,url)
                .putString(EventsDirectoryDataKey,eventDirectoryPath)
                .putInt(MaxChunksDataKey,maxChunks)
                .putFloat(ConnectionTimeoutDataKey,connectTimeout)
                .putBoolean(DebugEnabledDataKey,debug)
                .putString(UserAgentKey,userAgent)
                .build();

        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(FlushWhileAppClosed.class);
        builder = builder.setConstraints(constraints);
        builder = builder.setInputData(inputData);
        // REPLACE discards the earlier request together with its delay, so each call restarts the
        // ten-minute wait.
        builder = builder.setInitialDelay(WorkInitialDelayInMinutes,TimeUnit.MINUTES);
        // When the worker returns retry, for example because the app is open again or an upload
        // failed, WorkManager reschedules it with exponentially growing waits that start at the
        // minimum backoff.
        builder = builder.setBackoffCriteria(BackoffPolicy.EXPONENTIAL,WorkRequest.MIN_BACKOFF_MILLIS,TimeUnit.MILLISECONDS);
        OneTimeWorkRequest workRequest = builder.build();

        workManager.enqueueUniqueWork(
                UniqueWorkNameAppClosed,
                ExistingWorkPolicy.REPLACE,
                workRequest);
    }

    public static void SetupWorkerForAppRunning(String                   url,
                                                String                   userAgent,
                                                FlushWhileRunningCallback updateCallback,
                                                float                    connectTimeout,
                                                boolean                  debug)
    {
        WorkManager workManager = WorkManager.getInstance(UnityPlayer.currentActivity.getApplication());

        Constraints constraints =  new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

        // No directory or chunk count is passed, because the running worker gets its payload from
        // the callback.
        Data inputData = new Data
                .Builder()
                .putString(UrlDataKey,url)
                .putFloat(ConnectionTimeoutDataKey,connectTimeout)
                .putBoolean(DebugEnabledDataKey,debug)
                .putString(UserAgentKey,userAgent)
                .build();

        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(FlushWhileAppRunning.class);
        builder = builder.setConstraints(constraints);
        builder = builder.setInputData(inputData);
        builder = builder.setBackoffCriteria(BackoffPolicy.EXPONENTIAL,WorkRequest.MIN_BACKOFF_MILLIS,TimeUnit.MILLISECONDS);
        OneTimeWorkRequest workRequest = builder.build();

        // Both static fields are set before enqueueing, so the new worker never starts without
        // this call's callback in place.
        FlushCallback = updateCallback;
        InFlush = true;

        workManager.enqueueUniqueWork(
                UniqueWorkNameAppRunning,
                ExistingWorkPolicy.REPLACE,
                workRequest);
    }

    /**
     * Does not cancel the enqueued job; the running worker sees InFlush is false at its next check
     * and returns success.
     */
    public static void StopWorkerForAppRunning()
    {
       InFlush = false;
       FlushCallback = null;
    }

    /**
     * Returns the upper-case three-letter ISO country code of the primary locale, or an empty
     * string when it cannot be determined.
     */
    public static String GetCountryISO3CodeUpper()
    {
        String result = "";

        try
        {
            Context context = UnityPlayer.currentActivity.getApplicationContext();

            // Configuration.getLocales exists only from API 24 (N), so older versions read the
            // single locale field.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                result = context.getResources().getConfiguration().locale.getISO3Country().toUpperCase();
            else
                result = context.getResources().getConfiguration().getLocales().get(0).getISO3Country().toUpperCase();
        }
        catch(Exception e)
        {
            // Also reached when getISO3Country throws MissingResourceException because a locale
            // has no three-letter code.
            result = "";
            Log.e(TAG,"Exception while trying to determine if user is SEA region."+e.getMessage());
        }

        if (result != null)
            return result;

        return "";
    }

    /**
     * Implemented on the app side and driven by FlushWhileAppRunning. On each pass the worker
     * calls HasData, then GetData and GetDataMd5, then wraps the upload in OnDataSendStarted and
     * OnDataSendComplete; the MD5 is only written to the worker's debug log.
     */
    public interface FlushWhileRunningCallback
    {
       byte[] GetData();
       String GetDataMd5();
       boolean HasData();
       void OnDataSendStarted();
       /**
        * statusCode is 0 and errorMessage holds the exception text when the request threw;
        * returning true ends the job with retry, and false lets the loop fetch the next payload.
        */
       boolean OnDataSendComplete(int statusCode, String errorMessage);
    }
}
