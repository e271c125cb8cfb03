/*
 * Reads typed settings from the ConfigurationManager singleton. When a key has no value, or no
 * configuration is loaded, the caller's default is returned and also written back with upsert. A
 * value that fails to parse is logged, and the default is returned without being written. It also
 * turns the localization index's current key into a LocaleInfo and applies it to the application's
 * resource configuration.
 */
package app.support;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.util.Log;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.configuration.ConfigurationManager;
import app.lifecycle.TextUtils2;
import app.localization.LocalizationManager;

import com.lanrevan.LanrevanUtils.Localization.model.Index;

import locales.LocaleInfo;

import app.util.AppContext;

import java.util.Locale;

@SuppressWarnings({"WeakerAccess", "unused", "Convert2Diamond"})
public final class Configuration2 {

    public static AndroidHelpers getConfig() {
        return LanrevanUtilsConfig.getInstance().getConfig();
    }

    @SuppressLint("KnownNonNull")
    public static int getColor(@ColorInt final int defaultColor, @NonNull final String key) {
        final ConfigurationManager configurationManager = ConfigurationManager.getInstance();
        // The default is written as #RRGGBBAA, with alpha moved to the end. For 0xFF112233 this
        // gives "#112233ff". The byte casts make negative values, but %02x on a Byte prints the
        // unsigned two digits.
        final String defaultValueHex = String.format("#%s", String.format("%02x%02x%02x%02x",
                (byte) ((defaultColor & 0xff0000) >> 16),
                (byte) ((defaultColor & 0xff00) >> 8),
                (byte) (defaultColor & 0xff),
                (byte) ((defaultColor & 0xff000000) >> 24)));
        int value = defaultColor;
        if (configurationManager.conf != null) {
            String configValue = configurationManager.conf.getValue(key);
            if (TextUtils2.isNotEmpty(configValue)) {
                try {
                    // Only two lengths are parsed: a 9-character value goes to
                    // TextUtils2.parseArgb and a 7-character "#RRGGBB" goes to Color.parseColor.
                    // Any other non-empty length keeps the default without logging or writing
                    // anything.
                    if (configValue.length() == 9) {
                        value = TextUtils2.parseArgb(configValue);
                    } else if (configValue.length() == 7) {
                        value = Color.parseColor(configValue);
                    }
                } catch (Exception e) {
                    Log.e("Configuration.color", "Cannot parse value: " + configValue);
                }
            } else {
                configurationManager.upsert(key, defaultValueHex);
            }
        } else {
            configurationManager.upsert(key, defaultValueHex);
        }

        return value;
    }

    @SuppressLint("KnownNonNull")
    @NonNull
    public static Float getFloat(@NonNull final String key, @NonNull final Float defaultValue) {
        final ConfigurationManager configurationManager = ConfigurationManager.getInstance();
        Float value = defaultValue;
        if (configurationManager.conf != null) {
            String configValue = configurationManager.conf.getValue(key);
            if (TextUtils2.isNotEmpty(configValue)) {
                try {
                    value = Float.parseFloat(configValue);
                } catch (Exception e) {
                    Log.e("Configuration.getFloat", "Cannot parse value: " + configValue);
                }
            } else {
                configurationManager.upsert(key, String.format(Locale.US, "%f", defaultValue));
            }
        } else {
            configurationManager.upsert(key, String.format(Locale.US, "%f", defaultValue));
        }

        return value;
    }

    @SuppressLint("KnownNonNull")
    @NonNull
    public static Integer getInteger(@NonNull final Integer defaultValue, @NonNull final String key) {
        // Note the argument order, default first and key second, matching getColor rather than
        // getFloat.
        return ConfigurationManager.getInstance().getInteger(defaultValue, key);
    }

    @Nullable
    public static LocaleInfo getCurrentLocale() {
        LocaleInfo currentLocaleInfo = null;
        final Index index = LocalizationManager.getInstance().index;
        if (TextUtils2.hasText(index.currentKey)) {
            final com.lanrevan.LanrevanUtils.Localization.model.Locale locale = index.locales.get(index.currentKey);
            currentLocaleInfo = new LocaleInfo(index.currentKey, locale.name, locale.rtl);
        }

        return currentLocaleInfo;
    }

    /**
     * Called after the current locale changed: puts it into the application's resource
     * configuration.
     */
    public static void notifyConfigChange() {
        final LocaleInfo current = getCurrentLocale();
        // Without a current locale or an application context this returns quietly and leaves
        // resources unchanged.
        if (current == null || AppContext.context == null) {
            return;
        }
        final android.content.res.Resources resources = AppContext.context.getResources();
        final android.content.res.Configuration configuration = resources.getConfiguration();
        // The whole identifier is passed to Locale as its language code. The Configuration from
        // getConfiguration is changed in place and then applied with updateConfiguration.
        configuration.setLocale(new Locale(current.getIdentifier()));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
