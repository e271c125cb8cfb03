/*
 * Turns the resource list from ResourceCollector into the download stream that
 * ResourceManager.fetch flattens into its progress output. An empty list gives one "Completed."
 * progress item and then completion, with no download; any other list gets a
 * DigestFetchOnSubscribe built from the list, manager and priority.
 */
package app.icon;

import com.lanrevan.LanrevanUtils.LanrevanUtilsModuleProgress;
import com.lanrevan.LanrevanUtils.Resources.model.Resource;

import io.reactivex.internal.operators.observable.ObservableCreate;

import java.util.ArrayList;

public final class BatchFetchMapper implements io.reactivex.functions.Function
{
    public final ResourceManager manager;
    public final Resource.Priority priority;

    public BatchFetchMapper(ResourceManager manager, Resource.Priority priority)
    {
        super();
        this.manager = manager;
        this.priority = priority;
    }

    @Override
    public final Object apply(Object o)
    {
        ArrayList list = (ArrayList) o;
        io.reactivex.Observable observable;
        if (list.size() == 0) {
            observable = io.reactivex.Single.just(new LanrevanUtilsModuleProgress("Completed.", "")).toObservable();
        } else {
            DigestFetchOnSubscribe onSubscribe = new DigestFetchOnSubscribe(this.manager, priority, list);
            // Nothing is downloaded until this observable is subscribed.
            observable = new ObservableCreate<>(onSubscribe);
        }
        return observable;
    }
}
