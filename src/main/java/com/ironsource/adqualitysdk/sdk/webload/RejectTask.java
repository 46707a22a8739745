/*
 * Carries one reject call so that it can run later, with the payload, web view and activity passed
 * unchanged.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import org.json.JSONObject;

final class RejectTask extends MainThreadTask {

	private JsHandler target;
	private JSONObject payload;
	private Object first;
	private Object second;

	RejectTask(
			JsHandler p1,
			JSONObject p2,
			Object p3,
			Object p4) {

		target = p1;
		payload = p2;
		first = p3;
		second = p4;

	}

	@Override
	public final void run() {

		target.reject(payload, first, second);

	}

}
