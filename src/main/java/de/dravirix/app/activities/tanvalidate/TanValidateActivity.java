/*
 * Shows the TAN layout and hands its fragments the four string extras it was started with,
 * collected into a map under their PassConstHelper keys.
 */
package de.dravirix.app.activities.tanvalidate;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import de.dravirix.app.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosts the TAN screens: the info screen, then the validation screen. Started with the extras
 * named in PassConstHelper.
 */
public class TanValidateActivity extends AppCompatActivity implements PassActivityCallbackInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tan_validate);
    }

    @Override
    public Map<String, ?> getParamsFromIntent() {
        // A new map is built on each call, so a caller may change it without touching the intent.
        Map<String, Object> params = new HashMap<>();
        for (String key : new String[]{PassConstHelper.PassTransactionId, PassConstHelper.PassPhoneNo,
                PassConstHelper.PassTanValidationUrl, PassConstHelper.PassTanRequestUrl}) {
            // A missing extra is stored as null under its key, so the map always holds all four
            // keys.
            params.put(key, getIntent().getStringExtra(key));
        }
        return params;
    }
}
