/*
 * Tests a view by sending it to the CallHandler, as a one-element list with the CallResponse and
 * its action, and returning test() on what the handler gives back.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import android.view.View;

import java.util.Collections;

final class ViewFilter implements ViewPredicate {

	private CallResponse outer;
	private CallHandler handler;

	ViewFilter(CallResponse i, CallHandler s) {

		outer = i;
		handler = s;

	}

	@Override
	public final boolean test(View t) {

		return handler.handle(outer.action, outer, Collections.singletonList(t)).test();

	}

}
