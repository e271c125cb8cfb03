/*
 * Pairs a resource with a set of update result flags, as printed for RESOURCEMODELUPDATE events.
 */
package com.lanrevan.LanrevanUtils.Resources.model;

import java.util.EnumSet;

public final class ResourceUpdate
{
    public Resource resource;
    public EnumSet<Resource.ResourceUpdateResult> updates;

    public ResourceUpdate(Resource r, EnumSet<Resource.ResourceUpdateResult> upates){
        this.resource = r;
        this.updates = upates;
    }
}
