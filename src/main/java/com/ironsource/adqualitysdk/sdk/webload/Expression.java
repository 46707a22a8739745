package com.ironsource.adqualitysdk.sdk.webload;

import java.util.List;

/** A script expression handed to the bridge: its evaluator judges one query result in the context of a call. */
class Expression {

    interface Evaluator {
        boolean evaluate(QueryResult result, CallRequest request, CallResponse response, List args);
    }

    /** A list and an index into it. */
    static final class IndexedArgs {
        final List list;
        final int index;

        IndexedArgs(List list, int index) {
            this.list = list;
            this.index = index;
        }
    }

    private final Evaluator evaluator;

    Expression(Evaluator evaluator) {
        this.evaluator = evaluator;
    }

    Evaluator evaluator() {
        return evaluator;
    }

    /** A query keeping the results the predicate accepts. */
    QueryCursor query(QueryResultPredicate predicate) {
        return new QueryCursor(predicate);
    }
}
