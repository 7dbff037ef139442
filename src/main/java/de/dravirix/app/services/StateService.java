package de.dravirix.app.services;

import io.reactivex.subjects.Subject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Shared state of the app: the subjects through which open section dialogs answer, by name.
 */
@Singleton
public class StateService {

    /**
     * ConcurrentHashMap so that registering and looking up may happen on different threads. It
     * throws on a null name or a null subject.
     */
    private final Map<String, Subject<Map<String, Object>>> publishSubjects = new ConcurrentHashMap<>();

    @Inject
    public StateService() {
    }

    public void addPublishSubject(Subject<Map<String, Object>> subject, String name) {
        // A second subject under the same name replaces the first one.
        publishSubjects.put(name, subject);
    }

    public void removePublishSubject(String name) {
        publishSubjects.remove(name);
    }

    /**
     * The subject registered under the name, null when none is.
     */
    public Subject<Map<String, Object>> getPublishSubject(String name) {
        return publishSubjects.get(name);
    }
}
