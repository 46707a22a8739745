/*
 * Runs one page load on a worker thread and sends its outcome to a ResponseListener.
 * doInBackground sorts the two params into listener and supplier, then loadResult checks the
 * PageLoader's shared WebClient. If the client has not started, a ReadyCallback is registered,
 * which later calls PageLoader.execute again. If it has started, the supplier's Response is logged
 * and posted to the main thread (ReportTask, or NullResultTask for null). If the supplier throws,
 * listener.onError is called directly on the worker thread. The static seed and step counters
 * change on every call and their parity picks branches.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

final class LoadTask extends AsyncTask<Object, Object, Object> {
    /**
     * Counter updated modulo 128 on each call; its parity, together with step's, selects which
     * branch runs.
     */
    private static int seed = 1;
    private static int step;
    /**
     * Character grid read by decode, indexed as row * gridSize + column.
     */
    private static char[] table = {};
    private static char gridSize = (char) 5;

    /**
     * Gives access to the shared WebClient, and to execute for retries made through ReadyCallback.
     */
    final PageLoader pageLoader;

    LoadTask(PageLoader pageLoader) {
        this.pageLoader = pageLoader;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        ResponseListener listener;
        Object supplier;
        // The parity of seed + 7 decides which param is the listener. With seed 1 the sum is 8,
        // which is even, so params[0] is the listener and params[1] the supplier.
        int next = seed + 7;
        step = next % 128;
        if (next % 2 != 0) {
            listener = (ResponseListener) params[1];
            supplier = params[0];
        } else {
            listener = (ResponseListener) params[0];
            supplier = params[1];
        }
        // The result reaches the listener only through loadResult's callbacks, so onPostExecute
        // receives null.
        loadResult(listener, (PageLoader.ResultSupplier) supplier);
        return null;
    }

    private void loadResult(ResponseListener listener, PageLoader.ResultSupplier supplier) {
        int next = seed + 17;
        step = next % 128;
        // This step must come before supplier.get(), so that no Response is produced while the
        // client is still stopped; the deferred path returns without calling the supplier.
        if (!this.pageLoader.client.isStarted()) {
            int deferred = seed + 105;
            step = deferred % 128;
            deferUntilReady(listener, supplier);
            int resumed = step + 63;
            seed = resumed % 128;
            return;
        }
        try {
            // Any exception thrown by the supplier, including one from ResponseParser, ends in the
            // catch below instead of escaping doInBackground.
            Response result = supplier.get();
            if (result != null) {
                String text = ResponseParser.toText(result);
                String prefix = decode((byte) (26 - (ViewConfiguration.getJumpTapTimeout() >> 16)), View.getDefaultSize(0, 0) + 46, "").intern();
                Logger.d(PageLoader.tag, prefix + text);
                // The early return keeps NullResultTask from being posted as well; only a non-null
                // result reaches this line.
                MainThreadDispatcher.post(new ReportTask(listener, result));
                return;
            }
            // Here the result is known to be null, so NullResultTask receives null along with the
            // listener.
            MainThreadDispatcher.post(new NullResultTask(result, listener));
        } catch (Exception e) {
            String prefix = decode((byte) (76 - ExpandableListView.getPackedPositionGroup(0L)), Color.green(0) + 30, "").intern();
            // Unlike the success paths, the error goes to the listener on the worker thread and
            // not through MainThreadDispatcher.
            listener.onError(null, prefix + e.getLocalizedMessage());
        }
    }

    private void deferUntilReady(ResponseListener listener, PageLoader.ResultSupplier supplier) {
        // The callback holds this task's listener and supplier, so the retry repeats the same
        // request through PageLoader.execute once the client reports it is ready.
        this.pageLoader.client.whenReady(new ReadyCallback(this, listener, supplier));
        int next = seed + 107;
        step = next % 128;
        if (next % 2 == 0) {
            return;
        }
        int length = ((Object[]) null).length;
    }

    // Decodes an obfuscated string by walking the character grid in pairs.
    private static String decode(byte shift, int length, String encoded) {
        // A null input is kept as a null array, not converted.
        char[] source = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        // The loop state lives in shared static DecodeState fields, which both decode copies use,
        // so the lock keeps concurrent callers from overwriting each other's index and pair
        // values.
        synchronized (DecodeState.LOCK) {
            char[] grid = table;
            char size = gridSize;
            char[] decoded = new char[length];
            // With an odd length, the last character is simply shifted down by shift and left out
            // of the pairing, so the loop below handles an even count.
            if (!(length % 2 == 0)) {
                decoded[--length] = (char) (source[length] - shift);
            }
            if (length > 1) {
                DecodeState.index = 0;
                while (DecodeState.index < length) {
                    DecodeState.left = source[DecodeState.index];
                    DecodeState.right = source[DecodeState.index + 1];
                    // An identical pair bypasses the grid and both characters are just shifted.
                    if (DecodeState.left == DecodeState.right) {
                        decoded[DecodeState.index] = (char) (DecodeState.left - shift);
                        decoded[DecodeState.index + 1] = (char) (DecodeState.right - shift);
                    } else {
                        // Each character maps to a grid cell. With size 5, a value of 7 gives row
                        // 1, column 2, and a value of 12 gives row 2, column 2.
                        DecodeState.leftRow = DecodeState.left / size;
                        DecodeState.leftCol = DecodeState.left % size;
                        DecodeState.rightRow = DecodeState.right / size;
                        DecodeState.rightCol = DecodeState.right % size;
                        // In the same column, both rows move up one with wraparound. In the
                        // example, rows 1 and 2 become 0 and 1, which read grid[2] and grid[7].
                        if (DecodeState.leftCol == DecodeState.rightCol) {
                            DecodeState.leftRow = ((DecodeState.leftRow + size) - 1) % size;
                            DecodeState.rightRow = ((DecodeState.rightRow + size) - 1) % size;
                            int first = (DecodeState.leftRow * size) + DecodeState.leftCol;
                            int second = (DecodeState.rightRow * size) + DecodeState.rightCol;
                            decoded[DecodeState.index] = grid[first];
                            decoded[DecodeState.index + 1] = grid[second];
                        } else if (DecodeState.leftRow == DecodeState.rightRow) {
                            DecodeState.leftCol = ((DecodeState.leftCol + size) - 1) % size;
                            DecodeState.rightCol = ((DecodeState.rightCol + size) - 1) % size;
                            int first = (DecodeState.leftRow * size) + DecodeState.leftCol;
                            int second = (DecodeState.rightRow * size) + DecodeState.rightCol;
                            decoded[DecodeState.index] = grid[first];
                            decoded[DecodeState.index + 1] = grid[second];
                        } else {
                            int first = (DecodeState.leftRow * size) + DecodeState.rightCol;
                            int second = (DecodeState.rightRow * size) + DecodeState.leftCol;
                            decoded[DecodeState.index] = grid[first];
                            decoded[DecodeState.index + 1] = grid[second];
                        }
                    }
                    DecodeState.index += 2;
                }
            }
            return new String(decoded);
        }
    }
}
