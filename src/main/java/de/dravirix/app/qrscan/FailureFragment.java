/*
 * Shows the failure screen for a scanned code that was not accepted, with a button that leads to
 * the selection screen. When its view is built it removes IsSend from the activity's scan statuses
 * and reads the scanned text from the QR_CODE argument. Every fifth tap on the error area shows
 * that text in an alert.
 */
package de.dravirix.app.qrscan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import de.dravirix.app.R;
import de.dravirix.app.dagger.Injector;
import de.dravirix.app.l10n.L10NService;
import de.dravirix.app.qrscan.utils.ScanStatus;
import de.dravirix.app.services.NativeViewBuildService;
import de.dravirix.app.utils.Log;

import java.util.EnumSet;

import javax.inject.Inject;

public class FailureFragment extends Fragment {

    private static final String TAG = "FailureFragment";
    @Inject
    L10NService l10NService;
    @Inject
    NativeViewBuildService nativeViewBuildService;

    String qrCodeStr;
    /**
     * Counts taps on the error area; it is reset after each fifth tap, so the alert shows on taps
     * 5, 10 and so on.
     */
    private int clickCounter = 0;

    public FailureFragment() {
        Injector.INSTANCE.getApplicationComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_failure, container, false);

        l10NService.replaceResourceStrings(view);

        final Button failureButton = view.findViewById(R.id.failure_button);
        failureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    View v
            ) {
                try {
                    // Navigation errors are logged, and the screen stays as it is.
                    NavHostFragment.findNavController(FailureFragment.this)
                            .navigate(R.id.action_FailureFragment_to_SelectionFragment);
                } catch (Exception e) {
                    Log.e(TAG, "Navigate to action_FailureFragment_to_SelectionFragment", e);
                }
            }
        });
        // The set is read from the activity, IsSend is removed, and the set is stored back.
        EnumSet<ScanStatus> status = ((ActivityCallbackInterface) getActivity()).getScanStatuses();
        status.remove(ScanStatus.IsSend);
        ((ActivityCallbackInterface) getActivity()).setScanStatus(status);

        // Requires a QR_CODE argument bundle; the scanner always supplies one when it navigates
        // here.
        qrCodeStr = getArguments().getString("QR_CODE");
        Log.i(TAG, "Barcode '" + qrCodeStr + "'");
        LinearLayout errorLayout = view.findViewById(R.id.ll_error);
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    View v
            ) {
                clickCounter++;
                // For example, taps one to four do nothing, and the fifth shows the barcode and
                // starts the count again from zero.
                if (clickCounter % 5 == 0) {

                    nativeViewBuildService.showSimpleAlert(getContext(), "Barcode", qrCodeStr, false);
                    clickCounter = 0;
                }
            }
        });

        return view;
    }


    @Override
    public void onResume() {
        // The toolbar title is set on every resume.
        super.onResume();

        ((ActivityCallbackInterface) getActivity()).setToolbarTitle(l10NService.getString(
                "ux_checkin_ticketscan_failed_header"));
    }

}
