package de.dravirix.app.model.exceptions;

import java.util.Collections;
import java.util.Map;

/**
 * A server answer with the status "warn"; its message is the status text.
 */
public class ServerResponseExceptionWarn extends Exception {

    private final Map<String, Object> data;

    public ServerResponseExceptionWarn(String statusText, Map<String, Object> data) {
        super(statusText);
        // Null data become an empty, unmodifiable map, so getData never returns null.
        this.data = data != null ? data : Collections.emptyMap();
    }

    public Map<String, Object> getData() {
        return data;
    }
}
