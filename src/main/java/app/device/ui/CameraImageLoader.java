/*
 * Produces camera still images as Drawables for dashboard devices. For each still key,
 * refreshStill lets one caller start a load. The load gets the camera's connection data from the
 * shared expiring cache or, on a miss, by posting the device's getLiveVideoURL command. It then
 * fetches snapshot bytes through the video player module and decodes them, returning an Observable
 * over the result. Callers that arrive while the key's flag is set get the replay subject
 * registered for that key. Subscriber counts, loading flags, subjects and tracked subscriptions
 * live in per-camera concurrent maps, and unsubscribe and load failures clear them together.
 */
package app.device.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.command.parameter.ActionCommand;
import app.command.parameter.ChannelCommandParameter;
import app.command.parameter.ChannelOption;
import app.dashboard.model.DeviceItem;
import app.net.ApiClient;
import app.net.AppHolder;
import app.parcel.PulseUserObject;

import com.elnotra.module.vpm.VideoPlayerModule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.command.parameter.CommandParameter;
import com.google.gson.Gson;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.Scheduler;
import rx.Single;
import rx.functions.Action0;
import rx.subjects.ReplaySubject;
import rx.schedulers.Schedulers;

/**
 * Loads camera still images.
 */
public final class CameraImageLoader implements ImageLoader {

    // All cameras share this cache; entries expire after 4 minutes.
    public static final Store<String, app.dashboard.model.CameraObject> sharedCache;
    public final Context appContext;
    public Store<String, Drawable> store;

    /**
     * This is a single worker with an unbounded queue, so loads run one after another in
     * submission order. Each load holds the thread while it blocks on the network and on decoding.
     */
    public final ThreadPoolExecutor executor;
    /**
     * Subscriber count per camera id. The LoadingMap creates a counter at zero on the first get,
     * so lookups here return a counter, not null.
     */
    public final Map<String, AtomicInteger> subscriberCounts;
    /**
     * Per-key load-in-progress flags, created false on first get. refreshStill reads them both by
     * still key and by camera id.
     */
    public final Map<String, AtomicBoolean> loadingFlags;
    public final Map<String, ReplaySubject<Drawable>> subjects;
    public final SubscriptionTracker<String> stillSubscriptions;
    public final VideoPlayerModule.Snapshot snapshot;
    public final Scheduler scheduler;

    static {
        sharedCache = new ExpiringCache(DisplayConstants.CACHE_EXPIRY);
    }

    public CameraImageLoader(Context context) {
        this.subscriberCounts = new LoadingMap<>(new ConcurrentHashMap<>(), AtomicInteger::new);
        this.loadingFlags = new LoadingMap<>(new ConcurrentHashMap<>(), AtomicBoolean::new);
        this.subjects = new ConcurrentHashMap<>();
        this.stillSubscriptions = new SubscriptionTracker<>();

        // Only the application context is kept, so this loader and its caches do not hold on to an
        // Activity.
        this.appContext = context.getApplicationContext();
        this.store = DrawableMemoryCache.getInstance(appContext);
        this.scheduler = Schedulers.from(new ThreadPoolExecutor(1, 3, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>()));
        this.executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        this.snapshot = new VideoPlayerModule.Snapshot(appContext);
    }

    /**
     * Drops one subscriber of the item's camera. When the count falls to zero or below, the
     * counter is reset to 0 and the camera's tracked subscription and replay subject are released.
     * For example, a count of 2 becomes 1 with nothing released, then 0, which releases both. A
     * camera with no subscribers goes to -1 and is clamped back to 0.
     */
    public void unsubscribe(DeviceItem item) {
        String itemCamera = item.id;
        AtomicInteger subscribers = subscriberCounts.get(itemCamera);
        String.format("unsubscribeFromCameraStillLoading for %s, subscribers = %d", item.name, subscribers == null ? 0 : subscribers.get() - 1);
        if (subscribers != null && subscribers.decrementAndGet() <= 0) {
            subscribers.set(0);

            // Clean up what we can
            stillSubscriptions.remove(itemCamera);
            subjects.remove(itemCamera);
        }
    }

    public Observable refreshStill(String stillKey, DeviceItem item, Long tick) {
        AtomicBoolean loading = loadingFlags.get(stillKey);
        // Atomically claims the still key. Only the caller that flips the flag from false to true
        // starts a load; while the flag stays true, other callers take the else branch.
        if (loading.compareAndSet(false, true)) {
            String deviceName = item.name;
            String cameraId = item.id;
            // This is the flag stored under the camera id. It is the same object as loading only
            // when stillKey equals item.id, and it is the flag that the subscribe and terminate
            // actions clear.
            AtomicBoolean loadControl = loadingFlags.get(cameraId);

            // The task is queued as soon as refreshStill runs, not when the returned Observable is
            // subscribed. The Future keeps the task's result or failure.
            Future<Drawable> future = executor.submit(() -> {
                String id = item.id;

                Single<byte[]> stills = Single.fromCallable(() -> {
                    return sharedCache.get(id);
                }).flatMap(camera -> {
                    if (camera == null) {
                        // firstOrNull also returns null for a null command list, so that case ends
                        // in the same IllegalArgumentException.
                        app.command.parameter.ActionCommand command = CollectionsKt.firstOrNull(item.commandList, cmd -> "getLiveVideoURL".equals(cmd.name));
                        Single<app.dashboard.model.CameraObject> cameraRequest;
                        if (command == null) {
                            String errorMessage = String.format("Can't find \"%s\" command for %s[id = %s]", "getLiveVideoURL", item.name, item.id);
                            cameraRequest = Single.error(new IllegalArgumentException(errorMessage));
                        } else {
                            // Picks the widest https-jpeg option across all channel parameters.
                            // With options of max width 320, 1280 and 640, the descending sort and
                            // take(1) leave 1280. When no option matches, toSingle fails with
                            // NoSuchElementException.
                            Observable<ChannelOption> widestJpeg = Observable.from(command.commandParameterList).ofType(ChannelCommandParameter.class).concatMap(param -> Observable.from(param.channelOptionList)).filter(opt -> "https-jpeg".equals(opt.codec)).sorted((left, right) -> Integer.compare(right.maxWidth, left.maxWidth)).take(1);
                            cameraRequest = widestJpeg.toSingle().map(opt -> (Integer) ValueExtractor.INSTANCE.call(opt)).flatMap(channel -> {
                                // The client (and its credentials) is read when the request runs,
                                // not when the load starts.
                                ApiClient client = AppHolder.instance.serviceConfig;
                                return Single.create((Single.OnSubscribe<app.dashboard.model.CameraObject>) subscriber -> {
                                    if (client == null) {
                                        subscriber.onError(new IllegalStateException("No service client for getLiveVideoURL"));
                                        return;
                                    }
                                    // The selected value is sent as the command's (first) parameter.
                                    Map<String, String> params = new HashMap<>();
                                    List<CommandParameter> parameters = command.commandParameterList;
                                    // The channel goes under the first parameter's name, or under
                                    // "channel" when the list is null or empty. Channel 2 is sent
                                    // as the string "2".
                                    String parameterName = parameters == null || parameters.isEmpty() ? "channel" : parameters.get(0).getName();
                                    params.put(parameterName, Integer.toString(channel));
                                    // A null response succeeds with null instead of being parsed.
                                    // Otherwise Gson maps the JSON onto a CameraObject, and a
                                    // failure becomes a RuntimeException carrying the error's
                                    // formatted details.
                                    client.postCommand(command, params,
                                            response -> subscriber.onSuccess(response == null ? null
                                                    : new Gson().fromJson(response, app.dashboard.model.CameraObject.class)),
                                            error -> subscriber.onError(new RuntimeException(error.formatDetails())));
                                });
                            });
                        }

                        Timeout LOAD_TIMEOUT = DisplayConstants.LOAD_TIMEOUT;
                        long timeout = LOAD_TIMEOUT.duration;
                        TimeUnit unit = LOAD_TIMEOUT.unit;
                        Scheduler computation = Schedulers.computation();
                        // If no result arrives within LOAD_TIMEOUT (20 seconds), the request fails
                        // with a TimeoutException. Only a successful result is cached under the
                        // device id, and later loads reuse it until CACHE_EXPIRY passes.
                        return cameraRequest.timeout(timeout, unit, computation).doOnSuccess(value -> sharedCache.put(item.id, value));
                    } else {
                        return Single.just(camera);
                    }
                }).flatMap(cam -> {
                    return Single.fromCallable(() -> {
                        String username = PulseUserObject.getInstance().state.username;
                        String key = AppHolder.instance.sessionKey.toString();
                        // Reads the signed-in username and the current session key when the fetch
                        // runs, and passes the camera's own URL and credentials.
                        return snapshot.getCameraSnapshot(key, cam.url, username, cam.username, cam.password);
                    });
                });

                // Block until the still image has been fetched, then decode it.
                Future<byte[]> stillFuture = stills.toObservable().toBlocking().toFuture();
                // The scheduler's thread waits on the Future, while the executor thread blocks on
                // value() below. A running load therefore occupies a thread in each pool.
                Single<Drawable> decoded = Single.from(stillFuture).subscribeOn(scheduler).map(bytes -> {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha. For example, a
                    // 640x480 still takes about 600 KB instead of 1.2 MB.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                    // decodeByteArray returns null for bytes it can't decode, and throwing here
                    // turns that into a failed load rather than a null drawable.
                    if (bitmap == null) {
                        throw new RuntimeException(String.format("Can't decode bitmap for %s[%s]", item.name, item.id));
                    }
                    return bitmap;
                }).map(bitmap -> {
                    return (Drawable) new BitmapDrawable(appContext.getResources(), bitmap);
                });
                // Any error in the chain is rethrown here and stored in the Future, so it reaches
                // subscribers through the doOnError below.
                return decoded.toBlocking().value();
            });

            // Subscribing blocks on the Future. On failure, the camera's count goes to zero and
            // its tracked subscription and subject are dropped, just as unsubscribe does for the
            // last subscriber.
            Single<Drawable> streamed = Single.from(future).doOnError(e -> {
                subscriberCounts.get(cameraId).set(0);
                stillSubscriptions.remove(cameraId);
                subjects.remove(cameraId);
            });

            // Both actions clear the camera-id flag: once when the Observable is subscribed and
            // again after it terminates.
            Action0 subscribeAction = () -> loadControl.set(false);
            Action0 terminateAction = () -> loadControl.set(false);

            // Expose the result as an observable.
            Observable single = streamed.doOnSubscribe(subscribeAction).doAfterTerminate(terminateAction).toObservable();
            return single;
        } else {
            // The subject is null when none is registered under stillKey.
            ReplaySubject<Drawable> subject = subjects.get(stillKey);
            String message = "+++ key = " + stillKey + ", imageSubject: " + subject;
            return subject;
        }
    }

    /**
     * Stores the drawable in store under the key.
     */
    public void storeStill(String stillKey, Drawable drawing) {
        store.put(stillKey, drawing);
    }

    /**
     * The store must hold Drawables or the cast fails. When nothing is stored, an empty observable
     * is returned.
     */
    public static Observable requestStill(String stillKey, Store store) {
        Drawable drawable = (Drawable) store.get(stillKey);
        if (drawable == null) {
            return Observable.empty();
        }
        return Observable.just(drawable);
    }
}
