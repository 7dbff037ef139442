/*
 * Scans barcodes with the back camera and sends each result either back to the calling activity
 * or, through the navigation graph, to an address edit, upload or failure screen. onResume builds
 * the detector and camera source once the camera permission is granted. resumeCamera adds a
 * surface callback that starts the source when the scanner surface is created, and a processor
 * that passes each raw value to onQRCodeRead, where the decoded flag lets only the first read
 * after a resume act. The torch uses the Camera held inside the source, reached by reflection. A
 * second Camera kept in mCamera is released when the surface comes up or the fragment pauses, and
 * onPause also releases the source and the detector.
 */
package de.dravirix.app.qrscan;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.gson.internal.LinkedTreeMap;

import de.dravirix.app.IntentBuilder;
import de.dravirix.app.R;
import de.dravirix.app.dagger.Injector;
import de.dravirix.app.l10n.L10NService;
import de.dravirix.app.qrscan.services.BarcodeValidationService;
import de.dravirix.app.qrscan.utils.QrBarcodeHelper;
import de.dravirix.app.qrscan.utils.ScanStatus;
import de.dravirix.app.qrscan.view.AutoFitTextureView;
import de.dravirix.app.qrscan.view.QrCodeFinderView;
import de.dravirix.app.services.NativeViewBuildService;
import de.dravirix.app.utils.Log;
import de.dravirix.app.utils.StringUtil;

import io.reactivex.Emitter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

public class DecoderFragment extends Fragment implements View.OnClickListener {

    /**
     * Shared by all instances: each new fragment takes the next number, so the first gets TAG
     * DecoderFragment_0 and the second DecoderFragment_1, which keeps their log lines apart.
     */
    private static AtomicInteger instanceCounter = new AtomicInteger(0);

    String TAG = "DecoderFragment_" + instanceCounter.getAndIncrement();
    /**
     * Used both for the runtime permission request and for the settings screen opened with
     * startActivityForResult, so onRequestPermissionsResult and onActivityResult each match on it.
     */
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 42;
    private ImageView mIvFlashLight;
    private TextView mTvFlashLightText;
    private View mLlFlashLight;
    private QrCodeFinderView mQrCodeFinderView;
    private AutoFitTextureView mTextureView;
    private MediaPlayer mMediaPlayer;
    /**
     * Set again on each resume, and false while the ringer is silent or on vibrate; in that case
     * no MediaPlayer is created.
     */
    private boolean mPlayBeep;
    private boolean mVibrate;
    AlertDialog alertDialog;

    /**
     * Applied to the left and right channels of the beep player; VIBRATE_DURATION below is in
     * milliseconds.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_DURATION = 200L;

    @Inject
    L10NService l10NService;

    /**
     * Drives the toggle in onClick, and is reset to false each time the scanner surface is
     * created.
     */
    private boolean flashLightOn = false;
    private boolean barcodeAsResult = false;
    /**
     * Reset in onResume; the first onQRCodeRead after that sets it, and later reads are ignored
     * until the next resume.
     */
    private boolean decoded = false;
    /**
     * Set when the permission request is denied, so the next onResume shows the explanation dialog
     * instead of asking again; onActivityResult clears it after the settings screen returns.
     */
    private boolean permissionForbidden = false;

    CameraManager cameraManager;
    String cameraId;
    final MediaPlayer.OnCompletionListener mBeepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Rewinds the clip so the next start plays the beep from its beginning.
            mp.seekTo(0);
        }
    };
    @Inject
    NativeViewBuildService nativeViewBuildService;
    @Inject
    IntentBuilder intentBuilder;

    private BarcodeDetector barcodeDetector;
    private CameraSource cameraSource;
    private SurfaceView scannerSurfaceView;
    private SurfaceHolder.Callback surfaceCallback;

    /**
     * Holds -1 when the starting intent has no DB_ID extra; it is passed back unchanged with a
     * barcode result.
     */
    Integer dbId;
    String layoutTag;

    /**
     * Marker in the decoded scan text; getConfigFromText returns what follows it.
     */
    static final String CODE = "checkin?code=";
    /**
     * Request code handed to the Google Play services error dialog.
     */
    private static final int RC_HANDLE_GMS = 9001;

    //Camera instance
    Camera mCamera = null;
    /**
     * The Camera inside the current cameraSource, read by getCamera; setFlashLight uses it and
     * looks it up again while it is null, and onPause clears it.
     */
    private Camera camera = null;

    @Inject
    BarcodeValidationService barcodeValidationService;

    @Inject
    public DecoderFragment() {
        Injector.INSTANCE.getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_decoder, container, false);
        l10NService.replaceResourceStrings(view);

        // Must run before onResume, which reads mQrCodeFinderView and mLlFlashLight.
        initView(view);

        scannerSurfaceView = view.findViewById(R.id.scanner);
        // Kept hidden until resumeCamera makes it visible, which creates the surface and starts
        // the camera.
        scannerSurfaceView.setVisibility(View.GONE);
        mTextureView = new AutoFitTextureView(getActivity());

        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // True whenever the extra is present, whatever its value, so an empty string also selects
        // result mode.
        barcodeAsResult = getActivity().getIntent().getStringExtra("BARCODE_AS_RESULT") != null;
        dbId = getActivity().getIntent().getIntExtra("DB_ID", -1);
        layoutTag = getActivity().getIntent().getStringExtra("ADDRESS_TAG");
    }

    @Override
    public void onResume() {
        // The scan header is set only in result mode.
        if (barcodeAsResult) {
            ((ActivityCallbackInterface) getActivity()).setToolbarTitle(l10NService.getString("ux_checkin_ticketscan_header"));
        }
        mQrCodeFinderView.setVisibility(View.VISIBLE);
        mLlFlashLight.setVisibility(View.VISIBLE);
        mPlayBeep = true;
        AudioManager audioService = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            mPlayBeep = false;
        }
        // Creates the player only when a beep is wanted and none exists yet, so repeated resumes
        // reuse the same player.
        initBeepSound();
        mVibrate = true;

        // Lets this resume accept one new scan.
        decoded = false;
        barcodeDetector = new BarcodeDetector.Builder(getActivity())
                .setBarcodeFormats(Barcode.ALL_FORMATS)
                .build();
        // Return value ignored; resumeCamera releases this detector and builds its own.
        barcodeDetector.isOperational();

        // Check for the camera permission before accessing the camera.  If the
        // permission is not granted yet, request permission.
        int rc = ContextCompat.checkSelfPermission(
                getActivity(),
                Manifest.permission.CAMERA
        );

        // With the permission granted the camera starts at once; otherwise the answer to the
        // request comes back in onRequestPermissionsResult, which calls resumeCamera on success.
        if (rc == PackageManager.PERMISSION_GRANTED) {
            resumeCamera();
        } else {
            if (permissionForbidden) {
                showCameraPermissionDialog();
            } else {
                scannerSurfaceView.setVisibility(View.GONE); // hide scannerView, show permission status
                requestPermissions(
                        new String[]{Manifest.permission.CAMERA},
                        CAMERA_PERMISSION_REQUEST_CODE
                );
            }
        }

        super.onResume();
    }

    @Override
    public void onActivityResult(
            int requestCode, int resultCode,
            Intent data
    ) {
        // Coming back from the settings screen clears the denied state, so the next onResume asks
        // for the permission again; resultCode and data are not read.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            permissionForbidden = false;
        }
    }

    private void resumeCamera() {
        // Check that Google Play services is available
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity().getApplicationContext());
        // The error dialog is shown, but setup carries on whatever the result.
        if (resultCode != ConnectionResult.SUCCESS) {
            Log.e(TAG, "Google Playservice zu alt " + resultCode);
            Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), resultCode, RC_HANDLE_GMS);
            dialog.show();
        }
        // What an earlier call or onResume built is released before it is replaced.
        releaseCameraSourceAndDetector();
        barcodeDetector =
                new BarcodeDetector.Builder(getActivity())
                        .setBarcodeFormats(Barcode.ALL_FORMATS)
                        .build();
        barcodeDetector.isOperational();
        // The source feeds frames from the back camera, with autofocus, to barcodeDetector, whose
        // processor is set further down.
        cameraSource = new CameraSource.Builder(getActivity(), barcodeDetector)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setAutoFocusEnabled(true)
                .build();
        // May still be null here; setFlashLight repeats the lookup while camera is null.
        camera = getCamera(cameraSource);
        // The callback replaces the one of an earlier call. The camera starts only once the surface
        // exists, so making the view visible below triggers surfaceCreated.
        scannerSurfaceView.getHolder().removeCallback(surfaceCallback);
        surfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The camera opened for the flash light is given back first, so the source can
                // open it.
                releaseCameraDriver();
                try {
                    cameraSource.start(scannerSurfaceView.getHolder());
                } catch (Exception e) {
                    // A failed start hides the surface and shows the localized camera error in an
                    // alert.
                    Log.e(TAG, "Can't start camera SDK_INT :" + Build.VERSION.SDK_INT, e);
                    scannerSurfaceView.setVisibility(View.GONE);
                    showAlert(l10NService.getString(R.string.ux_checkin_android_camera_error));
                }
                // Resets the toggle state and the icon to off each time the camera starts, and
                // turns the torch off on the source's camera.
                turnFlashLightOff();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The source is stopped whenever the surface goes away, for example when onPause
                // hides the view.
                cameraSource.stop();
            }
        };
        scannerSurfaceView.getHolder().addCallback(surfaceCallback);
        scannerSurfaceView.setVisibility(View.VISIBLE);
        // For each frame, every detected barcode hands its raw value to onQRCodeRead; with several
        // codes in one frame only the first call acts, because of the decoded flag.
        barcodeDetector.setProcessor(
                new Detector.Processor<Barcode>() {
                    @Override
                    public void receiveDetections(Detector.Detections<Barcode> detections) {
                        SparseArray<Barcode> barcodes = detections.getDetectedItems();
                        for (int index = 0; index < barcodes.size(); index++) {
                            Barcode barcode = barcodes.get(barcodes.keyAt(index));
                            // Skips empty slots in the sparse array.
                            if (barcode != null) {
                                String code = barcode.rawValue;
                                onQRCodeRead(code);
                            }
                        }
                    }

                    @Override
                    public void release() {
                    }
                });
        // Opens a separate Camera instance, kept in mCamera until the surface comes up or the
        // fragment pauses. The torch code does not read mCamera; it goes through the camera field.
        openCameraDriver();
    }

    private void showAlert(
            String show
    ) {
        // The alert has a fixed title of Error and the given text; the dialog is kept so onPause
        // can dismiss it.
        LinkedTreeMap<String, Object> alertSettings = new LinkedTreeMap<>();
        alertSettings.put("title", "Error");
        alertSettings.put("text", show);
        alertDialog = nativeViewBuildService.showAlert(getContext(), alertSettings, null, false, true);

    }

    private void showCameraPermissionDialog() {
        LinkedTreeMap<String, Object> alertSettings = new LinkedTreeMap<>();
        alertSettings.put("title", l10NService.getString(R.string.ux_checkin_permission_camera_header));
        alertSettings.put("text", l10NService.getString(R.string.ux_checkin_permission_camera_text));
        // The order of the two labels sets the button order; onNext compares the pressed label
        // with the localized texts to tell them apart.
        List<String> buttons = new ArrayList<>();
        buttons.add(l10NService.getString(R.string.ux_checkin_check_seat_duplicate_no));
        buttons.add(l10NService.getString(R.string.ux_checkin_check_seat_duplicate_yes));
        alertSettings.put("buttonList", buttons);
        Emitter<Object> subscriber = new Emitter<Object>() {
            @Override
            public void onNext(Object o) {
                if (l10NService.getString(R.string.ux_checkin_check_seat_duplicate_yes).equals(o)) {
                    try {
                        // open android settings if accessing the camera is forbidden
                        startActivityForResult(intentBuilder.createSystemSettingPermission(getContext()), CAMERA_PERMISSION_REQUEST_CODE);
                    } catch (Exception e) {
                        Log.e(TAG, "open system permission settings", e);
                    }
                } else if (l10NService.getString(R.string.ux_checkin_check_seat_duplicate_no).equals(o)) {
                    // Declining leaves the scanner: inside UserScanExtraActivity the activity is
                    // finished, elsewhere the activity's own back handling runs.
                    if (getActivity() instanceof UserScanExtraActivity) {
                        getActivity().finish();
                    } else {
                        ((ActivityCallbackInterface) getActivity()).doSuperOnBackPressed();
                    }

                }
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e(TAG, "error with subscriber for buttons!", throwable);
            }

            @Override
            public void onComplete() {
            }
        };
        // Kept so onPause can dismiss it; a dialog built earlier in alertDialog is simply
        // replaced.
        alertDialog = nativeViewBuildService.showAlert(getContext(), alertSettings, subscriber, false, true);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions, int[] grantResults
    ) {
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            // An empty grantResults array, as on a cancelled request, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                resumeCamera(); // permission granted
            } else {
                permissionForbidden = true;
            }
        }
    }

    @Override
    public void onPause() {
        // The source and the detector are released, and hiding the view destroys the surface, so
        // nothing keeps the camera after a pause.
        releaseCameraSourceAndDetector();
        scannerSurfaceView.setVisibility(View.GONE);
        // Cleared so the next setFlashLight reads the Camera from the source built by the next
        // resumeCamera.
        camera = null;
        releaseCameraDriver();
        // Closes a camera-error or permission dialog that is still open.
        nativeViewBuildService.dismissDialog(alertDialog);
        alertDialog = null;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stop is wrapped because onPause may already have released this source; errors are only
        // logged.
        try {
            if (cameraSource != null) {
                cameraSource.stop();
            }
        } catch (Exception e) {
            Log.e(TAG, "destroy camera", e);
        }
        // Releases the beep player and clears it so no later call touches a released player.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void initView(View view) {
        TextView backPic = view.findViewById(R.id.qr_code_header_black_pic);
        mIvFlashLight = view.findViewById(R.id.qr_code_iv_flash_light);
        mTvFlashLightText = view.findViewById(R.id.qr_code_tv_flash_light);
        mQrCodeFinderView = view.findViewById(R.id.qr_code_view_finder);
        mLlFlashLight = view.findViewById(R.id.qr_code_ll_flash_light);


        // Clicks on both views go to onClick, where only the flash light icon acts.
        mIvFlashLight.setOnClickListener(this);
        backPic.setOnClickListener(this);
    }

    private void initBeepSound() {
        if (mPlayBeep && mMediaPlayer == null) {
            // Posted to a handler on the calling thread, so the player is built after onResume
            // returns; the fragment may have been detached by then, hence the check.
            new Handler().post(() -> {
                if (getActivity() == null) {
                    return;
                }
                if (getActivity() != null) {
                    getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
                    mMediaPlayer = new MediaPlayer();
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mMediaPlayer.setOnCompletionListener(mBeepListener);
                    // The raw beep resource is read through its file descriptor with offset and
                    // length, because it is packed inside the app package.
                    AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
                    try {
                        mMediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                        file.close();
                        mMediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                        mMediaPlayer.prepare();
                    } catch (IOException e) {
                        // On a load error the player is released and set to null, so
                        // playBeepSoundAndVibrate skips the sound but still vibrates.
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    }
                }
            });
        }
    }

    /**
     * 在扫描成功后播放音频和震动
     */
    private void playBeepSoundAndVibrate() {
        // Plays only when a beep is wanted and the player was prepared; the completion listener
        // rewinds it for the next scan.
        if (mPlayBeep && mMediaPlayer != null) {
            mMediaPlayer.start();
        }
        if (mVibrate && getActivity() != null) {
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    public void onQRCodeRead(String text) {
        if (!decoded) {

            decoded = true;
            // In result mode the raw text goes back to the calling activity with the address tag
            // and database id, and no check is made.
            if (barcodeAsResult) {
                playBeepSoundAndVibrate();
                Intent intent = new Intent();
                intent.putExtra("BARCODE_RESULT", text);
                intent.putExtra("ADDRESS_TAG", this.layoutTag);
                intent.putExtra("DB_ID", this.dbId);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                return;
            }
            // For example, scanned text that starts with the scannHostUrl string and ends in
            // checkin?code=T%7CX decodes to …checkin?code=T|X and gives T|X, which passes the
            // prefix check below.
            String code = getConfigFromText(text);
            if (!StringUtil.isEmpty(code) && (code.startsWith("T|") || code.startsWith("F|"))) {
                playBeepSoundAndVibrate();
                try {
                    Bundle bundle = new Bundle();
                    // The bundle carries the text returned by the helper, not the raw code.
                    String barcode = new QrBarcodeHelper(code).addSMSValidation();
                    bundle.putString("QR_CODE", barcode);
                    QrBarcodeHelper addressFromPref = barcodeValidationService.getQrCodeFromDb();
                    QrBarcodeHelper qrBarcode = barcodeValidationService.checkAndSaveQRcode(barcode);
                    // When the code is not valid, nothing navigates and decoded stays true, so
                    // later scans are ignored until the next resume.
                    if (qrBarcode.isValid()) {
                        // The F| prefix marks a fan registration.
                        boolean fanRegister = barcode.startsWith("F|");
                        boolean addrDataLoaded = barcodeValidationService.checkAddressFields(qrBarcode, addressFromPref, fanRegister);
                        // Navigation runs on the UI thread. F| codes always go to the address edit
                        // screen. T| codes go to the upload screen with the NAVIGATE_2_DATA_SEND
                        // flag when checkAddressFields reported the address data as loaded, and
                        // otherwise to address edit.
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    if (barcode.startsWith("F|")) {
                                        NavHostFragment.findNavController(DecoderFragment.this).navigate(R.id.action_ScanFragment_to_AddressEditFragment, bundle);
                                    } else if (barcode.startsWith("T|")) {
                                        if (addrDataLoaded) {
                                            bundle.putString("NAVIGATE_2_DATA_SEND", "NAVIGATE_2_DATA_SEND");
                                            NavHostFragment.findNavController(DecoderFragment.this).navigate(R.id.action_ScanFragment_to_uploadAddressFragment, bundle);
                                        } else {
                                            NavHostFragment.findNavController(DecoderFragment.this).navigate(R.id.action_ScanFragment_to_AddressEditFragment, bundle);
                                        }
                                    }
                                } catch (Exception e) {
                                    // If navigation fails, the activity's back handling is used so
                                    // the user does not stay on a scanner that no longer reacts.
                                    Log.e(TAG, "navigate: barcode '" + barcode + "'", e);
                                    try {
                                        if (getActivity() != null) {
                                            ((ActivityCallbackInterface) getActivity()).doSuperOnBackPressed();
                                        }
                                    } catch (Exception exception) {
                                        Log.e(TAG, "doSuperOnBackPressed", exception);
                                    }
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any error from the helper or the validation service ends here, with no
                    // navigation.
                    Log.e(TAG, "Navigate .. ", e);
                }
            } else {
                // Codes from another host, codes without the T| or F| prefix and empty results all
                // lead to the failure screen, which gets the raw scanned text.
                playBeepSoundAndVibrate();
                Log.w(TAG, "Ungültiger QR Code '" + text + "'");
                Bundle bundle = new Bundle();
                bundle.putString("QR_CODE", text);
                // The scan statuses are read from the activity, IsChecked is removed, and the set
                // is stored back.
                EnumSet<ScanStatus> status = ((ActivityCallbackInterface) getActivity()).getScanStatuses();
                status.remove(ScanStatus.IsChecked);
                ((ActivityCallbackInterface) getActivity()).setScanStatus(status);
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            NavHostFragment.findNavController(DecoderFragment.this).navigate(R.id.action_ScanFragment_to_FailureFragment, bundle);
                        } catch (Exception e) {
                            Log.e(TAG, "scanned QRCode '" + text + "'", e);
                            try {
                                if (getActivity() != null) {
                                    ((ActivityCallbackInterface) getActivity()).doSuperOnBackPressed();
                                }
                            } catch (Exception exception) {
                                Log.e(TAG, "doSuperOnBackPressed '" + text + "'", exception);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns null when the decoded text does not start with the scannHostUrl string. If the
     * marker appears after the start, it returns the rest of the decoded text. Otherwise it
     * returns the input as given, not URL-decoded, and the same happens when decoding throws.
     */
    private String getConfigFromText(String text) {
        try {
            String decodedText = URLDecoder.decode(text, "UTF-8");
            String country = getResources().getString(R.string.scannHostUrl);
            if (!decodedText.startsWith(country)) {
                Log.e(TAG, "Wrong Country barcode :'" + text + "' CountyUrl :" + country);
                return null;
            }
            // extract the ticket config following the code parameter
            if (decodedText.indexOf(CODE) > 0) {
                text = decodedText.substring(decodedText.indexOf(CODE) + CODE.length());
            }
        } catch (Exception e) {
            Log.e(TAG, "getConfigFromText '" + text + "'", e);
        }
        return text;
    }

    /**
     * 控件点击
     */
    @Override
    public void onClick(
            View v
    ) {
        // Each tap on the flash light icon flips the torch, using flashLightOn as the current
        // state.
        if (v.getId() == R.id.qr_code_iv_flash_light) {
            if (flashLightOn) {
                turnFlashLightOff();
            } else {
                turnFlashlightOn();
            }
        } else if (v.getId() == R.id.qr_code_header_black_pic) {
            // the header icon has no action
        }
    }

    /**
     * Opens the camera so the flash light can be controlled.
     */
    public void openCameraDriver() {
        try {
            // Opens a camera only when none is held, so repeated resumeCamera calls do not open a
            // second one; Camera.open returns null when the device has no back-facing camera.
            if (mCamera == null) {
                android.util.Log.d(TAG, "--> openDriver camera");
                mCamera = Camera.open();
                if (mCamera == null) {
                    Log.e(TAG, "openCameraDriver: No Camera !");
                }
            }
        } catch (Exception e) {
            // On failure mCamera stays null and the next call tries again.
            Log.e(TAG, "openCameraDriver for flash light", e);
        }
    }

    private void releaseCameraSourceAndDetector() {
        // The fields keep pointing at the released objects until resumeCamera replaces them;
        // onDestroy may still call stop on such a source.
        if (cameraSource != null) {
            cameraSource.release();
        }
        if (barcodeDetector != null) {
            barcodeDetector.release();
        }
    }

    private void releaseCameraDriver() {
        if (mCamera != null) {
            mCamera.release();
            // Cleared so openCameraDriver can open a camera again later.
            mCamera = null;
        }
    }

    /**
     * Turn on/off flash of camera device.
     *
     * @param value true if Flash should be turn on, false otherwise.
     */
    private void setFlashLight(
            boolean value
    ) {
        // Looks the camera up lazily; if it still cannot be found, the call does nothing, while
        // the caller has already changed flashLightOn and the icon.
        if (camera == null) {
            camera = getCamera(cameraSource);
        }
        if (camera != null) {
            try {
                Camera.Parameters params = camera.getParameters();
                // TORCH keeps the flash on without a capture; OFF turns it off.
                params.setFlashMode(value ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a camera object or null if camera service is not available.
     *
     * @param cameraSource The instance of camera source.
     * @return Camera either null or reference to a camera object.
     */
    private Camera getCamera(
            CameraSource cameraSource
    ) {
        try {
            // Scans CameraSource's declared fields for the first one of type Camera and reads it,
            // whatever its access modifier, on this source instance.
            Field[] declaredFields = CameraSource.class.getDeclaredFields();
            for (Field field : declaredFields) {
                if (field.getType() == Camera.class) {
                    field.setAccessible(true);
                    Camera camera = null;
                    try {
                        camera = (Camera) field.get(cameraSource);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        break;
                    }
                    if (camera != null) {
                        return camera;
                    }
                    // Only the first Camera-typed field is checked; when it holds null the loop
                    // stops and null is returned.
                    break;
                }
            }

            return null;
        } catch (Exception e) {
            Log.e(TAG, "get camera", e);
        }
        return null;
    }

    private void initCamera2Manager() {
        try {
            cameraManager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
            cameraId = cameraManager.getCameraIdList()[0];
        } catch (Exception e) {
            Log.e(TAG, "Get camera id", e);
        }
    }

    private void setFlashLightCamera2(
            boolean flashLightOn
    ) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cameraManager.setTorchMode(cameraId, flashLightOn);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 开启闪光灯
     */
    private void turnFlashlightOn() {
        // State and icon change before the camera call, so they follow the tap even when no camera
        // can be reached.
        flashLightOn = true;
        mIvFlashLight.setBackgroundResource(R.drawable.flashlight_turn_on);
        setFlashLight(flashLightOn);
    }

    /**
     * 关闭闪光灯
     */
    private void turnFlashLightOff() {
        // Also called from surfaceCreated, so the icon shows off each time the camera starts.
        flashLightOn = false;
        mIvFlashLight.setBackgroundResource(R.drawable.flashlight_turn_off);
        setFlashLight(flashLightOn);
    }
}
