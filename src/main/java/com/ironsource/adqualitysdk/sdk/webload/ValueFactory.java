package com.ironsource.adqualitysdk.sdk.webload;

import java.lang.reflect.Member;
import java.util.ArrayList;
import java.util.List;

/** Values of the members an accessor names on a class (static members) or an object. */
final class ValueFactory {

    private ValueFactory() {
    }

    /** The value of the first member named that takes the extra argument(s): none, a list's items, or the one value. */
    static Object create(Class type, Object target, Accessor accessor, Object extra) {
        if (type == null || accessor == null) {
            return null;
        }
        Object[] args = extra == null ? new Object[0] : extra instanceof List ? ((List) extra).toArray() : new Object[] {extra};
        List<Member> found = accessor.members(type, target, args.length);
        if (found.isEmpty()) {
            throw new IllegalArgumentException("No member " + accessor + " of " + type.getName() + " takes " + args.length + " argument(s)");
        }
        return Accessor.value(found.get(0), target, args);
    }

    /** The values of all fields and argument-less methods named. */
    static List<Object> findAll(Class type, Object target, Accessor accessor) {
        List<Object> values = new ArrayList<>();
        if (type != null && accessor != null) {
            for (Member member : accessor.members(type, target, 0)) {
                values.add(Accessor.value(member, target));
            }
        }
        return values;
    }
}
