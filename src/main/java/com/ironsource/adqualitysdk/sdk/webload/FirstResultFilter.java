/*
 * Lets a query keep a result only when the expression's evaluator accepts it, given the request,
 * response and arguments fixed at construction.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import java.util.List;

final class FirstResultFilter implements QueryResultPredicate {

    private Expression call;
    private CallRequest request;
    private CallResponse response;
    private List args;

    FirstResultFilter(Expression expression, CallRequest requestArg, CallResponse responseArg, List argsArg) {
        this.call = expression;
        this.request = requestArg;
        this.response = responseArg;
        this.args = argsArg;
    }

    @Override
    public final boolean accept(QueryResult queryResult) {
        return this.call.evaluator().evaluate(queryResult, this.request, this.response, this.args);
    }
}
