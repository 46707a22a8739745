/*
 * Runs one tick of the event manager, reached through its listener, as a main-thread task. If the
 * tick throws, the throwable is logged with two messages decoded from a static character table,
 * and the manager is reset. Two static counters step on each run and choose between the branches.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import android.view.View;
import android.view.ViewConfiguration;

final class TickTask extends MainThreadTask {
    private static int seedA = 179;
    private BatchTickListener outer;
    private static boolean flagA = true;
    private static boolean flagB = true;
    private static char[] charTable = new char[]{};
    private static int counter2 = 1;
    private static int counter;

    TickTask(BatchTickListener outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void run() {
        // counter2 starts at 1, so the first run sets counter to (1 + 75) % 128 = 76, which is
        // even and takes the plain tick branch.
        counter = (counter2 + 75) % 128;
        boolean var1 = counter % 2 != 0;

        try {
            if (var1) {
                EventManager.runTick(this.outer.outer);
                ((TickTask) null).baseHashCode();
            } else {
                EventManager.runTick(this.outer.outer);
            }
        } catch (Throwable e) {
            // Both decode offsets come to 127: a long-press timeout below 65536 ms shifted right
            // by 16 is 0, and combining two zero states gives 0.
            Logger.logException(decryptString((ViewConfiguration.getLongPressTimeout() >> 16) + 127, null, null, "").intern(),
                    decryptString(127 - View.combineMeasuredStates(0, 0), null, null, "").intern(),
                    e);
            // After any throwable from the tick, the manager is reset and the run ends, so the
            // counter update below is skipped.
            EventManager.reset(this.outer.outer);
            return;
        }

        // Only a tick that returned normally reaches here. From counter 76 this gives (76 + 43) %
        // 128 = 119, which is odd, so the test below yields 0 and run returns.
        counter2 = (counter + 43) % 128;
        if ((counter2 % 2 == 0 ? 1 : 0) != 1) {
            return;
        }
        try {
            int result = 3 / 0;
        } catch (Throwable e) {
            throw e;
        }
    }

    // Decodes an obfuscated string from the char table, reading the source backwards.
    private static String decryptString(int offset, String chars, int[] codes, String bytesText) {
        try {
            byte[] bytes = bytesText != null ? bytesText.getBytes("") : null;
            char[] charCodes = chars != null ? chars.toCharArray() : null;
            // The loop index and length are static fields of DecodeStateB, so this lock keeps
            // concurrent decodes from overwriting each other's position.
            synchronized(DecodeStateB.lock) {
                char[] table = charTable;
                int base = seedA;
                if (flagB) {
                    char[] output = new char[DecodeStateB.length = bytes.length];
                    DecodeStateB.index = 0;

                    while(DecodeStateB.index < DecodeStateB.length) {
                        // Output slot i reads input element length - 1 - i, so a three-element
                        // input is read at 2, 1, 0. The byte path adds offset to each element, and
                        // the other two paths subtract it.
                        output[DecodeStateB.index] = (char)(table[bytes[DecodeStateB.length - 1 - DecodeStateB.index] + offset] - base);
                        ++DecodeStateB.index;
                    }

                    return new String(output);
                }

                if (flagA) {
                    char[] output = new char[DecodeStateB.length = charCodes.length];
                    DecodeStateB.index = 0;

                    while(DecodeStateB.index < DecodeStateB.length) {
                        output[DecodeStateB.index] = (char)(table[charCodes[DecodeStateB.length - 1 - DecodeStateB.index] - offset] - base);
                        ++DecodeStateB.index;
                    }

                    return new String(output);
                }

                char[] output = new char[DecodeStateB.length = codes.length];
                DecodeStateB.index = 0;

                while(DecodeStateB.index < DecodeStateB.length) {
                    output[DecodeStateB.index] = (char)(table[codes[DecodeStateB.length - 1 - DecodeStateB.index] - offset] - base);
                    ++DecodeStateB.index;
                }

                return new String(output);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Throws the given throwable unchanged, whether it is checked or not. The cast to the erased
     * type parameter is unchecked, and the RuntimeException return type only lets callers write
     * throw rethrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
