/*
 * Sends each event straight to CallResponse with the first flag true, then posts two
 * EventForwarderTask copies through doPostEvent. One copy is posted with false and the other with
 * true, and each resends the event later.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import java.util.List;

final class EventForwarder implements EventListener {

	final CallResponse outer;

	EventForwarder(CallResponse response) {

		outer = response;

	}

	@Override
	public final void sendEvent(String eventName, List<Object> events) {

		outer.doSendEvent(eventName, true, false, events);
		outer.doPostEvent(new EventForwarderTask(this, eventName, false, events), false);
		outer.doPostEvent(new EventForwarderTask(this, eventName, true, events), true);

	}

}
