/*
 * Runs EventManager against a local HTTP server that stores each request body in bodies and
 * replies with the status and answer fields. Tests change those fields between calls. start builds
 * a started manager for a given delay and batch size. await idles the main looper and sleeps until
 * a condition holds, because replies arrive asynchronously. logs flattens ShadowLog entries for a
 * tag into the message plus the exception name, so tests can assert which exception each path ends
 * in.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import testsupport.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class EventManagerTest {
    /**
     * Copy-on-write lists, because the server thread and the listener callbacks add to them while
     * the test thread reads them.
     */
    final List<String> bodies = new CopyOnWriteArrayList<>(), got = new CopyOnWriteArrayList<>();
    /**
     * Volatile because the server thread reads them. The default 403 drives the first test's
     * subscriber callback.
     */
    volatile int status = 403;
    volatile String answer = "";
    HttpServer server;
    /**
     * Saved before any manager starts, because starting one installs a different default handler.
     * down restores it.
     */
    Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
    final ResponseListener listener = new ResponseListener() {
        public void onResponse(Response r) { got.add("ok"); }
        public void onError(Response r, String m) { got.add("error " + r + m); }
    };

    @Before public void up() throws Exception {
        server = LocalServer.http(x -> {
            bodies.add(new String(LocalServer.body(x)));
            LocalServer.respond(x, status, answer.getBytes());
        });
    }

    @After public void down() {
        server.stop(0);
        Thread.setDefaultUncaughtExceptionHandler(saved);
    }

    EventManager start(long delay, int batch) {
        EventManager m = new EventManager(RuntimeEnvironment.getApplication(),
                new EventConfig(LocalServer.url(server, ""), delay, batch), "/events", listener);
        m.start();
        return m;
    }

    static void await(BooleanSupplier c) throws Exception {
        // Up to 500 rounds of 10 ms each, about five seconds, after which the condition must hold.
        for (int i = 0; i < 500 && !c.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(c.getAsBoolean());
    }

    static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        // Each entry is the message plus the simple name of any attached throwable, for example a
        // URL followed by UnsupportedEncodingException.
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag)) out.add(i.msg + (i.throwable == null ? "" : i.throwable.getClass().getSimpleName()));
        return out;
    }

    @Test public void batchIsRecordedSentAndItsAnswerHandled() throws Exception {
        // A delay of 0 and a batch of 1 let a single logged event go out at once.
        EventManager m = start(0, 1);
        // Under status 403 the subscriber is called, and the recorded "true" shows it ran on the
        // main thread.
        m.subscribe(() -> got.add("forbidden " + (Looper.myLooper() == Looper.getMainLooper())));
        m.logEvent("a", new JSONObject());
        await(() -> got.contains("forbidden true"));
        assertTrue(bodies.get(0).startsWith("{\"events\":[{\"id\":") && bodies.get(0).contains("\"name\":\"a\""));
        // The body sent is also logged word for word under EventLog.TAG.
        assertEquals(bodies.get(0), logs(EventLog.TAG).get(0));
        // 2xx and other statuses stop at their hidden log tag: nothing reaches the listener, the batch stays queued
        for (int s : new int[] {200, 500}) {
            status = s;
            // n is the EventSender log count to wait for: each flush adds one entry.
            int n = logs("EventSender").size() + 1;
            EventManager.flush(m);
            await(() -> logs("EventSender").size() == n);
        }
        // Each flush logs the events URL followed by the UnsupportedEncodingException name, so
        // both rounds give the same entry.
        String hidden = LocalServer.url(server, "/events") + "UnsupportedEncodingException";
        assertEquals(List.of(hidden, hidden), logs("EventSender"));
        assertEquals(1, EventManager.getCache(m).size());
        // With the server gone, the next batch fails to connect and reaches onError. The response
        // prints as null, so the second record starts with "error null" and the exception.
        server.stop(0);
        m.logEvent("b", new JSONObject());
        await(() -> got.size() == 2);
        assertTrue(got.get(1).startsWith("error nulljava.net.ConnectException"));
    }

    @Test public void singleEventIsSentThenQueueFlushedAndPayloadReachesReceivers() throws Exception {
        status = 200;
        answer = "{\"k\":1}";
        // A one-minute delay and a batch of 10 keep the queued event from leaving on its own. send
        // posts "now" at once in a single-event body, and the queue follows in a second, batched
        // body.
        EventManager m = start(60000, 10);
        // Receivers get the parsed reply {"k":1} in registration order, and the first one runs on
        // the main thread.
        m.addReceiver(p -> got.add(p.optInt("k") + " " + (Looper.myLooper() == Looper.getMainLooper())));
        m.addReceiver(p -> got.add("second"));
        m.logEvent("queued", new JSONObject());
        m.send("now", new JSONObject());
        await(() -> bodies.size() == 2);
        assertTrue(bodies.get(0).startsWith("{\"event\":{") && bodies.get(0).contains("now"));
        assertTrue(bodies.get(1).startsWith("{\"events\":[") && bodies.get(1).contains("queued"));
        assertEquals(List.of("1 true", "second"), got);
        assertEquals(2, logs(EventLog.TAG).size());
    }

    @Test public void tickRunsAfterDelayOrAtOnceForFullBatch() throws Exception {
        EventManager m = start(1000, 2);
        m.logEvent("a", new JSONObject());
        // Nothing is sent at 999 ms. At 1000 ms the tick fires and sends the one queued event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertTrue(bodies.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        await(() -> bodies.size() == 1);
        // "a" is still queued after the first send, so "b" brings the queue to two, a full batch.
        // That batch is sent without waiting out the delay.
        m.logEvent("b", new JSONObject());
        await(() -> bodies.size() == 2);
        assertTrue(bodies.get(1).contains("\"a\"") && bodies.get(1).contains("\"b\""));
    }

    @Test public void uncaughtExceptionStopsAtHiddenReportText() {
        List<Throwable> previous = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> previous.add(e));
        // Starting replaces the default uncaught handler. The replacement throws
        // ArrayIndexOutOfBoundsException before reaching the earlier handler, so previous stays
        // empty.
        start(0, 1);
        Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> h.uncaughtException(Thread.currentThread(), new Error()));
        assertTrue(previous.isEmpty());
    }

    @Test public void activityEventsStopAtHiddenNames() {
        start(0, 1);
        // Only the pause reaches EventLog.TAG. The created and paused tasks sent through
        // MainThreadDispatcher are logged with the exceptions that ended them.
        Robolectric.buildActivity(Activity.class).create().start().resume().pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onActivityPaused"), logs(EventLog.TAG));
        assertEquals(List.of(ActivityCreatedTask.class.getName() + "StringIndexOutOfBoundsException",
                ActivityPausedTask.class.getName() + "UnsupportedEncodingException"), logs("MainThreadDispatcher"));
    }

    @Test public void pageLoaderStopsAtItsHiddenTag() throws Exception {
        // PageLoader's class initialisation fails, so construction throws
        // ExceptionInInitializerError. SourceSupplier and ResponseParser still work.
        assertThrows(ExceptionInInitializerError.class, () -> new PageLoader(RuntimeEnvironment.getApplication()));
        // org.json accepts the unquoted keys and values. The status, message and body fields, with
        // the url "u", give "u 200 OK b".
        Response r = new SourceSupplier(new JSONObject("{status:200,message:OK,body:b}"), "u").get();
        assertEquals("u 200 OK b", ResponseParser.toText(r));
    }
}
