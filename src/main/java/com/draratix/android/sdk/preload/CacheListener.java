package com.draratix.android.sdk.preload;

/**
 * Listens to the state of the ad cache.
 */
public interface CacheListener {

    /**
     * Receives an ad's cache state, as JSON text
     */
    void updateVastCacheState(String adState);

    /**
     * Called once the cache state has been loaded from the journals
     */
    default void stateChanged(boolean loading) {
    }
}
