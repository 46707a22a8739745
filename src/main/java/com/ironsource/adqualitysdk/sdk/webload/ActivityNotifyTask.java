/*
 * Main-thread task posted by ActivityCallbacks that resends a resume or pause event for one
 * activity through the callbacks' CallResponse, this time with both flags false.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import android.app.Activity;

import java.util.Collections;

final class ActivityNotifyTask extends MainThreadTask {

	private ActivityCallbacks owner;
	private String eventName;
	private Activity activity;

	ActivityNotifyTask(ActivityCallbacks callbacks, String name, Activity activityArg) {

		owner = callbacks;
		eventName = name;
		activity = activityArg;

	}

	@Override
	public final void run() {

		owner.outer.doSendEvent(eventName, false, false, Collections.singletonList(activity));

	}

}
