/*
 * Checks the BridgeFunctions helpers against a small Base/Box pair whose static, private, instance
 * and overloaded members give known answers. Each call takes one argument list built by l. The
 * list holds some mix of a class, a target object, an Accessor carrying a member name, and call
 * arguments. Each test asserts the value, null, empty result or exception that each arrangement
 * produces.
 */
package com.ironsource.adqualitysdk.sdk.webload;

import static org.junit.Assert.*;

import java.util.*;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BridgeFunctionsTest {
    static class Base { String name = "base"; }

    /**
     * The members fix the expected numbers: size 3 and count 7 are the two ints matched below,
     * twice(4) is 8, grow(2) is 3 + 2 = 5 and area(2, 3) is 6. The two run overloads tell a String
     * from a JSONArray by their "s:" and "a:" prefixes.
     */
    static class Box extends Base {
        static String kind = "crate";
        private int size = 3;
        int count = 7;
        static int twice(int x) { return 2 * x; }
        int grow(int by) { return size + by; }
        int area(int w, int h) { return w * h; }
        String run(String s) { return "s:" + s; }
        String run(JSONArray a) { return "a:" + a.length(); }
    }

    private final Box box = new Box();
    private final BridgeFunctions f = new BridgeFunctions();

    /**
     * Gives a mutable ArrayList rather than the fixed-size view that Arrays.asList returns.
     */
    private static List<Object> l(Object... a) { return new ArrayList<>(Arrays.asList(a)); }

    private static Accessor a(String name) { return new Accessor(name); }

    @Test
    public void invokeMethodInEachFormAndFindMethods() {
        assertEquals("crate", BridgeFunctions.invokeMethod(l(Box.class, a("kind"))));
        assertEquals(3, BridgeFunctions.invokeMethod(l(box, a("size"))));
        // A class placed before the instance makes the lookup start at that class. So name is read
        // as "base" even though the target is a Box.
        assertEquals("base", BridgeFunctions.invokeMethod(l(Base.class, box, a("name"))));
        assertEquals(8, BridgeFunctions.invokeMethod(l(Box.class, a("twice"), 4)));
        assertEquals(5, BridgeFunctions.invokeMethod(l(box, a("grow"), 2)));
        // The method arguments may also come as one nested list, here area(2, 3) = 6.
        assertEquals(6, BridgeFunctions.invokeMethod(l(Box.class, box, a("area"), l(2, 3))));
        // The name "size|count" matches both int fields, so the result holds 3 and 7. Sets are
        // compared because the order is not asserted.
        assertEquals(new HashSet<>(l(3, 7)), new HashSet<>(BridgeFunctions.findMethods(l(box, a("size|count")))));
    }

    @Test
    public void queriesKeepWhatTheExpressionAccepts() {
        // The predicate gets each candidate and the trailing arguments, and keeps only Integer
        // values greater than args.get(0).
        Expression over = new Expression((r, req, res, args) ->
                r.getValue() instanceof Integer && (Integer) r.getValue() > (Integer) args.get(0));
        // With a bound of 4, only count (7) passes and invokeSync answers that single value. With
        // 0, both 3 and 7 pass.
        assertEquals(7, f.invokeSync(null, null, l(box, over, 4)));
        assertEquals(2, f.invokeAllAsync(null, null, l(box, over, 0)).size());
        assertEquals(new HashSet<>(l(3, 7)), new HashSet<>(f.invokeAll(null, null, l(box, over, 0))));
        // The answer is null when nothing passes, when no expression is given, or when the
        // expression is null. invokeAll answers an empty list instead of null.
        assertNull(f.invokeSync(null, null, l(box, over, 9)));
        assertNull(f.invokeAsync(null, null, l(box)));
        assertNull(f.invokeAllAsync(null, null, l(box, null)));
        assertEquals(l(), f.invokeAll(null, null, l(box, null)));
    }

    @Test
    public void lookupStringOnClassOrObject() throws Exception {
        assertEquals("crate", BridgeFunctions.lookupString(l(Box.class, "kind")));
        // A List argument picks the run(JSONArray) overload, so [1, 2] gives "a:2", the same as a
        // real JSONArray.
        assertEquals("a:2", BridgeFunctions.lookupString(l(box, l(1, 2))));
        assertEquals("a:1", BridgeFunctions.lookupString(l(box, new JSONArray("[1]"))));
        assertEquals("s:x", BridgeFunctions.lookupString(l(box, "x")));
    }

    @Test
    public void parseListAndIndex() {
        List<Object> items = l("a", "b");
        Expression.IndexedArgs args = BridgeFunctions.parseListAndIndex(l(items, 1));
        assertSame(items, args.list);
        assertEquals(1, args.index);
    }

    @Test
    public void missingMembersAndWrongForms() {
        // With no Accessor in the list, invokeMethod answers null and findMethods answers an empty
        // collection.
        assertNull(BridgeFunctions.invokeMethod(l(box)));
        assertTrue(BridgeFunctions.findMethods(l(box)).isEmpty());
        assertThrows(IllegalArgumentException.class, () -> BridgeFunctions.invokeMethod(l(box, a("nope"))));
        // without a target only static members count
        assertThrows(IllegalArgumentException.class, () -> BridgeFunctions.invokeMethod(l(Box.class, a("size"))));
        // Base has no run method, so lookupString throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> BridgeFunctions.lookupString(l(new Base(), "x")));
    }
}
