package callbacks;

import com.lanrevan.LanrevanUtils.Resources.model.Event;
import com.lanrevan.LanrevanUtils.Resources.model.EventRecord;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Turns a resource manager event into the record an icon view reads: the resource that arrived or
 * changed, or the removal; an error event becomes nothing.
 */
public final class ErrorToEmpty implements Function<Object, ObservableSource<EventRecord>> {

    @Override
    public ObservableSource<EventRecord> apply(Object o) {
        Event event = (Event) o;
        switch (event.type) {
            case RESOURCE:
                return Observable.just(new EventRecord(event.type, event.resource));
            case RESOURCEMODELUPDATE:
                return Observable.just(new EventRecord(event.type, event.update.resource));
            case RESOURCEREMOVAL:
                return Observable.just(new EventRecord(event.type, null));
            default:
                return Observable.empty();
        }
    }
}
