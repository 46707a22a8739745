/*
 * Unpacks untyped argument lists into typed values and passes them to the registry's accessor or
 * to ValueFactory. The static helpers tell argument layouts apart by list length and by whether
 * the leading elements are Class or Accessor instances. The instance methods take a target, an
 * Expression and trailing arguments. They wrap the expression's query in a first-result or
 * all-results filter and run it against the target. The synchronous and list forms build on their
 * async counterparts and unwrap each QueryResult to its value.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class BridgeFunctions extends BaseFunctions {

    /**
     * Expects the list at index 0 and the index at index 1; the Integer is unboxed before the
     * IndexedArgs is built.
     */
    public static Expression.IndexedArgs parseListAndIndex(List<Object> list) {
        List list1 = argument(list, 0, List.class);
        int intValue = argument(list, 1, Integer.class).intValue();
        return new Expression.IndexedArgs(list1, intValue);
    }

    // Accepts (target|type, accessor), (type, target, accessor), (type, accessor, extra),
    // (target, accessor, extra) or (type, target, accessor, extra).
    public static Object invokeMethod(List<Object> list) {
        int size = list.size();
        Class type = null;
        Object target = null;
        Accessor accessor;
        Object extra;
        // With two elements, the first is either a Class, used as the type with no target, or an
        // instance whose runtime class becomes the type; a null instance leaves type null.
        if (size == 2) {
            if (list.get(0) instanceof Class) {
                type = argument(list, 0, Class.class);
                target = null;
            } else {
                target = argument(list, 0, Object.class);
                type = target != null ? target.getClass() : null;
            }
            accessor = argument(list, 1, Accessor.class);
            extra = null;
        } else if (size == 3) {
            // Three elements starting with a Class: if the second is an Accessor, the third is
            // extra and there is no target, so [String.class, acc, x] gives type String, target
            // null and extra x; otherwise the elements are type, target and accessor.
            if (list.get(0) instanceof Class) {
                type = argument(list, 0, Class.class);
                if (!(list.get(1) instanceof Accessor)) {
                    target = argument(list, 1, Object.class);
                    accessor = argument(list, 2, Accessor.class);
                    extra = null;
                } else {
                    accessor = argument(list, 1, Accessor.class);
                    extra = argument(list, 2, Object.class);
                }
            } else {
                // Three elements starting with an instance: the type comes from the instance's
                // class, followed by accessor and extra.
                target = argument(list, 0, Object.class);
                type = target.getClass();
                accessor = argument(list, 1, Accessor.class);
                extra = argument(list, 2, Object.class);
            }
        } else if (size == 4) {
            type = argument(list, 0, Class.class);
            target = argument(list, 1, Object.class);
            accessor = argument(list, 2, Accessor.class);
            extra = argument(list, 3, Object.class);
        } else {
            // Any other length, including zero, leaves type, target, accessor and extra all null
            // when create is called.
            accessor = null;
            target = null;
            extra = null;
        }
        Registry.getInstance().getAccessor();
        return ValueFactory.create(type, target, accessor, extra);
    }

    /**
     * Takes the same argument shapes as invokeMethod without the trailing extra. In the
     * three-element form that starts with a Class and an Accessor, the third element is ignored.
     * Any length other than two or three passes a null type, target and accessor to findAll.
     */
    public static List<Object> findMethods(List<Object> list) {
        int size = list.size();
        Class type = null;
        Object target = null;
        Accessor accessor;
        if (size == 2) {
            if (list.get(0) instanceof Class) {
                type = argument(list, 0, Class.class);
                target = null;
            } else {
                target = argument(list, 0, Object.class);
                type = target != null ? target.getClass() : null;
            }
            accessor = argument(list, 1, Accessor.class);
        } else if (size == 3) {
            if (list.get(0) instanceof Class) {
                type = argument(list, 0, Class.class);
                if (list.get(1) instanceof Accessor) {
                    accessor = argument(list, 1, Accessor.class);
                } else {
                    target = argument(list, 1, Object.class);
                    accessor = argument(list, 2, Accessor.class);
                }
            } else {
                target = argument(list, 0, Object.class);
                type = target.getClass();
                accessor = argument(list, 1, Accessor.class);
            }
        } else {
            accessor = null;
            target = null;
        }
        Registry.getInstance().getAccessor();
        return ValueFactory.findAll(type, target, accessor);
    }

    /**
     * Reads the target at index 0, the Expression at index 1 and everything from index 2 as call
     * arguments; a null expression yields null without touching the registry.
     */
    public final <T> QueryResult<T> invokeAsync(CallRequest request, CallResponse response, List<Object> list) {
        Object target = argument(list, 0, Object.class);
        Expression expression = argument(list, 1, Expression.class);
        List<Object> args = argsFrom(list, 2);
        if (expression != null) {
            // The FirstResultFilter carries the request, response and arguments into the query,
            // and queryFirst then evaluates that cursor against the target.
            QueryCursor cursor = expression.query(new FirstResultFilter(expression, request, response, args));
            return Registry.getInstance().getAccessor().queryFirst(target, cursor);
        }
        return null;
    }

    /**
     * Returns the value of the result, or null whenever invokeAsync returns null.
     */
    public final Object invokeSync(CallRequest request, CallResponse response, List<Object> list) {
        QueryResult result = invokeAsync(request, response, list);
        return result != null ? result.getValue() : null;
    }

    /**
     * Unpacks the list the same way as invokeAsync, but builds the cursor with AllResultsFilter
     * and runs it through queryAll to get a list of results.
     */
    public final List<QueryResult> invokeAllAsync(CallRequest request, CallResponse response, List<Object> list) {
        Object target = argument(list, 0, Object.class);
        Expression expression = argument(list, 1, Expression.class);
        List<Object> args = argsFrom(list, 2);
        if (expression != null) {
            QueryCursor cursor = expression.query(new AllResultsFilter(expression, request, response, args));
            return Registry.getInstance().getAccessor().queryAll(target, cursor);
        }
        return null;
    }

    /**
     * Never returns null: a null result list counts as empty, null entries are skipped, and each
     * remaining result adds its value in order.
     */
    public final List<Object> invokeAll(CallRequest request, CallResponse response, List<Object> list) {
        List<Object> args = new ArrayList<>();
        List<QueryResult> results = invokeAllAsync(request, response, list);
        for (QueryResult result : results != null ? results : new ArrayList<QueryResult>()) {
            if (result != null) {
                args.add(result.getValue());
            }
        }
        return args;
    }

    /**
     * Chooses the accessor call from the element types: a Class at index 0 resolves a static
     * member named by index 1; otherwise index 0 is the target and index 1 decides between an
     * array call and a string call.
     */
    public static String lookupString(List<Object> list) {
        if (list.get(0) instanceof Class) {
            Class type = argument(list, 0, Class.class);
            String staticMember = argument(list, 1, String.class);
            return Registry.getInstance().getAccessor().resolveStatic(type, staticMember);
        }
        Object target = argument(list, 0, Object.class);
        // A plain List is converted to a JSONArray, so list and JSONArray inputs reach
        // invokeWithArray in the same form.
        if (list.get(1) instanceof List) {
            JSONArray array = new JSONArray(argument(list, 1, List.class));
            return Registry.getInstance().getAccessor().invokeWithArray(target, array);
        }
        if (list.get(1) instanceof JSONArray) {
            JSONArray array = argument(list, 1, JSONArray.class);
            return Registry.getInstance().getAccessor().invokeWithArray(target, array);
        }
        // Anything else at index 1 is read as a String.
        String value = argument(list, 1, String.class);
        return Registry.getInstance().getAccessor().invokeWithString(target, value);
    }
}
