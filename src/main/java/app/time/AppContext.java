package app.time;

/**
 * The app's clock, shared through instance (created by its first user).
 */
public final class AppContext {
    public static AppContext instance;
}
