package com.ironsource.adqualitysdk.sdk.webload;

import java.util.List;

final class EventForwarderTask extends CallbackTask {

	private EventForwarder owner;
	private String eventName;
	private boolean flag;
	private List events;

	EventForwarderTask(EventForwarder i, String s, boolean z, List l1) {

		owner = i;
		eventName = s;
		flag = z;
		events = l1;

	}

	@Override
	public final void run() {

		owner.outer.doSendEvent(eventName, false, flag, events);

	}

}
