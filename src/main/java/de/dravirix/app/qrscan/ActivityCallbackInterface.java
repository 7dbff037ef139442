package de.dravirix.app.qrscan;

import de.dravirix.app.qrscan.utils.ScanStatus;

import java.util.EnumSet;

/**
 * Implemented by the activity that hosts the scanner screens.
 */
public interface ActivityCallbackInterface {

    void setToolbarTitle(String title);

    /**
     * Runs the activity's own back handling.
     */
    void doSuperOnBackPressed();

    EnumSet<ScanStatus> getScanStatuses();

    /**
     * Replaces the whole set: pass every status that should hold, not just the new one.
     */
    void setScanStatus(EnumSet<ScanStatus> statuses);
}
