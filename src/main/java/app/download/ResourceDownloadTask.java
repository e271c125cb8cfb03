/*
 * Starts reading one resource download when an observer subscribes. It registers a canceller that
 * closes the connection on disposal, builds fresh throttle state, and hands the stream to
 * ResourceDownloader.downloadChunks starting at chunk index 0. Any exception raised inside the try
 * is reported to the emitter rather than thrown.
 */
package app.download;

import com.lanrevan.LanrevanUtils.Resources.model.ResourceDownload;

import io.reactivex.ObservableEmitter;
import app.util.CollectionUtils;
import io.reactivex.ObservableOnSubscribe;

import java.io.InputStream;
import java.util.List;

/**
 * Reads an opened resource download chunk by chunk. The first commit's class also carried three
 * unrelated roles (a merged class); they wait in src/pending/java/app/download/ResourceDownloadTaskRoles.java.
 */
public final class ResourceDownloadTask implements ObservableOnSubscribe {

    public final Object source;

    public ResourceDownloadTask(Object source) {
        this.source = source;
    }

    @Override
    public void subscribe(ObservableEmitter e) {
        // The cast runs before the try, so a source of another type fails outside the errorQuietly
        // path.
        ResourceDownload p = (ResourceDownload) source;
        try {
            e.setCancellable(new ResourceConnectionCanceller(p));

            InputStream stream = p.stream;


            List<Long> ids = p.ids;
            List<Long> sizes = p.sizes;


            AdaptiveThrottle.ThrottleState as = new AdaptiveThrottle.ThrottleState();

            long x;
            // Both times start at now; ThrottleState leaves them at zero, which would make the
            // first measured interval span the whole epoch.
            as.lastCheckTime = x = System.currentTimeMillis();
            as.windowStart = x;

            ResourceDownloader.downloadChunks(p, stream, e, ids, sizes, 0, as);

        } catch (Exception e1) {
            CollectionUtils.errorQuietly(e, e1);
        }
    }
}
