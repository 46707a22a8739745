package com.ironsource.adqualitysdk.sdk.webload;

import java.util.ArrayList;
import java.util.List;

/** Argument helpers for the functions a script calls with a list of arguments. */
abstract class BaseFunctions {

    /** The argument at index as type, or null past the end of the list. */
    static <T> T argument(List<Object> list, int index, Class<T> type) {
        return index < list.size() ? type.cast(list.get(index)) : null;
    }

    /** The arguments from index on. */
    static List<Object> argsFrom(List<Object> list, int from) {
        return new ArrayList<>(list.subList(Math.min(from, list.size()), list.size()));
    }
}
