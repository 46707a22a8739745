/*
 * Reschedules the batch tick on every call. It clears all pending callbacks and messages on the
 * manager's handler, then posts one TickTask. That task runs at once when enabled is set or
 * shouldSkip is true for the id, and otherwise after the manager's delay.
 */
package com.ironsource.adqualitysdk.sdk.webload;

final class BatchTickListener implements DelayScheduler.TickListener {
    final EventManager outer;
    private boolean enabled;

    BatchTickListener(EventManager outer, boolean enabled) {
        this.outer = outer;
        this.enabled = enabled;
    }

    @Override
    public final void onTick(int id) {
        EventManager.getHandler(this.outer).removeCallbacksAndMessages(null);
        EventManager.getHandler(this.outer).postDelayed(new TickTask(this), !EventManager.shouldSkip(this.outer, id) && !this.enabled ? EventManager.getDelayMillis(this.outer) : 0L);
    }
}
