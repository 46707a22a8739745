package com.ironsource.adqualitysdk.sdk.webload;

import android.view.View;

/** A view's click listener that hands each click to its listener on the main thread. */
final class ClickableView implements View.OnClickListener {

    interface ClickListener {
        void forwardClick(ClickableView clickable, View view);
    }

    private final ClickListener listener;

    ClickableView(ClickListener listener) {
        this.listener = new ClickRelay(listener);
    }

    @Override
    public void onClick(View view) {
        listener.forwardClick(this, view);
    }
}
