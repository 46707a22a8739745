/*
 * Callback task queued by EventForwarder. When run, it resends the stored event with the first
 * flag false and its own stored flag as the third argument, matching the flag used to post it.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import java.util.List;

final class EventForwarderTask extends CallbackTask {

	private EventForwarder owner;
	private String eventName;
	private boolean flag;
	private List events;

	EventForwarderTask(EventForwarder forwarder, String name, boolean sendFlag, List eventList) {

		owner = forwarder;
		eventName = name;
		flag = sendFlag;
		events = eventList;

	}

	@Override
	public final void run() {

		owner.outer.doSendEvent(eventName, false, flag, events);

	}

}
