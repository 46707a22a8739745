/*
 * Handles the server's answer to one send started by BatchGeneratedListener, in three cases. A 2xx
 * code logs the sent array, removes each sent item from the event cache and dispatches
 * BatchSentTask. A 403 dispatches a ForbiddenTask for each subscriber while holding the
 * EventManager's monitor, then BatchRejectedTask. Any other code logs a warning with the code and
 * message and dispatches BatchRejectedTask. onError forwards a transport failure through
 * BatchErrorTask, so every outcome reaches the caller's listener on the main thread.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.List;

final class BatchResponseListener implements ResponseListener {
    final BatchGeneratedListener outer;
    private static char[] charTable = new char[]{};
    private static int counter2 = 1;
    private static int counter;

    BatchResponseListener(BatchGeneratedListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onResponse(Response response) throws UnsupportedEncodingException {
        int rc = response.getStatusLine().getCode();
        String statusMsg = response.getStatusLine().getMessage();
        boolean isSuccessful = false;
        String TAG;
        // Both ends are inclusive: 200 and 299 count as success, while 199 or 300 fall through to
        // the warning branch.
        if (rc >= 200 && rc <= 299) {
            TAG = decryptString("", false, new int[]{}).intern();
            Logger.logInfo(TAG, decryptString("", false, new int[]{}).intern(),
                    this.outer.array);
            isSuccessful = true;
        } else if (rc == HttpURLConnection.HTTP_FORBIDDEN) {
            // Holds the EventManager's monitor while iterating its subscribers, so any other code
            // synchronized on the manager waits until every ForbiddenTask has been dispatched.
            synchronized(this.outer.outer) {
                for (Subscribers.Subscriber subscriber : EventManager.getSubscribers(this.outer.outer)) {
                    MainThreadDispatcher.dispatch(new ForbiddenTask(subscriber));
                }
            }
        } else {
            TAG = decryptString("", false, new int[]{}).intern();
            Logger.logWarning(TAG, new StringBuilder()
                    .append(decryptString("", true, new int[]{}).intern()).append(rc)
                    .append(decryptString("", true, new int[]{}).intern()).append(statusMsg).toString());
        }

        // This listener removes cache entries only on success, so items from a rejected send stay
        // cached.
        if (isSuccessful) {
            for (EventItem event : (List<EventItem>) this.outer.items) {
                EventManager.getCache(this.outer.outer).remove(event.getId());
            }

            // Dispatched after the cache removals, so by the time the success is queued the cache
            // no longer holds these items.
            MainThreadDispatcher.dispatch(new BatchSentTask(this, response));
        } else {
            MainThreadDispatcher.dispatch(new BatchRejectedTask(this, response, rc, statusMsg));
        }

    }

    @Override
    public final void onError(Response response, String errorMessage) {
        // Transport failures do not touch the cache, so the sent items stay in place.
        MainThreadDispatcher.dispatch(new BatchErrorTask(this, response, errorMessage));
        counter = (counter2 + 89) % 128;
        int i = counter % 2;
    }

    // Decodes an obfuscated string from the char table.
    private static String decryptString(String text, boolean condition, int[] conditions) throws UnsupportedEncodingException {
        byte[] bytes = text != null ? text.getBytes("") : null;
        synchronized(DecryptLock.lock) {
            // conditions holds a start offset into charTable, a count, a subtracted value and a
            // left-rotation amount, and condition turns on reversal. Unlike the copy in
            // ActivityEventCallbacks, this one lets getBytes' UnsupportedEncodingException
            // propagate as a declared checked exception.
            int n = conditions[0];
            int v = conditions[1];
            int q = conditions[2];
            int w = conditions[3];
            char[] chars = new char[v];
            System.arraycopy(charTable, n, chars, 0, v);
            if (bytes != null) {
                char[] buffer = new char[v];
                DecryptLock.index = 0;

                char prev;
                // Each step subtracts the previous output char. For example, table chars 3 and 4
                // with bytes 0 and 1 give 6 - 0 = 6, then 8 + 1 - 6 = 3.
                for(prev = 0; DecryptLock.index < v; prev = buffer[DecryptLock.index - 1]) {
                    if (bytes[DecryptLock.index] == 1) {
                        buffer[DecryptLock.index] = (char)((chars[DecryptLock.index] << 1) + 1 - prev);
                    } else {
                        buffer[DecryptLock.index] = (char)((chars[DecryptLock.index] << 1) - prev);
                    }

                    ++DecryptLock.index;
                }

                chars = buffer;
            }

            if (w > 0) {
                char[] buffer = new char[v];
                System.arraycopy(chars, 0, buffer, 0, v);
                int i = v - w;
                System.arraycopy(buffer, 0, chars, i, w);
                System.arraycopy(buffer, w, chars, 0, i);
            }

            if (condition) {
                char[] buffer = new char[v];
                DecryptLock.index = 0;

                while (DecryptLock.index < v) {
                    buffer[DecryptLock.index] = chars[v - DecryptLock.index - 1];
                    ++DecryptLock.index;
                }

                chars = buffer;
            }

            if (q > 0) {
                for(DecryptLock.index = 0; DecryptLock.index < v; ++DecryptLock.index) {
                    chars[DecryptLock.index] = (char)(chars[DecryptLock.index] - conditions[2]);
                }
            }

            return new String(chars);
        }
    }
}
