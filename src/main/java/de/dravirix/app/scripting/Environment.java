package de.dravirix.app.scripting;

import java.util.HashMap;
import java.util.Map;

/**
 * The variables a script runs with; the interpreter of the larger program hands it to the
 * operations.
 */
public class Environment {

    private final Map<String, Object> variables = new HashMap<>();

    /**
     * Gives null both for an unknown name and for one defined as null.
     */
    public Object get(String name) {
        return variables.get(name);
    }

    /**
     * Redefining a name overwrites its value.
     */
    public void define(String name, Object value) {
        variables.put(name, value);
    }
}
