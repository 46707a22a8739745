/*
 * Wraps a touch listener so each touch is posted through MainThreadDispatcher and reaches the
 * wrapped listener with the same target, view and event.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import android.view.MotionEvent;
import android.view.View;

final class TouchRelay implements TouchTarget.TouchListener {

    final TouchTarget.TouchListener delegate;

    TouchRelay(TouchTarget.TouchListener listener) {
        this.delegate = listener;
    }

    @Override
    public final boolean forwardTouch(final TouchTarget target, final View view, final MotionEvent event) {
        MainThreadDispatcher.post(new MainThreadTask() {
            @Override
            public final void execute() {
                TouchRelay.this.delegate.forwardTouch(target, view, event);
            }
        });
        // Returns false right away, since the wrapped listener's own answer only exists later
        // inside the posted task.
        return false;
    }
}
