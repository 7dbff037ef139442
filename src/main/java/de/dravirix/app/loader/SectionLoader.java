package de.dravirix.app.loader;

import de.dravirix.app.model.DataResponse;
import de.dravirix.app.model.Section;
import de.dravirix.app.utils.StringUtil;
import de.dravirix.app.utils.Type;

import io.reactivex.Flowable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Loads sections from the server through DataLoader. The data of an ok answer is the section's
 * model; a not-ok answer ends in an error.
 */
@Singleton
public class SectionLoader {

    private final DataLoader dataLoader;
    /**
     * Keyed by url; holds the last section loaded by GET and is shared across threads.
     */
    private final Map<String, Section> loadedSections = new ConcurrentHashMap<>();

    @Inject
    public SectionLoader(DataLoader dataLoader) {
        this.dataLoader = dataLoader;
    }

    public Flowable<Section> loadSectionFromPOST(String url, String json) {
        // POSTed sections are never cached.
        return dataLoader.request(url, json).map(SectionLoader::toSection);
    }

    /**
     * Loads the section by GET; with useCache a section loaded before from the same url is given
     * again without a request.
     */
    public Flowable<Section> loadSection(String url, boolean useCache) {
        // Without useCache the request still runs and its result replaces the cached entry.
        Section loaded = loadedSections.get(url);
        if (useCache && loaded != null) {
            return Flowable.just(loaded);
        }
        return dataLoader.request(url, null)
                .map(SectionLoader::toSection)
                .doOnNext(section -> loadedSections.put(url, section));
    }

    private static Section toSection(DataResponse response) throws IOException {
        if (!response.isOk()) {
            // The status text is the message when present; otherwise the status is named, e.g.
            // "Section answer error".
            throw new IOException(StringUtil.isNotEmpty(response.getStatusText()) ? response.getStatusText() : "Section answer " + response.getStatus());
        }
        Map<String, Object> model = Type.asMap(response.getData());
        // Data that are not a map give an empty model, so a loaded section never has a null model.
        return new Section(model != null ? model : new HashMap<>());
    }
}
