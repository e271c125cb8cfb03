/*
 * Reads configuration from process environment variables, mapping each dotted or dashed key to an
 * upper-case variable name under a fixed prefix.
 */
package app.config;

import util.StringValues;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EnvPropertySource implements PropertySource {
    /**
     * For example "proxy.port" becomes the prefix followed by "PROXY_PORT". Locale.ROOT keeps the
     * upper-casing independent of the device locale.
     */
    public static String toEnvKey(String str) {
        StringBuilder builder = new StringBuilder("SENTRY_");
        builder.append(str.replace(".", "_").replace("-", "_").toUpperCase(Locale.ROOT));
        return builder.toString();
    }

    @Override // app.config.PropertySource
    public final Map<String, String> getTags() {
        String envKey = toEnvKey("tags");
        StringBuilder prefixBuilder = new StringBuilder();
        prefixBuilder.append(envKey);
        prefixBuilder.append("_");
        String prefix = prefixBuilder.toString();
        ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap();
        for (Map.Entry<String, String> entry : System.getenv().entrySet()) {
            String key = entry.getKey();
            // A variable named with the tags prefix plus "ENV" yields the tag "env", because the
            // remainder is lower-cased.
            if (key.startsWith(prefix)) {
                String value = StringValues.clean(entry.getValue());
                // ConcurrentHashMap rejects null values, so variables that clean to null are
                // dropped.
                if (value != null) {
                    concurrentHashMap.put(key.substring(prefix.length()).toLowerCase(Locale.ROOT), value);
                }
            }
        }
        return concurrentHashMap;
    }

    @Override // app.config.PropertySource
    public final String getProperty(String str) {
        return StringValues.clean(System.getenv(toEnvKey(str)));
    }
}
