/*
 * Drives the TAN info and validation screens through their views against a local ticket server.
 * Each test gets a fresh server and transaction, launches TanValidateActivity with intent extras
 * that point at the server, and then clicks, types and waits with waitFor. Results are checked in
 * three places: the server's outbox and request log, the navigation destination and Robolectric's
 * latest dialog. Because background requests post their results to the main looper, every check
 * that follows a network call waits instead of asserting at once.
 */
package de.dravirix.app.activities.tanvalidate;

import static de.dravirix.app.TestViews.findText;
import static de.dravirix.app.TestViews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import de.dravirix.app.R;
import de.dravirix.app.stubs.TicketServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * launch reassigns controller and activity, and all helpers read the activity from the latest
 * launch.
 */
@RunWith(RobolectricTestRunner.class)
public class TanScreensTest {

    /**
     * Sent as the intent's phone extra and expected back both on screen and as the SMS recipient
     * in the outbox.
     */
    private static final String PHONE = "+49 170 5550123";

    private TicketServer server;
    private String transactionId;
    private ActivityController<TanValidateActivity> controller;
    private TanValidateActivity activity;

    @Before
    public void setUp() throws Exception {
        // A new server per test means outbox and request counts start at zero in every test.
        server = TicketServer.start();
        transactionId = server.openTransaction(PHONE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The path is appended to the server's base URL; a path the server does not know makes the
     * request fail.
     */
    private void launch(String requestPath) {
        launchWithRequestUrl(server.baseUrl() + requestPath);
    }

    /**
     * The request URL can point anywhere, for example at a socket that never answers, while
     * validation always goes to the server.
     */
    private void launchWithRequestUrl(String requestUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TanValidateActivity.class)
                .putExtra(PassConstHelper.PassTransactionId, transactionId)
                .putExtra(PassConstHelper.PassPhoneNo, PHONE)
                .putExtra(PassConstHelper.PassTanRequestUrl, requestUrl)
                .putExtra(PassConstHelper.PassTanValidationUrl, server.baseUrl() + "tan/validate");
        controller = Robolectric.buildActivity(TanValidateActivity.class, intent).setup();
        activity = controller.get();
    }

    /**
     * The screens are fragments inside tan_nav_host, so the current screen is read from that
     * host's NavController.
     */
    private NavController navController() {
        return ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.tan_nav_host)).getNavController();
    }

    private int currentDestination() {
        return navController().getCurrentDestination().getId();
    }

    /**
     * Exact text match anywhere in the activity's window; returns null while the text is not
     * shown, which waitFor polls for.
     */
    private String shown(String text) {
        TextView view = findText(activity.getWindow().getDecorView(), text);
        return view == null ? null : view.getText().toString();
    }

    /**
     * The cast fails if the latest dialog is not an AlertDialog.
     */
    private AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Only the most recent dialog is checked, and only while it is showing, so an older or
     * dismissed alert does not count.
     */
    private boolean alertShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null;
    }

    /**
     * Opens the validation screen the way a user gets there: the TAN info screen's button.
     */
    private void requestTanAndOpenValidation() {
        activity.findViewById(R.id.pass_tan_validate_tan_button).performClick();
        // The request runs in the background, so navigation happens only after its result reaches
        // the main looper.
        waitFor(() -> currentDestination() == R.id.passTanValidate);
    }

    /**
     * Enters the TAN and presses validate without waiting; callers wait for the outcome they
     * expect.
     */
    private void validate(String tan) {
        ((EditText) activity.findViewById(R.id.pass_tan_sms_validate_text_field)).setText(tan);
        activity.findViewById(R.id.pass_validate_tan_button).performClick();
    }

    @Test
    public void infoScreenShowsPhoneAndItsButtonSendsTanAndOpensValidation() {
        launch("tan/request");
        assertEquals(PHONE, ((TextView) activity.findViewById(R.id.pass_tan_info_phone_number)).getText().toString());
        assertEquals("Send TAN", ((Button) activity.findViewById(R.id.pass_tan_validate_tan_button)).getText().toString());

        // After this returns, the validation screen is current and the server has recorded the
        // SMS.
        requestTanAndOpenValidation();

        // Exactly one SMS: the info screen's button sent one request.
        assertEquals(1, server.outbox().size());
        assertEquals(PHONE, server.outbox().get(0).phoneNumber());
        assertEquals(PHONE, ((TextView) activity.findViewById(R.id.pass_tan_phone)).getText().toString());
    }

    @Test
    public void theSmsTanValidatesAndTheSuccessAlertFinishesWithRefresh() {
        launch("tan/request");
        requestTanAndOpenValidation();

        // Spaces around the TAN from the outbox check that surrounding whitespace is accepted.
        validate(" " + server.outbox().get(0).tan() + " ");
        waitFor(() -> alertShows("Your phone number has been confirmed."));
        assertEquals("Yes", latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The positive button finishes the activity with RESULT_OK and a RefreshPage extra whose
        // value is "RefreshPage".
        waitFor(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("RefreshPage", shadowOf(activity).getResultIntent().getStringExtra("RefreshPage"));
    }

    @Test
    public void aNewTanIsSentAndClearsTheField() {
        launch("tan/request");
        requestTanAndOpenValidation();
        EditText field = activity.findViewById(R.id.pass_tan_sms_validate_text_field);
        // A non-empty field makes the clearing visible.
        field.setText("999");

        activity.findViewById(R.id.pass_tan_info_request_new_tan).performClick();
        waitFor(() -> shown("A new TAN has been sent.") != null);

        // Two SMS: the first from the info screen, the second from the new-TAN link.
        assertEquals(2, server.outbox().size());
        assertEquals("", field.getText().toString());
        // The link is enabled again once its request has completed.
        assertTrue(activity.findViewById(R.id.pass_tan_info_request_new_tan).isEnabled());
    }

    @Test
    public void aWrongTanShowsTheServersTextAndTheThirdDisablesValidation() {
        launch("tan/request");
        requestTanAndOpenValidation();
        // Picks a TAN that surely differs from the sent one: if the sent TAN is 000000, 111111 is
        // used, otherwise 000000.
        String wrong = server.outbox().get(0).tan().equals("000000") ? "111111" : "000000";

        validate(wrong);
        waitFor(() -> shown("Wrong TAN") != null);
        // After one wrong TAN, validation stays possible.
        assertTrue(activity.findViewById(R.id.pass_validate_tan_button).isEnabled());

        // The second and third wrong attempts follow without waiting; the button is disabled only
        // after the third.
        validate(wrong);
        validate(wrong);
        waitFor(() -> !activity.findViewById(R.id.pass_validate_tan_button).isEnabled());
        // the warning comes with the error handler's alert
        assertTrue(alertShows("Too many wrong TANs"));
    }

    @Test
    public void aFailedRequestShowsTheErrorAlertWhoseRetrySendsItAgain() {
        // An unknown path makes the request fail, which brings up the error handler's alert.
        launch("no/such/path");
        activity.findViewById(R.id.pass_tan_validate_tan_button).performClick();
        waitFor(() -> alertShows("Retry"));
        // One failed request so far.
        assertEquals(1, server.requests().size());
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("Retry", latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // Retry is the positive button; it sends the request again, and the second failure shows a
        // new alert object, which is why the wait compares against the first.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != first && alertShows("Retry"));
        assertEquals(2, server.requests().size());

        // After a failed request the screen stays on TAN info, and the first alert has been
        // dismissed.
        assertEquals(R.id.PassTanInfo, currentDestination());
        assertFalse(first.isShowing());
    }

    @Test
    public void leavingDuringATanRequestClosesItsLoadingDialogAndFreesTheNewTanLink() throws Exception {
        // a server that takes the connection and never answers
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // The socket accepts connections on loopback with a backlog of 5 but is never read, so
            // the request stays pending and its loading dialog stays up.
            launchWithRequestUrl("http://localhost:" + silent.getLocalPort() + "/tan/request");
            activity.findViewById(R.id.pass_tan_validate_tan_button).performClick();
            // Right after the click, the latest dialog is the loading dialog of the pending
            // request.
            Dialog infoLoading = ShadowDialog.getLatestDialog();
            assertTrue(infoLoading.isShowing());
            // Pausing must close the loading dialog even though the request never ends.
            controller.pause();
            assertFalse(infoLoading.isShowing());

            controller.resume();
            // The request never completes, so the test navigates to the validation screen
            // directly.
            navController().navigate(R.id.action_PassTanInfo_to_passTanValidate);
            // Waits until the validation fragment's views exist.
            waitFor(() -> activity.findViewById(R.id.pass_tan_info_request_new_tan) != null);
            activity.findViewById(R.id.pass_tan_info_request_new_tan).performClick();
            Dialog validateLoading = ShadowDialog.getLatestDialog();
            assertTrue(validateLoading.isShowing());
            controller.pause();
            assertFalse(validateLoading.isShowing());
            // Pausing during the new-TAN request also enables the link again, so the user can ask
            // once more.
            assertTrue(activity.findViewById(R.id.pass_tan_info_request_new_tan).isEnabled());
        }
    }
}
