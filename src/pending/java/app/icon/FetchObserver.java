package app.icon;

import android.util.Log;

import app.util.CollectionUtils;

import com.lanrevan.LanrevanUtils.LanrevanUtilsModuleProgress;
import com.lanrevan.LanrevanUtils.Resources.model.Index;
import com.lanrevan.LanrevanUtils.Resources.model.Resource;

/**
 * Turns the download stream of a single-resource fetch into that resource's result.
 */
public final class FetchObserver extends rd.b_2
{
    public final ResourceManager manager;
    public final Resource resource;
    public final cd.n_2 emitter;

    public FetchObserver(ResourceManager manager, Resource resource, cd.n_2 emitter)
    {
        super();
        this.manager = manager;
        this.resource = resource;
        this.emitter = emitter;
    }

    @Override
    public final void a() {
        // When the stream completes, the requested resource becomes the result.
        CollectionUtils.emitSuccess(emitter, resource);
    }
    @Override
    public final void b() {
        Index index = manager.index;
        boolean alreadyReady;

        // Succeeds right away when the resource is already ready.
        synchronized (index) {
            alreadyReady = resource.ready;
        }
        if (alreadyReady) {
            CollectionUtils.emitSuccess(emitter, resource);
            g();
        }
    }
    @Override
    public final void f(Object t) {
        // Progress values are only logged and never reach the emitter.
        Log.i("NZ.Resources", ((LanrevanUtilsModuleProgress) t).toString());
    }
    @Override
    public final void onError(Throwable e) {
        // A download error fails the single-resource result.
        CollectionUtils.emitSingleError(emitter, e);
    }
}
