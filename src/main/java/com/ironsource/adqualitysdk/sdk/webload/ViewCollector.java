/*
 * Collects WebView instances for an object by passing it, as a one-element list, to a CallHandler
 * along with the CallResponse and its action, then casting the result of get() to a list. Any
 * exception in that call is logged with the stored tag appended to the message, and collect then
 * returns null instead of throwing, so callers must handle a null list. The private decoder builds
 * the log strings from the static keyChars table and transformCache under TableDecodeState's lock,
 * which it shares with ActivityLifecycleListener's decoder.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import java.util.Collections;
import java.util.List;

final class ViewCollector implements Collector {

	private static int transformCache = 171;
	private static boolean flags = true;
	private static boolean flags1 = true;
	private static char[] keyChars = {};

	private CallResponse outer;
	private CallHandler handler;
	/**
	 * Appended to the second log string, so a failed collection can be traced to this collector.
	 */
	private String tag;

	ViewCollector(CallResponse callResponse, CallHandler callHandler, String s) {

		outer = callResponse;
		handler = callHandler;
		tag = s;

	}

	@Override
	public final List<WebView> collect(Object s) {
		try {
			// A result that is not a List throws ClassCastException here and is caught below; the
			// element type is not checked by this cast.
			return (List<WebView>) handler.handle(outer.action, outer, Collections.singletonList(s)).get();
		} catch (Exception e) {
			Logger.log(decodeString((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 127, null, null, "").intern(),
					decodeString(127 - KeyEvent.getDeadChar(0, 0), null, null, "").intern() + tag);
			return null;
		}
	}

	// Decodes an obfuscated string through the lookup table, reading the source backwards.
	private static String decodeString(int i, int[] keys, String s, String data) {
		try {
			byte[] dataBytes = data != null ? data.getBytes("") : null;
			char[] chars1 = s != null ? s.toCharArray() : null;
			String result;
			synchronized (TableDecodeState.lock) {
				char[] chars = ViewCollector.keyChars;
				int tc = ViewCollector.transformCache;
				if (flags1) {
					char[] chars3 = new char[TableDecodeState.length = dataBytes.length];
					TableDecodeState.index = 0;
					while (TableDecodeState.index < TableDecodeState.length) {
						chars3[TableDecodeState.index] = (char) (chars[dataBytes[TableDecodeState.length - 1 - TableDecodeState.index] + i] - tc);
						TableDecodeState.index++;
					}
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
	 * Lets checked exceptions from getBytes leave the decoder unwrapped while the method declares
	 * none.
	 */
	private static final <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T) t;
	}
}
