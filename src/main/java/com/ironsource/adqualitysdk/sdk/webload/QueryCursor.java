package com.ironsource.adqualitysdk.sdk.webload;

import java.util.ArrayList;
import java.util.List;

/** A query's walk over candidate results: keeps those its predicate accepts, up to a limit. */
final class QueryCursor {

    private final QueryResultPredicate predicate;

    QueryCursor(QueryResultPredicate predicate) {
        this.predicate = predicate;
    }

    List<QueryResult> collect(List<QueryResult> candidates, int limit) {
        List<QueryResult> kept = new ArrayList<>();
        for (QueryResult candidate : candidates) {
            if (kept.size() >= limit) {
                break;
            }
            if (predicate.accept(candidate)) {
                kept.add(candidate);
            }
        }
        return kept;
    }
}
