/*
 * Marks a message asynchronous so that Looper synchronization barriers don't delay it.
 */
package app.scheduler;

import android.os.Message;

public final class AsyncMessages {

    public static void setAsync(Message message) {
        message.setAsynchronous(true);
    }
}
