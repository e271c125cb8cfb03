/*
 * Reads tags and properties from a Properties object, using keys exactly as stored.
 */
package app.config;

import java.util.Properties;

public final class PlainPropertySource extends PrefixedPropertySource {
    public PlainPropertySource(Properties properties) {
        super("", properties);
    }
}
