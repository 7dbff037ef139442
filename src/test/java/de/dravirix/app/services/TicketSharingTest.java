/*
 * Exercises ticket sharing in DravirixPassService and StartTicketShareOperation against an
 * in-process TicketServer that is started fresh for each test. setUp hands the stub's base URL to
 * a ContextService before the pass service is built, and records every event the service's bus
 * publishes. Tests play the user by pushing dialog answers into the state service's subjects. They
 * check the bus events and the share state the stub holds.
 */
package de.dravirix.app.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import de.dravirix.app.bus.DravirixPassEvent;
import de.dravirix.app.bus.HandleErrorEvent;
import de.dravirix.app.bus.RxBus;
import de.dravirix.app.bus.SetSectionDialogEvent;
import de.dravirix.app.bus.ShowDialogEvent;
import de.dravirix.app.bus.ShowSectionEvent;
import de.dravirix.app.model.DataResponse;
import de.dravirix.app.operations.StartTicketShareOperation;
import de.dravirix.app.scripting.Environment;
import de.dravirix.app.scripting.parser.Expression;
import de.dravirix.app.scripting.parser.ScriptingException;
import de.dravirix.app.stubs.TicketServer;
import de.dravirix.app.utils.Type;

import io.reactivex.Flowable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TicketSharingTest {

    /**
     * A new stub per test, stopped in tearDown, so tokens and share states never carry over
     * between tests.
     */
    private TicketServer server;
    /**
     * Built by the app's component: its bus, state service and loaders are the app's singletons.
     */
    private DravirixPassService passService;
    /**
     * Bus events in publish order; lastEvent reads them newest first.
     */
    private final List<RxBus.Event> events = new ArrayList<>();
    /**
     * Holds only string values, so it still equals the copy that comes back through Gson in the
     * my-events list.
     */
    private final Map<String, Object> order = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        // Must run before the URL is set, because baseUrl carries the port the stub bound when it
        // was created.
        server = TicketServer.start();
        new ContextService(RuntimeEnvironment.getApplication()).setServerUrl(server.baseUrl());
        passService = new DravirixPassService();
        // Subscribed before any test step, so no event published during a test is missed.
        passService.bus.toFlowable().subscribe(events::add);
        order.put("orderId", "A-1001");
        order.put("seat", "Block B, row 4, seat 12");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Scans backwards and returns the most recent match, so after two SetSectionDialogEvents it
     * yields the second; with no match, fail throws and the null return is never reached.
     */
    private <T extends RxBus.Event> T lastEvent(Class<T> type) {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (type.isInstance(events.get(i))) {
                return type.cast(events.get(i));
            }
        }
        fail("no " + type.getSimpleName() + " in " + events);
        return null;
    }

    /**
     * The user's answer to the section dialog whose subject is registered under the name.
     */
    private void answer(String subjectName, boolean continueShare) {
        // The dialog answer is a one-entry map, for example continue=false to cancel.
        passService.stateService.getPublishSubject(subjectName).onNext(Collections.singletonMap("continue", continueShare));
        // Runs work posted to the main looper, so the events that follow the answer exist before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String shareToken() {
        // blockingFirst waits for the stub's reply; its data map holds the token of a newly stored
        // OPEN share.
        DataResponse response = (DataResponse) passService.dataLoader.postDataToServer("share/token", order).blockingFirst();
        return (String) Type.asMap(response.getData()).get("token");
    }

    /**
     * Defines "order" so an argument expression can read it from the environment.
     */
    private Object runStartTicketShare(Expression... args) throws ScriptingException {
        Environment environment = new Environment();
        environment.define("order", order);
        return new StartTicketShareOperation().execute(args, environment);
    }

    @Test
    public void startTicketShareAsksThenRequestsTheTokenTheServerStored() throws Exception {
        // Two expressions: the token URL and the data, resolved here to the order map.
        Flowable<?> flow = (Flowable<?>) runStartTicketShare(env -> "share/token", env -> env.get("order"));
        List<Object> results = new ArrayList<>();
        flow.subscribe(results::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Send this ticket to someone else?", lastEvent(SetSectionDialogEvent.class).getSection().getModel().get("text"));

        // Accepting the send dialog is what must lead to the dynamic-link event checked below.
        answer(DravirixPassService.subjectSendShareDialog, true);

        DravirixPassEvent linkEvent = lastEvent(DravirixPassEvent.class);
        assertEquals(DravirixPassEvent.PassEventType.GENERATE_DYN_LINK, linkEvent.getType());
        String token = (String) linkEvent.getData().get("token");
        // Still OPEN, since the token was only created, never started or redeemed.
        assertEquals(TicketServer.ShareState.OPEN, server.shareState(token));
        // The returned flow emitted exactly one item, the link event's data.
        assertEquals(Collections.singletonList(linkEvent.getData()), results);
    }

    @Test
    public void aReceivedShareAcceptedTwiceEndsInMyEventsWithTheOrder() {
        String token = shareToken();
        // A token the stub knows, so share/start answers a section that carries redeemUrl.
        passService.receiveTransferStartFlow("share/start", Collections.singletonMap("token", token)).subscribe();
        assertNotNull(lastEvent(ShowSectionEvent.class).getSection().getModel().get("redeemUrl"));

        answer(DravirixPassService.subjectReceiveStart, true);
        assertNotNull(lastEvent(SetSectionDialogEvent.class).getSection().getModel().get("myEventsUrl"));
        // A second acceptance, on the redeemed section that carries myEventsUrl.
        answer(DravirixPassService.subjectReceiveAcceptStart, true);

        List<?> myEvents = (List<?>) lastEvent(ShowSectionEvent.class).getSection().getModel().get("events");
        // Only this share is redeemed on the fresh stub, so the list holds just the order.
        assertEquals(Collections.singletonList(order), myEvents);
        assertEquals(TicketServer.ShareState.REDEEMED, server.shareState(token));
    }

    @Test
    public void aDeclinedShareIsRecordedByTheServer() {
        String token = shareToken();
        passService.receiveTransferStartFlow("share/start", Collections.singletonMap("token", token)).subscribe();

        // Declining sends the share to the stub's decline path; the share is never redeemed.
        answer(DravirixPassService.subjectReceiveStart, false);

        assertEquals(TicketServer.ShareState.DECLINED, server.shareState(token));
    }

    @Test
    public void anUnknownTokenPostsTheErrorWhoseRetryReopensTheShareDialog() {
        // Absent from the stub's shares, so share/start answers status error with "Unknown share".
        Map<String, Object> context = Collections.singletonMap("token", "no-such-token");
        passService.receiveTransferStartFlow("share/start", context).subscribe();

        HandleErrorEvent error = lastEvent(HandleErrorEvent.class);
        assertEquals("Unknown share", error.getThrowable().getMessage());
        // Retrying must reopen the ticketShare dialog with the same URL and context.
        error.getRetryCallback().accept(true);

        ShowDialogEvent dialog = lastEvent(ShowDialogEvent.class);
        assertEquals("ticketShare", dialog.getDialogType());
        assertEquals("share/start", dialog.getUrl());
        assertEquals(context, dialog.getContext());
    }

    @Test
    public void startTicketShareRejectsAWrongArgumentCountAndAnswersAnErrorForBadData() throws Exception {
        try {
            // One argument is rejected at once, with a message naming the operation.
            runStartTicketShare(env -> "share/token");
            fail("one argument accepted");
        } catch (ScriptingException expected) {
            assertTrue(expected.getMessage().startsWith("startTicketShare"));
        }

        // Bad data does not throw here; the error arrives through the returned Flowable instead.
        Object answer = runStartTicketShare(env -> "share/token", env -> "not a map");

        ((Flowable<?>) answer).test().assertError(ScriptingException.class);
        // No request at all was recorded, so bad data never reached the stub.
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void sendingConfirmResultBuildsTheConfirmDialogEvent() {
        ShowDialogEvent event = passService.sendingConfirmResult();

        assertEquals("sectionDialog", event.getDialogType());
        assertEquals("send share confirm dialog", event.getContext().get("sectionMacroName"));
    }
}
