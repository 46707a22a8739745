/*
 * Main-thread task that, when run, passes its stored CallbackTask to
 * MainThreadDispatcher.dispatchDeferred.
 */
package com.ironsource.adqualitysdk.sdk.webload;

final class DeferredTask extends MainThreadTask {

	private CallbackTask callback;

	DeferredTask(CallbackTask task) {

		callback = task;

	}

	@Override
	public final void run() {

		MainThreadDispatcher.dispatchDeferred(callback);

	}

}
