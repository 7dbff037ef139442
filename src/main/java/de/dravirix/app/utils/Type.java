package de.dravirix.app.utils;

import java.util.Map;

/**
 * Conversions of the loosely typed values that come from JSON answers and scripts.
 */
public final class Type {

    private Type() {
    }

    /**
     * The value as a map; null when it is none.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> asMap(Object value) {
        // Unchecked cast: the keys are not checked to be strings.
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    /**
     * A Boolean as it is, anything else as the default.
     */
    public static boolean asBool(Object value, boolean defaultValue) {
        // No parsing: the string "true" or the number 1 gives the default.
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }
}
