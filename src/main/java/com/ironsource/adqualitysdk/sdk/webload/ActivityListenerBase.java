/*
 * Adapts the platform's two-argument pre-create callback and its pre-destroyed callback to
 * one-argument abstract methods. Subclasses implement the remaining lifecycle callbacks.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Activity lifecycle callbacks that also hand on the pre-create and pre-destroy events. */
abstract class ActivityListenerBase implements Application.ActivityLifecycleCallbacks {

    abstract void onActivityPreCreated(Activity activity);

    abstract void onActivityPreDestroy(Activity activity);

    @Override
    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
        // savedInstanceState is not passed on, so subclasses cannot tell a fresh create from a
        // restore.
        onActivityPreCreated(activity);
    }

    @Override
    public void onActivityPreDestroyed(Activity activity) {
        onActivityPreDestroy(activity);
    }
}
