package com.draratix.android.sdk.preload;

import com.draratix.android.sdk.core.js.JsEngine;

/**
 * Creates the listener that forwards VAST cache state updates to JavaScript.
 */
public final class PreloadControllerFactory {

    /**
     * @param jsEngine the [JsEngine] instance that allows JS communication
     *
     * @return a [VastCacheStateUpdater] bound to the given engine
     */
    public static final VastCacheStateUpdater newVastCacheStateUpdater(JsEngine jsEngine) {
        // Each call builds a new updater bound to the engine; nothing is cached, so two calls give
        // two separate listeners.
        return new VastCacheStateUpdater(jsEngine);
    }
}
