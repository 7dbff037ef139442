package de.dravirix.app.activities.tanvalidate;

import java.util.Map;

/**
 * Implemented by the activity that hosts the pass fragments.
 */
public interface PassActivityCallbackInterface {

    /**
     * The activity's parameters under the keys of PassConstHelper.
     */
    Map<String, ?> getParamsFromIntent();
}
