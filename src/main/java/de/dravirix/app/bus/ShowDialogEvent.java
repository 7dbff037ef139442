package de.dravirix.app.bus;

import java.util.Map;

/**
 * Bus event asking for the dialog of the given type, optionally loaded from a url, with its
 * context.
 */
public class ShowDialogEvent implements RxBus.Event {

    final String dialogType;
    final String url;
    /**
     * Raw map: listeners cast keys and values as they need.
     */
    final Map context;

    public ShowDialogEvent(String dialogType, String url, Map context) {
        this.dialogType = dialogType;
        this.url = url;
        this.context = context;
    }

    /**
     * For dialogs that load nothing: url stays null, which getEventInfo prints as "null".
     */
    public ShowDialogEvent(String dialogType, Map context) {
        this(dialogType, null, context);
    }

    public String getDialogType() {
        return dialogType;
    }

    public String getUrl() {
        return url;
    }

    public Map getContext() {
        return context;
    }

    @Override
    public String getEventInfo() {
        return getClass().getSimpleName() + " : " + dialogType + " url '" + url + "' " + context;
    }
}
