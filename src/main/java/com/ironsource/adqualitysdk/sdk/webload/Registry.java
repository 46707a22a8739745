package com.ironsource.adqualitysdk.sdk.webload;

/** Holds the accessor the bridge functions share; it names every member. */
final class Registry {

    private static final Registry INSTANCE = new Registry();
    private final Accessor accessor = new Accessor(null);

    static Registry getInstance() {
        return INSTANCE;
    }

    Accessor getAccessor() {
        return accessor;
    }
}
