package app.events;

/** Where a view event happened. */
public interface ViewEventContext {
}
