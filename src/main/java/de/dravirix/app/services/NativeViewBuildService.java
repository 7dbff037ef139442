package de.dravirix.app.services;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.Emitter;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Builds and shows the app's native dialogs.
 */
@Singleton
public class NativeViewBuildService {

    /**
     * Button slots from left to right; n buttons take the last n slots.
     */
    private static final int[] BUTTON_SLOTS = {
            DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE};

    @Inject
    public NativeViewBuildService() {
    }

    public Dialog showLoadingIndicator(Context context) {
        // Not cancelable, so back cannot close it; callers close it with dismissDialog.
        return new AlertDialog.Builder(context)
                .setView(new ProgressBar(context))
                .setCancelable(false)
                .show();
    }

    /**
     * Closes the dialog when it is showing; accepts null.
     */
    public void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Shows an alert with the settings' "title" and "text" and one button per label of
     * "buttonList" (up to three, in list order from left to right; an OK button when there is
     * none). A click emits the button's label to the emitter, when there is one, and completes it
     * when completeOnClick is set.
     */
    public AlertDialog showAlert(Context context, Map<String, Object> settings, Emitter<Object> emitter,
                                 boolean cancelable, boolean completeOnClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable);
        // Values pass through String.valueOf, so numbers and other types show too.
        if (settings.get("title") != null) {
            builder.setTitle(String.valueOf(settings.get("title")));
        }
        if (settings.get("text") != null) {
            builder.setMessage(String.valueOf(settings.get("text")));
        }
        AlertDialog dialog = builder.create();
        // Anything but a List counts as no buttons.
        List<?> buttons = settings.get("buttonList") instanceof List ? (List<?>) settings.get("buttonList") : null;
        if (buttons == null || buttons.isEmpty()) {
            buttons = Collections.singletonList(context.getString(android.R.string.ok));
        }
        // Labels past the third are dropped.
        int count = Math.min(buttons.size(), BUTTON_SLOTS.length);
        for (int i = 0; i < count; i++) {
            String label = String.valueOf(buttons.get(i));
            // Example: two labels take NEGATIVE then POSITIVE; a single label takes POSITIVE.
            dialog.setButton(BUTTON_SLOTS[BUTTON_SLOTS.length - count + i], label, (d, which) -> {
                // A click also closes the dialog, as AlertDialog buttons do; without an emitter
                // that is all it does.
                if (emitter != null) {
                    emitter.onNext(label);
                    if (completeOnClick) {
                        emitter.onComplete();
                    }
                }
            });
        }
        dialog.show();
        return dialog;
    }

    public AlertDialog showSimpleAlert(Context context, String title, String text, boolean cancelable) {
        // The OK button only closes the dialog; nothing is reported back.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(text)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
