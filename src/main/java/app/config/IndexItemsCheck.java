package app.config;

import com.lanrevan.LanrevanUtils.LanrevanUtilsSignals;

import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The resource index check that the first commit's FeatureHelper carried beside its Facebook
 * callback role (a merged class), moved out so the resource chain builds without that SDK glue.
 */
public final class IndexItemsCheck implements Function {
    @Override
    public final Object apply(Object obj) {
        // Any exception, checked JSON ones included, is rethrown unchanged. A missing "items"
        // array fails here.
        try {
            JSONObject jSONObject = (JSONObject) obj;
            int signal = LanrevanUtilsSignals.DEFAULT_VALUE;
            JSONArray items = jSONObject.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = (JSONObject) items.get(i);
            }
            return jSONObject;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked JSON exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
