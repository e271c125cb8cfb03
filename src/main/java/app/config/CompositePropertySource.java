/*
 * Merges an ordered list of property sources into one. A lookup takes the first source that gives
 * a non-null value, while tags are merged from every source.
 */
package app.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CompositePropertySource implements PropertySource {
    public final List<PropertySource> sources;

    public CompositePropertySource(ArrayList sources) {
        this.sources = sources;
    }

    @Override // app.config.PropertySource
    public final Map<String, String> getTags() {
        ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap();
        // putAll runs in list order, so for a duplicate tag key the later source's value replaces
        // the earlier one, the reverse of getProperty's precedence.
        for (PropertySource propertySource : this.sources) {
            concurrentHashMap.putAll(propertySource.getTags());
        }
        return concurrentHashMap;
    }

    public final Long getIdleTimeout() {
        String property = getProperty("idle-timeout");
        if (property != null) {
            try {
                // "30" yields 30, but "30s" throws NumberFormatException and falls through to
                // null, the same as a missing key.
                return Long.valueOf(Long.parseLong(property));
            } catch (NumberFormatException unused) {
            }
        }
        return null;
    }

    public final String getProxyPort() {
        String property = getProperty("proxy.port");
        // Defaults to the string "80" only when no source supplies the key.
        return property == null ? "80" : property;
    }

    @Override // app.config.PropertySource
    public final String getProperty(String str) {
        for (PropertySource propertySource : this.sources) {
            String property = propertySource.getProperty(str);
            if (property != null) {
                return property;
            }
        }
        return null;
    }
}
