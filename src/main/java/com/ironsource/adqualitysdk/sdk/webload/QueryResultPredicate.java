package com.ironsource.adqualitysdk.sdk.webload;

/** Decides whether a query keeps a result. */
interface QueryResultPredicate {
    boolean accept(QueryResult queryResult);
}
