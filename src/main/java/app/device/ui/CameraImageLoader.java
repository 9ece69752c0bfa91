package app.device.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.command.parameter.ActionCommand2;
import app.command.parameter.ChannelCommandParameter;
import app.dashboard.model.DeviceItem;
import app.net.ApiClient;
import app.net.AppHolder;
import app.parcel.PulseUserObject;

import com.elnotra.module.vpm.VideoPlayerModule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import o.k_2;
import o.n_2;
import o.o_2;
import o.q;
import o.r;
import o.w;
import o.z.a.b1;
import o.z.a.d1;
import o.z.a.f1;
import o.z.a.n0;
import o.z.a.s;
import o.z.e.j_2;
import o.z.e.l_2;

import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Loads camera still images.
 */
public final class CameraImageLoader implements ImageLoader {

    // All cameras share this cache; entries expire after 4 minutes.
    public static final Store<String, app.dashboard.model.CameraObject> sharedCache;
    /**
     * Application context, so the loader can outlive the screen that created it.
     */
    public final Context appContext;
    public Store<String, Drawable> drawableCache;

    public final ThreadPoolExecutor executor;
    /**
     * Keyed by camera id. LoadingMap creates a zero counter on the first get.
     */
    public final Map<String, AtomicInteger> subscriberCounts;
    /**
     * Keyed by load key. LoadingMap creates a false flag on the first get, so get here never
     * returns null.
     */
    public final Map<String, AtomicBoolean> loadingFlags;
    /**
     * Plain map, so get returns null for a key with no subject.
     */
    public final Map<String, o.e0.b_2<Drawable>> subjects;
    public final SubscriptionTracker<String> subscriptions;
    public final VideoPlayerModule.Snapshot snapshot;
    public final n_2 scheduler;

    static {
        // Shared by all loader instances, so camera data fetched by one is reused by the others
        // until CACHE_EXPIRY.
        sharedCache = new ExpiringCache(DisplayConstants.CACHE_EXPIRY);
    }

    public CameraImageLoader(Context context) {
        this.subscriberCounts = new LoadingMap<>(new ConcurrentHashMap<>(), AtomicInteger::new);
        this.loadingFlags = new LoadingMap<>(new ConcurrentHashMap<>(), AtomicBoolean::new);
        this.subjects = new ConcurrentHashMap<>();
        this.subscriptions = new SubscriptionTracker<>();

        this.appContext = context.getApplicationContext();
        this.drawableCache = DrawableMemoryCache.getInstance(appContext);
        // Scheduler for bitmap decoding, kept apart from the single fetch thread.
        this.scheduler = Schedulers.from(new ThreadPoolExecutor(1, 3, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>()));
        // Single worker with an unbounded queue, so image fetches run one at a time in submit
        // order.
        this.executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        this.snapshot = new VideoPlayerModule.Snapshot(appContext);
    }

    /**
     * Drops one subscriber for the item's camera. At zero or below, the camera's subscription and
     * subject are removed.
     */
    public void unsubscribe(DeviceItem item) {
        String itemCamera = item.id;
        // Through LoadingMap, this creates a zero counter for an unseen camera.
        AtomicInteger subscribers = subscriberCounts.get(itemCamera);
        String.format("unsubscribeFromCameraStillLoading for %s, subscribers = %d", item.name, subscribers == null ? 0 : subscribers.get() - 1);
        if (subscribers != null && subscribers.decrementAndGet() <= 0) {
            // The reset stops extra unsubscribe calls from pushing the count below zero.
            subscribers.set(0);

            // Clean up what we can
            subscriptions.remove(itemCamera);
            subjects.remove(itemCamera);
        }
    }

    /**
     * Starts a still-image load for the key unless one is already running for it. A later caller
     * gets the key's stored subject instead, which can be null.
     */
    public k_2 loadCameraImage(String cache, DeviceItem item, Long provider) {
        AtomicBoolean loading = loadingFlags.get(cache);
        // Only the caller that flips the flag from false to true starts a load.
        if (loading.compareAndSet(false, true)) {
            String deviceId = item.name;
            String cameraId = item.id;
            // Flag for the camera id, cleared by the actions below. It is the same flag as above
            // only when the key equals the camera id.
            AtomicBoolean loadControl = loadingFlags.get(cameraId);

            // Runs on the single fetch thread, so loads queue behind one another.
            Future<Drawable> future = executor.submit(() -> {
                String id = item.id;

                k_2 stills = o_2.a(() -> {
                    // Camera data fetched within CACHE_EXPIRY is reused. Null means it must be
                    // requested.
                    app.dashboard.model.CameraObject url = sharedCache.get(id);
                    return url;
                }).a(camera -> {
                    if (camera == null) {
                        // Without a getLiveVideoURL command, the chain fails with
                        // IllegalArgumentException.
                        app.command.parameter.ActionCommand2 command = CollectionsKt.firstOrNull(item.commandList, cmd -> "getLiveVideoURL".equals(cmd.name));
                        o_2<app.dashboard.model.CameraObject> option;
                        if (command == null) {
                            String errorMessage = String.format("Can't find \"%s\" command for %s[id = %s]", "getLiveVideoURL", item.name, item.id);
                            option = o_2.a(new IllegalArgumentException(errorMessage));
                        } else {
                            // Keeps the https-jpeg option with the largest maxWidth. For widths
                            // 640, 1280 and 320, the 1280 option is taken.
                            k_2 ctrl = k_2.a((command.commandParameterList)).a(ChannelCommandParameter.class).c(param -> k_2.a((param.options))).b(opt -> "https-jpeg".equals(opt.codec)).a((left, right) -> Integer.compare(right.maxWidth, left.maxWidth)).a(1);
                            if (ctrl == null) {
                                throw null;
                            }
                            option = new o_2<>(new s<>(ctrl)).b(DefaultValues.INSTANCE).a(given -> {
                                PulseUserObject instance = PulseUserObject.getInstance();
                                // Credentials are read when the request runs, not when the load
                                // starts.
                                String securityToken = instance.state.securityToken;
                                String username = instance.state.username;
                                ApiClient client = AppHolder.serviceConfig;

                                return o_2.a(() -> {
                                    // The selected value is sent as the command's string argument.
                                    o_2 brightness = client.executeCommand(command, username, securityToken, true, Integer.toString(given), false, "");

                                    // Convert observable to single value, as we only expect one reply.
                                    if (brightness == null) {
                                        throw null;
                                    }
                                    return (app.dashboard.model.CameraObject) new o.d0.a<>(brightness).a();
                                });
                            });
                        }

                        // The camera data request is bounded by LOAD_TIMEOUT, 20 seconds.
                        Timeout LOAD_TIMEOUT = DisplayConstants.LOAD_TIMEOUT;
                        long timeout = LOAD_TIMEOUT.duration;
                        TimeUnit unit = LOAD_TIMEOUT.unit;
                        n_2 immediate = Schedulers.computation();
                        q callback = new q(option);
                        r eventCallback = new r(callback);
                        Func1<o_2.e_2, o_2.e_2> timeoutHook = o.c0.q.c;
                        o_2.e_2 timeoutEvent = new o.z.a.m1<>(option.a_5, timeout, unit, immediate, timeoutHook != null ? timeoutHook.a(eventCallback) : eventCallback);
                        // Received camera data is cached under the item id for later loads.
                        return new o_2<app.dashboard.model.CameraObject>(timeoutEvent).b(value -> sharedCache.put(item.id, value));
                    } else {
                        return new l_2<>(camera);
                    }
                }).a(cam -> {
                    // The snapshot needs the session key, the app username and the camera's own
                    // credentials.
                    return o_2.a(() -> {
                        String username = PulseUserObject.getInstance().state.username;
                        String key = AppHolder.sessionKey.toString();
                        return snapshot.getCameraSnapshot(key, cam.url, username, cam.username, cam.password);
                    });
                }).a();

                // Block until the still image has been fetched, then decode it.
                CountDownLatch latch = new CountDownLatch(1);
                AtomicReference valueRef = new AtomicReference<>();
                AtomicReference errorRef = new AtomicReference<>();
                if (stills == null) {
                    throw null;
                }
                // The subscription records the value or error and releases the latch read by the
                // future below.
                w subscription = stills.a(n0.a.a).a(new o.z.a.a(latch, errorRef, valueRef));
                o.z.a.b_2 stillFuture = new o.z.a.b_2(latch, subscription, errorRef, valueRef);
                // Decoding runs on the decode scheduler.
                o_2<Drawable> decoded = new o_2<byte[]>(new f1<byte[]>(stillFuture, 0L, null)).b(scheduler).b(bytes -> {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // RGB_565 takes 2 bytes per pixel instead of 4. A 400x400 still then needs
                    // 320000 bytes rather than 640000.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                    // decodeByteArray returns null for bytes it cannot decode, and this turns that
                    // into a stream error.
                    if (bitmap == null) {
                        throw new RuntimeException(String.format("Can't decode bitmap for %s[%s]", item.name, item.id));
                    }
                    return bitmap;
                }).b(bitmap -> {
                    return new BitmapDrawable(appContext.getResources(), bitmap);
                });
                // Blocks the fetch thread until decoding finishes, so the Future yields the
                // drawable.
                return (Drawable) new o.d0.a<>(decoded).a();
            });

            // Any error drops the camera's count, subscription and subject, the same as a final
            // unsubscribe.
            o_2<Drawable> streamed = new o_2<Drawable>(new f1<Drawable>(future, 0L, null)).a((o.y.b_2<Throwable>) e -> {
                subscriberCounts.get(cameraId).set(0);
                subscriptions.remove(cameraId);
                subjects.remove(cameraId);
            });

            // Both actions below clear the camera's loading flag.
            o.y.a action0 = () -> loadControl.set(false);
            o_2.e_2 observable = new b1<Drawable>(streamed, action0);
            Func1<o_2.e_2, o_2.e_2> subscribeHook = o.c0.q.c;
            o_2.e_2 doOnSubscribe = subscribeHook != null ? subscribeHook.a(observable) : observable;
            o.y.a terminateAction = () -> loadControl.set(false);
            doOnSubscribe = new d1<>(doOnSubscribe, terminateAction);
            Func1<o_2.e_2, o_2.e_2> terminateHook = o.c0.q.c;
            o_2.e_2 doOnTerminate = terminateHook != null ? terminateHook.a(doOnSubscribe) : doOnSubscribe;

            // Expose the result as an observable.
            k_2 single = k_2.a(new o.z.a.n1(doOnTerminate));
            return single;
        } else {
            // A load is already running for this key, so the stored subject is returned as is.
            o.e0.b_2<Drawable> subject = subjects.get(cache);
            String s = "+++ key = " + cache + ", imageSubject: " + subject;
            return subject;
        }
    }

    /**
     * Stores the drawable in drawableCache under the key.
     */
    public void storeDrawable(String cache, Drawable drawing) {
        drawableCache.put(cache, drawing);
    }

    /**
     * The store must hold Drawables or the cast fails. When nothing is stored, o.z.a.e_2.b is
     * returned.
     */
    public static k_2 fetchCached(String cache, Store store) {
        Drawable drawable = (Drawable) store.get(cache);
        if (drawable == null) {
            return o.z.a.e_2.b;
        }
        return new j_2<>(drawable);
    }
}
