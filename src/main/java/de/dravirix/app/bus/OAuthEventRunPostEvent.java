/*
 * Bus event that carries a single error flag, fixed at construction and exposed through isHasError
 * and getEventInfo.
 */
package de.dravirix.app.bus;

public class OAuthEventRunPostEvent implements RxBus.Event {

    final boolean hasError;

    public OAuthEventRunPostEvent(boolean hasError) {
        this.hasError = hasError;
    }

    public boolean isHasError() {
        return hasError;
    }

    @Override
    public String getEventInfo() {
        // With hasError true this yields "OAuthEventRunPostEvent : hasError :true".
        return getClass().getSimpleName() + " : hasError :" + hasError;
    }
}
