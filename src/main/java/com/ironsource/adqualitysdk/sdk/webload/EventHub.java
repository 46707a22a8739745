/*
 * Builds listeners that share this hub, attaches each to a view or registers it with a context,
 * and returns it so the caller can hold it. The static helper narrows an array of items to the
 * positions a filter list names.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Registers the listeners of view and broadcast events whose filtered items go to a handler. */
final class EventHub {

    // The items at the filters' indexes, or all items when there are no filters.
    static List<Object> applyFilters(List<Integer> filters, Object[] items) {
        // With null filters, every item is copied in array order, but an empty filter list gives
        // an empty list.
        if (filters == null) {
            return new ArrayList<>(Arrays.asList(items));
        }
        List<Object> picked = new ArrayList<>();
        for (Integer index : filters) {
            // Each filter is used as an index into the array. With filters [2, 0] and items [a, b,
            // c], the result is [c, a]. An index that repeats adds its item again, and an index
            // out of range throws.
            picked.add(items[index]);
        }
        return picked;
    }

    View.OnAttachStateChangeListener onAttach(View view, CallHandler attach, CallHandler detach, List<Integer> filters,
            boolean sync, CallRequest request, CallResponse response) {
        ViewAttachListener listener = new ViewAttachListener(this, attach, detach, filters, sync, request, response);
        view.addOnAttachStateChangeListener(listener);
        return listener;
    }

    View.OnLayoutChangeListener onLayout(View view, CallHandler handler, List<Integer> filters,
            boolean sync, CallRequest request, CallResponse response) {
        LayoutChangeListener listener = new LayoutChangeListener(this, filters, sync, handler, request, response);
        view.addOnLayoutChangeListener(listener);
        return listener;
    }

    BroadcastReceiver onBroadcast(Context context, IntentFilter intentFilter, CallHandler handler, List<Integer> filters,
            boolean sync, CallRequest request, CallResponse response) {
        ReceiverListener receiver = new ReceiverListener(this, sync, handler, request, response, filters);
        // From API 33 the flag is required, and this receiver does not accept broadcasts sent by
        // other apps.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }
        return receiver;
    }
}
