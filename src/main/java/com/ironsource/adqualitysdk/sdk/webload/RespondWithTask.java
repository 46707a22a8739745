/*
 * Carries one respondWith call so that it can run later, with the payload, web view, value and
 * activity passed unchanged.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import org.json.JSONObject;

final class RespondWithTask extends MainThreadTask {

	private JsHandler target;
	private JSONObject payload;
	private Object first;
	private Object second;
	private Object third;

	RespondWithTask(
			JsHandler p1,
			JSONObject p2,
			Object p3,
			Object p4,
			Object p5) {

		target = p1;
		payload = p2;
		first = p3;
		second = p4;
		third = p5;

	}

	@Override
	public final void run() {

		target.respondWith(payload, first, second, third);

	}

}
