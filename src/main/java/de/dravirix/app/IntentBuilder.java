package de.dravirix.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class IntentBuilder {

    @Inject
    public IntentBuilder() {
    }

    /**
     * Opens the system settings of this app, where the user can grant a denied permission.
     */
    public Intent createSystemSettingPermission(Context context) {
        // The package URI names this app, so the settings screen opens on its own details page.
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
    }
}
