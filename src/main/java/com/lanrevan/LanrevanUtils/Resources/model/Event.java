/*
 * Wraps one resource-pipeline event: text, a resource, a model update, a removal or an error. Each
 * constructor sets exactly one payload field and the matching type and leaves the others null.
 * toString formats the event by its type.
 */
package com.lanrevan.LanrevanUtils.Resources.model;

import android.util.Log;

import app.resources.ResourceRemoval;

import java.util.Locale;

public final class Event
{
    public enum EventType
    {
        TEXT,
        RESOURCE,
        RESOURCEMODELUPDATE,
        RESOURCEREMOVAL,
        ERROR
    }

    public String text;
    public Resource resource;
    public ResourceUpdate update;
    public ResourceRemoval removal;
    public EventType type;
    public Throwable error;

    public Event(String str) {
        text = str;
        type = EventType.TEXT;
    }
    public Event(ResourceUpdate u) {
        update = u;
        type = EventType.RESOURCEMODELUPDATE;
    }
    public Event(ResourceRemoval r) {
        removal = r;
        type = EventType.RESOURCEREMOVAL;
    }
    public Event(Resource res) {
        resource = res;
        type = EventType.RESOURCE;
    }
    public Event(Throwable err) {
        error = err;
        type = EventType.ERROR;
    }

    @Override
    public String toString() {
        switch(type){
            case TEXT:
                return String.format(Locale.US,"Event{>%s<}",text);
            case RESOURCE:
                return String.format(Locale.US,"Event{RESOURCE: {%s}}", resource);
            case RESOURCEMODELUPDATE:
                return String.format(Locale.US,"Event{RESOURCEMODELUPDATE: ID:%s > %s}", update.resource.resourceId, update.updates.toString());
            // Formatting an ERROR event also logs it and prints its stack trace, every time
            // toString is called.
            case ERROR:{
                Log.e("NZ.Resources.Event","Error occured: " + error.toString());
                error.printStackTrace();
                return String.format(Locale.US,"Event{ERR: %s}", error);
            }
            case RESOURCEREMOVAL:
                return String.format(Locale.US,"Event{RESOURCEREMOVAL: ID:%s Name:%s}", removal.id, removal.name);
        }

        // Reached only for a type the switch does not list; all five current EventType values
        // return above, and a null type fails at the switch itself.
        return "NZ.Resources.Event: I dont know this type: " + type.toString();
    }
}
