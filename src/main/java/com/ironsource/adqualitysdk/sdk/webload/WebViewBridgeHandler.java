/*
 * Receives bridge messages made of a JSON payload, a WebView, an optional extra argument and an
 * Activity. Each of the eight Object-typed overrides casts its arguments and calls its typed on*
 * counterpart. Every typed handler picks a decoded event name and calls sendWebViewEvent, which
 * prepends a second decoded string and sends the four arguments as one list to
 * CallResponse.doSendEvent with the flag fixed at construction. Handlers without an extra argument
 * pass null in that slot, so the list always has four entries.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import android.app.Activity;
import android.webkit.WebView;

import java.util.Arrays;

import org.json.JSONObject;

final class WebViewBridgeHandler extends JsBridgeBase {

	private static int counter = 0;
	private static int step = 1;
	private static char[] keyChars = {};
	private CallResponse outer;
	/**
	 * Passed as the second argument of every doSendEvent call and fixed for the handler's
	 * lifetime.
	 */
	private boolean flag;

	WebViewBridgeHandler(CallResponse i, boolean f) {

		outer = i;
		flag = f;

	}

	@Override
	public final void resolve(JSONObject p1, Object p2, Object p3) {
		int i = counter + 35;
		step = i % 128;
		onResolve(p1, (WebView) p2, (Activity) p3);
		int i2 = step + 5;
		counter = i2 % 128;
	}

	@Override
	public final void reply(JSONObject p1, Object p2, Object p3) {
		int i = step + 73;
		counter = i % 128;
		onReply(p1, (WebView) p2, (Activity) p3);
		int i2 = step + 105;
		counter = i2 % 128;
		if ((i2 % 2 != 0 ? 69 : 30) != 30) {
			((WebViewBridgeHandler) null).hashCode();
		}
	}

	@Override
	public final void reject(JSONObject p1, Object p2, Object p3) {
		int i = step + 117;
		counter = i % 128;
		onReject(p1, (WebView) p2, (Activity) p3);
		if (i % 2 != 0) {
			int length = ((Object[]) null).length;
		}
		int i2 = counter + 77;
		step = i2 % 128;
	}

	@Override
	public final void rejectWith(JSONObject p1, Object p2, Object p3, Object p4) {
		int i = step + 51;
		counter = i % 128;
		onRejectWith(p1, (WebView) p2, p3, (Activity) p4);
		if (i % 2 != 0) {
			int length = ((Object[]) null).length;
		}
	}

	@Override
	public final void handle(JSONObject p1, Object p2, Object p3) {
		int i = step + 69;
		counter = i % 128;
		onHandle(p1, (WebView) p2, (Activity) p3);
		if (i % 2 != 0) {
			((WebViewBridgeHandler) null).hashCode();
		}
	}

	@Override
	public final void handleWith(JSONObject p1, Object p2, Object p3, Object p4) {
		int i = counter + 47;
		step = i % 128;
		onHandleWith(p1, (WebView) p2, p3, (Activity) p4);
		int i2 = counter + 119;
		step = i2 % 128;
		if (i2 % 2 == 0) {
			((WebViewBridgeHandler) null).hashCode();
		}
	}

	@Override
	public final void respond(JSONObject p1, Object p2, Object p3) {
		int i = step + 71;
		counter = i % 128;
		onRespond(p1, (WebView) p2, (Activity) p3);
		if (i % 2 != 0) {
			int length = ((Object[]) null).length;
		}
	}

	@Override
	public final void respondWith(JSONObject p1, Object p2, Object p3, Object p4) {
		int i = counter + 67;
		step = i % 128;
		onRespondWith(p1, (WebView) p2, p3, (Activity) p4);
		int i2 = step + 97;
		counter = i2 % 128;
		if (i2 % 2 != 0) {
			int length = ((Object[]) null).length;
		}
	}

	@Override
	public final void onReply(JSONObject p1, WebView p2, Activity p3) {
		int i = step + 29;
		counter = i % 128;
		sendWebViewEvent(decodeString(true, null, new int[]{}).intern(), p1, p2, null, p3);
		int i2 = step + 3;
		counter = i2 % 128;
		if (i2 % 2 != 0) {
			int r = 31 / 0;
		}
	}

	@Override
	public final void onRespond(JSONObject p1, WebView p2, Activity p3) {
		int i = step + 69;
		counter = i % 128;
		sendWebViewEvent(decodeString(false, "", new int[]{}).intern(), p1, p2, null, p3);
		int i2 = counter + 93;
		step = i2 % 128;
	}

	@Override
	public final void onHandleWith(JSONObject p1, WebView p2, Object p3, Activity p4) {
		int i = counter + 7;
		step = i % 128;
		// i is counter + 7, kept modulo 128. An even i picks decodeString(false, ...) and an odd i
		// picks true, which adds the reversal step. For example, counter 1 gives i 8, which is
		// even, so the unreversed form is used.
		sendWebViewEvent(((i % 2 == 0 ? 1 : 0) != 0 ? decodeString(false, "", new int[]{}) :
				decodeString(true, "", new int[]{})).intern(),
				p1,
				p2,
				p3,
				p4);
		int i1 = step + 17;
		counter = i1 % 128;
	}

	@Override
	public final void onRespondWith(JSONObject p1, WebView p2, Object p3, Activity p4) {
		int i = step + 31;
		counter = i % 128;
		sendWebViewEvent(((i % 2 != 0 ? 18 : 59) != 18 ?
				decodeString(true, null, new int[]{}) :
				decodeString(true, null, new int[]{}))
				.intern(), p1, p2, p3, p4);
	}

	@Override
	public final void onHandle(JSONObject p1, WebView p2, Activity p3) {
		int i = step + 33;
		counter = i % 128;
		sendWebViewEvent(decodeString(false, "", new int[]{}).intern(), p1, p2, null, p3);
		int i2 = counter + 61;
		step = i2 % 128;
	}

	@Override
	public final void onResolve(JSONObject p1, WebView p2, Activity p3) {
		int i = step + 123;
		counter = i % 128;
		sendWebViewEvent(decodeString(false, "", new int[]{}).intern(), p1, p2, null, p3);
		int i2 = step + 29;
		counter = i2 % 128;
	}

	@Override
	public final void onRejectWith(JSONObject p1, WebView p2, Object p3, Activity p4) {
		int i = counter + 13;
		step = i % 128;
		sendWebViewEvent(decodeString(false, "", new int[]{}).intern(), p1, p2, p3, p4);
		int i2 = step + 3;
		counter = i2 % 128;
		if (i2 % 2 != 0) {
			int length = ((Object[]) null).length;
		}
	}

	@Override
	public final void onReject(JSONObject p1, WebView p2, Activity p3) {
		int i = counter + 45;
		step = i % 128;
		// An even i maps to 87, which differs from 98 and picks the reversed decode; an odd i
		// picks the plain one. For example, counter 0 gives i 45, which is odd, so the false
		// branch runs.
		sendWebViewEvent(((i % 2 == 0 ? 87 : 98) != 98 ?
				decodeString(true, "", new int[]{}) :
				decodeString(false, "", new int[]{})).intern(),
				p1,
				p2,
				null,
				p3);
	}

	/**
	 * Arrays.asList accepts a null extra argument, so the list order is payload, WebView, extra,
	 * Activity in every case.
	 */
	private void sendWebViewEvent(String s, JSONObject p1, WebView p2, Object p3, Activity p4) {
		outer.doSendEvent(
				decodeString(true, "", new int[]{}).intern() + s, flag, false,
				Arrays.asList(p1, p2, p3, p4));
		int i = counter + 11;
		step = i % 128;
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
				char[] chars0 = keyChars;
				char[] chars = new char[width];
				System.arraycopy(chars0, offset, chars, 0, width);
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

				if (shiftVal > 0) {
					char[] chars2 = new char[width];
					System.arraycopy(chars, 0, chars2, 0, width);
					int index = width - shiftVal;
					System.arraycopy(chars2, 0, chars, index, shiftVal);
					System.arraycopy(chars2, shiftVal, chars, 0, index);
				}

				if (cond) {
					char[] chars2 = new char[width];
					ShiftDecodeState.index = 0;
					while (ShiftDecodeState.index < width) {
						chars2[ShiftDecodeState.index] = chars[width - ShiftDecodeState.index - 1];
						ShiftDecodeState.index++;
					}
					chars = chars2;
				}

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
		} catch (Throwable th) {
			throw rethrow(th);
		}
	}

	/**
	 * Rethrows any Throwable unwrapped so that decodeString can end its catch with throw
	 * rethrow(th).
	 */
	private static final <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T) t;
	}

}
