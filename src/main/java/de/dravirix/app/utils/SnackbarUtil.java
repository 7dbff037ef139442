/*
 * Shows the text in a Snackbar attached to the given view, for the long duration.
 */
package de.dravirix.app.utils;

import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class SnackbarUtil {

    private SnackbarUtil() {
    }

    public static void showTextSnackbar(String text, View view, Context context) {
        Snackbar.make(view, text, Snackbar.LENGTH_LONG).show();
    }
}
