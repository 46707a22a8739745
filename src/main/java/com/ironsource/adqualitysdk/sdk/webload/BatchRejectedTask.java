/*
 * Delivers a rejected send to the listener's onError on the main thread. run builds the message
 * from two strings made by decryptString, with the HTTP status code between them and the status
 * message after. decryptString reads from byteTable, or from shortTable when byteTable is null. It
 * holds CryptoState's lock because it keeps its index, key and running characters in that shared
 * class.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

final class BatchRejectedTask extends MainThreadTask {
    private static int seedA = 2034046483;
    private static int seedB = 30;
    private static int seedC = -845211071;
    private static short[] shortTable;
    private static int lastIndex;
    private static int counter = 1;
    private static byte[] byteTable = new byte[]{};
    private BatchResponseListener outer;
    private Response response;
    /**
     * The HTTP status code placed between the two fixed parts of the message.
     */
    private int code;
    private String message;

    BatchRejectedTask(BatchResponseListener outer, Response response, int code, String message) {
        super();
        this.outer = outer;
        this.response = response;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        this.outer.outer.listener.onError(this.response,
                new StringBuilder()
                .append(decryptString(-2034046484 - ImageFormat.getBitsPerPixel(0),
                        (byte) (-90 - ExpandableListView.getPackedPositionType(0L)),
                        (short) (-1 - TextUtils.indexOf("", '0', 0)),
                        845211154 - (ViewConfiguration.getPressedStateDuration() >> 16), -31 - TextUtils.getOffsetAfter("", 0))
                        .intern()).append(this.code)
                .append(decryptString((ViewConfiguration.getKeyRepeatDelay() >> 16) - 2034046432,
                        (byte) (View.MeasureSpec.getSize(0) - 96), (short) (android.os.Process.myTid() >> 22),
                        android.os.Process.getGidForName("") + 845211104, TextUtils.getTrimmedLength("") - 31).intern())
                .append(this.message).toString());
        int next = counter + 49;
        lastIndex = next % 128;
        if ((next % 2 != 0 ? 78 : 20) != 20) {
            try {
                int length = ((Object[]) null).length;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    // Decodes an obfuscated string from the byte or short table.
    private static String decryptString(int state, byte mask, short lastChar, int param, int length) {
        synchronized (CryptoState.lock) {

            StringBuilder sb = new StringBuilder();
            // A length argument of exactly -1 - seedB (-31 with seedB 30) selects table mode,
            // where the block length is read from the table at seedA + state. Any other length
            // gives blockLength = length + seedB directly.
            boolean useByteDecoding = length + seedB == -1;

            int blockLength;
            if (useByteDecoding) {
                if (byteTable != null) {
                    // The table entry plus seedB is narrowed to byte, so table mode yields at most
                    // 127 characters.
                    blockLength = (byte) (byteTable[seedA + state] + seedB);
                } else {
                    blockLength = (short) (shortTable[seedA + state] + seedB);
                }
            } else {
                blockLength = length + seedB;
            }

            // A zero or negative block length skips the loop and returns an empty string.
            if (blockLength > 0) {
                // Reading starts at the far end of the block and walks backwards. In table mode,
                // the extra 1 skips the slot that holds the length. For example, state + seedA =
                // 10 with blockLength 4 starts at 10 + 4 - 2 + 1 = 13, then reads 13, 12 and 11.
                CryptoState.index = state + blockLength - 2 + seedA + (useByteDecoding ? 1 : 0);
                CryptoState.key = mask;
                // The first character comes from param alone. Each later one adds (key XOR (entry
                // + lastChar)) to the previous character, so every character depends on all the
                // earlier ones.
                CryptoState.current = (char)(param + seedC);
                sb.append(CryptoState.current);
                CryptoState.previous = CryptoState.current;

                for(CryptoState.position = 1; CryptoState.position < blockLength; ++CryptoState.position) {
                    if (byteTable != null) {
                        byte temp = byteTable[CryptoState.index--];
                        CryptoState.current = (char)(CryptoState.previous + (CryptoState.key ^ (byte)(temp + lastChar)));
                    } else {
                        short temp = shortTable[CryptoState.index--];
                        CryptoState.current = (char)(CryptoState.previous + (CryptoState.key ^ (short)(temp + lastChar)));
                    }

                    sb.append(CryptoState.current);
                    CryptoState.previous = CryptoState.current;
                }
            }

            return sb.toString();
        }
    }
}
