/*
 * Copies the top-level entries of a JSONObject into a String map, leaving out keys whose value is
 * JSON null.
 */
package app.support;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

@SuppressWarnings({"WeakerAccess", "unused", "Convert2Diamond"})
public final class JsonMaps {
    @SuppressWarnings("unchecked")
    public static HashMap<String, String> toMap(@NonNull final JSONObject object) {
        final HashMap<String, String> map = new HashMap<>();
        try {
            Iterator<String> keysIterator = object.keys();
            while (keysIterator.hasNext()) {
                String key = keysIterator.next();
                if (!object.isNull(key)) {
                    // getString converts non-string values to text, so a number 3 is stored as "3"
                    // and a nested object as its JSON text.
                    map.put(key, object.getString(key));
                }
            }
        } catch (Exception e) {
            // An exception stops the loop, and the entries copied so far are still returned.
            e.printStackTrace();
        }
        return map;
    }
}
