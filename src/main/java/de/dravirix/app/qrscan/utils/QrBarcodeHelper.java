package de.dravirix.app.qrscan.utils;

import de.dravirix.app.utils.StringUtil;

/**
 * A check-in code config: fields joined by "|", first the type (T ticket, F fan registration),
 * then the event id; a last field "S" asks for SMS validation of the phone number.
 */
public class QrBarcodeHelper {

    static final String SEPARATOR = "|";
    static final String SMS_VALIDATION = "S";

    private final String config;
    private final String[] fields;

    public QrBarcodeHelper(String config) {
        this.config = config;
        // Limit -1 keeps trailing empty fields: "T|42|" gives three fields, the last one empty.
        this.fields = config == null ? new String[0] : config.split("\\|", -1);
    }

    public String getType() {
        return fields.length > 0 ? fields[0] : null;
    }

    public String getEventId() {
        return fields.length > 1 ? fields[1] : null;
    }

    public boolean isValid() {
        return ("T".equals(getType()) || "F".equals(getType())) && StringUtil.isNotEmpty(getEventId());
    }

    /**
     * The config marked for SMS validation; unchanged when it already is.
     */
    public String addSMSValidation() {
        // Example: "T|42" becomes "T|42|S"; "T|42|S" stays as it is.
        if (fields.length > 0 && SMS_VALIDATION.equals(fields[fields.length - 1])) {
            return config;
        }
        return config + SEPARATOR + SMS_VALIDATION;
    }
}
