/*
 * Forwards Android activity lifecycle callbacks to a CallResponse as named events. Seven overrides
 * first check the activity with CallResponse.isActivityIncluded against the list given at
 * construction; the pre-create and pre-destroy callbacks send without that check. Each event goes
 * through sendActivityEvent or sendActivityBundleEvent into sendEvent. sendEvent sends at once
 * with the flag true and posts an ActivityLifecycleTask, which calls sendDeferred on the main
 * thread to repeat the send with the flag false. counter and step are rolling values kept between
 * 0 and 127 that some callbacks use to choose between decoded names.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class ActivityLifecycleListener extends ActivityListenerBase {

	static int counter = 0;
	static int step = 1;
	/**
	 * Source table for the shift decoder; keyChars and transformCache below serve the table
	 * decoder instead.
	 */
	private static char[] keyCharsAlt = {};
	/**
	 * flags and flags1 select which input the table decoder reads, with flags1 checked first.
	 */
	private static boolean flags = true;
	private static boolean flags1 = true;
	private static int transformCache = 213;
	private static char[] keyChars = {};
	private CallResponse outer;
	private List events;

	ActivityLifecycleListener(CallResponse callResponse, List l) {

		outer = callResponse;
		events = l;

	}

	/**
	 * Called by ActivityLifecycleTask on the main thread; it repeats an event already sent once by
	 * sendEvent, this time with the flag false.
	 */
	static void sendDeferred(ActivityLifecycleListener listener, String s, List list) {
		int i = step + 65;
		counter = i % 128;
		listener.sendEventWithFlag(s, false, list);
		int i2 = step + 69;
		counter = i2 % 128;
	}

	@Override
	public final void onActivityPreCreated(Activity activity) {
		int i = step + 117;
		counter = i % 128;
		sendActivityEvent(((i % 2 != 0)
				? decodeString(true, "", new int[]{})
				: decodeString(true, "", new int[]{})).intern(), activity);
	}

	@Override
	public final void onActivityPreDestroy(Activity activity) {
		int i = step + 77;
		counter = i % 128;
		sendActivityEvent(decodeString(127 - (ViewConfiguration.getLongPressTimeout() >> 16), null, null, "").intern(), activity);
		int i2 = step + 117;
		counter = i2 % 128;
		if ((i2 % 2 != 0 ? 96 : 52) != 96) {
			return;
		}
		int length = ((Object[]) null).length;
	}

	/**
	 * The saved-state bundle travels with the activity, so this event's list has two entries, and
	 * the bundle is null on a first creation.
	 */
	@Override
	public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		int i = step + 41;
		counter = i % 128;
		boolean included = CallResponse.isActivityIncluded(activity, events);
		if (i % 2 != 0) {
			int r = 2 / 0;
		}
		if (!included) {
			return;
		}
		sendActivityBundleEvent(decodeString(true, "", new int[]{}).intern(), activity, savedInstanceState);
		int i1 = step + 117;
		counter = i1 % 128;
	}

	@Override
	public final void onActivityStarted(Activity activity) {
		int i = counter + 87;
		step = i % 128;
		if (CallResponse.isActivityIncluded(activity, events)) {
			int i2 = step + 101;
			counter = i2 % 128;
			sendActivityEvent(decodeString((i2 % 2 != 0 ? 93 : 83) != 83 ? Color.argb(0, 0, 1, 1) * 8 : Color.argb(0, 0, 0, 0) + 127, null, null, "").intern(), activity);
		}
	}

	@Override
	public final void onActivityResumed(Activity activity) {
		int i = counter + 29;
		step = i % 128;
		if (CallResponse.isActivityIncluded(activity, events)) {
			sendActivityEvent(decodeString(127 + (ViewConfiguration.getFadingEdgeLength() >> 16), null, null, "").intern(), activity);
			int i2 = step + 63;
			counter = i2 % 128;
		}
	}

	@Override
	public final void onActivityPaused(Activity activity) {
		// The inclusion result maps to 18 or 75, and comparing with 75 lets the body run only for
		// included activities: included gives 18, and 18 != 75 is true.
		if ((CallResponse.isActivityIncluded(activity, events) ? 18 : 75) != 75) {
			int i = step + 67;
			counter = i % 128;
			sendActivityEvent(((i % 2 != 0 ? 1 : 0) != 1 ?
					decodeString(false, "", new int[]{}) :
					decodeString(false, "", new int[]{})).intern(), activity);
		}
		// Runs for excluded activities as well, so step changes on every pause callback.
		int i = counter + 105;
		step = i % 128;

	}

	@Override
	public final void onActivityStopped(Activity activity) {
		int i = counter + 1;
		step = i % 128;
		if ((CallResponse.isActivityIncluded(activity, events) ? 96 : 5) != 5) {
			int i2 = step + 3;
			counter = i2 % 128;
			sendActivityEvent(((i2 % 2 != 0 ? 64 : 81) != 81 ? decodeString(false, "", new int[]{}) : decodeString(true, "", new int[]{})).intern(), activity);
		}
	}

	@Override
	public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		int i = step + 125;
		counter = i % 128;
		boolean included = CallResponse.isActivityIncluded(activity, events);
		if (i % 2 != 0) {
			((ActivityLifecycleListener) null).hashCode();
		}
		if (!included) {
			return;
		}
		int i1 = counter + 115;
		step = i1 % 128;
		sendActivityBundleEvent(((i1 % 2 == 0 ? 0 : 1) != 0 ?
				decodeString(false, "", new int[]{}) :
				decodeString(true, "", new int[]{})).intern(), activity, outState);
	}

	@Override
	public final void onActivityDestroyed(Activity activity) {
		int i = counter + 43;
		step = i % 128;
		boolean included = CallResponse.isActivityIncluded(activity, events);
		if (i % 2 == 0) {
			((ActivityLifecycleListener) null).hashCode();
		}
		if (!included) {
			return;
		}
		int i1 = counter + 119;
		step = i1 % 128;
		long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
		sendActivityEvent(decodeString(127 - (packedPositionForGroup < 0L ? -1
				: packedPositionForGroup == 0L ? 0 : 1), null, null, "").intern(), activity);
	}

	/**
	 * Wraps the single activity in a one-element list, the shape doSendEvent receives for events
	 * without a bundle.
	 */
	private void sendActivityEvent(String s, Activity activity) {
		int i = counter + 35;
		step = i % 128;
		sendEvent(s, Collections.singletonList(activity));
		int i2 = step + 109;
		counter = i2 % 128;
		if ((i2 % 2 != 0 ? 10 : 58) != 58) {
			int length = ((Object[]) null).length;
		}
	}

	/**
	 * Arrays.asList keeps a null bundle as the second element, so the list always has two entries.
	 */
	private void sendActivityBundleEvent(String s, Activity activity, Bundle savedInstanceState) {
		int i = counter + 81;
		step = i % 128;
		sendEvent(s, Arrays.asList(activity, savedInstanceState));
		int i2 = counter + 15;
		step = i2 % 128;
	}

	/**
	 * The immediate send and the posted task share the same name and list object, so the deferred
	 * repeat differs only in its flag.
	 */
	private void sendEvent(String event, List<Object> events) {
		sendEventWithFlag(event, true, events);
		MainThreadDispatcher.post(new ActivityLifecycleTask(this, event, events));
		int i = step + 53;
		counter = i % 128;
		if (i % 2 != 0) {
			int length = ((Object[]) null).length;
		}
	}

	/**
	 * Every lifecycle event reaches doSendEvent with one decoded prefix prepended, and the third
	 * argument is always false here.
	 */
	private void sendEventWithFlag(String event, boolean flag, List<Object> events) {

		outer.doSendEvent(decodeString((127 + (ViewConfiguration.getKeyRepeatDelay() >> 16)), null, null, "").intern() + event, flag, false, events);
		int i = counter + 117;
		step = i % 128;
		if (i % 2 == 0) {
			((ActivityLifecycleListener) null).hashCode();
		}

	}

	// Decodes an obfuscated string: copies a slice of the table, then unfolds, rotates, reverses and shifts it.
	private static String decodeString(boolean cond, String data, int[] params)  {
		try {
			byte[] dataBytes = data != null ? data.getBytes("") : null;
			String result;
			synchronized (ShiftDecodeState.lock) {
				int offset = params[0];
				int width = params[1];
				int subtractVal = params[2];
				int shiftVal = params[3];
				char[] chars0 = keyCharsAlt;
				char[] chars = new char[width];
				// offset + width must stay within keyCharsAlt, or arraycopy throws.
				System.arraycopy(chars0, offset, chars, 0, width);
				// With data, each output char is twice the table char, plus one when the matching
				// byte is 1, minus the previous output char. Table chars 5 and 7 with bytes 1, 0
				// give 11, then 14 - 11 = 3. data must hold at least width bytes.
				if (dataBytes != null) {
					char[] chars2 = new char[width];
					ShiftDecodeState.index = 0;
					char temp = '\0';
					while (ShiftDecodeState.index < width) {
						if (dataBytes[ShiftDecodeState.index] == 1) {
							chars2[ShiftDecodeState.index] = (char) ((chars[ShiftDecodeState.index] << 1) + 1 - temp);
						} else {
							chars2[ShiftDecodeState.index] = (char) ((chars[ShiftDecodeState.index] << 1) - temp);
						}
						temp = chars2[ShiftDecodeState.index];
						ShiftDecodeState.index++;
					}
					chars = chars2;
				}

				// Rotates left by shiftVal: with width 4 and shift 1, chars abcd become bcda.
				if (shiftVal > 0) {
					char[] chars2 = new char[width];
					System.arraycopy(chars, 0, chars2, 0, width);
					int index = width - shiftVal;
					System.arraycopy(chars2, 0, chars, index, shiftVal);
					System.arraycopy(chars2, shiftVal, chars, 0, index);
				}

				// When cond is true, the chars are reversed after the rotation, so the order of
				// these steps matters.
				if (cond) {
					char[] chars2 = new char[width];
					ShiftDecodeState.index = 0;
					while (ShiftDecodeState.index < width) {
						chars2[ShiftDecodeState.index] = chars[width - ShiftDecodeState.index - 1];
						ShiftDecodeState.index++;
					}
					chars = chars2;
				}

				// Lowers every char by params[2] as the last step.
				if (subtractVal > 0) {
					ShiftDecodeState.index = 0;
					while (ShiftDecodeState.index < width) {
						chars[ShiftDecodeState.index] = (char) (chars[ShiftDecodeState.index] - params[2]);
						ShiftDecodeState.index++;
					}
				}
				result = new String(chars);
			}
			return result;
		}
		catch(Throwable th){throw rethrow(th);}
	}

	// Decodes an obfuscated string through the lookup table, reading the source backwards.
	private static String decodeString(int i, int[] keys, String s, String data) {
		try {
			byte[] dataBytes = data != null ? data.getBytes("") : null;
			char[] chars1 = s != null ? s.toCharArray() : null;
			String result;
			synchronized (TableDecodeState.lock) {
				char[] chars = ActivityLifecycleListener.keyChars;
				int tc = transformCache;
				if (flags1) {
					char[] chars3 = new char[TableDecodeState.length = dataBytes.length];
					TableDecodeState.index = 0;
					while (TableDecodeState.index < TableDecodeState.length) {
						chars3[TableDecodeState.index] = (char) (chars[dataBytes[TableDecodeState.length - 1 - TableDecodeState.index] + i] - tc);
						TableDecodeState.index++;
					}
					// Returning from inside the synchronized block still releases
					// TableDecodeState.lock.
					return new String(chars3);
				}
				if (flags) {
					char[] chars3 = new char[TableDecodeState.length = chars1.length];
					TableDecodeState.index = 0;
					while (TableDecodeState.index < TableDecodeState.length) {
						chars3[TableDecodeState.index] = (char) (chars[chars1[TableDecodeState.length - 1 - TableDecodeState.index] - i] - tc);
						TableDecodeState.index++;
					}
					return new String(chars3);
				}
				char[] chars3 = new char[TableDecodeState.length = keys.length];
				TableDecodeState.index = 0;
				while (TableDecodeState.index < TableDecodeState.length) {
					chars3[TableDecodeState.index] = (char) (chars[keys[TableDecodeState.length - 1 - TableDecodeState.index] - i] - tc);
					TableDecodeState.index++;
				}
				result = new String(chars3);
			}
			return result;
		} catch (Throwable th) {
			throw rethrow(th);
		}
	}

	/**
	 * Rethrows any Throwable, including a checked one from getBytes, without wrapping. The cast to
	 * T makes the compiler treat it as unchecked, and the RuntimeException return type lets
	 * callers write throw rethrow(th).
	 */
	private static final <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
