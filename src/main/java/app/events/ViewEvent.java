package app.events;

/** An event of a view of the UI layer. */
public interface ViewEvent {
}
