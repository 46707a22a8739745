/*
 * Public entry point for page loads. The constructor wraps the application context in a WebClient.
 * start() starts that client and sets the started flag. load() turns a non-empty url and its JSON
 * into a SourceSupplier and passes it to execute. If start() has not run, execute logs and drops
 * the request; otherwise it schedules a new LoadTask through TaskRunner. The static initializer
 * fills the decode grid first and then derives tag, the log tag used by this class and LoadTask.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import android.content.Context;
import android.graphics.Color;
import android.os.Process;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import org.json.JSONObject;

public final class PageLoader {
    private static char[] table;
    /**
     * Set to 6 by initTable, which makes decode treat characters as cells of a 6-wide grid.
     */
    private static char gridSize;

    // Decodes an obfuscated string by walking the character grid in pairs.
    private static String decode(byte shift, int length, String encoded) {
        char[] source = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        // This copy shares DecodeState and its lock with LoadTask's copy, so the two never decode
        // at the same time.
        synchronized (DecodeState.LOCK) {
            char[] grid = table;
            char size = gridSize;
            char[] decoded = new char[length];

            // An odd trailing character is only shifted, as in LoadTask's version.
            if (length % 2 != 0) {
                decoded[--length] = (char) (source[length] - shift);
            }

            if (length > 1) {
                DecodeState.index = 0;
                while (DecodeState.index < length) {
                    DecodeState.left = source[DecodeState.index];
                    DecodeState.right = source[DecodeState.index + 1];
                    if (DecodeState.left == DecodeState.right) {
                        decoded[DecodeState.index] = (char) (DecodeState.left - shift);
                        decoded[DecodeState.index + 1] = (char) (DecodeState.right - shift);
                    } else {
                        DecodeState.leftRow = DecodeState.left / size;
                        DecodeState.leftCol = DecodeState.left % size;
                        DecodeState.rightRow = DecodeState.right / size;
                        DecodeState.rightCol = DecodeState.right % size;

                        // The same column, same row and rectangle cases match LoadTask's decode,
                        // but use this class's grid and size.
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

    /**
     * Must run before any call to this class's decode, since decode reads table and gridSize; the
     * static block calls it first.
     */
    static void initTable() {
        gridSize = (char) 6;
        table = new char[]{};
    }

    /**
     * Produces the Response on demand. LoadTask calls it on a worker thread only after the client
     * has started.
     */
    interface ResultSupplier {
        Response get();
    }

    /**
     * Assigned once in the static block and used as the tag for every log call in this class and
     * in LoadTask.
     */
    static String tag;
    /**
     * Becomes true only in start(). Requests made before that are logged and discarded, not
     * queued.
     */
    private boolean started = false;
    static int seed = 1;
    static int step;
    /**
     * Package-visible so that LoadTask and ReadyCallback can check readiness and register or
     * unregister with it.
     */
    WebClient client;

    public PageLoader(Context context) {
        // The client receives the application context, not the context passed in.
        this.client = new WebClient(context.getApplicationContext());
    }

    public final WebClient getClient() {
        int next = step + 7;
        seed = next % 128;
        WebClient current;
        if (next % 2 == 0) {
            current = this.client;
            int length = ((Object[]) null).length;
        } else {
            current = this.client;
        }
        return current;
    }

    public final void start() {
        int next = seed + 107;
        step = next % 128;
        // The client is started before the flag is set, so the flag is never true for a client
        // whose start() call has not returned.
        this.client.start();
        this.started = true;
        int after = step + 85;
        seed = after % 128;
        if (after % 2 != 0) {
            return;
        }
        ((PageLoader) null).superHashCode();
    }

    public final void load(String url, JSONObject json, ResponseListener listener) {
        int next = seed + 7;
        step = next % 128;
        if (next % 2 != 0) {
            boolean empty = TextUtils.isEmpty(url);
            int length = ((Object[]) null).length;
            if (!empty) {
                // Each valid call gets its own SourceSupplier, which captures the json and url for
                // the worker thread.
                execute(listener, new SourceSupplier(json, url));
                return;
            }
        } else if (!TextUtils.isEmpty(url)) {
            execute(listener, new SourceSupplier(json, url));
            return;
        }
        // Only a null or empty url reaches this point. The request is dropped with a warning and
        // the listener is never called.
        int after = seed + 101;
        step = after % 128;
        String logTag;
        byte key;
        int size;
        if (after % 2 != 0) {
            logTag = tag;
            key = (byte) (31 << (ViewConfiguration.getMinimumFlingVelocity() + 76));
            size = 43 % (Process.myTid() << 50);
        } else {
            logTag = tag;
            key = (byte) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 25);
            size = 77 - (Process.myTid() >> 22);
        }
        Logger.w(logTag, decode(key, size, "").intern());
    }

    /**
     * Reached both from load and from ReadyCallback.onReady, so retried requests are checked
     * against started again.
     */
    final void execute(ResponseListener listener, ResultSupplier supplier) {
        int next = seed + 125;
        step = next % 128;
        if (next % 2 != 0) {
            boolean isStarted = this.started;
            int length = ((Object[]) null).length;
            if (!isStarted) {
                // With started false, only an info line is logged. No callback fires and nothing
                // is retried.
                long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
                Logger.i(tag, decode((byte) ((timeout < 0 ? -1 : (timeout == 0 ? 0 : 1)) + 62), ExpandableListView.getPackedPositionType(0L) + 63, "").intern());
                return;
            }
        } else if (!this.started) {
            long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
            Logger.i(tag, decode((byte) ((timeout < 0 ? -1 : (timeout == 0 ? 0 : 1)) + 62), ExpandableListView.getPackedPositionType(0L) + 63, "").intern());
            return;
        }
        // A new LoadTask per request, since an AsyncTask instance can be executed only once.
        TaskRunner.schedule(new LoadTask(this), listener, supplier);
        int after = seed + 107;
        step = after % 128;
        if (after % 2 != 0) {
            int trap = 1 / 0;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }

    static {
        // initTable comes first because the tag below is produced by decode, which needs the grid.
        initTable();
        byte key = (byte) (46 - Color.alpha(0));
        long position = ExpandableListView.getPackedPositionForChild(0, 0);
        String decoded = decode(key, 13 - (position < 0 ? -1 : (position == 0 ? 0 : 1)), "");
        tag = decoded.intern();
        int next = seed + 121;
        step = next % 128;
        if (next % 2 != 0) {
            int trap = 76 / 0;
        }
    }
}
