/*
 * Runs inside ResourceManager.fetch on the index sync result and builds the batch that
 * BatchFetchMapper downloads. New resources are scanned before dirty ones, and only those whose
 * level is at most the requested level are kept. The list is then sorted with PriorityComparator,
 * its ids are posted as an event, and the list is returned inside a Single.
 */
package app.icon;

import app.resources.ResourceLookupResult;

import com.lanrevan.LanrevanUtils.Resources.model.Event;
import com.lanrevan.LanrevanUtils.Resources.model.Resource;

import java.util.ArrayList;
import java.util.Collections;

// Collects the looked-up resources up to the given priority, sorted, as a Single
public final class ResourceCollector implements io.reactivex.functions.Function
{
    public final Object manager;
    public final Object priority;

    public ResourceCollector(Object manager, Object priority)
    {
        this.manager = manager;
        this.priority = priority;
    }

    @Override
    public final Object apply(Object o)
    {
        ResourceManager manager = (ResourceManager) this.manager;
        Resource.Priority priority = (Resource.Priority) this.priority;
        ResourceLookupResult result = (ResourceLookupResult) o;
        ArrayList<Resource> list = new ArrayList<>();
        for (Resource resource : result.newResources) {
            // contains uses equals, so a resource equal to one already listed is skipped.
            if (resource.priority.level <= priority.level && !list.contains(resource)) {
                list.add(resource);
            }
        }
        for (Resource resource : result.dirtyResources) {
            if (resource.priority.level <= priority.level && !list.contains(resource)) {
                list.add(resource);
            }
        }
        Collections.sort(list, new PriorityComparator());
        String s = "";
        for (Resource resource : list) {
            // For ids 4 and 9 the text is "4,9,", with a trailing comma; an empty list prints
            // "none".
            s = s + resource.resourceId + ",";
        }
        manager.postEvent(new Event("Determined Resources [" + priority.toString() + "] "
                + (s.length() <= 0 ? "none" : s)));
        return io.reactivex.Single.just(list);
    }

}
