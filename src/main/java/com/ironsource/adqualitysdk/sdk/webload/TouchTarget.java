package com.ironsource.adqualitysdk.sdk.webload;

import android.view.MotionEvent;
import android.view.View;

/** A view's touch listener that hands each touch to its listener on the main thread. */
final class TouchTarget implements View.OnTouchListener {

    interface TouchListener {
        boolean forwardTouch(TouchTarget target, View view, MotionEvent event);
    }

    private final TouchListener listener;

    TouchTarget(TouchListener listener) {
        this.listener = new TouchRelay(listener);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return listener.forwardTouch(this, view, event);
    }
}
