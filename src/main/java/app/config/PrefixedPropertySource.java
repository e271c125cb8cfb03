/*
 * Resolves properties and tags from a Properties object, putting a fixed key prefix in front of
 * every lookup.
 */
package app.config;

import util.StringValues;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

public abstract class PrefixedPropertySource implements PropertySource {
    public final String prefix;
    public final Properties properties;

    public PrefixedPropertySource(String prefix, Properties properties) {
        this.prefix = prefix;
        Objects.requireNonNull(properties, "properties are required");
        this.properties = properties;
    }

    @Override // app.config.PropertySource
    public final Map<String, String> getTags() {
        // With prefix "p.", the key "p.tags.env" becomes the tag "env".
        String str = this.prefix + "tags.";
        HashMap hashMap = new HashMap();
        for (Map.Entry entry : this.properties.entrySet()) {
            // Properties can hold non-String keys and values, and those entries are skipped
            // instead of failing a cast.
            if (entry.getKey() instanceof String) {
                if ((entry.getValue() instanceof String) && ((String) entry.getKey()).startsWith(str)) {
                    hashMap.put(((String) entry.getKey()).substring(str.length()), StringValues.clean((String) entry.getValue()));
                }
            }
        }
        return hashMap;
    }

    @Override // app.config.PropertySource
    public final String getProperty(String str) {
        // Properties.getProperty also consults its defaults and gives null for a missing key.
        return StringValues.clean(this.properties.getProperty(this.prefix + str));
    }
}
