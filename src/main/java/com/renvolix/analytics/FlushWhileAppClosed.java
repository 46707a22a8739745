/*
 * Uploads analytics event files left on disk, one HTTPS POST per file, from the job scheduled by
 * AnalyticsBridge.SetupWorkerForAppClosed. doWork backs off while a Unity activity exists.
 * Otherwise it walks the configured directory tree for chunk and buffer files, sends the numbered
 * chunks in ascending order and sends the buffer file last. Each successful upload deletes its
 * file, so a retried run resends only what is still on disk. The first failed upload ends the run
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

import com.unity3d.player.UnityPlayer;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

public class FlushWhileAppClosed extends Worker
{
    public FlushWhileAppClosed(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork()
    {
        //if the app is currently in use, leave the work for a later run.
        if(UnityPlayer.currentActivity != null)
            return ListenableWorker.Result.retry();

        Data inputData = getInputData();

        if(inputData == null)
        {
            Log.w("FlushWhileAppClosed","Null InputData. Trigger retry");
            return ListenableWorker.Result.retry();
        }

        // The defaults apply when a key is absent from the job's input.
        float connectTimeout     = inputData.getFloat(AnalyticsBridge.ConnectionTimeoutDataKey,15.0F);
        boolean debug            = inputData.getBoolean(AnalyticsBridge.DebugEnabledDataKey,false);

        ArrayList<File> cachedFiles = findCacheFiles();

        // Also reached when the directory could not be read, because findCacheFiles returns an
        // empty list on any exception.
        if(cachedFiles.isEmpty())
        {
            logDebug(debug,"no files in cache. stopping work");
            return ListenableWorker.Result.success();
        }

        // Chunks are looked up by number from 0 to maxChunks - 1. With maxChunks 3, chunks 0, 1
        // and 2 are tried and missing numbers are skipped. With the default of 0, only the buffer
        // file is tried.
        int maxChunks = inputData.getInt(AnalyticsBridge.MaxChunksDataKey,0);

        for(int i = 0; i< maxChunks;i++)
        {
            String fileName = chunkFileName(i);
            File file   =  findFileBySuffix(fileName,cachedFiles);
            if(file != null)
            {
                logDebug(debug,"Sending file to server " + file.getName());

                // Stopping at the first failure keeps the upload order; files already sent were
                // deleted, so the retry starts from the failed file.
                if(uploadFile(file,connectTimeout,debug) == false)
                {
                    Log.e("FlushWhileAppClosed","Failed sending the file to server. Trigger retry. " + file.getName());
                    return ListenableWorker.Result.retry();
                }
            }
        }

        // As with chunks, only the first file in the list with this name is sent, even if several
        // folders hold one.
        File bufferFile = findFileBySuffix("Sybo_Analytics_Buffer.log",cachedFiles);

        if(bufferFile != null)
        {
            if(uploadFile(bufferFile,connectTimeout,debug) == false)
            {
                Log.e("FlushWhileAppClosed","Failed sending the file to server. Trigger retry. " + bufferFile.getName());
                return ListenableWorker.Result.retry();
            }
        }

        return ListenableWorker.Result.success();
    }

    ArrayList<File> findCacheFiles()
    {
        try
        {
            String analyticsDir = getInputData().getString(AnalyticsBridge.EventsDirectoryDataKey);
            boolean debug = getInputData().getBoolean(AnalyticsBridge.DebugEnabledDataKey,false);

            File cacheDirectory =  new File(analyticsDir);
            return collectFiles(cacheDirectory,debug);
        }
        catch(Exception e)
        {
            Log.e("FlushWhileAppClosed","Exception when trying to find files " + e.getMessage() );
        }
        return new ArrayList<File>();
    }

    /**
     * Recurses depth-first through subfolders and matches files by name alone: chunks by
     * containing the chunk prefix, the buffer by exact name. Files can therefore come from any
     * subfolder, such as enc.
     */
    ArrayList<File> collectFiles(File directory, boolean debug)
    {
        ArrayList<File> result = new ArrayList<File>();

        File files[] = directory.listFiles();

        for(int i=0;i<files.length;i++)
        {
            if(files[i].isDirectory())
            {
                result.addAll(collectFiles(files[i],debug));
            }
            else if(files[i].isFile())
            {
                if(files[i].getName().contains("Sybo_Analytics_Chunk_") ||
                   files[i].getName().equals("Sybo_Analytics_Buffer.log"))
                {
                    logDebug(debug, "Analytics file found: " + files[i].getName());
                    result.add(files[i]);
                }
            }
        }

        return result;
    }


    /**
     * Returns the first file in list order whose name ends with suffix, or null when none matches.
     */
    File findFileBySuffix(String suffix, ArrayList<File> files)
    {
        for(int i = 0; i<files.size(); i++)
        {
            File file = files.get(i);
            if(file.getName().endsWith(suffix))
                return file;
        }

        return null;
    }

    /**
     * Returns true only when the server answers 200 and the file is then deleted; a non-200
     * status, a read failure or any exception returns false.
     */
    boolean uploadFile(File file, float connectTimeout, boolean debug)
    {
        String urlString = getInputData().getString(AnalyticsBridge.UrlDataKey);
        Uri     uri = Uri.parse(urlString);

        logDebug(debug,"Sending file: "+ file.getName() + " to URL " + uri.toString());

        try
        {
            byte[] fileArray = readFileBytes(file);
            if (fileArray == null)
                return false;

            URL url = new URL(uri.toString());

            HttpsURLConnection  connection = (HttpsURLConnection) url.openConnection();
                                connection = ConnectionSetup.configureConnection(connection,connectTimeout,getInputData(),fileArray.length);
                                connection.setRequestProperty("Content-Type","application/octet-stream");

            //flags whether the file was read from the encrypted folder.
            connection = ConnectionSetup.setContentEncodingHeader(connection,  isInEncFolder(file) ? "true" : "false");

            OutputStream requestStream = connection.getOutputStream();
            requestStream.write(fileArray);
            requestStream.flush();
            requestStream.close();

            int statusCode = connection.getResponseCode();

            logDebug(debug,"Send file: "+ file.getName() + " complete with statusCode " + statusCode);

            if(statusCode != HttpsURLConnection.HTTP_OK) {
                Log.e("FlushWhileAppClosed", "Failed sending to server with response code:" + statusCode);
                return false;
            }
            else {
                // Deletion is what keeps the file from being resent; if delete fails, false
                // triggers a retry that sends the same file again.
                return file.delete();
            }
        }
        catch(Exception e)
        {
            Log.e("FlushWhileAppClosed","Exception while trying to send to server"+e.getMessage());
        }

        return false;
    }

    byte[] readFileBytes(File file)
    {
        try
        {
            // readFully fills the array exactly or throws, so a file that shrinks during the read
            // yields null rather than a partial array.
            byte[] bytes = new byte[(int) file.length()];
            try (BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file))) {
                new DataInputStream(buf).readFully(bytes);
            }
            return bytes;
        }
        catch(Exception e)
        {
            Log.e("FlushWhileAppClosed","Could not read file at path:"+file.getAbsolutePath());
        }
        return null;
    }
    String  chunkFileName(int chunkNumber)
    { return  "Sybo_Analytics_Chunk_" + chunkNumber + ".log"; }

    /**
     * Checks only the immediate parent folder's name, so a file nested deeper under a folder named
     * enc reports false.
     */
    boolean isInEncFolder(File file)
    { return file.getParentFile().getName().equals("enc"); }

    void    logDebug(boolean debug,String message)
    {
        if(debug)
            Log.d("FlushWhileAppClosed",message);
    }
}
