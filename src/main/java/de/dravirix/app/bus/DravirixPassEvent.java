/*
 * Pairs an event type with a data map for posting on RxBus; getEventInfo turns both into one line
 * of log text.
 */
package de.dravirix.app.bus;

import java.util.Map;

/**
 * Bus event of the ticket pass flows; GENERATE_DYN_LINK carries the server's share data.
 */
public class DravirixPassEvent implements RxBus.Event {

    public enum PassEventType {
        GENERATE_DYN_LINK
    }

    final PassEventType type;
    final Map<String, Object> data;

    /**
     * The map is kept as given, not copied, so later changes by the poster are seen by listeners.
     */
    public DravirixPassEvent(PassEventType type, Map<String, Object> data) {
        this.type = type;
        this.data = data;
    }

    public PassEventType getType() {
        return type;
    }

    public Map<String, Object> getData() {
        return data;
    }

    @Override
    public String getEventInfo() {
        return getClass().getSimpleName() + " : " + type + " " + data;
    }
}
