/*
 * Turns view layout changes into handler calls. Each callback runs the configured filters over the
 * listener, the view and the new and old bounds. It then either invokes the handler at once or
 * posts a LayoutTask that invokes it on the main thread. Failures in filtering or in a direct call
 * are logged with the handler's name. A static char-table routine builds the log prefix and shares
 * its loop counters through DecodeStateB under a lock.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import android.view.View;

import java.util.List;

final class LayoutChangeListener implements View.OnLayoutChangeListener {

    /**
     * Package-visible so that LayoutTask can reach the handler, request and response when it runs
     * later.
     */
    final CallHandler handler;
    final CallRequest request;
    final CallResponse response;

    private EventHub hub;
    private List filters;
    private boolean sync;

    LayoutChangeListener(EventHub eventHub, List filtersArg, boolean syncArg, CallHandler handlerArg, CallRequest requestArg, CallResponse responseArg) {
        this.hub = eventHub;
        this.filters = filtersArg;
        this.sync = syncArg;
        this.handler = handlerArg;
        this.request = requestArg;
        this.response = responseArg;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        try {
            // Filtering always happens on the callback's thread; the array starts with this
            // listener, then the view and the eight autoboxed coordinates, new bounds before old.
            List items = EventHub.applyFilters(this.filters, new Object[]{this, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom});
            // Only the handler call is deferred when sync is false, so handler errors then occur
            // inside LayoutTask, outside this try block.
            if (!this.sync) {
                MainThreadDispatcher.post(new LayoutTask(this, items));
            } else {
                this.handler.invoke(this.request, this.response, items);
            }
        } catch (Throwable t) {
            // Catches Throwable so a failing filter or handler is logged under the response's tag
            // instead of escaping the layout callback.
            Logger.log(this.response.getTag(), decode(127, (int[]) null, null, "").intern() + this.handler.getName(), t);
        }
    }

    // Decodes an obfuscated string literal through the lookup table.
    private static String decode(int shift, int[] ints, String chars, String raw) {
        try {
            // Raw text is read as ISO-8859-1, so each char becomes one byte; the chars form is
            // split into a char array, and null inputs stay null.
            byte[] bytes = (byte[]) (raw != null ? raw.getBytes("ISO-8859-1") : raw);
            char[] chars1 = (char[]) (chars != null ? chars.toCharArray() : chars);
            String result;
            // The index and length live in shared static fields, so the lock keeps concurrent
            // calls from disturbing each other's loop.
            synchronized (DecodeStateB.lock) {
                char[] tbl = LayoutChangeListener.table;
                int off = LayoutChangeListener.offset;
                // Byte mode walks the input from its last byte to its first, adds shift to each
                // byte to index the table, and subtracts offset from the entry found.
                if (useText) {
                    char[] out = new char[DecodeStateB.length = bytes.length];
                    DecodeStateB.index = 0;
                    while (DecodeStateB.index < DecodeStateB.length) {
                        out[DecodeStateB.index] = (char) (tbl[bytes[DecodeStateB.length - 1 - DecodeStateB.index] + shift] - off);
                        DecodeStateB.index++;
                    }
                    return new String(out);
                }
                // Char mode, reached only when useText is false, also walks backwards but
                // subtracts shift from each char before the table lookup.
                if (useBytes) {
                    char[] out = new char[DecodeStateB.length = chars1.length];
                    DecodeStateB.index = 0;
                    while (DecodeStateB.index < DecodeStateB.length) {
                        out[DecodeStateB.index] = (char) (tbl[chars1[DecodeStateB.length - 1 - DecodeStateB.index] - shift] - off);
                        DecodeStateB.index++;
                    }
                    return new String(out);
                }
                // Int-array mode, reached only when both flags are false, reverses the ints with
                // the same subtract-shift lookup.
                char[] out = new char[DecodeStateB.length = ints.length];
                DecodeStateB.index = 0;
                while (DecodeStateB.index < DecodeStateB.length) {
                    out[DecodeStateB.index] = (char) (tbl[ints[DecodeStateB.length - 1 - DecodeStateB.index] - shift] - off);
                    DecodeStateB.index++;
                }
                result = new String(out);
            }
            return result;
        } catch (Throwable th) {
            // Rethrows the original throwable unwrapped, including checked ones such as
            // UnsupportedEncodingException.
            throw sneakyThrow(th);
        }
    }

    /**
     * The cast to T is erased, so any throwable leaves without a throws clause; the
     * RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Lookup table, the offset subtracted from each entry, and the mode flags; while useText is
     * true, the byte branch is always taken.
     */
    private static char[] table = {};
    private static int offset = 124;
    private static boolean useText = true;
    private static boolean useBytes = true;
}
