package app.config;

public final class ConfigUtils {
    // Not meant to be instantiated.
    public ConfigUtils() {
        // Throws a NullPointerException, so every construction attempt fails.
        throw null;
    }
}
