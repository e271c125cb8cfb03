package app.startup;

import app.configuration.ConfigurationManager;
import app.icon.ResourceManager;
import app.icon.ResourceProvider;
import app.localization.LocalizationManager;

/**
 * Runs once the loading chain is done (or was not needed): starts the background timers that keep
 * configuration, localizations and resources fresh, and the resource event log. Each start is a
 * no-op while its timer is already running.
 */
public final class StartupRunner {
    public static volatile StartupRunner instance;

    public void start() {
        ConfigurationManager.getInstance().scheduleFetch();
        ConfigurationManager.getInstance().dumpValues();
        LocalizationManager.getInstance().startFetchTimer();
        LocalizationManager.getInstance().startDumpTimer();
        ResourceManager.getInstance().startFetchTimer();
        ResourceProvider.getInstance();
    }
}
