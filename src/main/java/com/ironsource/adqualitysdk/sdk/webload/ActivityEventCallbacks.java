/*
 * Passes activity created and paused events from LifecycleCallbacks to the EventManager held in
 * outer. Each event wraps the activity in a task handed to MainThreadDispatcher.execute, and that
 * task calls back into getActivityInfo for its payload. buildActivityInfo puts the activity's
 * class name into a new JSON object under a key from decryptString, and logs an error instead if
 * put fails. decryptString copies its characters out of charTable. It shares DecryptLock's lock
 * and index with the matching routine in BatchResponseListener.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

final class ActivityEventCallbacks implements LifecycleCallbacks {
    /**
     * ActivityCreatedTask and ActivityPausedTask read this as outer.outer to reach the event
     * logger and logEvent.
     */
    final EventManager outer;
    static int counter;
    private static char[] charTable = new char[]{};
    static int counter2 = 1;

    ActivityEventCallbacks(EventManager outer) {
        this.outer = outer;
    }

    /**
     * Returns buildActivityInfo's object unchanged; the counter updates around the call play no
     * part in the result.
     */
    static JSONObject getActivityInfo(Activity activity) {
        counter = (counter2 + 69) % 128;
        int parity = counter % 2;
        JSONObject obj = buildActivityInfo(activity);
        counter = (counter2 + 61) % 128;
        int parity2 = counter % 2;
        return obj;
    }

    @Override
    public final void onActivityCreated(Activity activity) {
        // Logging happens later in ActivityCreatedTask.run, so the task keeps a reference to the
        // activity until it has run.
        MainThreadDispatcher.execute(new ActivityCreatedTask(this, activity));
        counter2 = (counter + 33) % 128;
        if ((counter2 % 2 == 0 ? 0 : 1) != 0) {
            return;
        }
        try {
            int length = ((Object[]) null).length;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // Same path as onActivityCreated, but through ActivityPausedTask, whose event name is a
        // plain constant.
        MainThreadDispatcher.execute(new ActivityPausedTask(this, activity));
        counter = (counter2 + 119) % 128;
        int parity = counter % 2;
    }

    static JSONObject buildActivityInfo(Activity activity) {
        JSONObject obj = new JSONObject();

        // A JSONException from put is caught and logged, so the caller still gets an object, just
        // without the class-name entry.
        try {
            obj.put(decryptString("", true, new int[]{}).intern(), activity.getClass().getName());
        } catch (JSONException e) {
            Logger.logError(decryptString("", true, new int[]{}).intern(), decryptString("", true, new int[]{}).intern());
        }

        counter = (counter2 + 105) % 128;
        if ((counter % 2 != 0 ? 55 : 3) != 55) {
            return obj;
        }
        try {
            int length = ((Object[]) null).length;
            return obj;
        } catch (Throwable e) {
            throw e;
        }
    }

    // Decodes an obfuscated string from the char table.
    private static String decryptString(String text, boolean reverse, int[] params) {
        try {
            byte[] bytes = text != null ? text.getBytes("") : null;
            synchronized(DecryptLock.lock) {
                // params holds four ints in order: a start offset into charTable, a character
                // count, a value subtracted from every character, and a left-rotation amount.
                int offset = params[0];
                int length = params[1];
                int shift = params[2];
                int rotation = params[3];
                char[] chars = new char[length];
                System.arraycopy(charTable, offset, chars, 0, length);
                // When bytes are given, each output char is twice the table char, plus one where
                // the byte is 1, minus the previous output char. For example, table char 5 with
                // byte 1 and previous 3 gives 10 + 1 - 3 = 8.
                if (bytes != null) {
                    char[] buffer = new char[length];
                    DecryptLock.index = 0;

                    char prev;
                    for(prev = 0; DecryptLock.index < length; prev = buffer[DecryptLock.index - 1]) {
                        if (bytes[DecryptLock.index] == 1) {
                            buffer[DecryptLock.index] = (char)((chars[DecryptLock.index] << 1) + 1 - prev);
                        } else {
                            buffer[DecryptLock.index] = (char)((chars[DecryptLock.index] << 1) - prev);
                        }

                        ++DecryptLock.index;
                    }

                    chars = buffer;
                }

                // Rotates left by rotation places: with length 5 and rotation 2, abcde becomes
                // cdeab.
                if (rotation > 0) {
                    char[] buffer = new char[length];
                    System.arraycopy(chars, 0, buffer, 0, length);
                    int split = length - rotation;
                    System.arraycopy(buffer, 0, chars, split, rotation);
                    System.arraycopy(buffer, rotation, chars, 0, split);
                }

                // Reversal runs after the rotation, so swapping the order of these two steps would
                // change the result.
                if (reverse) {
                    char[] buffer = new char[length];
                    DecryptLock.index = 0;

                    while (DecryptLock.index < length) {
                        buffer[DecryptLock.index] = chars[length - DecryptLock.index - 1];
                        ++DecryptLock.index;
                    }

                    chars = buffer;
                }

                // The subtraction runs last, after all reordering, and wraps within char range.
                if (shift > 0) {
                    for(DecryptLock.index = 0; DecryptLock.index < length; ++DecryptLock.index) {
                        chars[DecryptLock.index] = (char)(chars[DecryptLock.index] - params[2]);
                    }
                }

                return new String(chars);
            }
        } catch (Throwable thrown) {
            // rethrow lets checked exceptions such as UnsupportedEncodingException leave this
            // method even though it declares none.
            throw rethrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
