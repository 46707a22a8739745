/*
 * Serves as a thread's uncaught exception handler. It reports the throwable through CrashReporter
 * with three strings from decryptString, lets the EventManager run handleCrash, then hands the
 * thread and throwable on to the manager's default handler. decryptString produces each output
 * char from a multiply-and-carry sequence over two four-char arrays. It holds TwoKeyDecodeState's
 * lock because its index and current value live in that shared class.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.View;

final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private EventManager outer;
    private static int counter;
    private static int counter2 = 1;
    private static char key = '\u9058';
    private static int seedB;
    private static long seedA;

    CrashHandler(EventManager outer) {
        this.outer = outer;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        counter = (counter2 + 77) % 128;
        int var3 = counter % 2;
        int shift = TextUtils.lastIndexOf("", '0') + 369916310;
        float maxVolume = AudioTrack.getMaxVolume();

        CrashReporter.report(
                decryptString("", shift,
                        (char)((maxVolume > 0.0F ? 1 : (maxVolume == 0.0F ? 0 : -1)) - 1), "",
                        "").intern(),
                decryptString("", -1 - TextUtils.indexOf("", '0', 0, 0),
                        (char)(11072 - TextUtils.lastIndexOf("", '0')), "",
                        "").intern(),
                decryptString("", View.getDefaultSize(0, 0) - 1258042885,
                        (char)(android.os.Process.myPid() >> 22), "", "").intern(),
                throwable);
        // Reporting and handleCrash both run before the default handler, since that handler may
        // end the process.
        this.outer.handleCrash();
        EventManager.getDefaultHandler(this.outer).uncaughtException(thread, throwable);
        counter2 = (counter + 117) % 128;
        int var5 = counter2 % 2;
    }

    // Decodes an obfuscated string using two four-character key states.
    private static String decryptString(String text, int shift, char mask, String carryKey, String stateKey) {
        char[] stateChars = stateKey != null ? stateKey.toCharArray() : null;
        char[] carryChars = carryKey != null ? carryKey.toCharArray() : null;
        char[] input = text != null ? text.toCharArray() : null;
        synchronized(TwoKeyDecodeState.lock) {
            char[] state = stateChars.clone();
            char[] carry = carryChars.clone();
            state[0] = (char)(mask ^ state[0]);
            carry[2] += (char) shift;
            // input, stateKey and carryKey must be non-null, and both key arrays need at least
            // four chars, because indexes 2 and (i + 3) % 4 are read.
            int length = input.length;
            char[] output = new char[length];
            TwoKeyDecodeState.index = 0;

            while(TwoKeyDecodeState.index < length) {
                // For position i, the value is (state[i % 4] * 32718 + carry[(i + 2) % 4]) % 65535
                // and goes into state[(i + 3) % 4]. The carry in that slot takes the quotient of
                // state[(i + 3) % 4] * 32718 plus the same carry. For example, state 2 with carry
                // 5 gives 65441 % 65535 = 65441, and an old slot value of 3 gives carry 98159 /
                // 65535 = 1.
                int carryIndex = (TwoKeyDecodeState.index + 2) % 4;
                int stateIndex = (TwoKeyDecodeState.index + 3) % 4;
                TwoKeyDecodeState.value = (char)((state[TwoKeyDecodeState.index % 4] * 32718 + carry[carryIndex]) % 65535);
                carry[stateIndex] = (char)((state[stateIndex] * 32718 + carry[carryIndex]) / 65535);
                state[stateIndex] = TwoKeyDecodeState.value;
                // The input char is XORed with the new state char, seedA, seedB and key. Because
                // seedA is a long, the result is narrowed back to char.
                output[TwoKeyDecodeState.index] = (char) (int) (state[stateIndex] ^ input[TwoKeyDecodeState.index] ^ seedA ^ seedB ^ key);
                ++TwoKeyDecodeState.index;
            }

            return new String(output);
        }
    }
}
