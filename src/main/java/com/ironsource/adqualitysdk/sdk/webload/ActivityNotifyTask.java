package com.ironsource.adqualitysdk.sdk.webload;

import android.app.Activity;

import java.util.Collections;

final class ActivityNotifyTask extends MainThreadTask {

	private ActivityCallbacks owner;
	private String eventName;
	private Activity activity;

	ActivityNotifyTask(ActivityCallbacks i, String s, Activity a) {

		owner = i;
		eventName = s;
		activity = a;

	}

	@Override
	public final void run() {

		owner.outer.doSendEvent(eventName, false, false, Collections.singletonList(activity));

	}

}
