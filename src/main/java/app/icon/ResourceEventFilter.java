package app.icon;

import com.lanrevan.LanrevanUtils.Resources.model.Event;

import io.reactivex.functions.Predicate;

/**
 * Keeps the resource manager's events about one resource name. This role stood in the first
 * commit's app.model.ActionAdapter beside its SDK roles (a merged class); it was moved out
 * unchanged so the icon views build without that glue.
 */
public final class ResourceEventFilter implements Predicate<Object> {
    public final Object extra;

    public ResourceEventFilter(Object obj) {
        this.extra = obj;
    }

    @Override
    public boolean test(Object obj) {
        String str = (String) this.extra;
        Event event = (Event) obj;
        // Matched by ordinal position, so reordering the event type enum changes which name is
        // compared; other ordinals never match.
        int ordinal = event.type.ordinal();
        if (ordinal == 1) {
            return event.resource.name.equals(str);
        }
        if (ordinal == 2) {
            return event.update.resource.name.equals(str);
        }
        if (ordinal != 3) {
            return false;
        }
        return event.removal.name.equals(str);
    }
}
