/*
 * Contract shared by the config sources: single-key lookup and a tag map.
 */
package app.config;

import java.util.Map;

public interface PropertySource {
    String getProperty(String str);

    Map<String, String> getTags();
}
