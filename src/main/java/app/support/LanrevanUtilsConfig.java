/*
 * Holds one process-wide AndroidHelpers configuration that may be set only once; setting it also
 * starts the shared StartupRunner when needsInit finds nothing left to prepare. Instance creation,
 * config reads and config writes all lock on the class object, so a read never sees a
 * half-finished set.
 */
package app.support;

import com.lanrevan.LanrevanUtils.Resources.model.Index;

import app.configuration.ConfigurationManager;
import app.icon.ResourceManager;
import app.localization.LocalizationManager;
import app.startup.StartupRunner;

public final class LanrevanUtilsConfig {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built object.
     */
    public static volatile LanrevanUtilsConfig instance;

    /**
     * Returns false only when the localization index, the configuration and the resource index all
     * have dirty set and the resource index also reports allReady; any one missing keeps it true.
     */
    public static boolean needsInit() {
        boolean localizationReady = LocalizationManager.getInstance().index.dirty;
        boolean needsInit = true;
        if (localizationReady && ConfigurationManager.getInstance().conf.dirty) {
            Index index = ResourceManager.getInstance().index;
            if (index.dirty && index.allReady()) {
                needsInit = false;
            }
        }
        return needsInit;
    }

    public static LanrevanUtilsConfig getInstance() {
        if (instance == null) {
            synchronized (LanrevanUtilsConfig.class) {
                if (instance == null) {
                    instance = new LanrevanUtilsConfig();
                }
            }
        }
        return instance;
    }

    public AndroidHelpers config;

    public AndroidHelpers getConfig() {
        synchronized (LanrevanUtilsConfig.class) {
            if (config == null) {
                throw new RuntimeException("You must call LanrevanUtils.withConfig() first.");
            }
            return config;
        }
    }

    public void setConfig(final AndroidHelpers config) {
        synchronized (LanrevanUtilsConfig.class) {
            // A second call throws and leaves the first config in place.
            if (this.config != null) {
                throw new RuntimeException("LanrevanUtils.withConfig called once more! it's already configured.");
            }
            this.config = config;
            if(!needsInit()) {
                if (StartupRunner.instance == null) {
                    synchronized (StartupRunner.class) {
                        if (StartupRunner.instance == null) {
                            StartupRunner.instance = new StartupRunner();
                        }
                    }
                }
                StartupRunner.instance.start();
            }
        }
    }
}
