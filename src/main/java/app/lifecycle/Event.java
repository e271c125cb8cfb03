package app.lifecycle;

/**
 * Wraps a value so that even a null one can be emitted.
 */
public final class Event<M> {
  public final M value;

  public Event(M value) {
    this.value = value;
  }
}
