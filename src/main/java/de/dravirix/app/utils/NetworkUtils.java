package de.dravirix.app.utils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Injected by the screens and services of this part, which call none of its members.
 */
@Singleton
public class NetworkUtils {

    /**
     * This constructor lets the injector create the single instance.
     */
    @Inject
    public NetworkUtils() {
    }
}
