/*
 * Reads JVM system properties, looking up each key under a fixed dotted prefix.
 */
package app.config;

public final class SystemPropertySource extends PrefixedPropertySource {
    public SystemPropertySource() {
        super("sentry.", System.getProperties());
    }
}
