package de.dravirix.app.services;

import android.content.Context;
import android.content.SharedPreferences;

import de.dravirix.app.R;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Settings of the app's context. The server's base URL is a preference whose default is the
 * string resource server_base_url.
 */
@Singleton
public class ContextService {

    static final String PREFERENCES = "context";
    static final String KEY_SERVER_URL = "serverUrl";

    private final Context context;

    @Inject
    public ContextService(Context context) {
        this.context = context;
    }

    public String getServerUrl() {
        // A stored URL wins over the resource; the default is read again on every call.
        return preferences().getString(KEY_SERVER_URL, context.getString(R.string.server_base_url));
    }

    public void setServerUrl(String serverUrl) {
        // apply saves in the background, yet the next read already sees the new value.
        preferences().edit().putString(KEY_SERVER_URL, serverUrl).apply();
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
