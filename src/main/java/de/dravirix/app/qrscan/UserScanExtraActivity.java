package de.dravirix.app.qrscan;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import de.dravirix.app.R;
import de.dravirix.app.qrscan.utils.ScanStatus;

import java.util.EnumSet;

/**
 * Hosts the scanner: DecoderFragment first, then the screen the scanned code leads to. With the
 * extra BARCODE_AS_RESULT the first scanned code is this activity's result.
 */
public class UserScanExtraActivity extends AppCompatActivity implements ActivityCallbackInterface {

    /**
     * Starts empty, so getScanStatuses returns no null unless null is set.
     */
    private EnumSet<ScanStatus> scanStatuses = EnumSet.noneOf(ScanStatus.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_scan_extra);
    }

    @Override
    public void setToolbarTitle(String title) {
        // Needs an action bar from the theme; getSupportActionBar is null without one.
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void doSuperOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public EnumSet<ScanStatus> getScanStatuses() {
        return scanStatuses;
    }

    @Override
    public void setScanStatus(EnumSet<ScanStatus> statuses) {
        // Keeps the given set itself, so later changes by the caller show here.
        scanStatuses = statuses;
    }
}
