package util;

/**
 * Values read from properties and the environment.
 */
public final class StringValues {
    /**
     * Drops one pair of surrounding double quotes; null stays null.
     */
    public static String clean(String value) {
        if (value != null && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }
}
