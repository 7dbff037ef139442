package de.dravirix.app.model;

/**
 * A server answer: its status ("ok", "error" or "warn"), the status text and the data.
 */
public class DataResponse {

    public static final String STATUS_OK = "ok";
    public static final String STATUS_WARN = "warn";

    /**
     * Filled by Gson from JSON fields of these names. A missing status stays null, which isOk
     * treats as not ok.
     */
    String status;
    String statusText;
    Object data;

    public String getStatus() {
        return status;
    }

    public boolean isOk() {
        return STATUS_OK.equals(status);
    }

    public String getStatusText() {
        return statusText;
    }

    public Object getData() {
        return data;
    }
}
