package de.dravirix.app.operations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The name under which scripts call the operation.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface OperationName {
    /**
     * Kept at runtime so checkArgs can read it through reflection.
     */
    String value();
}
