package de.dravirix.app.model;

import java.util.Map;

/**
 * A section sent by the server, described by its model map. The model is changeable: flows add
 * keys to it before it is shown.
 */
public class Section {

    final Map<String, Object> model;

    public Section(Map<String, Object> model) {
        // Keeps the given map itself, so later changes to it show in the section.
        this.model = model;
    }

    public Map<String, Object> getModel() {
        return model;
    }
}
