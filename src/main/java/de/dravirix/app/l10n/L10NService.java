package de.dravirix.app.l10n;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Localized texts by key: a key is the name of a string resource of the app.
 */
@Singleton
public class L10NService {

    private final Context context;

    @Inject
    public L10NService(Context context) {
        this.context = context;
    }

    /**
     * The string resource of that name; the key itself when there is none.
     */
    public String getString(String key) {
        // getIdentifier returns 0 when the package has no string of that name.
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : key;
    }

    public String getString(int id) {
        return context.getString(id);
    }

    /**
     * Replaces every text in the view tree that is a key with its localized string.
     */
    public void replaceResourceStrings(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString();
            // Empty texts are skipped, so no lookup is made for them.
            if (!text.isEmpty()) {
                String localized = getString(text);
                // Only changed texts are set again; a text that is no key stays untouched.
                if (!localized.equals(text)) {
                    textView.setText(localized);
                }
            }
        }
        // Walks all descendants depth first and changes the tree in place.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                replaceResourceStrings(group.getChildAt(i));
            }
        }
    }
}
