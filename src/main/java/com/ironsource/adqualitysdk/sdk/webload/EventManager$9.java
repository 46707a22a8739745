package com.ironsource.adqualitysdk.sdk.webload;

final class EventManager$9 implements DelayScheduler.TickListener {
    final EventManager outer;
    private boolean enabled;

    EventManager$9(EventManager outer, boolean enabled) {
        this.outer = outer;
        this.enabled = enabled;
    }

    @Override
    public final void onTick(int id) {
        EventManager.getHandler(this.outer).removeCallbacksAndMessages(null);
        EventManager.getHandler(this.outer).postDelayed(new EventManager$9$1(this), !EventManager.shouldSkip(this.outer, id) && !this.enabled ? EventManager.getDelayMillis(this.outer) : 0L);
    }
}
