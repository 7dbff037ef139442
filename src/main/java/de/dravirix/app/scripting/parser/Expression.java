package de.dravirix.app.scripting.parser;

import de.dravirix.app.scripting.Environment;

/**
 * A parsed script expression, handed to the operations as an argument.
 */
public interface Expression {

    /**
     * Operations get unevaluated arguments and evaluate them themselves.
     */
    Object evaluate(Environment environment) throws ScriptingException;
}
