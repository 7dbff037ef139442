package de.dravirix.app.services;

import android.content.Context;
import android.location.Location;

import de.dravirix.app.dagger.Injector;
import de.dravirix.app.loader.DataLoader;
import de.dravirix.app.model.DataResponse;
import de.dravirix.app.scripting.Environment;
import de.dravirix.app.services.result.ServiceResult;
import de.dravirix.app.utils.Log;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

/**
 * Provides a timer to update the device status every five minutes.
 */
public class DeviceStatusService implements TimerInterface {
    private static final String TAG = "DeviceStatusService";

    private static final long TIMER_INTERVAL_IN_SEC = 5 * 60; /* five minutes */
    public static final String TIMER_NAME = "DeviceStatusTimer";

    @Inject
    GpsService gpsService;
    @Inject
    DataLoader dataLoader;
    @Inject
    StateService stateService;
    @Inject
    ContextService contextService;
    @Inject
    Context appContext;

    /**
     * Only read and cleared here, never set to true in this class; while true, ticks are dropped
     * by the filter rather than the interval stopping.
     */
    private AtomicBoolean paused = new AtomicBoolean(false);

    /**
     * Recreated on every fresh start; completing it ends the current interval through takeUntil,
     * so stopTimer affects only the latest timer.
     */
    private PublishSubject stopSubscription;

    private Disposable timerSubscription;

    public DeviceStatusService() {
        Injector.INSTANCE.getApplicationComponent().inject(this);
    }

    @Override
    public String getTimerName() {
        return TIMER_NAME;
    }

    @Override
    public void stopTimer() {
        if (stopSubscription != null)
            stopSubscription.onComplete();
    }

    /**
     * Start the timer to update the device status every {@value #TIMER_INTERVAL_IN_SEC} seconds.
     * Returns the running timer if there is one, otherwise creates a new one.
     */
    @Override
    public Disposable startTimer(boolean fastStart) {
        // check if timer is already running
        if (timerSubscription != null) {
            // A live subscription is reused, so a second call never creates a parallel timer and
            // ignores fastStart.
            if (! timerSubscription.isDisposed()) // already running and not disposed
            {
                if (paused.get())
                    paused.set(false);

                return timerSubscription; // running yet
            } else
                timerSubscription = null; // it was disposed
        }

        paused.set(false);

        stopSubscription = PublishSubject.create();
        long fastStartDelay;

        if (fastStart) {
            // With fastStart the first post comes after 21 seconds, then every 300 seconds: at 21
            // s, 321 s, 621 s and so on.
            fastStartDelay = 21;// wait 21 sec and then post the device status

            if (gpsService.isUseGps()) {
                // Subscribed here, so startGps runs once a location arrives.
                gpsService.checkSettingsAndGetLocation(appContext).doOnNext(loc -> {
                    Log.d(TAG, "GPS location " + loc);

                    if (loc != null) {
                        gpsService.startGps();
                    }
                }).subscribe(loc -> {
                }, error -> {
                });
            }
        } else {
            fastStartDelay = TIMER_INTERVAL_IN_SEC; // whenever its time to post status do!
        }

        // Ticks are numbered 0, 1, 2 and so on; paused ticks are skipped, not queued, so a resume
        // waits for the next whole interval.
        timerSubscription =
            Flowable.interval(fastStartDelay, TIMER_INTERVAL_IN_SEC, TimeUnit.SECONDS)
                .filter(tick -> !paused.get()) // if paused do not update status
                .takeUntil(stopSubscription.toFlowable(BackpressureStrategy.BUFFER)) // unsubscribe if needed
                .subscribeOn(
                    Schedulers.newThread()) // run on a new thread
                .observeOn(Log.androidMainScheduler()) // return results to main thread
                .subscribe(tick -> {
                    // Each tick starts its own independent request chain whose errors are
                    // swallowed, so one failed post does not end the timer. take(1) ends it after
                    // the one coordinates map, which releases its thread.
                    getCoordinates().take(1)
                        .map(coords -> doDeviceStatus(coords)) // pass coordinates to device status method.
                        .subscribeOn(
                            Schedulers.newThread()) // run on a new thread
                        // nothing to do here
                        .doOnNext(next -> {
                        })
                        // report the error
                        .doOnError(error -> deviceStatusRequestFailed(error))
                        .subscribe(result -> {
                        }, error -> {
                        });
                }, error -> doUnsubscribe(timerSubscription), () -> doUnsubscribe(timerSubscription));

        return timerSubscription;
    }

    /**
     * Get GPS coordinates in format {latitude: _, longitude: _, useCurrentLocation: true / false}
     */
    private Flowable<Map<String, Object>> getCoordinates() {
        // Emits exactly one map and never calls onComplete, so downstream sees a single value and
        // no end.
        return Flowable.create(e -> {
            if (e.isCancelled())
                return;

            Map<String, Object> coords = new HashMap<>();

            Boolean sendCurrentLocation = gpsService.isUseGps();

            // The location is read twice, here and below; both reads must be non-null for the
            // coordinate branch to be safe.
            if (sendCurrentLocation && gpsService.hasPermissions() &&
                gpsService.getCurrentLocation() != null) // with current position
            {
                final Location currentSpot = gpsService.getCurrentLocation();

                double lat = currentSpot.getLatitude();
                double lng = currentSpot.getLongitude();

                coords.put("latitude", lat);
                coords.put("longitude", lng);
                coords.put("useCurrentLocation", true);
            } else // without current position
            {
                // Without permissions the flag is always false; with them it follows isUseGps, so
                // the map holds only useCurrentLocation here.
                coords.put("useCurrentLocation", !gpsService.hasPermissions() ? false : sendCurrentLocation);
            }

            e.onNext(coords);
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Do the device status and post it to the server.
     */
    private Flowable<Object> doDeviceStatus(Object coordinates) {
        final String baseUrl = contextService.getUrl("deviceStatus");

        // Turning off the state flag also turns off GPS use persistently, before the check below.
        if (!stateService.isCurrentLocation()) {
            gpsService.setUseGps(false);
        }
        if (!gpsService.isUseGps()) {
            // Returns true when nothing is posted, and Environment.NULL_OBJ otherwise, so callers
            // cannot rely on one result type.
            return Flowable.just(true); // not need to do device status
        }

        try {
            // Relies on getCoordinates always building a HashMap; any other Map type would fail
            // this cast and be logged below.
            @SuppressWarnings("unchecked") HashMap<String, Object> coord = (HashMap<String, Object>) coordinates;

            if (DataLoader.isValidUrl(baseUrl)) {
                try {
                    // Fire-and-forget: the post is not part of the returned Flowable, which emits
                    // before the server answers.
                    dataLoader.postDataToServer(baseUrl, coord)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(Log.androidMainScheduler())
                        .doOnError(error -> postDataRequestFailed(error))
                        .map(dataResponse -> deviceStatusRequestOK(dataResponse))
                        .subscribe(result -> {
                        }, error -> {
                        });
                } catch (Exception e) {
                    Log.w(TAG, "eine exception im dataLoader ", e);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "DB error", e);
        }

        return Flowable.just(Environment.NULL_OBJ);
    }

    public Throwable deviceStatusRequestFailed(Throwable error) {
        return error;
    }

    /**
     * Only a DataResponse carrying a non-null update sequence changes state; any other input still
     * reports CODE_OK.
     */
    public ServiceResult deviceStatusRequestOK(Object dataResponseObj) {
        if (dataResponseObj instanceof DataResponse) {
            DataResponse dataResponse = (DataResponse) dataResponseObj;

            if (dataResponse.getUpdateSequence() != null) {
                stateService.defineUpdateSequence(dataResponse.getUpdateSequence());
            }
        }

        return new ServiceResult(ServiceResult.CODE_OK, "from deviceStatusRequestOK");
    }

    public Throwable postDataRequestFailed(Throwable error) {
        return error;
    }

    /**
     * Skips null and already-disposed subscriptions, so repeated calls do no harm.
     */
    private void doUnsubscribe(Disposable subscr) {
        if (subscr != null && !subscr.isDisposed()) {
            subscr.dispose();
        }
    }
}
