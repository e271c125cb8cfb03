/*
 * Runs the download of one resource at IMMEDIATE priority on the computation scheduler and ends
 * the Single through FetchObserver. ResourceManager.fetchResource builds it once and retries by
 * subscribing to it again, and each subscription creates a new download.
 */
package app.icon;

import com.lanrevan.LanrevanUtils.Resources.model.Resource;

import io.reactivex.internal.operators.observable.ObservableCreate;

import java.util.ArrayList;

public final class ResourceFetchOnSubscribe implements io.reactivex.SingleOnSubscribe<Object>
{
    public final ResourceManager manager;
    public final ArrayList resources;
    public final Resource resource;

    public ResourceFetchOnSubscribe(ResourceManager manager, ArrayList resources, Resource resource)
    {
        super();
        this.manager = manager;
        this.resources = resources;
        this.resource = resource;
    }

    @Override
    public final void subscribe(io.reactivex.SingleEmitter<Object> emitter)
    {
        // Before completing, DownloadObserver checks every index resource at this level or below,
        // not just the requested one.
        Resource.Priority priority = Resource.Priority.IMMEDIATE;
        DigestFetchOnSubscribe onSubscribe = new DigestFetchOnSubscribe(this.manager, priority, this.resources);
        io.reactivex.Observable<Object> observable = new ObservableCreate<>(onSubscribe).subscribeOn(io.reactivex.schedulers.Schedulers.computation());
        FetchObserver observer = new FetchObserver(this.manager, this.resource, emitter);

        observable.subscribe(observer);
        emitter.setDisposable(observer);
    }
}
