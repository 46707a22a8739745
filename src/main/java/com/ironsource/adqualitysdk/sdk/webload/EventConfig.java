package com.ironsource.adqualitysdk.sdk.webload;

/** Where and how often the event manager sends: the server's base address, the delay and the batch size. */
public final class EventConfig {
    final String baseUrl;
    final long delayMillis;
    final int batchSize;

    public EventConfig(String baseUrl, long delayMillis, int batchSize) {
        this.baseUrl = baseUrl;
        this.delayMillis = delayMillis;
        this.batchSize = batchSize;
    }

    String getUrl(String endpoint) {
        return baseUrl + endpoint;
    }
}
