/*
 * Each subscription starts one download for a batch of resources and sends every chunk it receives
 * to a DownloadObserver, which writes, hashes and verifies the chunk and sends progress to the
 * emitter. Every subscription creates a new MD5 digest and DownloadProgress, which that observer
 * and all of its writers share, so all chunks of one subscription update the same counters. Any
 * exception during setup, such as a missing digest algorithm, is passed with the emitter to
 * CollectionUtils.emitError.
 */
package app.icon;

import app.download.ResourceDownloader;
import app.progress.ProgressMapper;
import io.reactivex.ObservableEmitter;
import app.util.CollectionUtils;
import io.reactivex.ObservableOnSubscribe;

import com.lanrevan.LanrevanUtils.Resources.model.Resource;

import java.security.MessageDigest;
import java.util.ArrayList;

public final class DigestFetchOnSubscribe implements ObservableOnSubscribe<Object>
{
    public final ResourceManager manager;
    public final Resource.Priority priority;
    public final ArrayList resources;

    public DigestFetchOnSubscribe(ResourceManager manager, Resource.Priority priority, ArrayList resources)
    {
        this.manager = manager;
        this.priority = priority;
        this.resources = resources;
    }

    @Override
    public final void subscribe(ObservableEmitter<Object> emitter)
    {
        try
        {
            ArrayList<Integer> ids = new ArrayList<>();
            for (Resource resource : (ArrayList<Resource>) this.resources) {
                ids.add(resource.resourceId);
            }
            ResourceManager.DownloadProgress progress = new ResourceManager.DownloadProgress();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            DownloadObserver observer = new DownloadObserver(this.manager, emitter, digest, progress, this.priority);
            ResourceDownloader.download(ids.toArray(new Integer[ids.size()]), this.priority).toObservable()
                    .flatMap(new ProgressMapper(progress)).subscribe(observer);
            // Disposing downstream also disposes the download subscription.
            emitter.setDisposable(observer);
        }
        catch (Exception e)
        {
            CollectionUtils.emitError(emitter, e);
        }
    }
}
