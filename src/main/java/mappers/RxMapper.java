package mappers;

import com.lanrevan.LanrevanUtils.Resources.model.Event;
import com.lanrevan.LanrevanUtils.Resources.model.EventRecord;
import com.lanrevan.LanrevanUtils.Resources.model.Resource;

import io.reactivex.functions.Function;

/**
 * Turns a fetched resource into the record of its arrival, as the icon view's observer reads it.
 */
public final class RxMapper implements Function<Object, EventRecord> {
    public final int kind;

    public RxMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public EventRecord apply(Object o) {
        return new EventRecord(Event.EventType.RESOURCE, (Resource) o);
    }
}
