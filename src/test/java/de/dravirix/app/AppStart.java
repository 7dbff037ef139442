/*
 * Runs the screens in a fixed order against one local ticket server. It first points
 * ContextService at the server, then opens the TAN screen for a transaction opened on the server.
 * It presses Send TAN and waits for navigation to the validation screen before taking the second
 * screenshot. Then it fakes a camera and grants its permission so the scanner can come up in
 * result mode. Every screenshot idles the main looper first, so pending UI work is drawn.
 */
package de.dravirix.app;

import static de.dravirix.app.TestViews.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import de.dravirix.app.activities.tanvalidate.PassConstHelper;
import de.dravirix.app.activities.tanvalidate.TanValidateActivity;
import de.dravirix.app.qrscan.UserScanExtraActivity;
import de.dravirix.app.services.ContextService;
import de.dravirix.app.stubs.TicketServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app under Robolectric against the ticket server stand-in and writes a screenshot of
 * each screen to target/screenshots. Not a test: surefire's default includes skip it; run it with
 * mvn test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        TicketServer server = TicketServer.start();
        // This runs before any activity is built, so the screens created afterwards see the
        // server's base URL.
        new ContextService(RuntimeEnvironment.getApplication()).setServerUrl(server.baseUrl());
        System.out.println("Ticket server stand-in at " + server.baseUrl());

        String phone = "+49 170 5550123";
        // The transaction id comes from the server for this phone, and the request and validation
        // URLs are paths under the same base URL, so the whole TAN flow stays on the local server.
        Intent tanIntent = new Intent(RuntimeEnvironment.getApplication(), TanValidateActivity.class)
                .putExtra(PassConstHelper.PassTransactionId, server.openTransaction(phone))
                .putExtra(PassConstHelper.PassPhoneNo, phone)
                .putExtra(PassConstHelper.PassTanRequestUrl, server.baseUrl() + "tan/request")
                .putExtra(PassConstHelper.PassTanValidationUrl, server.baseUrl() + "tan/validate");
        // setup() drives the activity through create, start and resume, so its views exist and can
        // be drawn.
        TanValidateActivity tan = Robolectric.buildActivity(TanValidateActivity.class, tanIntent).setup().get();
        screenshot(tan, "tan-info");
        // The click starts the TAN request in the background; waitFor keeps running the main
        // looper for up to ten seconds until the nav host reaches the validation destination.
        tan.findViewById(R.id.pass_tan_validate_tan_button).performClick();
        waitFor(() -> ((NavHostFragment) tan.getSupportFragmentManager().findFragmentById(R.id.tan_nav_host))
                .getNavController().getCurrentDestination().getId() == R.id.passTanValidate);
        // The outbox lists the SMS the server recorded for the request.
        System.out.println("SMS sent: " + server.outbox());
        screenshot(tan, "tan-validate");

        // Robolectric has no camera unless one is registered, and the media info provider lets the
        // scanner's sound player prepare any data source.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        // With the permission already granted, the scanner skips its permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The BARCODE_AS_RESULT extra opens the scanner in the mode that returns the first scanned
        // code as the activity result.
        UserScanExtraActivity scanner = Robolectric.buildActivity(UserScanExtraActivity.class,
                new Intent().putExtra("BARCODE_AS_RESULT", "")).setup().get();
        // Lets the nav host attach its start fragment before the screenshot.
        shadowOf(Looper.getMainLooper()).idle();
        screenshot(scanner, "scanner");

        server.stop();
    }

    /**
     * Draws the window's decor view into an ARGB_8888 bitmap of the view's size and writes it as a
     * PNG under target/screenshots, relative to the working directory; Bitmap.createBitmap throws
     * if the view was never laid out and has zero width or height.
     */
    private static void screenshot(Activity activity, String name) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        // Creates target/screenshots on first use; FileOutputStream would fail if the folder were
        // missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
