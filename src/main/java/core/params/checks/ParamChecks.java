/*
 * Static helpers that throw NullPointerException with a message naming the value, and a reference
 * comparison in which two nulls count as equal.
 */
package core.params.checks;

/**
 * Null checks of parameters and values, and a null-safe equality.
 */
public final class ParamChecks {

    private ParamChecks() {
    }

    public static void checkParam(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }

    public static boolean areEqual(Object first, Object second) {
        // Null equals only null; otherwise the first argument's equals decides the result.
        return first == null ? second == null : first.equals(second);
    }
}
