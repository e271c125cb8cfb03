/*
 * Small config helpers plus a feature-flag callback. parseList turns a comma-separated property
 * into a list, and appendAll concatenates four strings in order. onCompleted copies the flag
 * result into SensorTracker.enabled.
 */
package app.config;

import app.fensatix.FensaTix;
import app.sensor.SensorTracker;

import com.facebook.internal.FeatureManager;


import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class FeatureHelper implements FeatureManager.Callback {
    public static List<String> parseList(PropertySource propertySource, String key) {
        String property = propertySource.getProperty(key);
        // Splits on bare commas without trimming, so "a, b" gives "a" and " b", and an empty value
        // gives one empty string. A missing key gives an empty list, and both kinds of result are
        // fixed-size.
        return property != null ? Arrays.asList(property.split(",")) : Collections.emptyList();
    }

    public static void appendAll(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }

    @Override // com.facebook.internal.FeatureManager.Callback
    public final void onCompleted(boolean enabled) {
        if (enabled) {
            SensorTracker sensorTracker = SensorTracker.INSTANCE;
            // Skipped while the tracker class is marked as crashing. An error from the set goes to
            // FensaTix instead of being thrown.
            if (!FensaTix.isObjectCrashing(SensorTracker.class)) {
                try {
                    SensorTracker.enabled.set(true);
                    return;
                } catch (Throwable th) {
                    FensaTix.handleCrash(SensorTracker.class, th);
                    return;
                }
            }
            return;
        }
        // Mirrors the enabled branch: it writes false under the same crash-state guard and routes
        // any error to FensaTix.handleCrash.
        SensorTracker sensorTracker = SensorTracker.INSTANCE;
        if (!FensaTix.isObjectCrashing(SensorTracker.class)) {
            try {
                SensorTracker.enabled.set(false);
            } catch (Throwable th) {
                FensaTix.handleCrash(SensorTracker.class, th);
            }
        }
    }
}
