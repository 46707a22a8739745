/*
 * Reacts to activity resume and pause callbacks by checking the activity against the event list
 * given at construction. For included activities it sends a prefixed event through the owning
 * CallResponse twice: once immediately, and once more from an ActivityNotifyTask posted to the
 * main-thread dispatcher. The static counter and step fields are rolling values kept between 0 and
 * 127 and rewritten on each call. key feeds decodeString, which works on XorDecodeState's shared
 * static fields under its lock.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import android.app.Activity;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;

import java.util.Collections;
import java.util.List;

final class ActivityCallbacks implements LifecycleCallbacks {

	private static long key = 4126395653445716968L;
	private static int counter = 0;
	private static int step = 1;
	/**
	 * Read by ActivityNotifyTask when it resends the event, so the field stays package-visible.
	 */
	final CallResponse outer;
	private List events;

	ActivityCallbacks(CallResponse callResponse, List l) {

		this.outer = callResponse;
		this.events = l;

	}

	@Override
	public final void onActivityResumed(Activity activity) {
		int i = counter + 19;
		step = i % 128;
		float complexToFloat = TypedValue.complexToFloat(0);
		notifyActivity(decodeString("", complexToFloat > 0.0f ? 1 : (complexToFloat == 0.0f ? 0 : -1)).intern(), activity, events);
		int i2 = step + 7;
		counter = i2 % 128;
		if ((i2 % 2 != 0 ? 54 : 85) != 54) {
			return;
		}
		int r = 74 / 0;
	}

	@Override
	public final void onActivityPaused(Activity activity) {
		int i = step + 107;
		counter = i % 128;
		notifyActivity(decodeString("", View.MeasureSpec.makeMeasureSpec(0, 0)).intern(), activity, events);
		int i2 = counter + 77;
		step = i2 % 128;
	}

	/**
	 * Returns without sending when CallResponse.isActivityIncluded rejects the activity. Otherwise
	 * the immediate send passes true as its first flag, and the posted task later resends the same
	 * name with false.
	 */
	private void notifyActivity(String s, Activity activity, List<String> m) {

		int i = step + 33;
		counter = i % 128;
		boolean included = CallResponse.isActivityIncluded(activity, m);
		if (i % 2 != 0) {
			int r = 42 / 0;
		}
		if (!included) {

			return;

		}

		// The prefix is added once, before both sends, so the immediate and deferred events carry
		// an identical name.
		s = decodeString("", -1 - (byte) KeyEvent.getModifierMetaStateMask()).intern() + s;

		outer.doSendEvent(s, true, false, Collections.singletonList(activity));
		MainThreadDispatcher.post(new ActivityNotifyTask(this, s, activity));
		int i2 = step + 115;
		counter = i2 % 128;

	}

	// Decodes an obfuscated string: the first four chars seed the XOR over the rest.
	private static String decodeString(String s, int start) {
		char[] chars = s != null ? s.toCharArray() : null;
		String result;
		// XorDecodeState.index and offset are static and shared, so the whole loop runs under the
		// lock to keep another decoder from moving them mid-loop.
		synchronized (XorDecodeState.lock) {
			char[] res = XorDecodeState.prepare(key, chars, start);
			XorDecodeState.index = 4;
			while (XorDecodeState.index < res.length) {
				XorDecodeState.offset = XorDecodeState.index - 4;
				// Each char from index 4 on is XORed with one of the first four chars, picked by
				// index modulo 4, and with its distance from index 4 times key. For index 6 that
				// is res[2] and 2 * key.
				res[XorDecodeState.index] = (char) (int) (res[XorDecodeState.index] ^ res[XorDecodeState.index % 4] ^ XorDecodeState.offset * key);
				XorDecodeState.index++;
			}
			// The first four chars only seed the loop and are left out of the returned text.
			result = new String(res, 4, res.length - 4);
		}
		return result;
	}
}
