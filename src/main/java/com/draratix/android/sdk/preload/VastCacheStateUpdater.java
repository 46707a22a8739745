package com.draratix.android.sdk.preload;

import com.draratix.android.sdk.core.js.JsEngine;

/**
 * Simple wrapper class used to send a VastCacheState update, to the Preloader
 *
 * jsEngine the JsEngine used to call into JavaScript
 */
public final class VastCacheStateUpdater implements CacheListener {
    public final JsEngine jsEngine;

    public VastCacheStateUpdater(JsEngine jsEngine) {
        this.jsEngine = jsEngine;
    }

    @Override
    public final void updateVastCacheState(String adState) {
        // adState is placed into the script unquoted, so it must already be a valid JavaScript
        // expression, such as a number or JSON text.
        jsEngine.callJsMethod("HYPRRequestParameterManager.updateVastCacheState(" + adState + ");");
    }
}
