/*
 * Runs on the main thread after an activity is created. It first reports one event name to the
 * event manager's event logger. It then passes a second event name to logEvent, together with the
 * activity's JSON info from ActivityEventCallbacks. Both names come from decryptString, a 16-round
 * transform over character pairs keyed by the four static char seeds. That transform holds
 * PairDecodeState's lock because the loop index lives in that shared class.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

final class ActivityCreatedTask extends MainThreadTask {
    /**
     * The callbacks object that created this task; its outer field is the EventManager that
     * receives both events.
     */
    private ActivityEventCallbacks outer;
    private Activity activity;
    private static char seedA = 12689;
    private static char seedB = 31627;
    private static char seedC = 1085;
    private static char seedD = 64525;
    private static int counter;
    private static int counter2 = 1;

    ActivityCreatedTask(ActivityEventCallbacks outer, Activity activity) {
        super();
        this.outer = outer;
        this.activity = activity;
    }

    @Override
    public final void run() {
        counter2 = (counter + 109) % 128;
        int parity = counter2 % 2;
        EventManager.getEventLogger(this.outer.outer).onEvent(decryptString("", Color.argb(0, 0, 0, 0) + 10).intern());
        // getActivityInfo builds a JSON object holding the activity's class name, which travels
        // with the logged event.
        this.outer.outer.logEvent(decryptString("", View.MeasureSpec.getSize(0) + 10).intern(), ActivityEventCallbacks.getActivityInfo(this.activity));
        counter2 = (counter + 109) % 128;
        if ((counter2 % 2 == 0 ? 4 : 49) != 4) {
            return;
        }
        try {
            ((ActivityCreatedTask) null).baseHashCode();
        } catch (Throwable e) {
            throw e;
        }
    }

    // Decodes an obfuscated string with 16 rounds per character pair.
    private static String decryptString(String text, int length) {
        char[] input = text != null ? text.toCharArray() : null;
        synchronized (PairDecodeState.lock) {
            // Characters are read two at a time, so the input needs an even length; with an odd
            // length the read at index + 1 would pass the end of the array.
            char[] output = new char[input.length];
            PairDecodeState.index = 0;
            char[] pair = new char[2];

            while (PairDecodeState.index < input.length) {
                pair[0] = input[PairDecodeState.index];
                pair[1] = input[PairDecodeState.index + 1];
                // Each pair starts from the same sum, which drops by 40503 per round. pair[1] is
                // updated first from pair[0] using seedC and seedD, then pair[0] from the new
                // pair[1] using seedA and seedB. Compound assignment narrows to char, so the
                // arithmetic wraps modulo 65536.
                int sum = 58224;

                for (int round = 0; round < 16; round++) {
                    pair[1] -= pair[0] + sum ^ (pair[0] << 4) + seedC ^ (pair[0] >>> 5) + seedD;
                    pair[0] -= pair[1] + sum ^ (pair[1] << 4) + seedA ^ (pair[1] >>> 5) + seedB;
                    sum -= 40503;
                }

                output[PairDecodeState.index] = pair[0];
                output[PairDecodeState.index + 1] = pair[1];
                PairDecodeState.index += 2;
            }

            // Only the first length characters are kept, so length must not exceed the input
            // length. Both calls in run ask for 10, because Color.argb(0, 0, 0, 0) and
            // View.MeasureSpec.getSize(0) each evaluate to 0.
            return new String(output, 0, length);
        }
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
