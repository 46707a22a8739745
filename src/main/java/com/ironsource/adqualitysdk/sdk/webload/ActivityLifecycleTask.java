/*
 * Main-thread task that replays one lifecycle event by handing its listener, name and argument
 * list back to ActivityLifecycleListener.sendDeferred, which sends it with the flag false.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import java.util.List;

final class ActivityLifecycleTask extends MainThreadTask {

	private ActivityLifecycleListener owner;
	private String eventName;
	private List events;

	ActivityLifecycleTask(ActivityLifecycleListener listener, String name, List eventList) {

		owner = listener;
		eventName = name;
		events = eventList;

	}

	@Override
	public final void run() {

		ActivityLifecycleListener.sendDeferred(owner, eventName, events);

	}

}
