package app.config;

/**
 * A source of one configuration value, read with get().
 */
public interface ConfigProvider {
    Object get();
}
