/*
 * Drives EventHub, the listener wrappers and CallResponse under Robolectric. Every CallHandler
 * call is recorded in calls as its name plus its arguments. Many events are posted to the main
 * looper, so tests assert that calls is still empty and then drain the looper with idle() before
 * checking the recorded order. The last test checks which exception each activity and bridge path
 * ends in, and that a HandleTask run is logged under MainThreadDispatcher.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EventLayerTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * One shared CallResponse holds the handlers registered with on, and builds the filters,
     * collectors, pending tasks and listeners under test.
     */
    final CallResponse response = new CallResponse(new CallRequest(), "test");
    final List<String> calls = new ArrayList<>();

    /** A handler that records its name and arguments, and answers {@code value}. */
    CallHandler handler(String name, Object value) {
        return new CallHandler(name) {
            Object invoke(CallRequest request, CallResponse r, List<Object> args) {
                List<Object> shown = new ArrayList<>();
                // A View's default toString carries an identity hash, so views are recorded as the
                // word "view" to keep the records comparable.
                for (Object a : args) shown.add(a instanceof View ? "view" : a);
                calls.add(name + shown);
                return value;
            }
        };
    }

    /**
     * Runs the tasks queued on the main looper so far. Handler calls that were posted stay pending
     * until this runs.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void viewAndBroadcastEventsReachHandlers() {
        EventHub hub = new EventHub();
        View view = new View(app);
        // The attach/detach pair is registered first, but its records land at indexes 1 and 2,
        // after the layout record at index 0.
        hub.onAttach(view, handler("attach", null), handler("detach", null), Arrays.asList(1), true, null, response);
        hub.onBroadcast(app, new IntentFilter("ping"), handler("broadcast", null), Arrays.asList(2), false, null, response);

        View sized = new View(app);
        // The handler gets the arguments 2 and 4. The record layout[0, 10] appears only after
        // idle(), not when layout is called.
        hub.onLayout(sized, handler("layout", null), Arrays.asList(2, 4), false, null, response);
        sized.layout(0, 3, 10, 20);
        assertTrue(calls.isEmpty());
        idle();
        assertEquals(Arrays.asList("layout[0, 10]"), calls);

        FrameLayout root = new FrameLayout(app);
        // Attach fires only once the view joins a window, so the root is first made the content of
        // a set-up activity.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(root);
        root.addView(view);
        idle();
        assertEquals("attach[view]", calls.get(1));
        root.removeView(view);
        // Detach is asserted without idling, so this callback is expected to run immediately.
        assertEquals("detach[view]", calls.get(2));
        // setPackage makes the broadcast explicit to this app. The record then starts with the
        // Intent's toString.
        Intent ping = new Intent("ping").setPackage(app.getPackageName());
        app.sendBroadcast(ping);
        idle();
        assertEquals(4, calls.size());
        assertTrue(calls.get(3).startsWith("broadcast[Intent { act=ping"));
    }

    @Test
    public void relaysHandEventsOnOnTheMainThread() {
        View view = new View(app);
        // Each wrapper relays its callback through the main looper. None of the six is recorded
        // before idle(), and afterwards all six appear in the order they fired, with the error's
        // what and extra joined as "12".
        view.setOnClickListener(new ClickableView((c, v) -> calls.add("click")));
        view.performClick();
        new TouchTarget((t, v, e) -> calls.add("touch")).onTouch(view, MotionEvent.obtain(0, 0, 0, 0, 0, 0));
        new VideoPlayer((p, m) -> calls.add("completion")).onCompletion(null);
        new AudioPlayer((p, m) -> calls.add("info")).onInfo(null, 1, 2);
        new StreamPlayer((p, m, what, extra) -> calls.add("error " + what + extra)).onError(null, 1, 2);
        new SeekablePlayer((p, m) -> calls.add("seek")).onSeekComplete(null);
        assertTrue(calls.isEmpty());
        idle();
        assertEquals(Arrays.asList("click", "touch", "completion", "info", "error 12", "seek"), calls);
    }

    @Test
    public void filterAndCollectorAnswerWithTheHandlersValue() {
        View view = new View(app);
        // The filter's test result is the handler's Boolean answer: true passes and false rejects.
        assertTrue(response.viewFilter(handler("filter", true)).test(view));
        assertFalse(response.viewFilter(handler("filter", false)).test(view));
        List<WebView> found = Arrays.asList(new WebView(app));
        // The collector returns the handler's own list object. The handler sees only the source
        // argument, not the tag.
        assertSame(found, response.webViewCollector(handler("collect", found), "tag").collect("source"));
        assertEquals(Arrays.asList("filter[view]", "filter[view]", "collect[source]"), calls);
    }

    @Test
    public void pendingActionAndForwardedEvents() {
        List<Object> items = new ArrayList<>(Arrays.asList("a"));
        // The handler receives the task itself followed by the items, and items is left unchanged.
        PendingTask pending = response.pendingAction(items, handler("pending", null));
        pending.execute();
        assertEquals("pending[" + pending + ", a]", calls.get(0));
        assertEquals(Arrays.asList("a"), items);

        calls.clear();
        // Three subscriptions to event "e". With flags (true, false) the handler runs during
        // sendEvent. With (false, false) and (false, true) it runs only after idle(), in
        // registration order.
        response.on("e", true, false, handler("sync", null));
        response.on("e", false, false, handler("posted", null));
        response.on("e", false, true, handler("deferred", null));
        response.eventListener().sendEvent("e", Arrays.asList("x"));
        assertEquals(Arrays.asList("sync[x]"), calls);
        idle();
        assertEquals(Arrays.asList("sync[x]", "posted[x]", "deferred[x]"), calls);
    }

    @Test
    public void activityAndBridgeEventsStopAtTheirHiddenNames() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A subscription with an empty name. Since calls is still empty at the end, none of the
        // paths below reaches it.
        response.on("", true, false, handler("any", null));
        // With a list that leaves out this activity's class, the four lifecycle callbacks return
        // without throwing.
        ActivityLifecycleListener other = new ActivityLifecycleListener(response, Arrays.asList("not.Included"));
        other.onActivityCreated(activity, null);
        other.onActivityResumed(activity);
        other.onActivityPaused(activity);
        other.onActivityDestroyed(activity);

        // Once the activity class is included, created and resumed each end in the exceptions
        // asserted, and so does the bridge's handle call.
        List<String> included = Arrays.asList(Activity.class.getName());
        assertThrows(UnsupportedEncodingException.class,
                () -> new ActivityLifecycleListener(response, included).onActivityCreated(activity, null));
        assertThrows(StringIndexOutOfBoundsException.class,
                () -> new ActivityCallbacks(response, included).onActivityResumed(activity));
        assertThrows(UnsupportedEncodingException.class,
                () -> response.webViewBridge().handle(new JSONObject(), new WebView(app), activity));
        idle();
        assertTrue(calls.isEmpty());
        // The first MainThreadDispatcher log message is the HandleTask class name, showing that a
        // task of that type went through the dispatcher.
        assertEquals(HandleTask.class.getName(), ShadowLog.getLogsForTag("MainThreadDispatcher").get(0).msg);
    }
}
