/*
 * Drives the QR scanner screens under Robolectric without a real camera. setUp registers a fake
 * camera and a media player that accepts any sound. launch optionally grants the camera
 * permission, builds UserScanExtraActivity and finds the DecoderFragment inside scan_nav_host.
 * When the camera is allowed, it also fires the preview surface callbacks so CameraSource opens
 * its camera. showCode renders a QR code into one NV21 frame and passes it to that camera's
 * preview callback. The tests then check the navigation destination, the nav argument, the
 * activity result, dialogs and camera state.
 */
package de.dravirix.app.qrscan;

import static de.dravirix.app.TestViews.findText;
import static de.dravirix.app.TestViews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.gms.vision.CameraSource;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import de.dravirix.app.R;
import de.dravirix.app.qrscan.utils.ScanStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.EnumSet;

/**
 * controller, activity and scanner are reassigned by every launch, so a test that launches twice
 * works on the second activity afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerScreensTest {

    private ActivityController<UserScanExtraActivity> controller;
    private UserScanExtraActivity activity;
    /**
     * The primary navigation fragment of the nav host is the scanner; the tests read its
     * package-visible fields directly.
     */
    private DecoderFragment scanner;
    /**
     * Check-in codes in the tests are built as this host followed by "checkin?code=…".
     */
    private String host;

    @Before
    public void setUp() {
        // Registers camera id 0 so the scanner finds a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // the beep: a player that plays any sound
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        // The host comes from the scannHostUrl string resource.
        host = RuntimeEnvironment.getApplication().getString(R.string.scannHostUrl);
    }

    private void launch(Intent intent, boolean cameraAllowed) {
        // The permission must be granted before the activity is built; otherwise the scanner
        // starts a permission request instead.
        if (cameraAllowed) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        intent.setClass(RuntimeEnvironment.getApplication(), UserScanExtraActivity.class);
        controller = Robolectric.buildActivity(UserScanExtraActivity.class, intent).setup();
        activity = controller.get();
        // Idling attaches the nav host's start fragment before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        scanner = (DecoderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.scan_nav_host)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        if (cameraAllowed) {
            createSurface();
        }
    }

    /**
     * The preview surface comes up, which starts the camera.
     */
    private void createSurface() {
        SurfaceView surface = activity.findViewById(R.id.scanner);
        SurfaceHolder holder = surface.getHolder();
        // Robolectric's fake holder does not create a surface by itself, so each registered
        // callback is called with surfaceCreated, as a device would do when the preview surface
        // appears.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    private NavController navController() {
        return ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.scan_nav_host)).getNavController();
    }

    /**
     * The camera that CameraSource opened for the preview.
     */
    private Camera previewCamera() throws Exception {
        // Reads private fields by name: cameraSource in DecoderFragment and camera in
        // CameraSource. Renaming either field breaks this lookup.
        Field sourceField = DecoderFragment.class.getDeclaredField("cameraSource");
        sourceField.setAccessible(true);
        Field cameraField = CameraSource.class.getDeclaredField("camera");
        cameraField.setAccessible(true);
        return (Camera) cameraField.get(sourceField.get(scanner));
    }

    /**
     * Shows the camera a QR code of the text, as one NV21 preview frame.
     */
    private void showCode(String text) throws Exception {
        Camera camera = previewCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The QR code is square, side by side, drawn from the frame's top-left corner and sized to
        // the shorter preview edge.
        int side = Math.min(size.width, size.height);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds a full-size Y plane of width times height bytes followed by interleaved
        // chroma at a quarter of that; a 640 by 480 preview gives 307200 plus 153600, that is
        // 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < nv21.length; i++) {
            int x = i % size.width;
            int y = i / size.width;
            // Only luminance bytes inside the square can be dark; everything to the right of or
            // below the code stays light.
            boolean dark = i < size.width * size.height && x < side && y < side && matrix.get(x, y);
            // Y is 0 for a dark module and 255 for a light one; every chroma byte is 128, which
            // carries no colour, so the frame is pure grayscale.
            nv21[i] = (byte) (i < size.width * size.height ? (dark ? 0 : 255) : 128);
        }
        // Feeds the frame to the preview callback; idling then runs any navigation the decoder
        // posts to the main looper.
        shadowOf(camera).invokePreviewCallback(nv21);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int scanInCheckInMode(String text) throws Exception {
        launch(new Intent(), true);
        // Sets every ScanStatus value before the frame arrives.
        activity.setScanStatus(EnumSet.allOf(ScanStatus.class));
        showCode(text);
        // The destination reached after the scan.
        return navController().getCurrentDestination().getId();
    }

    private String scannedArgument() {
        // The scanned text as the current destination received it in its QR_CODE argument.
        return navController().getCurrentBackStackEntry().getArguments().getString("QR_CODE");
    }

    @Test
    public void inResultModeTheFirstCodeIsTheResult() throws Exception {
        // The intent extras DB_ID and ADDRESS_TAG are expected back unchanged in the result
        // intent.
        launch(new Intent().putExtra("BARCODE_AS_RESULT", "").putExtra("DB_ID", 7).putExtra("ADDRESS_TAG", "visitor2"), true);
        assertEquals("Scan ticket", activity.getSupportActionBar().getTitle());

        showCode("4711-0815");

        // The first decoded frame finishes the activity at once.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("4711-0815", result.getStringExtra("BARCODE_RESULT"));
        assertEquals(7, result.getIntExtra("DB_ID", -1));
        assertEquals("visitor2", result.getStringExtra("ADDRESS_TAG"));
    }

    @Test
    public void aFanRegistrationCodeOpensAddressEditing() throws Exception {
        // An F code is stored with "|S" appended, and the same value is handed to address editing.
        assertEquals(R.id.AddressEditFragment, scanInCheckInMode(host + "checkin?code=F|42"));
        assertEquals("F|42|S", scannedArgument());
        assertEquals("F|42|S", scanner.barcodeValidationService.getQrCodeFromDb().addSMSValidation());
    }

    @Test
    public void aTicketCodeOpensAddressEditingWithoutLoadedAddressData() throws Exception {
        // A T code that already ends in "|S" is passed on unchanged.
        assertEquals(R.id.AddressEditFragment, scanInCheckInMode(host + "checkin?code=T|42|S"));
        assertEquals("T|42|S", scannedArgument());
    }

    @Test
    public void aTicketCodeOfTheEventWithLoadedAddressDataOpensTheUpload() throws Exception {
        launch(new Intent(), true);
        // Saving the code first means the plain T|42 scan matches data that is already loaded, so
        // the upload screen opens with the stored "T|42|S".
        scanner.barcodeValidationService.checkAndSaveQRcode("T|42|S");

        showCode(host + "checkin?code=T|42");

        assertEquals(R.id.uploadAddressFragment, navController().getCurrentDestination().getId());
        assertEquals("T|42|S", scannedArgument());
    }

    @Test
    public void codesOfAnotherHostOrTypeOpenTheFailureScreen() throws Exception {
        String otherHost = "https://elsewhere.example/checkin?code=T|42";
        // A code from another host reaches the failure screen with the whole scanned text as its
        // argument, and IsChecked is cleared.
        assertEquals(R.id.FailureFragment, scanInCheckInMode(otherHost));
        assertEquals(otherHost, scannedArgument());
        assertFalse(activity.getScanStatuses().contains(ScanStatus.IsChecked));
        // Destroys the first activity before scanInCheckInMode builds a new one.
        controller.pause().stop().destroy();

        // An unknown code type on the right host also fails.
        assertEquals(R.id.FailureFragment, scanInCheckInMode(host + "checkin?code=X|42"));
    }

    @Test
    public void theFailureScreenShowsTheCodeOnEveryFifthTapAndLeadsToSelection() throws Exception {
        scanInCheckInMode("not a check-in code");
        assertEquals("Scan failed", activity.getSupportActionBar().getTitle());
        // A failed scan clears IsSend.
        assertFalse(activity.getScanStatuses().contains(ScanStatus.IsSend));

        Dialog before = ShadowDialog.getLatestDialog();
        // Four taps show nothing new; the fifth opens a dialog with the scanned text.
        for (int tap = 0; tap < 4; tap++) {
            activity.findViewById(R.id.ll_error).performClick();
        }
        assertTrue(ShadowDialog.getLatestDialog() == before);
        activity.findViewById(R.id.ll_error).performClick();
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "not a check-in code"));

        // The failure button leads to the selection screen.
        activity.findViewById(R.id.failure_button).performClick();
        assertEquals(R.id.SelectionFragment, navController().getCurrentDestination().getId());
    }

    @Test
    public void theFlashLightSwitchesTheTorchAndItsIcon() throws Exception {
        launch(new Intent(), true);

        // The first tap switches the torch on and shows the on icon; the second switches it off
        // and shows the off icon.
        activity.findViewById(R.id.qr_code_iv_flash_light).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, previewCamera().getParameters().getFlashMode());
        assertEquals(R.drawable.flashlight_turn_on,
                shadowOf(activity.findViewById(R.id.qr_code_iv_flash_light).getBackground()).getCreatedFromResId());

        activity.findViewById(R.id.qr_code_iv_flash_light).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, previewCamera().getParameters().getFlashMode());
        assertEquals(R.drawable.flashlight_turn_off,
                shadowOf(activity.findViewById(R.id.qr_code_iv_flash_light).getBackground()).getCreatedFromResId());
    }

    @Test
    public void afterADeniedCameraTheSettingsDialogOpensSettingsOrCloses() {
        // Without permission, the scanner starts the system permission request; a denial is then
        // passed to the fragment directly.
        launch(new Intent(), false);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        scanner.onRequestPermissionsResult(DecoderFragment.CAMERA_PERMISSION_REQUEST_CODE,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});

        // The settings dialog appears on the next resume after the denial.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(findText(dialog.getWindow().getDecorView(), "Camera access"));
        // The positive button opens the app-details settings for this package.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:de.dravirix.app", settings.getDataString());

        // On the next resume the dialog appears again, and its negative button finishes the
        // activity.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> activity.isFinishing());
    }

    @Test
    public void theFlashLightCameraIsGivenBackOnPauseAndBeforeThePreviewStarts() throws Exception {
        // The permission is granted here, but launch with false skips createSurface, so the
        // preview has not started and mCamera holds the scanner's separate flash-light camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        launch(new Intent(), false);
        Camera flashCamera = scanner.mCamera;
        controller.pause();
        // Pausing must release the flash-light camera.
        assertTrue(shadowOf(flashCamera).isReleased());

        controller.resume();
        // On resume the fragment opens a new flash-light camera, which is read again here.
        flashCamera = scanner.mCamera;
        assertFalse(shadowOf(flashCamera).isReleased());
        // Once the surface comes up, the flash-light camera is released before CameraSource starts
        // its own preview.
        createSurface();
        assertTrue(shadowOf(flashCamera).isReleased());
        assertTrue(shadowOf(previewCamera()).isPreviewing());
    }
}
