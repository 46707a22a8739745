/*
 * Turns the platform lifecycle interface into one with no-op defaults, so an implementer overrides
 * only the events it needs. The platform's created callback forwards to a one-argument version
 * that drops the saved-state bundle.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Activity lifecycle callbacks of which an implementation overrides only the events it needs. */
interface LifecycleCallbacks extends Application.ActivityLifecycleCallbacks {

    default void onActivityCreated(Activity activity) {
    }

    @Override
    default void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Overriding only onActivityCreated(Activity) is enough to receive creation events.
        onActivityCreated(activity);
    }

    @Override
    default void onActivityStarted(Activity activity) {
    }

    @Override
    default void onActivityResumed(Activity activity) {
    }

    @Override
    default void onActivityPaused(Activity activity) {
    }

    @Override
    default void onActivityStopped(Activity activity) {
    }

    @Override
    default void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    default void onActivityDestroyed(Activity activity) {
    }
}
