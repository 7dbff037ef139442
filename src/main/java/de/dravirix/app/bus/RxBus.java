package de.dravirix.app.bus;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's event bus: posted events go to every listener subscribed at that time.
 */
@Singleton
public class RxBus {

    public interface Event {
        String getEventInfo();
    }

    /**
     * toSerialized lets several threads post at once; a PublishProcessor replays nothing, so late
     * subscribers miss earlier events.
     */
    private final FlowableProcessor<Event> bus = PublishProcessor.<Event>create().toSerialized();

    @Inject
    public RxBus() {
    }

    public void post(Event event) {
        bus.onNext(event);
    }

    public Flowable<Event> toFlowable() {
        return bus;
    }
}
