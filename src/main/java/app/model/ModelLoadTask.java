/*
 * Loads ML models for ModelManager, reusing the JSON cached in the MODEL_STORE shared preferences
 * when it is recent and otherwise fetching fresh models and storing them with the current time.
 * Either way the models are then passed to addModels and MTML is enabled through
 * ModelManagerCalls. Nothing runs while FensaTix flags ModelManager as crashing.
 */
package app.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.appevents.ml.ModelManager;
import com.facebook.internal.FeatureManager;

import app.fensatix.FensaTix;

import org.json.JSONObject;

import com.facebook.FacebookSdk;

public final class ModelLoadTask implements Runnable {

    @Override
    public final void run() {
        if (!FensaTix.isObjectCrashing(ModelManager.class)) {
            try {
                Context applicationContext = FacebookSdk.getApplicationContext();
                SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("com.facebook.internal.MODEL_STORE", 0);
                String string = sharedPreferences.getString("models", (String) null);
                // A missing or empty stored string yields an empty object, which fails the length
                // check below and forces a fetch.
                JSONObject models = string == null || string.length() == 0 ? new JSONObject() : new JSONObject(string);
                long timestamp = sharedPreferences.getLong("model_request_timestamp", 0);
                FeatureManager featureManager = FeatureManager.INSTANCE;
                boolean cacheValid = false;
                // The cache is trusted only when the ModelRequest feature is enabled; otherwise
                // models are fetched on every run.
                if (FeatureManager.isEnabled(FeatureManager.Feature.ModelRequest) && models.length() != 0) {
                    ModelManager modelManager = ModelManager.INSTANCE;
                    // A timestamp of 0 means none was saved, so the cache counts as stale; one
                    // saved a day ago counts as valid.
                    if (!FensaTix.isObjectCrashing(modelManager) && timestamp != 0L) {
                        try {
                            // Cached models stay valid for three days.
                            if (System.currentTimeMillis() - timestamp < 259200000L) {
                                cacheValid = true;
                            }
                        } catch (Throwable th) {
                            FensaTix.handleCrash(modelManager, th);
                        }
                    }
                }
                if (!cacheValid) {
                    models = (JSONObject) ModelManagerCalls.call("fetchModels");
                    // A null fetch ends the run without touching the cache or adding models.
                    if (models == null) {
                        return;
                    }
                    sharedPreferences.edit().putString("models", models.toString()).putLong("model_request_timestamp", System.currentTimeMillis()).apply();
                }
                ModelManager modelManager = ModelManager.INSTANCE;
                ModelManagerCalls.call("addModels", models);
                ModelManagerCalls.call("enableMTML");
            } catch (Exception unused) {
            } catch (Throwable th) {
                FensaTix.handleCrash(ModelManager.class, th);
            }
        }
    }
}
