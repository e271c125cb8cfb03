/*
 * Handles the chunk stream of one batch download. Each chunk gets a new temp file and a
 * DownloadWriter and is then passed to its own downloader, which delivers the bytes to that
 * writer. All writers created here share the digest and progress from DigestFetchOnSubscribe, so
 * each chunk resets the digest and bytesWritten before its bytes arrive, and chunks must be
 * handled one at a time. When the chunk stream completes, the index is scanned and the emitter
 * gets completion or an error; upstream errors are printed and forwarded.
 */
package app.icon;

import app.index.ResourceChunk;
import io.reactivex.ObservableEmitter;
import app.util.CollectionUtils;

import com.lanrevan.LanrevanUtils.Resources.model.Index;
import com.lanrevan.LanrevanUtils.Resources.model.Resource;
import com.lanrevan.LanrevanUtils.Resources.model.ResourceTypeCheckingException;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;

public final class DownloadObserver extends io.reactivex.observers.DisposableObserver<Object>
{
    public final ResourceManager manager;
    public final ObservableEmitter<Object> emitter;
    public final MessageDigest digest;
    public final ResourceManager.DownloadProgress progress;
    public final Resource.Priority priority;

    public DownloadObserver(ResourceManager manager, ObservableEmitter<Object> emitter, MessageDigest digest, ResourceManager.DownloadProgress progress, Resource.Priority priority)
    {
        super();
        this.manager = manager;
        this.emitter = emitter;
        this.digest = digest;
        this.progress = progress;
        this.priority = priority;
    }

    @Override
    public final void onComplete() {
        boolean complete = true;
        // Verify fetch completeness
        Index index = this.manager.index;
        Resource.Priority priority = this.priority;
        for (Resource resource : index.resources) {
            // Generalized all-ready check.
            if (resource.priority.level <= priority.level && !resource.ready) {
                complete = false; break;
            }
        }
        if (complete) {
            CollectionUtils.emitComplete(emitter);
        } else {
            CollectionUtils.emitError(emitter, new Exception("NZResources: Could not verify deepFetch completion. One or more resources may not fetched correctly"));
        }
    }

    @Override
    public final void onNext(Object t) {
        boolean exists = false;
        ResourceChunk chunk = (ResourceChunk) t;
        // A type-check exception from the lookup leaves exists false, so the chunk is downloaded.
        try {exists = this.manager.index.findById(chunk.resourceId, true) != null;}
        catch (ResourceTypeCheckingException e) {}
        if (exists) {
            CollectionUtils.emitError(emitter, new Exception("Resource: " + (chunk.resourceId) + " is already ready!"));
            return;
        }
        try {
            digest.reset();
            ResourceManager manager = this.manager;
            File tempFile;
            // The lock pairs each suffix with a single increment: counter 3 names the file with
            // suffix 3 and leaves 4 for the next chunk.
            synchronized (manager) {
                tempFile = File.createTempFile("resources", manager.tempCounter.toString());
                manager.tempCounter = manager.tempCounter.intValue() + 1;
            }
            FileOutputStream fileOutStream = new FileOutputStream(tempFile);

            // Each download counts its written bytes from zero.
            progress.bytesWritten = 0;
            final DownloadWriter writer = new DownloadWriter(this, fileOutStream, tempFile, chunk);
            chunk.listener = writer;
            chunk.downloader.download(chunk);

        } catch (Exception e) {
            e.printStackTrace();
            CollectionUtils.emitError(emitter, e);
        }
    }

    @Override
    public final void onError(Throwable e) {
        e.printStackTrace();
        CollectionUtils.emitError(emitter, e);

    }
}
