/*
 * Reports a view's attach and detach as calls to two separate handlers that share one dispatch
 * path. The filters run over the listener and the view. The chosen handler then runs at once or
 * inside an AttachTask posted to the main thread. Errors from filtering or a direct call are
 * logged with the handler's name. The log prefix comes from a pairwise char routine whose loop
 * index lives in PairDecodeState under a lock.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import android.view.View;

import java.util.List;

final class ViewAttachListener implements View.OnAttachStateChangeListener {

    /**
     * Package-visible so that AttachTask can pass them to the handler when it runs.
     */
    final CallRequest request;
    final CallResponse response;

    private EventHub hub;
    /**
     * The attach callback uses the first handler and the detach callback uses the second; both go
     * through dispatch.
     */
    private CallHandler attachHandler;
    private CallHandler detachHandler;
    private List filters;
    private boolean sync;

    ViewAttachListener(EventHub eventHub, CallHandler attachArg, CallHandler detachArg, List filtersArg, boolean syncArg, CallRequest requestArg, CallResponse responseArg) {
        this.hub = eventHub;
        this.attachHandler = attachArg;
        this.detachHandler = detachArg;
        this.filters = filtersArg;
        this.sync = syncArg;
        this.request = requestArg;
        this.response = responseArg;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        dispatch(this.attachHandler, view);
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        dispatch(this.detachHandler, view);
    }

    // Runs the handler directly when synchronous, otherwise posts it to the main thread.
    private void dispatch(CallHandler handler, View view) {
        try {
            // The array given to the filters is this listener followed by the view.
            List items = EventHub.applyFilters(this.filters, new Object[]{this, view});
            if (!this.sync) {
                MainThreadDispatcher.post(new AttachTask(this, handler, items));
                return;
            }
            handler.invoke(this.request, this.response, items);
        } catch (Throwable t) {
            // Catches Throwable so neither window callback lets a failure escape; errors from a
            // posted handler arise in AttachTask instead.
            Logger.log(this.response.getTag(), decode("", 44).intern() + handler.getName(), t);
        }
    }

    // Decodes an obfuscated string literal.
    private static String decode(String text, int length) {
        char[] chars = (char[]) (text != null ? text.toCharArray() : text);
        String result;
        // The loop index is a shared static field, so the lock serializes callers.
        synchronized (PairDecodeState.lock) {
            char[] out = new char[chars.length];
            PairDecodeState.index = 0;
            char[] pair = new char[2];
            // Each step reads a pair of chars, so the input needs an even length.
            while (PairDecodeState.index < chars.length) {
                pair[0] = chars[PairDecodeState.index];
                pair[1] = chars[PairDecodeState.index + 1];
                int key = 58224;
                // Each pair gets sixteen rounds that subtract shift-and-xor mixes of the other
                // char and two key chars, with a round key that starts at 58224 and drops by 40503
                // per round; the compound subtraction on char keeps every result to 16 bits.
                for (int round = 0; round < 16; round++) {
                    pair[1] -= pair[0] + key ^ (pair[0] << 4) + keyC ^ (pair[0] >>> 5) + keyD;
                    pair[0] -= pair[1] + key ^ (pair[1] << 4) + keyA ^ (pair[1] >>> 5) + keyB;
                    key -= 40503;
                }
                out[PairDecodeState.index] = pair[0];
                out[PairDecodeState.index + 1] = pair[1];
                PairDecodeState.index += 2;
            }
            // Only the first length chars are kept; for example, four input chars with length 3
            // give a three-char string.
            result = new String(out, 0, length);
        }
        return result;
    }

    /**
     * Fixed key chars for the round mix: keyC and keyD are mixed with pair[0], and keyA and keyB
     * with pair[1].
     */
    private static char keyA = '\ucb95';
    private static char keyB = '\ue1ed';
    private static char keyC = '\u9ee9';
    private static char keyD = '\u3639';
}
