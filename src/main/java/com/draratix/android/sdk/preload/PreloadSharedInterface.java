/*
 * Declares the calls the preloader makes back to JavaScript: display size, forwarded events,
 * released instances and preloaded ads.
 */
package com.draratix.android.sdk.preload;

import org.json.JSONObject;

/**
 * What the preloader tells JavaScript.
 */
public interface PreloadSharedInterface {
    void setDisplaySize(int width, int height);

    void forwardEvent(Object obj);

    void releaseInstance(String viewModelIdentifier);

    void notifyAdPreloaded(String cachedAdJSON, JSONObject adToPreload);
}
