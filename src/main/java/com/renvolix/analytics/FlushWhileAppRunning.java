/*
 * Uploads analytics data that the running app supplies through the static callback in
 * AnalyticsBridge, from the job enqueued by SetupWorkerForAppRunning. doWork loops, fetching one
 * payload per pass and POSTing it as JSON. It stops when InFlush is cleared or the callback
 * reports no data. After each send, the callback's OnDataSendComplete decides whether the job ends
 * with retry.
 */
package com.renvolix.analytics;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class FlushWhileAppRunning extends Worker
{
    public FlushWhileAppRunning(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork()
    {
        Data inputData = getInputData();

        if(inputData == null)
        {
            Log.w("FlushWhileAppRunning","Null InputData. Trigger retry");
            return ListenableWorker.Result.retry();
        }

        float connectTimeout     = inputData.getFloat(AnalyticsBridge.ConnectionTimeoutDataKey,15.0F);
        boolean debug            = inputData.getBoolean(AnalyticsBridge.DebugEnabledDataKey,false);

        while(true)
        {
            // Checked at the top of every pass, so a StopWorkerForAppRunning call from the app
            // ends the job with success.
            if(AnalyticsBridge.InFlush == false)
            {
                logDebug(debug,"Stopping work because not in flush");
                break;
            }

            if (AnalyticsBridge.FlushCallback.HasData() == false)
            {
                logDebug(debug,"Stopping work analytics has no data");
                // Clears the static state so that later checks in this process see InFlush as
                // false.
                AnalyticsBridge.StopWorkerForAppRunning();
                break;
            }

            byte[] data = AnalyticsBridge.FlushCallback.GetData();
            String dataMD5 = AnalyticsBridge.FlushCallback.GetDataMd5();

            // A pass with null data or a null hash sends nothing and loops again, asking HasData
            // anew.
            if((data != null) && (dataMD5 != null))
            {
                // True from OnDataSendComplete ends the job with retry, and WorkManager reruns it
                // after backoff; false continues with the next payload.
                if(sendData(data,dataMD5, connectTimeout,debug))
                   return ListenableWorker.Result.retry();
            }
            else
            {
                logDebug(debug,"data or md5 is null. Not sending to server");
            }
        }

        return ListenableWorker.Result.success();
    }

    boolean sendData(byte[] data,String md5, float connectTimeout, boolean debug)
    {
        String urlString = getInputData().getString(AnalyticsBridge.UrlDataKey);
        Uri     uri = Uri.parse(urlString);

        logDebug(debug,"Sending data: "+ data.length + " with hash " + md5 + " to URL " + uri.toString());

        int statusCode = 0;
        String errorMessage = "";

        // Hooks run only while InFlush is true, so a stop issued during the request skips
        // OnDataSendComplete and makes this method return false.
        if(AnalyticsBridge.InFlush)
            AnalyticsBridge.FlushCallback.OnDataSendStarted();

        try
        {
            URL url = new URL(uri.toString());

            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
                               connection = ConnectionSetup.configureConnection(connection,connectTimeout,getInputData(),data.length);
                               connection.setRequestProperty("Content-Type","application/json");

            OutputStream requestStream = connection.getOutputStream();
            requestStream.write(data);
            requestStream.flush();
            requestStream.close();

            // statusCode stays 0 if an exception occurs before a response is read.
            statusCode = connection.getResponseCode();

            logDebug(debug,"Send data complete with statusCode " + statusCode);
        }
        catch(Exception e)
        {
            Log.e("FlushWhileAppRunning","Exception while trying to send to server"+e.getMessage());
            errorMessage = e.getMessage();
        }

        if(AnalyticsBridge.InFlush)
            return AnalyticsBridge.FlushCallback.OnDataSendComplete(statusCode,errorMessage);

        return false;
    }

    void    logDebug(boolean debug,String message)
    {
        if(debug)
            Log.d("FlushWhileAppRunning",message);
    }
}
