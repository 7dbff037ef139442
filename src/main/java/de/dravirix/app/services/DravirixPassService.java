/*
 * Runs two ticket-share dialog flows over the event bus: receiving a shared ticket (show the share
 * section, then redeem or decline, then maybe open the events list) and sending one (show a start
 * dialog, then request a token and post a dynamic-link event). Each step loads a section, posts a
 * bus event to display it, and then waits on a serialized subject that it registers with
 * StateService under one of the name constants while subscribed and removes in doFinally. The
 * user's answer arrives on that subject as a map whose "continue" Boolean picks the next step.
 * Where a step handles load errors, it posts a HandleErrorEvent with a retry callback and returns
 * an empty stream, so the caller sees completion instead of an error.
 */
package de.dravirix.app.services;

import com.google.gson.Gson;

import de.dravirix.app.bus.DravirixPassEvent;
import de.dravirix.app.bus.HandleErrorEvent;
import de.dravirix.app.bus.HideDialogEvent;
import de.dravirix.app.bus.NavigateBackEvent;
import de.dravirix.app.bus.RxBus;
import de.dravirix.app.bus.SetSectionDialogEvent;
import de.dravirix.app.bus.ShowDialogEvent;
import de.dravirix.app.bus.ShowSectionEvent;
import de.dravirix.app.dagger.Injector;
import de.dravirix.app.l10n.L10NService;
import de.dravirix.app.loader.DataLoader;
import de.dravirix.app.loader.SectionLoader;
import de.dravirix.app.model.DataResponse;
import de.dravirix.app.utils.HttpParametersUtil;
import de.dravirix.app.utils.Log;
import de.dravirix.app.utils.Type;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class DravirixPassService {
    private static final String TAG = "DravirixPassService";

    public static final boolean DEBUG_VERBOSE = false;

    /**
     * Keys under which each step's answer subject is registered in StateService; the dialog side
     * must use the same key to reach the right subject.
     */
    public static final String subjectReceiveStart = "startShareDialog";
    public static final String subjectReceiveAcceptStart = "acceptShareDialog";
    public static final String subjectSendShareDialog = "startSendShareDialog";

    public static final String subjectShareIntentHandler = "passTicketShareResult";

    /**
     * Holds subscriptions started from retry callbacks, which have no other subscriber to keep
     * them.
     */
    private CompositeDisposable disposeBag = new CompositeDisposable();

    @Inject
    protected RxBus bus;
    @Inject
    protected StateService stateService;
    @Inject
    protected SectionLoader sectionLoader;
    @Inject
    protected DataLoader dataLoader;
    @Inject
    protected HttpParametersUtil httpParametersUtil;

    @Inject
    L10NService l10NService;

    /**
     * Injection runs in the constructor, so the injected fields are set before any flow method can
     * be called.
     */
    public DravirixPassService() {
        Injector.INSTANCE.getApplicationComponent().inject(this);
    }

    /**
     * receives the Flow for ticket transfer: <br/>
     * shows the share section <br/>
     * continues with receiveTransferRedeemToken or declines the share
     */
    public Flowable<Object> receiveTransferStartFlow(String macroName, Map context) {
        // The context map is turned into JSON with Gson and sent as the POST body for the named
        // macro.
        return sectionLoader.loadSectionFromPOST(macroName, new Gson().toJson(context))
            .onErrorResumeNext(error -> {
                // Retry here does not resubscribe; it posts a new ticketShare dialog event with
                // the same macro and context, and the empty stream ends this flow quietly.
                bus.post(new HandleErrorEvent(error, retry -> {
                    if (retry)
                        bus.post(new ShowDialogEvent("ticketShare", macroName, context));
                }));
                return Flowable.empty();
            })
            .flatMap(section -> {
                // Serialized so answers pushed from several threads reach the flow one at a time.
                Subject<Map<String, Object>> continueSubject = PublishSubject.<Map<String, Object>>create().toSerialized();

                // Shown before the subject is registered; registration happens in doOnSubscribe
                // once flatMap subscribes to the returned stream.
                bus.post(new ShowSectionEvent(section, true, true));

                // Model values are read once and captured for the answer step; a missing key gives
                // a null URL or params passed on unchanged.
                final String redeemUrl = (String) section.getModel().get("redeemUrl");
                final Map redeemParams = (Map) section.getModel().get("redeemParams");
                final String declineUrl = (String) section.getModel().get("cancelUrl");
                final Map declineParams = (Map) section.getModel().get("cancelParams");

                // LATEST keeps only the newest answer if the next step is still busy, and the bus
                // posts that follow run on the main thread.
                return continueSubject.toFlowable(BackpressureStrategy.LATEST)
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(response -> {
                    // Goes back one screen to leave the share section before the redeem or decline
                    // step begins.
                    bus.post(new NavigateBackEvent(1));

                    // The answer map must hold a Boolean under "continue"; a missing key throws on
                    // unboxing and the error reaches the outer doOnError log.
                    if ((Boolean) response.get("continue")) {
                        return receiveTransferRedeemToken(redeemUrl, redeemParams);
                    }

                    return declineShareAcceptance(declineUrl, declineParams);
                })
                .doFinally(() -> stateService.removePublishSubject(subjectReceiveStart))
                .doOnTerminate(() -> {})
                .doOnSubscribe(disposable -> stateService.addPublishSubject(continueSubject, subjectReceiveStart));
            })
            .doOnError(error -> Log.e(TAG, "compl onError", error))
            .doOnSubscribe(disposable -> {
            })
            .doOnTerminate(() -> {});
    }

    /**
     * loads the redeem section for the ticket acceptance
     * and opens my events if the user continues
     */
    private Flowable<Object> receiveTransferRedeemToken(String redeemUrl, Map redeemParams) {
        // On retry this method is called again and its subscription kept in disposeBag.
        return sectionLoader.loadSectionFromPOST(redeemUrl, new Gson().toJson(redeemParams))
            .onErrorResumeNext(error -> {
                bus.post(new HandleErrorEvent(error, retry -> {
                    if (retry)
                        disposeBag.add(receiveTransferRedeemToken(redeemUrl, redeemParams).subscribe());
                }));
                return Flowable.empty();
            })
            .flatMap(section -> {
                Subject<Map<String, Object>> continueSubject = PublishSubject.<Map<String, Object>>create().toSerialized();

                // Both flags are written into the model before the dialog event is posted, so the
                // dialog reads them.
                section.getModel().put("androidVertical", "androidVertical");
                section.getModel().put("dialogCenter", "dialogCenter");

                bus.post(new SetSectionDialogEvent(section));

                final String myEventUrl = (String) section.getModel().get("myEventsUrl");

                return continueSubject.toFlowable(BackpressureStrategy.LATEST)
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(response -> {
                        // Hides the dialog named by the receive-start key, not the accept key used
                        // for this step's subject.
                        bus.post(new HideDialogEvent(subjectReceiveStart, false, true));

                        // Events open only if the user continued and the model gave an events URL;
                        // otherwise the flow just completes.
                        if ((Boolean) response.get("continue") && myEventUrl != null) {
                            return openMyEvents(myEventUrl);
                        }

                        return Flowable.empty();
                    })
                    .doFinally(() -> stateService.removePublishSubject(subjectReceiveAcceptStart))
                    .doOnSubscribe(disposable -> stateService.addPublishSubject(continueSubject, subjectReceiveAcceptStart));
            })
            .doOnSubscribe(disposable -> {
            });
    }

    private Flowable<Object> declineShareAcceptance(String declineUrl, Map declineParams) {
        // The server reply is dropped and the stream completes empty; errors are not caught here
        // and reach the caller.
        return dataLoader.postDataToServer(declineUrl, declineParams).flatMap(dataResponse -> Flowable.empty());
    }

    private Flowable openMyEvents(String myEventUrl) {
        // Load errors give an empty stream; each loaded section is posted for display and mapped
        // to true.
        return sectionLoader.loadSection(myEventUrl, false)
            .onErrorResumeNext(error -> {
                return Flowable.empty();
            })
            .map(section -> {
                bus.post(new ShowSectionEvent(section, null));
                return true;
            });
    }

    /**
     * shows the send share start dialog
     * and requests the token if the user continues
     */
    public Flowable startSendingTicketTransfer(String macroName, Map<String, Object> context) {
        // This load has no error handler, so a failure reaches the subscriber directly.
        return sectionLoader.loadSection("macro:send_share_start_dialog", false)
            .flatMap(section -> {
                Subject<Map<String, Object>> continueSubject = PublishSubject.<Map<String, Object>>create().toSerialized();

                section.getModel().put("androidVertical", "androidVertical");
                section.getModel().put("dialogCenter", "dialogCenter");

                return continueSubject.toFlowable(BackpressureStrategy.LATEST)
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(response -> {
                        bus.post(new HideDialogEvent(subjectSendShareDialog, false, true));

                        if ((Boolean) response.get("continue")) {
                            return requestToken(macroName, context);
                        }

                        return Flowable.empty();
                    })
                    .doFinally(() -> stateService.removePublishSubject(subjectSendShareDialog))
                    .doOnSubscribe(disposable -> {
                        // Registering the subject and posting the dialog both wait until
                        // subscription, so the dialog only appears once its answer can be
                        // received.
                        stateService.addPublishSubject(continueSubject, subjectSendShareDialog);
                        bus.post(new SetSectionDialogEvent(section));
                    });
            });
    }

    private Flowable requestToken(String macroName, Map<String, Object> context) {
        // The macro name is passed as the post target; observeOn comes before the error handler so
        // any HandleErrorEvent is posted on the main thread.
        return dataLoader.postDataToServer(macroName, context)
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(error -> {
                bus.post(new HandleErrorEvent(error, retry -> {
                    if (retry)
                        disposeBag.add(requestToken(macroName, context).subscribe());
                }));
                return Flowable.empty();
            })
            .map(o -> {
                // The cast expects a DataResponse; its data is turned into a map, posted as a
                // GENERATE_DYN_LINK event, and emitted to the caller.
                final DataResponse data = (DataResponse) o;
                final Map<String, Object> model = Type.asMap(data.getData());

                bus.post(new DravirixPassEvent(DravirixPassEvent.PassEventType.GENERATE_DYN_LINK, model));

                return model;
            });

    }

    /**
     * Only builds the event; the caller must post it for the confirm dialog to show.
     */
    public ShowDialogEvent sendingConfirmResult() {
        Map<String, Object> context = new HashMap<>();
        context.put("sectionMacroName", "send share confirm dialog");
        context.put("androidVertical", "androidVertical");
        context.put("dialogCenter", "dialogCenter");

        return new ShowDialogEvent("sectionDialog", context);
    }
}
