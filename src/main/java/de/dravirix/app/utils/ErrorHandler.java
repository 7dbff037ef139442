/*
 * Shows an error alert and turns the user's button choice into a boolean for the caller. The
 * message comes from the throwable, or a localized fallback, and the button labels are localized.
 * All of these go in a settings map that NativeViewBuildService.showAlert receives together with
 * an Emitter. The emitter's onNext compares the pressed label with the Retry text and forwards the
 * result to the callback.
 */
package de.dravirix.app.utils;

import android.app.Activity;

import de.dravirix.app.l10n.L10NService;
import de.dravirix.app.services.NativeViewBuildService;

import io.reactivex.Emitter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Shows an error to the user with Retry and Cancel; the callback gets true for Retry, false
 * otherwise.
 */
@Singleton
public class ErrorHandler {

    private final L10NService l10NService;
    private final NativeViewBuildService nativeViewBuildService;

    @Inject
    public ErrorHandler(L10NService l10NService, NativeViewBuildService nativeViewBuildService) {
        this.l10NService = l10NService;
        this.nativeViewBuildService = nativeViewBuildService;
    }

    public void handleError(Activity activity, Throwable throwable, Consumer<Boolean> callback) {
        // Both labels are read once and captured by the emitter, so onNext compares against the
        // same Retry string that was put on the button.
        String retry = l10NService.getString("ux_general_retry");
        String cancel = l10NService.getString("ux_general_cancel");
        Map<String, Object> settings = new HashMap<>();
        // A null or empty message counts as empty in StringUtil, so both fall back to the
        // localized unknown-error text.
        settings.put("text", StringUtil.isNotEmpty(throwable.getMessage())
                ? throwable.getMessage() : l10NService.getString("ux_servererror_unknown_error"));
        settings.put("buttonList", Arrays.asList(cancel, retry));
        nativeViewBuildService.showAlert(activity, settings, new Emitter<Object>() {
            @Override
            public void onNext(Object label) {
                // Calling equals on retry rather than on label keeps a null label from throwing.
                callback.accept(retry.equals(label));
            }

            @Override
            public void onError(Throwable error) {
                // An error is only logged; the callback is not called in that case.
                Log.e("ErrorHandler", "error with subscriber for buttons!", error);
            }

            @Override
            public void onComplete() {
            }
        }, false, true);
    }
}
