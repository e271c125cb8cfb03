package measurement;

/** Supplies one configuration value. */
public interface ConfigProvider {
    Object get();
}
