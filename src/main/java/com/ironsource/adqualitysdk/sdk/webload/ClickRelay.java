/*
 * Wraps a click listener so that forwardClick does not call it directly. Instead it posts a
 * MainThreadTask through MainThreadDispatcher, which passes the same clickable and view to the
 * wrapped listener when it runs.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import android.view.View;

final class ClickRelay implements ClickableView.ClickListener {

    final ClickableView.ClickListener delegate;

    ClickRelay(ClickableView.ClickListener listener) {
        this.delegate = listener;
    }

    @Override
    public final void forwardClick(final ClickableView clickable, final View view) {
        MainThreadDispatcher.post(new MainThreadTask() {
            @Override
            public final void execute() {
                ClickRelay.this.delegate.forwardClick(clickable, view);
            }
        });
    }
}
