/*
 * Tests the AnalyticsBridge scheduling calls and its two upload workers. A local HTTPS server
 * records each request's Content-Type, Content-Encoded and User-Agent headers plus its body, and
 * answers with the status field. setUp installs a WorkManager whose executor drops every job.
 * Scheduled work can therefore be read back from its database through uniqueWork, while tests
 * build and run FlushWhileAppClosed and FlushWhileAppRunning themselves through input(). tearDown
 * clears the static activity and running-app state so no test sees another's.
 */
package com.renvolix.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import androidx.work.BackoffPolicy;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.SynchronousExecutor;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> requests = new ArrayList<>();
    private int status = 200;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Work is enqueued for real but never run: the test runs the workers itself. (WorkManager's
        // own initialize reads a resource of its AAR, which is not on this class path.)
        Configuration configuration = new Configuration.Builder()
                .setTaskExecutor(new SynchronousExecutor()).setExecutor(runnable -> { }).build();
        // Installed through setDelegate so that the bridge's WorkManager.getInstance calls reach
        // this instance.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
        server = LocalServer.https(exchange -> {
            // Each request becomes one string of content type, Content-Encoded value (null when
            // absent), user agent and body, separated by spaces.
            requests.add(exchange.getRequestHeaders().getFirst("Content-Type") + " "
                    + exchange.getRequestHeaders().getFirst("Content-Encoded") + " "
                    + exchange.getRequestHeaders().getFirst("User-Agent") + " "
                    + new String(LocalServer.body(exchange)));
            LocalServer.respond(exchange, status, new byte[0]);
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
        UnityPlayer.currentActivity = null;
        // StopWorkerForAppRunning resets InFlush and FlushCallback, as setupAndStopForAppRunning
        // asserts.
        AnalyticsBridge.StopWorkerForAppRunning();
    }

    private WorkSpec uniqueWork(String name) throws Exception {
        // Exactly one WorkInfo must exist for the name, so a repeated setup replaces the work
        // rather than adding to it. The WorkSpec is then read from the database for fields that
        // WorkInfo lacks.
        List<WorkInfo> infos = WorkManager.getInstance(context).getWorkInfosForUniqueWork(name).get();
        assertEquals(1, infos.size());
        return WorkManagerImpl.getInstance(context).getWorkDatabase().workSpecDao()
                .getWorkSpec(infos.get(0).getId().toString());
    }

    private WorkerParameters input(Data data) {
        // Worker parameters are built by hand with run-in-place executors, so anything handed to
        // them runs on the test thread. Each call gets a fresh id.
        return new WorkerParameters(UUID.randomUUID(), data, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run,
                new WorkManagerTaskExecutor(Runnable::run), WorkerFactory.getDefaultWorkerFactory(), null, null);
    }

    private Data closedInput(File dir) {
        // Input for the closed-app worker: upload URL, events directory, at most 2 chunks, user
        // agent and a connection timeout of 5.
        return new Data.Builder().putString(AnalyticsBridge.UrlDataKey, LocalServer.url(server, "/events"))
                .putString(AnalyticsBridge.EventsDirectoryDataKey, dir.getPath())
                .putInt(AnalyticsBridge.MaxChunksDataKey, 2).putString(AnalyticsBridge.UserAgentKey, "agent")
                .putFloat(AnalyticsBridge.ConnectionTimeoutDataKey, 5).build();
    }

    private static File write(File dir, String name, String text) throws Exception {
        File file = new File(dir, name);
        // Creates parent folders so a name such as enc/... lands in a subfolder.
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
        return file;
    }

    @Test
    public void setupForAppClosedEnqueuesReplaceableDelayedUpload() throws Exception {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).get();
        AnalyticsBridge.SetupWorkerForAppClosed("https://example.invalid/a", "agent", "/dir", 3, 7.5f, true);
        String firstId = uniqueWork("SyboAnalyticsWorker_AppClosed").id;
        // A second setup with a new URL replaces the first. The single spec left has a different
        // id and carries the /b URL.
        AnalyticsBridge.SetupWorkerForAppClosed("https://example.invalid/b", "agent", "/dir", 3, 7.5f, true);

        WorkSpec spec = uniqueWork("SyboAnalyticsWorker_AppClosed");
        assertFalse(spec.id.equals(firstId));
        assertEquals(FlushWhileAppClosed.class.getName(), spec.workerClassName);
        assertEquals("https://example.invalid/b", spec.input.getString(AnalyticsBridge.UrlDataKey));
        assertEquals("/dir", spec.input.getString(AnalyticsBridge.EventsDirectoryDataKey));
        assertEquals(3, spec.input.getInt(AnalyticsBridge.MaxChunksDataKey, 0));
        assertEquals(7.5f, spec.input.getFloat(AnalyticsBridge.ConnectionTimeoutDataKey, 0), 0);
        assertTrue(spec.input.getBoolean(AnalyticsBridge.DebugEnabledDataKey, false));
        assertEquals("agent", spec.input.getString(AnalyticsBridge.UserAgentKey));
        // The work waits for a connected network, starts after ten minutes, and backs off
        // exponentially from 10000 ms.
        assertEquals(NetworkType.CONNECTED, spec.constraints.getRequiredNetworkType());
        assertEquals(TimeUnit.MINUTES.toMillis(10), spec.initialDelay);
        assertEquals(BackoffPolicy.EXPONENTIAL, spec.backoffPolicy);
        assertEquals(10000, spec.backoffDelayDuration);
    }

    @Test
    public void setupAndStopForAppRunning() throws Exception {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).get();
        Payloads callback = new Payloads();
        AnalyticsBridge.SetupWorkerForAppRunning("https://example.invalid/a", "agent", callback, 5f, false);

        assertEquals(FlushWhileAppRunning.class.getName(), uniqueWork("SyboAnalyticsWorker_AppRunning").workerClassName);
        // Setup for the running app raises InFlush and stores the callback statically. Stopping
        // clears both.
        assertTrue(AnalyticsBridge.InFlush);
        assertEquals(callback, AnalyticsBridge.FlushCallback);
        AnalyticsBridge.StopWorkerForAppRunning();
        assertFalse(AnalyticsBridge.InFlush);
        assertNull(AnalyticsBridge.FlushCallback);
    }

    @Test
    public void appClosedWorkerUploadsChunksThenBufferAndDeletesThem() throws Exception {
        File dir = Files.createTempDirectory("analytics").toFile();
        File chunk0 = write(dir, "Sybo_Analytics_Chunk_0.log", "zero");
        File chunk1 = write(dir, "enc/Sybo_Analytics_Chunk_1.log", "one");
        File buffer = write(dir, "Sybo_Analytics_Buffer.log", "buffer");
        write(dir, "other.log", "not sent");

        assertEquals(ListenableWorker.Result.success(), new FlushWhileAppClosed(context, input(closedInput(dir))).doWork());
        // Chunks are sent in index order, then the buffer, all as octet-stream. Only the chunk
        // under enc/ is sent with Content-Encoded true.
        assertEquals(List.of("application/octet-stream false agent zero", "application/octet-stream true agent one",
                "application/octet-stream false agent buffer"), requests);
        // Sent files are deleted. other.log does not match the chunk or buffer names, so it is
        // neither sent nor deleted.
        assertFalse(chunk0.exists() || chunk1.exists() || buffer.exists());
        assertTrue(new File(dir, "other.log").exists());
    }

    @Test
    public void appClosedWorkerRetriesOnFailureOrAppInUse() throws Exception {
        File dir = Files.createTempDirectory("analytics").toFile();
        File chunk0 = write(dir, "Sybo_Analytics_Chunk_0.log", "zero");
        File buffer = write(dir, "Sybo_Analytics_Buffer.log", "buffer");
        // With status 500 the first upload fails. The worker stops after that single request,
        // keeps both files and asks for a retry.
        status = 500;
        assertEquals(ListenableWorker.Result.retry(), new FlushWhileAppClosed(context, input(closedInput(dir))).doWork());
        assertEquals(1, requests.size());
        assertTrue(chunk0.exists() && buffer.exists());

        // With a current activity the worker answers retry without sending anything, as the
        // unchanged request count shows.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).get();
        assertEquals(ListenableWorker.Result.retry(), new FlushWhileAppClosed(context, input(closedInput(dir))).doWork());
        assertEquals(1, requests.size());
    }

    @Test
    public void appClosedWorkerSucceedsWithNothingToSend() throws Exception {
        File empty = Files.createTempDirectory("analytics").toFile();
        // An empty directory and a missing one both count as success, with no request made.
        assertEquals(ListenableWorker.Result.success(), new FlushWhileAppClosed(context, input(closedInput(empty))).doWork());
        File missing = new File(empty, "missing");
        assertEquals(ListenableWorker.Result.success(), new FlushWhileAppClosed(context, input(closedInput(missing))).doWork());
        assertTrue(requests.isEmpty());
    }

    @Test
    public void appRunningWorkerPostsPayloadsUntilNoData() throws Exception {
        // Two payloads mean two posts. Each one is read and then consumed through the callback.
        Payloads callback = new Payloads("{\"a\":1}", "{\"b\":2}");
        AnalyticsBridge.FlushCallback = callback;
        AnalyticsBridge.InFlush = true;
        status = 202;
        Data data = new Data.Builder().putString(AnalyticsBridge.UrlDataKey, LocalServer.url(server, "/live"))
                .putString(AnalyticsBridge.UserAgentKey, "agent").build();

        assertEquals(ListenableWorker.Result.success(), new FlushWhileAppRunning(context, input(data)).doWork());
        // Running-app posts are JSON with no Content-Encoded header. The callback sees "started",
        // then the status with an empty message, for each payload.
        assertEquals(List.of("application/json null agent {\"a\":1}", "application/json null agent {\"b\":2}"), requests);
        assertEquals(List.of("started", "202 ", "started", "202 "), callback.events);
        // InFlush is cleared once HasData turns false.
        assertFalse(AnalyticsBridge.InFlush);
    }

    @Test
    public void appRunningWorkerEndsWithRetryWhenCallbackSaysDone() throws Exception {
        // done makes OnDataSendComplete answer true. With the server stopped, the first send
        // reports status 0 with a message, and the worker ends there with retry, leaving the
        // second payload unsent.
        Payloads callback = new Payloads("{}", "{}");
        callback.done = true;
        AnalyticsBridge.FlushCallback = callback;
        AnalyticsBridge.InFlush = true;
        server.stop(0);
        Data data = new Data.Builder().putString(AnalyticsBridge.UrlDataKey, LocalServer.url(server, "/live")).build();

        assertEquals(ListenableWorker.Result.retry(), new FlushWhileAppRunning(context, input(data)).doWork());
        assertEquals("started", callback.events.get(0));
        assertTrue(callback.events.get(1).startsWith("0 "));
        assertEquals(2, callback.events.size());
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void countryCodeOfFirstLocale() {
        // With no current activity the code is empty. With one under the en-rUS config, the first
        // locale's country gives "USA".
        assertEquals("", AnalyticsBridge.GetCountryISO3CodeUpper());
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).get();
        assertEquals("USA", AnalyticsBridge.GetCountryISO3CodeUpper());
    }

    /** Hands out the given payloads, recording the callbacks the worker makes. */
    private static class Payloads implements AnalyticsBridge.FlushWhileRunningCallback {
        final List<String> payloads = new ArrayList<>();
        final List<String> events = new ArrayList<>();
        boolean done;

        Payloads(String... payloads) {
            this.payloads.addAll(List.of(payloads));
        }

        /**
         * GetData reads the head without removing it. GetDataMd5 removes it, so a payload is
         * consumed only when its hash is asked for.
         */
        public byte[] GetData() { return payloads.get(0).getBytes(); }
        public String GetDataMd5() { return "md5-" + payloads.remove(0); }
        public boolean HasData() { return !payloads.isEmpty(); }
        public void OnDataSendStarted() { events.add("started"); }
        /**
         * Every completion answers with the stored done flag, and true is what makes the worker
         * stop early.
         */
        public boolean OnDataSendComplete(int statusCode, String errorMessage) {
            events.add(statusCode + " " + errorMessage);
            return done;
        }
    }
}
