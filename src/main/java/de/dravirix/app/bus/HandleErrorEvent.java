package de.dravirix.app.bus;

import java.util.function.Consumer;

/**
 * Bus event asking for the error handler's dialog; the callback gets true when the user retries.
 */
public class HandleErrorEvent implements RxBus.Event {

    final Throwable throwable;
    final Consumer<Boolean> retryCallback;

    public HandleErrorEvent(Throwable throwable, Consumer<Boolean> retryCallback) {
        this.throwable = throwable;
        // Both values are kept as given; nothing here checks for null.
        this.retryCallback = retryCallback;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public Consumer<Boolean> getRetryCallback() {
        return retryCallback;
    }

    @Override
    public String getEventInfo() {
        // Only the throwable is printed; the callback is left out.
        return getClass().getSimpleName() + " : " + throwable;
    }
}
