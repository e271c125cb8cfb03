package app.tasks;

import app.configuration.ConfigurationManager;

/**
 * Posted by ConfigurationManager one second after it is created: starts its fetch and dump
 * timers.
 */
public final class DelayedTask implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        ConfigurationManager manager = (ConfigurationManager) target;
        manager.scheduleFetch();
        manager.dumpValues();
    }
}
