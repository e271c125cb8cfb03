/*
 * Reads a resource download stream laid out as framed chunks and emits one ResourceChunk per
 * frame. Each frame is a length byte, a delimiter of that length, the chunk's payload, then the
 * same delimiter again for checking. downloadChunks reads the header and emits a chunk whose
 * handler, when called, copies the payload to the chunk's listener, checks the closing delimiter,
 * and calls downloadChunks for the next index. The next chunk is therefore emitted only after the
 * current one is downloaded. A timer restarted before each read reports an error when the stream
 * stalls, and download builds the request for a list of resource ids.
 */
package app.download;

import app.model.DownloadAdapter;
import app.index.ResourceChunk;
import app.support.ApiClient;
import app.support.Configuration2;
import app.support.LanrevanUtilsConfig;
import io.reactivex.ObservableEmitter;
import app.util.CollectionUtils;

import com.lanrevan.LanrevanUtils.Resources.model.Resource;
import com.lanrevan.LanrevanUtils.Resources.model.ResourceDownload;

import io.reactivex.internal.operators.single.SingleCreate;

import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public final class ResourceDownloader {

    public static void downloadChunks(final ResourceDownload connection, final InputStream stream, final ObservableEmitter<ResourceChunk> emitter, List<Long> ids, final List<Long> sizes, int chunkIndex, AdaptiveThrottle.ThrottleState throttleState) {

        // Each frame gets fresh buffers and a fresh timer; only the stream, emitter, lists and
        // throttle state carry over between chunks.
        DownloadState downloadState = new DownloadState();
        downloadState.chunkIndex = chunkIndex;


        try {
            int read = stream.read();
            // An end of stream in place of a header is an error; completion is signalled only by
            // the handler, when the index reaches ids.size().
            if (read == -1) {
                CollectionUtils.errorQuietly(emitter, new Exception("broken 1 !??"));
                return;
            }
            downloadState.delimiterLength = (byte) (read & 0xFF);

            // A read may return fewer bytes than asked for; reads go on until the delimiter is full.
            for (int filled = 0; filled < downloadState.delimiterLength; filled += read) {
                read = stream.read(downloadState.delimiter, filled, downloadState.delimiterLength - filled);
                if (read == -1) {
                    CollectionUtils.errorQuietly(emitter, new Exception("broken 2 !??"));
                    return;
                }
            }

            // The timer runs from here, so a consumer that waits longer than the timeout before
            // calling download also triggers the timeout error.
            resetTimeout(downloadState, emitter);

            // ids and sizes are both indexed by chunkIndex, so they must have an entry for every
            // frame read. A disposed emitter gets nothing, and then no handler runs.
            if (!emitter.isDisposed()) emitter.onNext(new ResourceChunk(ids.get(downloadState.chunkIndex), sizes.get(downloadState.chunkIndex), new ResourceChunk.Handler() {
                @Override
                public final void download(ResourceChunk chunk) {
                    long consumedBytes = 0;
                    try {
                        do {
                            Thread.currentThread().setName("xx");
                            resetTimeout(downloadState, emitter);
                            // A read never asks for more than the remaining bytes or the buffer: a
                            // 20000-byte chunk with an 8192-byte buffer asks for 8192, 8192, then
                            // 3616. A shorter read is picked up on the next pass. A zero-size
                            // chunk asks for zero bytes once and exits.
                            long fillAmount = Math.min(chunk.size - consumedBytes, Math.min(downloadState.bufferSize, chunk.size));
                            int read = stream.read(downloadState.buffer, 0, (int) fillAmount);
                            // An early end of stream cuts the payload short; the delimiter check
                            // below then reads -1 and reports an error.
                            if (read == -1) {
                                break;
                            }
                            // Only downloads whose priority level is 3 are throttled; all others
                            // read at full speed.
                            if (connection.priority.level == 3) {
                                AdaptiveThrottle.throttle(read, throttleState);
                            }
                            chunk.listener.write(read, downloadState.buffer);

                            consumedBytes += read;
                        } while (consumedBytes != chunk.size);
                        downloadState.timeoutTimer.cancel();
                        chunk.listener.finish();

                        boolean brokenDifilmiter = false;
                        // Compares each closing byte with the opening delimiter and stops at the
                        // first mismatch or at end of stream.
                        for (int i = 0; i < downloadState.delimiterLength; i++) {
                            int readByte = stream.read();
                            if (readByte == -1 || ((downloadState.delimiter[i]) != ((byte) (readByte & 0xFF)))) {
                                brokenDifilmiter = true;
                                break;
                            }
                        }
                        if (brokenDifilmiter) {
                            CollectionUtils.errorQuietly(emitter, new Exception("ending delimiter verification failed."));
                        }

                        // After the last index the stream is closed and completion signalled.
                        // Otherwise a nested call reads the next frame's header, so each chunk
                        // adds one level to this call stack.
                        downloadState.chunkIndex++;
                        if (downloadState.chunkIndex == ids.size()) {
                            stream.close();
                            if (!emitter.isDisposed()) emitter.onComplete();
                            return;
                        }

                        ResourceDownloader.downloadChunks(connection, stream, emitter, ids, sizes, downloadState.chunkIndex, throttleState);

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Cancelling keeps the pending timeout from firing after this error has
                        // been reported.
                        if (downloadState.timeoutTimer != null) {
                            downloadState.timeoutTimer.cancel();
                        }
                        CollectionUtils.errorQuietly(emitter, e);
                    }
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
            CollectionUtils.errorQuietly(emitter, e);
        }
    }

    /**
     * Replaces any running timer with a new one that errors the emitter once the configured
     * milliseconds (default 1000) pass without another reset. Each java.util.Timer owns a
     * background thread, which cancel ends.
     */
    public static void resetTimeout(DownloadState downloadState, ObservableEmitter<ResourceChunk> emitter) {
        if (downloadState.timeoutTimer != null) {
            downloadState.timeoutTimer.cancel();
        }

        downloadState.timeoutTimer = new Timer();
        downloadState.timeoutTimer.schedule(new TimerTask() {
            @Override
            public final void run() {
                CollectionUtils.errorQuietly(emitter, new Exception("internal timeout!"));
            }
        }, Configuration2.getInteger(1000, "LanrevanUtils.Resources.DownloadResources.Timeout.ms"));
    }

    /**
     * Per-frame buffers and timeout timer, shared between downloadChunks and the handler of the
     * chunk it emits.
     */
    public static final class DownloadState {
        public byte delimiterLength;
        public Timer timeoutTimer;
        public int chunkIndex = 0;
        /**
         * Caps every payload read; the buffer is allocated at this size.
         */
        public final int bufferSize = Configuration2.getInteger(8192, "LanrevanUtils.Resources.FetchBuffer.Size");
        public byte[] buffer;
        public byte[] delimiter;

        public DownloadState() {
            // delimiter is sized to the configured maximum. A length byte above it makes the
            // header read throw, and the outer catch reports that to the emitter.
            final int MAX_DEL_LENGTH = Configuration2.getInteger(32, "LanrevanUtils.Resources.Delimiter.MaxLength");
            buffer = new byte[bufferSize];
            delimiter = new byte[MAX_DEL_LENGTH];
        }
    }

    /**
     * Builds the request for the given resource ids: {3, 7} joins to "3,7", which fills the second
     * slot of the template, and null or empty input leaves that segment empty. A null element
     * throws NullPointerException when unboxed. The returned Single does nothing until it is
     * subscribed.
     */
    public static SingleCreate<Object> download(Integer[] requestedResources, Resource.Priority priority) {
        String resourcesStr = "";
        if (requestedResources != null) {
            for (int i : requestedResources) {
                resourcesStr += Integer.toString(i) + ",";
            }
            // Drops the trailing comma the loop leaves.
            if (resourcesStr.length() > 0) {
                resourcesStr = resourcesStr.substring(0, resourcesStr.length() - 1);
            }
        }

        String template = "resources/%s/download/%s";
        LanrevanUtilsConfig.getInstance().getConfig();
        final String url = String.format(Locale.US, template, "com.example.app", resourcesStr);

        int requestTimeout = ApiClient.DEFAULT_VALUE;

        return new SingleCreate<>(new DownloadAdapter(url, priority));
    }

}
