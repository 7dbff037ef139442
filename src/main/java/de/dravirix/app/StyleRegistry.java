package de.dravirix.app;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Injected into the script operations, which call none of its members in this part.
 */
@Singleton
public class StyleRegistry {

    /**
     * Holds no state; Dagger keeps one instance per component.
     */
    @Inject
    public StyleRegistry() {
    }
}
