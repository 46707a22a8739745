package com.draratix.android.sdk.preload;

import com.draratix.android.sdk.core.js.JsEngine;

import org.json.JSONObject;

/**
 * Simple wrapper class used to call into JavaScript from the Preloader
 *
 * jsEngine the JsEngine used to call into JavaScript
 */
public final class PreloadJsBridge implements PreloadSharedInterface {
    public final JsEngine jsEngine;

    public PreloadJsBridge(JsEngine jsEngine) {
        this.jsEngine = jsEngine;
    }

    @Override
    public final void setDisplaySize(int width, int height) {
        // Example: width 400 and height 600 produce the script "new
        // PreloadController(400, 600)".
        jsEngine.invokeMethod(
            "HYPRPreloadController",
            "new PreloadController(" + width + ", " + height + ")"
        );
    }

    @Override
    public final void forwardEvent(Object obj) {
        jsEngine.invokeMethod(
            "HYPRCacheListener",
            obj
        );
    }

    @Override
    public final void releaseInstance(String viewModelIdentifier) {
        // The identifier is wrapped in single quotes, so it must not contain a single quote or a
        // line break.
        jsEngine.callJsMethod(
            "HYPRPreloadController.nativePreloadDidRemove('" + viewModelIdentifier + "')"
        );
    }

    @Override
    public final void notifyAdPreloaded(String cachedAdJSON, JSONObject adToPreload) {
        // adToPreload is turned into text by JSONObject, so it arrives as an object literal;
        // cachedAdJSON is inserted exactly as given.
        jsEngine.callJsMethod(
            "HYPRPreloadController.cachedVastOfferWithDirective(" + adToPreload + ", " + cachedAdJSON + ")"
        );
    }
}
