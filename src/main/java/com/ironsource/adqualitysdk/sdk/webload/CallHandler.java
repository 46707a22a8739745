package com.ironsource.adqualitysdk.sdk.webload;

import java.util.List;

/** A named function of the event layer, called with its request, response and arguments. */
abstract class CallHandler {

    private final String name;

    CallHandler(String name) {
        this.name = name;
    }

    final String getName() {
        return name;
    }

    abstract Object invoke(CallRequest request, CallResponse response, List<Object> args);

    // Calls the function and keeps its value.
    final Result handle(CallRequest request, CallResponse response, List<Object> args) {
        return new Result(invoke(request, response, args));
    }

    /** A function's value, read as it is or as a condition. */
    static final class Result {

        private final Object value;

        Result(Object value) {
            this.value = value;
        }

        Object get() {
            return value;
        }

        boolean test() {
            return value instanceof Boolean ? (Boolean) value : value != null;
        }
    }
}
