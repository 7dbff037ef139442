/*
 * Runs the TAN step of a screen. It shows phoneNumber, takes a TAN in the smsTan field (marked for
 * SMS one-time-code autofill), can ask the server for a new TAN, and sends the entered TAN for
 * validation. Both server calls go through dataLoader.postDataToServer on an IO thread and deliver
 * results on the main thread. They share one Disposable field, so starting either call cancels the
 * other. Errors go to errorHandler, whose callback may repeat a call after a reconnect. A
 * successful validation opens a one-button dialog whose confirmation finishes the hosting activity
 * with RESULT_OK, and onPause cancels any pending call and closes that dialog.
 */
package de.dravirix.app.activities.tanvalidate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.autofill.HintConstants;

import com.google.gson.internal.LinkedTreeMap;

import de.dravirix.app.R;
import de.dravirix.app.dagger.Injector;
import de.dravirix.app.l10n.L10NService;
import de.dravirix.app.loader.DataLoader;
import de.dravirix.app.model.DataResponse;
import de.dravirix.app.model.exceptions.ServerResponseExceptionWarn;
import de.dravirix.app.services.ContextService;
import de.dravirix.app.services.NativeViewBuildService;
import de.dravirix.app.utils.ErrorHandler;
import de.dravirix.app.utils.Log;
import de.dravirix.app.utils.NetworkUtils;
import de.dravirix.app.utils.StringUtil;
import de.dravirix.app.utils.Type;

import io.reactivex.Emitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Reads the inherited fields transactionId, phoneNumber, tanRequestUrl and tanValidationUrl but
 * never assigns them itself.
 */
public class PassTanValidateFragment extends PassFragmentBase {

    /**
     * Tag for Log calls and for the timing entries written by Log.logTime.
     */
    private static final String TAG = "PassTanValidateFragment";

    /**
     * These injected fields are package-private so the members injector in this package can assign
     * them. The constructor fills them, before any lifecycle callback uses them.
     */
    @Inject
    L10NService l10NService;
    @Inject
    ContextService contextService;
    @Inject
    DataLoader dataLoader;
    @Inject
    NetworkUtils networkUtils;
    @Inject
    NativeViewBuildService nativeViewBuildService;
    @Inject
    ErrorHandler errorHandler;

    /**
     * Tracks the single current server call. Both the request and validate paths and onPause use
     * it, and disposeSub resets it to null.
     */
    Disposable subscribe;
    Button validateTan;
    TextView requestNewTan;
    EditText smsTan;
    /**
     * Assigned only in successDialog() and kept so onPause can close the dialog.
     */
    AlertDialog successDialog;

    public PassTanValidateFragment() {
        // Injection runs in the constructor, so every injected field is set before onCreate or
        // onCreateView.
        Injector.INSTANCE.getApplicationComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_pass_tan_validate, container, false);
        l10NService.replaceResourceStrings(view);

        // hide the keyboard when touching outside the input field
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View focusedView = getActivity().getCurrentFocus();
                // With nothing focused, a new View is created so getWindowToken() is called on a
                // non-null object.
                if (focusedView == null) {
                    focusedView = new View(getActivity());
                }
                imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                // Returning false leaves the touch unconsumed, so normal touch handling of the
                // root view still runs.
                return false;
            }
        });

        // Called before the view is returned, and onViewCreated runs only after this method
        // returns, so it sees whatever this call sets.
        loadParamsFromActivity();
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        smsTan = view.findViewById(R.id.pass_tan_sms_validate_text_field);
        // make the smsOTPCode type for sms autofill
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            smsTan.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
            smsTan.setAutofillHints(HintConstants.AUTOFILL_HINT_SMS_OTP);
        }
        smsTan.setEnabled(true);
        smsTan.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Asks for the soft keyboard on touch. Returning false lets the EditText still
                // take focus and place the cursor.
                inputMethodManager.showSoftInput(smsTan, InputMethodManager.SHOW_IMPLICIT);
                return false;
            }
        });

        validateTan = view.findViewById(R.id.pass_validate_tan_button);
        // The button starts enabled. Only a validation warning whose retryAllowed entry says no
        // turns it off, and a successful new-TAN request turns it back on.
        validateTan.setOnClickListener(v -> validateTanOnMoaServer());
        validateTan.setEnabled(true);

        requestNewTan = view.findViewById(R.id.pass_tan_info_request_new_tan);
        requestNewTan.setOnClickListener(v -> requestTanFromMoaServer());

        TextView tanPhone = view.findViewById(R.id.pass_tan_phone);
        tanPhone.setText(phoneNumber);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Asks the server at tanRequestUrl to send a new TAN for transactionId. The link is disabled
     * for the duration and re-enabled on every outcome: result, error, or cancellation through
     * doOnCancel.
     */
    public void requestTanFromMoaServer() {
        requestNewTan.setEnabled(false);
        Map<String, String> data = new HashMap<>();
        data.put("transactionId", transactionId);
        Dialog loaderDialog = nativeViewBuildService.showLoadingIndicator(getContext());
        // Disposes any earlier call, request or validate, before the field is overwritten. The
        // earlier chain's doOnCancel then closes its loader, and only this new call is tracked.
        disposeSub();
        // Start time for Log.logTime, which runs only on normal completion, not on error or
        // cancel.
        long time = System.currentTimeMillis();
        subscribe = dataLoader.postDataToServer(tanRequestUrl, data)
                .subscribeOn(Schedulers.io())
                .observeOn(Log.androidMainScheduler())
                .doOnComplete(() -> Log.logTime(TAG, "send TAN Request", time))
                .doOnCancel(() -> {
                    // Runs when disposeSub cancels this call, from onPause or a newer call.
                    // Without it the loader would stay open and the link would stay disabled.
                    nativeViewBuildService.dismissDialog(loaderDialog);
                    requestNewTan.setEnabled(true);
                })
                .subscribe(
                        result -> {
                            nativeViewBuildService.dismissDialog(loaderDialog);
                            // Any other result type, or a response that is not ok, shows nothing,
                            // but the link is still re-enabled below.
                            if (result instanceof DataResponse) {
                                DataResponse response = (DataResponse) result;
                                if (response.isOk()) {
                                    // Clears the old entry before the new TAN arrives, and
                                    // re-enables validation in case a warning had turned it off.
                                    smsTan.setText("");
                                    showSnackBar(l10NService.getString("ux_myevents_request_new_tan_success"));
                                    validateTan.setEnabled(true);
                                }
                            }
                            requestNewTan.setEnabled(true);
                        },
                        e -> {
                            nativeViewBuildService.dismissDialog(loaderDialog);
                            Log.e(TAG, "TAN Request", e);
                            requestNewTan.setEnabled(true);
                            // When the handler reports a reconnect, the whole request is repeated
                            // from the start, with a new loader and the link disabled again.
                            errorHandler.handleError(getActivity(), e, (hasReconnected) -> {
                                if (hasReconnected) {
                                    requestTanFromMoaServer();
                                }
                            });
                        }
                );
    }

    /**
     * Sends the trimmed text of smsTan with transactionId to tanValidationUrl. Example: input "
     * 123456 " is sent as "123456"; an empty field is sent as an empty string, since nothing here
     * checks it.
     */
    public void validateTanOnMoaServer() {
        String smsEntered = smsTan.getText().toString().trim();
        Map<String, String> data = new HashMap<>();
        data.put("transactionId", transactionId);
        data.put("tan", smsEntered);
        validateTan.setEnabled(true);
        Dialog loaderDialog = nativeViewBuildService.showLoadingIndicator(getContext());
        disposeSub();

        long time = System.currentTimeMillis();
        subscribe = dataLoader.postDataToServer(tanValidationUrl, data)
                .subscribeOn(Schedulers.io())
                .observeOn(Log.androidMainScheduler())
                .doOnComplete(() -> Log.logTime(TAG, "send TAN Validate", time))
                .doOnCancel(() -> nativeViewBuildService.dismissDialog(loaderDialog))
                .subscribe(result -> {
                            nativeViewBuildService.dismissDialog(loaderDialog);
                            if (result instanceof DataResponse) {
                                DataResponse response = (DataResponse) result;
                                if (response.isOk()) {
                                    // Only an ok DataResponse leads to the success dialog.
                                    successDialog();
                                } else {
                                    // When the server's status text is empty, a localized generic
                                    // error message is shown instead.
                                    showSnackBar(StringUtil.isNotEmpty(response.getStatusText()) ? response.getStatusText() : l10NService.getString("ux_servererror_unknown_error"));
                                }
                            }
                        },
                        e -> {
                            nativeViewBuildService.dismissDialog(loaderDialog);
                            // Server warnings carry a data map, and its retryAllowed entry decides
                            // whether the validate button stays usable.
                            if (e instanceof ServerResponseExceptionWarn) {
                                // Type.asBool gets true as its second argument. The button is
                                // turned off only when the call yields false for the retryAllowed
                                // entry.
                                if (!Type.asBool(((ServerResponseExceptionWarn) e).getData().get("retryAllowed"), true)) {
                                    validateTan.setEnabled(false);
                                }
                                // Unlike the branch below, this callback starts no retry even
                                // after a reconnect, so a rejected TAN is not resent.
                                errorHandler.handleError(getActivity(), e, (hasReconnected) -> hasReconnected.booleanValue());
                            } else {
                                Log.e(TAG, "TAN Validate", e);
                                // For other errors a reconnect repeats the validation, which reads
                                // smsTan again at that moment.
                                errorHandler.handleError(getActivity(), e, (hasReconnected) -> {
                                    if (hasReconnected) {
                                        validateTanOnMoaServer();
                                    }
                                });
                            }
                        }


                );
    }

    /**
     * Builds the payload map for showAlert, with the message under "text" and the button labels
     * under "buttonList". Here there is one button, labelled with the localized
     * ux_checkin_check_seat_duplicate_yes string.
     */
    private void successDialog() {
        // Confirm dialog
        LinkedTreeMap<String, Object> payload = new LinkedTreeMap<>();
        payload.put("text", l10NService.getString("ux_myevents_tan_validation_success"));
        List<String> buttonList = new ArrayList<>();
        buttonList.add(l10NService.getString(R.string.ux_checkin_check_seat_duplicate_yes));
        payload.put("buttonList", buttonList);
        // Receives the alert's events. onNext gets the chosen button value, which is compared with
        // the same label string used to build the button.
        Emitter<Object> tanSendSuccessEmitter = new Emitter<Object>() {
            @Override
            public void onComplete() {
                // no action
            }

            @Override
            public void onError(Throwable err) {
                Log.e(TAG, "error with subscriber for buttons!", err);
            }

            @Override
            public void onNext(Object o) {
                // A match sets RESULT_OK with a RefreshPage extra for the caller and finishes the
                // activity; any other value is ignored.
                if (l10NService.getString(R.string.ux_checkin_check_seat_duplicate_yes).equals(o)) {
                    Log.d(TAG, "OK");
                    Intent intent = new Intent();
                    intent.putExtra("RefreshPage", "RefreshPage");
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }

            }
        };
        // Stored in the field so onPause can dismiss it if the fragment leaves the foreground
        // while the dialog is open.
        successDialog = nativeViewBuildService.showAlert(getContext(), payload, tanSendSuccessEmitter, false, true);
    }

    @Override
    public void onPause() {
        // Dropping the subscription here stops callbacks from touching views or the activity while
        // the fragment is not in the foreground; its loading dialog is closed. A request in flight
        // is not resumed afterwards.
        disposeSub();
        nativeViewBuildService.dismissDialog(successDialog);
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Disposing cancels the tracked call, which fires that chain's doOnCancel step. Setting the
     * field to null makes a second call do nothing.
     */
    private void disposeSub() {
        if (subscribe != null) {
            subscribe.dispose();
            subscribe = null;
        }
    }
}
