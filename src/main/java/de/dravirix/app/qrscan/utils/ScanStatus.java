package de.dravirix.app.qrscan.utils;

/**
 * Progress of a scanned ticket: its code was checked, its data were sent.
 */
public enum ScanStatus {
    /**
     * EnumSet members, so a ticket can hold both at once.
     */
    IsChecked,
    IsSend
}
