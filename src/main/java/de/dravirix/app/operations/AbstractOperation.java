/*
 * Shared base for script operations: Dagger fills the protected services once the operation is
 * injected, subclasses implement execute, and the helpers check the argument count and convert
 * values, reporting misuse as ScriptingException.
 */
package de.dravirix.app.operations;

import android.content.Context;

import de.dravirix.app.MacroRegistry;
import de.dravirix.app.StyleRegistry;
import de.dravirix.app.bus.RxBus;
import de.dravirix.app.l10n.L10NService;
import de.dravirix.app.scripting.Environment;
import de.dravirix.app.scripting.parser.Expression;
import de.dravirix.app.scripting.parser.ScriptingException;
import de.dravirix.app.services.NativeViewBuildService;
import de.dravirix.app.services.StateService;
import de.dravirix.app.utils.Type;

import java.util.Map;

import javax.inject.Inject;

/**
 * Base of the script operations; the interpreter calls execute with the call's argument
 * expressions.
 */
public abstract class AbstractOperation {

    @Inject
    protected Context appContext;
    @Inject
    protected RxBus bus;
    @Inject
    protected L10NService l10NService;
    @Inject
    protected StateService stateService;
    @Inject
    protected NativeViewBuildService nativeViewBuildService;
    @Inject
    protected MacroRegistry macroRegistry;
    @Inject
    protected StyleRegistry styleRegistry;

    /**
     * Arguments arrive as unevaluated expressions, which the implementation evaluates with ctx as
     * it needs.
     */
    public abstract Object execute(Expression[] args, Environment ctx) throws ScriptingException;

    protected void checkArgs(Expression[] args, int count) throws ScriptingException {
        // A null array counts as zero arguments, so checkArgs(null, 0) passes.
        int given = args == null ? 0 : args.length;
        if (given != count) {
            // The name in the message comes from @OperationName when present, or else from the
            // class's simple name; an operation needing 2 arguments but given 1 throws "<name>
            // takes 2 arguments, not 1".
            OperationName name = getClass().getAnnotation(OperationName.class);
            throw new ScriptingException((name != null ? name.value() : getClass().getSimpleName())
                    + " takes " + count + " arguments, not " + given);
        }
    }

    protected String toString(Object value) {
        // Passes null through instead of turning it into the text "null".
        return value == null ? null : value.toString();
    }

    protected Map<String, Object> toObject(Object value) throws ScriptingException {
        // When Type.asMap gives null, the value is rejected with its text in the message.
        Map<String, Object> map = Type.asMap(value);
        if (map == null) {
            throw new ScriptingException("Not an object: " + value);
        }
        return map;
    }
}
