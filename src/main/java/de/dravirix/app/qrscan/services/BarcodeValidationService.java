package de.dravirix.app.qrscan.services;

import android.content.Context;
import android.content.SharedPreferences;

import de.dravirix.app.qrscan.utils.QrBarcodeHelper;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Checks scanned check-in codes and keeps the config of the last valid one.
 */
@Singleton
public class BarcodeValidationService {

    static final String PREFERENCES = "qrscan";
    static final String KEY_QR_CODE = "qrCode";

    private final Context context;

    @Inject
    public BarcodeValidationService(Context context) {
        this.context = context;
    }

    /**
     * The last valid code saved; null when there is none.
     */
    public QrBarcodeHelper getQrCodeFromDb() {
        // The config is stored raw and parsed again; only configs that passed isValid are written.
        String config = preferences().getString(KEY_QR_CODE, null);
        return config == null ? null : new QrBarcodeHelper(config);
    }

    /**
     * Checks the config and saves it when it is valid.
     */
    public QrBarcodeHelper checkAndSaveQRcode(String config) {
        QrBarcodeHelper helper = new QrBarcodeHelper(config);
        if (helper.isValid()) {
            // apply writes in the background. An invalid config leaves the earlier saved one in
            // place.
            preferences().edit().putString(KEY_QR_CODE, config).apply();
        }
        return helper;
    }

    /**
     * Whether address data are loaded for the code: never for a fan registration, otherwise when
     * the saved code is valid and for the same event.
     */
    public boolean checkAddressFields(QrBarcodeHelper code, QrBarcodeHelper saved, boolean fanRegister) {
        // saved.isValid() ensures a non-empty event id before equals is called on it. code must
        // not be null.
        return !fanRegister && saved != null && saved.isValid() && saved.getEventId().equals(code.getEventId());
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
