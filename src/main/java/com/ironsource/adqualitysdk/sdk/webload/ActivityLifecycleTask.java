package com.ironsource.adqualitysdk.sdk.webload;

import java.util.List;

final class ActivityLifecycleTask extends MainThreadTask {

	private ActivityLifecycleListener owner;
	private String eventName;
	private List events;

	ActivityLifecycleTask(ActivityLifecycleListener l, String s, List l1) {

		owner = l;
		eventName = s;
		events = l1;

	}

	@Override
	public final void run() {

		ActivityLifecycleListener.sendDeferred(owner, eventName, events);

	}

}
