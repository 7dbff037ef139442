/*
 * Screen that shows the phone number passed in by the host activity and, on a button press, posts
 * the transaction id to the TAN request URL behind a loading dialog. An OK DataResponse moves on
 * to the TAN validation screen; an error goes to ErrorHandler, whose retry answer can restart the
 * request. At most one request subscription is live, because a new request or onPause disposes the
 * previous one.
 */
package de.dravirix.app.activities.tanvalidate;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.fragment.NavHostFragment;

import de.dravirix.app.R;
import de.dravirix.app.dagger.Injector;
import de.dravirix.app.l10n.L10NService;
import de.dravirix.app.loader.DataLoader;
import de.dravirix.app.model.DataResponse;
import de.dravirix.app.services.ContextService;
import de.dravirix.app.services.NativeViewBuildService;
import de.dravirix.app.utils.ErrorHandler;
import de.dravirix.app.utils.Log;
import de.dravirix.app.utils.NetworkUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class PassTanInfoFragment extends PassFragmentBase {

    /**
     * Hides the inherited instance TAG, so log calls in this class use this constant.
     */
    private static final String TAG = "PassTanInfoFragment";
    @Inject
    NetworkUtils networkUtils;
    @Inject
    L10NService l10NService;
    @Inject
    DataLoader dataLoader;
    @Inject
    NativeViewBuildService nativeViewBuildService;
    @Inject
    ErrorHandler errorHandler;
    @Inject
    ContextService contextService;
    // disposable object to close net connection
    Disposable subscribe;
    TextView phone;

    /**
     * Injects at construction so all services are set before any lifecycle callback runs.
     */
    public PassTanInfoFragment() {
        Injector.INSTANCE.getApplicationComponent().inject(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pass_tan_info, container, false);
        l10NService.replaceResourceStrings(view);
        // Runs after inflation while the host is attached, so phoneNumber and the URLs are set
        // before onViewCreated reads them.
        loadParamsFromActivity();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        phone = view.findViewById(R.id.pass_tan_info_phone_number);
        phone.setText(phoneNumber);
        Button button = view.findViewById(R.id.pass_tan_validate_tan_button);
        button.setOnClickListener(v -> requestTanFromMoaServer());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressLint("CheckResult")
    public void requestTanFromMoaServer() {

        Map<String, String> request = new HashMap<>();
        // The request body carries only the transaction id.
        request.put("transactionId", this.transactionId);


        Dialog loadingDialog = nativeViewBuildService.showLoadingIndicator(getContext());
        // Cancelling the previous request also dismisses that request's own dialog through its
        // doOnCancel, leaving the one just shown.
        disposeSub();
        long start = System.currentTimeMillis();

        // Work runs on the IO scheduler and results come back on the main thread, where the dialog
        // and navigation calls belong.
        subscribe = dataLoader.postDataToServer(tanRequestUrl, request)
                .subscribeOn(Schedulers.io())
                .observeOn(Log.androidMainScheduler())
                .doOnComplete(() -> Log.logTime(TAG, "send TAN Request", start))
                .doOnCancel(() -> nativeViewBuildService.dismissDialog(loadingDialog))
                .subscribe(o -> {
                    nativeViewBuildService.dismissDialog(loadingDialog);
                    // Any other emission, or a response that is not OK, only closes the dialog and
                    // leaves the user on this screen.
                    if (o instanceof DataResponse) {
                        if (((DataResponse) o).isOk()) {
                            NavHostFragment.findNavController(this)
                                    .navigate(R.id.action_PassTanInfo_to_passTanValidate);
                        }
                    }
                }, e -> {

                    nativeViewBuildService.dismissDialog(loadingDialog);

                    Log.e(TAG, "TAN Request", e);
                    errorHandler.handleError(getActivity(), e, retry -> {
                        // A retry starts a fresh request with a new dialog; declining leaves the
                        // screen as it is.
                        if (retry) {
                            requestTanFromMoaServer();
                        }
                    });

                });
    }

    @Override
    public void onPause() {

        // Cancels an unfinished request when the fragment leaves the foreground, which closes its
        // loading dialog. No callback runs after that, so none touches a paused fragment.
        disposeSub();
        super.onPause();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    private void disposeSub() {
        // Reset to null so a second call does nothing.
        if (subscribe != null) {
            subscribe.dispose();
            subscribe = null;
        }
    }
}
