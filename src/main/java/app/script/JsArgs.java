/*
 * Validates the size of a built-in operation's argument list. On failure it throws an
 * IllegalArgumentException whose message names the operation, the expected bound and the count
 * found.
 */
package app.script;

import java.util.List;

/** Argument count checks of the built-in functions. */
public final class JsArgs {
    private JsArgs() {
    }

    /**
     * Exact count: with name "slice", count 2 and three arguments, this throws "slice operation
     * requires 2 parameters found 3".
     */
    public static void checkCount(String name, int count, List<?> args) {
        if (args.size() != count) {
            throw new IllegalArgumentException(String.format("%s operation requires %d parameters found %d", name, count, args.size()));
        }
    }

    public static void requireAtLeast(String name, int count, List<?> args) {
        if (args.size() < count) {
            throw new IllegalArgumentException(String.format("%s operation requires at least %d parameters found %d", name, count, args.size()));
        }
    }

    public static void requireAtMost(String name, int count, List<?> args) {
        if (args.size() > count) {
            throw new IllegalArgumentException(String.format("%s operation requires at most %d parameters found %d", name, count, args.size()));
        }
    }
}
