package com.ironsource.adqualitysdk.sdk.webload;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;

/** Reflective access to the members of a class or an object whose names match a pattern (null: every member). */
final class Accessor {

    private final Pattern names;

    Accessor(String namePattern) {
        this.names = namePattern == null ? null : Pattern.compile(namePattern);
    }

    /** The first of the target's field values (a class: its static fields) that the cursor keeps, or null. */
    <T> QueryResult<T> queryFirst(Object target, QueryCursor cursor) {
        List<QueryResult> kept = cursor.collect(fieldValues(target), 1);
        return kept.isEmpty() ? null : kept.get(0);
    }

    /** All of the target's field values that the cursor keeps. */
    List<QueryResult> queryAll(Object target, QueryCursor cursor) {
        return cursor.collect(fieldValues(target), Integer.MAX_VALUE);
    }

    /** The static field or argument-less static method of that name, as a string. */
    String resolveStatic(Class type, String name) {
        List<Member> found = new Accessor(Pattern.quote(name)).members(type, null, 0);
        if (found.isEmpty()) {
            throw new IllegalArgumentException("No static member " + name + " of " + type.getName());
        }
        Object value = value(found.get(0), null);
        return value == null ? null : value.toString();
    }

    /** Calls the target's method that takes a JSONArray and returns a string. */
    String invokeWithArray(Object target, JSONArray array) {
        return callWith(target, JSONArray.class, array);
    }

    /** Calls the target's method that takes a string and returns a string. */
    String invokeWithString(Object target, String value) {
        return callWith(target, String.class, value);
    }

    private String callWith(Object target, Class<?> parameter, Object argument) {
        for (Member member : members(target.getClass(), target, 1)) {
            Method method = (Method) member;
            if (method.getParameterTypes()[0] == parameter && method.getReturnType() == String.class) {
                return (String) value(method, target, argument);
            }
        }
        throw new IllegalArgumentException("No method of " + target.getClass().getName() + " takes " + parameter.getSimpleName());
    }

    private List<QueryResult> fieldValues(Object target) {
        Object object = target instanceof Class ? null : target;
        List<QueryResult> values = new ArrayList<>();
        for (Member field : members(object == null ? (Class) target : object.getClass(), object, -1)) {
            values.add(new QueryResult<>(value(field, object)));
        }
        return values;
    }

    /**
     * Named members of type and its superclasses (up to Object): methods taking argc arguments and,
     * for argc 0, fields (argc -1: fields only). Without a target only static members count.
     */
    List<Member> members(Class<?> type, Object target, int argc) {
        List<Member> found = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : argc < 0 ? new Method[0] : c.getDeclaredMethods()) {
                if (method.getParameterTypes().length == argc) {
                    add(found, method, target);
                }
            }
            for (Field field : argc > 0 ? new Field[0] : c.getDeclaredFields()) {
                add(found, field, target);
            }
        }
        return found;
    }

    private void add(List<Member> found, Member member, Object target) {
        if (!member.isSynthetic() && (target != null || Modifier.isStatic(member.getModifiers()))
                && (names == null || names.matcher(member.getName()).matches())) {
            found.add(member);
        }
    }

    static Object value(Member member, Object target, Object... args) {
        try {
            ((AccessibleObject) member).setAccessible(true);
            return member instanceof Field ? ((Field) member).get(target) : ((Method) member).invoke(target, args);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return String.valueOf(names);
    }
}
