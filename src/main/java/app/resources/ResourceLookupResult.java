package app.resources;

import com.lanrevan.LanrevanUtils.Resources.model.Resource;
import com.lanrevan.LanrevanUtils.Resources.model.ResourceUpdate;

import java.util.ArrayList;

/**
 * What one index sync found: resources new to the index or still without a file, resources whose
 * file is out of date, and the updates and removals published as events.
 */
public final class ResourceLookupResult {
    public ArrayList<Resource> newResources = new ArrayList<>();
    public ArrayList<Resource> dirtyResources = new ArrayList<>();
    public ArrayList<ResourceUpdate> updates = new ArrayList<>();
    public ArrayList<ResourceRemoval> removals = new ArrayList<>();
    public boolean hasUpdates;
    public boolean hasRemovals;
}
