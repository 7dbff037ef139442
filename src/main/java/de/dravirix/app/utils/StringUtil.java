/*
 * Null-tolerant emptiness checks, in which null and "" both count as empty.
 */
package de.dravirix.app.utils;

public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
