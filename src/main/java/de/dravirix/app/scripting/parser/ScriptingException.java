/*
 * Checked exception for script errors, carrying only a message.
 */
package de.dravirix.app.scripting.parser;

public class ScriptingException extends Exception {

    public ScriptingException(String message) {
        super(message);
    }
}
