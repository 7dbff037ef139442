/*
 * Stand-in for com.google.android.gms.vision.barcode.Barcode of Google Play services' vision
 * library, which no registry here serves: a detected code and its raw text.
 */
package com.google.android.gms.vision.barcode;

public class Barcode {

    /**
     * Every format that zxing reads.
     */
    public static final int ALL_FORMATS = 0;

    /**
     * Only the raw text is kept; the library's Barcode also has format and displayValue.
     */
    public String rawValue;

    public Barcode(String rawValue) {
        this.rawValue = rawValue;
    }
}
