package tasks;

/** Turns a finished task into the next result. */
public interface TaskContinuation {
    Object then(TaskHandle task) throws Exception;
}
