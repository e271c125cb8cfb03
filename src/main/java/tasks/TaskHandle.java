package tasks;

/** A finished task: its result or the exception it failed with. */
public interface TaskHandle {
    boolean isSuccessful();

    Object getResult();

    Exception getException();
}
