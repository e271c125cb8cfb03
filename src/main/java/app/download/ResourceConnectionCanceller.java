/*
 * Disposes a resource download by closing its input stream and then disconnecting its connection.
 * An IOException from the close is rethrown unchecked, and in that case disconnect is never
 * reached.
 */
package app.download;

import io.reactivex.functions.Cancellable;

import com.lanrevan.LanrevanUtils.Resources.model.ResourceDownload;

import java.io.IOException;

public final class ResourceConnectionCanceller implements Cancellable {

    public final ResourceDownload connection;

    public ResourceConnectionCanceller(ResourceDownload connection) {
        this.connection = connection;
    }

    @Override
    public final void cancel() {
        try {
            connection.stream.close();
            connection.connection.disconnect();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }

    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
