/*
 * Pairs an event type with the resource it concerns, without Event's other payloads.
 */
package com.lanrevan.LanrevanUtils.Resources.model;

public final class EventRecord {
    public Event.EventType type;
    public Resource resource;

    public EventRecord(Event.EventType etype, Resource res){
        type = etype;
        resource = res;
    }
}
