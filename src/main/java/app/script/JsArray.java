/*
 * Stores array elements in a list where null marks a hole. set grows the list with nulls, and has
 * and get treat holes and out-of-range indices alike. asString joins elements with commas and
 * prints each hole as nothing.
 */
package app.script;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A script array; an index never set is a hole. */
public final class JsArray implements JsValue {
    private final List<JsValue> values = new ArrayList<>();

    public int length() {
        return values.size();
    }

    public int size() {
        return values.size();
    }

    public boolean has(int index) {
        return index >= 0 && index < values.size() && values.get(index) != null;
    }

    public JsValue get(int index) {
        return has(index) ? values.get(index) : null;
    }

    /** Setting past the end leaves holes before index. */
    public void set(int index, JsValue value) {
        // Example: on an empty array, set(2, v) adds three nulls and then replaces index 2, giving
        // length 3 with holes at 0 and 1.
        while (values.size() <= index) {
            values.add(null);
        }
        values.set(index, value);
    }

    /** The indices from 0 to length - 1, holes included. */
    public Iterator<Integer> keyIterator() {
        List<Integer> keys = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            keys.add(i);
        }
        return keys.iterator();
    }

    @Override
    public Boolean asBoolean() {
        // Any array is true, even an empty one.
        return true;
    }

    @Override
    public String asString() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                builder.append(',');
            }
            // A hole adds only its separator, so elements a, hole, b print as "a,,b".
            if (values.get(i) != null) {
                builder.append(values.get(i).asString());
            }
        }
        return builder.toString();
    }
}
