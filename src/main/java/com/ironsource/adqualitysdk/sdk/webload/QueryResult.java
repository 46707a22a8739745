package com.ironsource.adqualitysdk.sdk.webload;

/** One value a query found among a target's members. */
final class QueryResult<T> {

    private final T value;

    QueryResult(T value) {
        this.value = value;
    }

    T getValue() {
        return value;
    }
}
