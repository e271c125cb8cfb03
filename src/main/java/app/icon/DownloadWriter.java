/*
 * Receives the bytes of one chunk, appends them to its temp file and updates the shared digest and
 * progress counters. On finish it moves the file into the matching resource's cache location when
 * verifyFile accepts it with the computed hash and the chunk size. The owning DownloadObserver
 * supplies the emitter, digest, progress and manager, and finish must follow the last write
 * because it takes the hash from the digest. A resource that becomes ready is posted as an Event
 * through the manager, and the index is saved after every chunk, whether it verified or not.
 */
package app.icon;

import app.index.ResourceChunk;
import app.lifecycle.TextUtils2;
import app.util.CollectionUtils;

import com.lanrevan.LanrevanUtils.LanrevanUtilsModuleProgress;
import com.lanrevan.LanrevanUtils.Resources.model.Event;
import com.lanrevan.LanrevanUtils.Resources.model.Index;
import com.lanrevan.LanrevanUtils.Resources.model.Resource;
import com.lanrevan.LanrevanUtils.Resources.model.ResourceTypeCheckingException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class DownloadWriter extends ResourceChunk.Handler
{
    public final DownloadObserver owner;
    public final FileOutputStream output;
    public final File file;
    public final ResourceChunk request;

    public DownloadWriter(DownloadObserver owner, FileOutputStream output, File file, ResourceChunk request)
    {
        super();
        this.owner = owner;
        this.output = output;
        this.file = file;
        this.request = request;
    }

    @Override
    public final void write(int bytesWritten, byte[] buffer)
    {
        ResourceManager.DownloadProgress progress = owner.progress;
        progress.bytesWritten +=  bytesWritten;
        // Only the first bytesWritten bytes of buffer are hashed, written and counted.
        owner.digest.update(buffer, 0, bytesWritten);

        try {
            output.write(buffer, 0, bytesWritten);
        }
        catch (IOException e) {
            e.printStackTrace();
            CollectionUtils.emitError(owner.emitter, e);
        }

        // Progress is updated only after the chunk has been written to the file.
        progress.bytesDone += bytesWritten;
        CollectionUtils.emitNext(owner.emitter,
                new LanrevanUtilsModuleProgress((float) progress.bytesDone.intValue() / progress.info.totalSize.longValue()));
    }
    @Override
    public final void finish()
    {
        try {output.close();}
        catch (IOException e) {
            e.printStackTrace();
            CollectionUtils.emitError(owner.emitter, e);
        }
        Index index = owner.manager.index;
        Long resourceId = request.resourceId;
        Long size = request.size;
        Resource resource = null;
        // This index lock is the same one FetchObserver takes to read ready, and it covers the
        // lookup, the verification and the ready change together.
        synchronized (index)
        {
            long id = resourceId;
            Resource newResource = null;
            try {
                newResource = index.findById(id, false);
            }
            catch (ResourceTypeCheckingException e) {
                e.printStackTrace();
                CollectionUtils.emitError(owner.emitter, e);
            }
            final String hash = TextUtils2.toHex(owner.digest);

            boolean ready = false;
            if (newResource != null)
            synchronized (newResource)
            {
                // The temp file is checked before the rename and the cache file after it, so ready
                // reflects the file actually in place. If a check or the rename fails, the
                // resource's fields stay unchanged.
                if (newResource.verifyFile(hash, size, file) && file.renameTo(newResource.getCacheFile()))
                {
                    newResource.computedHash = hash;
                    newResource.size = size;
                    newResource.setReady(newResource.verifyFile(hash, size, newResource.getCacheFile()));
                    ready = newResource.ready;
                }
            }
            if (ready)
            {
                resource = newResource;
            }
        }
        if (resource != null) {
            owner.manager.postEvent(new Event(resource));
        }
        if (!owner.manager.index.save())
        {
            CollectionUtils.emitError(owner.emitter, new Exception("could not sync indexx here! what happened!?"));
        }
    }
}
