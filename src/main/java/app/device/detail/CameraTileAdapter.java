/*
 * Binds camera DeviceItems to CameraTileHolder tiles and keeps each online tile showing a live
 * still image. For each camera id, the CameraImageLoader holds a shared one-item ReplaySubject fed
 * by an initial still request merged with a periodic refresh. Tiles subscribe to that subject on
 * the main thread, and their subscriptions are tracked by adapter position in pendingRequests. The
 * item-view tags R.id.cameraName and R.id.bgImage record the bound camera and its subscription, so
 * rebinding and reattaching can stop or restart them. register and release attach and detach the
 * adapter as a PulseUserObject camera group listener, and every list swap first clears all
 * streams.
 */
package app.device.detail;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.model.CameraGroup;
import app.dashboard.model.DeviceItem;
import app.dashboard.model.DeviceItemGroup;
import app.ui.TileUtils;
import app.parcel.PulseUserObject;
import app.dashboard.tiles.CameraTileHolder;
import app.device.ui.CameraImageLoader;
import app.device.ui.DeviceState;
import app.device.ui.DisplayConstants;
import app.device.ui.ImageLoader;
import app.device.ui.Store;
import app.device.ui.SubscriptionTracker;
import app.device.ui.Timeout;

import com.pelderix.pulse.R;

import com.pelderix.pulse.utils.RxUtils;

import java.util.List;

import rx.subjects.ReplaySubject;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import rx.functions.Func1;

/**
 * Loads still images from camera and populates recycler view tiles with
 * them.
 */
public class CameraTileAdapter extends RecyclerView.Adapter<CameraTileHolder> implements PulseUserObject.OnHistoryUpdate {

    public final LayoutInflater inflater;

    /**
     * Replaced wholesale by register and onChanged. Every position lookup indexes into whichever
     * list is current.
     */
    public List<DeviceItem> cameras;

    /**
     * Created as a CameraImageLoader and cast back to that type wherever its maps and store are
     * used.
     */
    public ImageLoader imageCache;
    /**
     * Keyed by adapter position. Each tile's subscription to its camera's subject is held both in
     * the map and in the composite.
     */
    public SubscriptionTracker<Integer> pendingRequests = new SubscriptionTracker<>();
    public CameraTileHolder.CameraClickListener troubleshootListener;
    public OnCameraClickListener clickListener;

    public boolean showAllCameras;

    /**
     * Fixed in the constructor from the list size at that moment; later list swaps do not change
     * it.
     */
    public boolean compactLayout;
    /**
     * Together with tileHeight, stays 0 on phones because both are only computed for non-phone
     * devices.
     */
    public int tileWidth;
    public int tileHeight;

    public CameraTileAdapter(Context context, List<DeviceItem> cameras, boolean showAllCameras) {
        inflater = LayoutInflater.from(context);

        this.cameras = cameras;
        this.showAllCameras = showAllCameras;

        imageCache = new CameraImageLoader(context);

        // Set fixed camera tile aspect size for tablet with less than 3 cameras, tile width
        // comprises a percentage of screen width and height is 16:9 aspect ratio
        DeviceState deviceState = DeviceState.getInstance();
        // Tile sizing is computed once, on every non-phone device, from
        // full-screen metrics. For example, at 2560x1600 the width is 1152 and the height is 648,
        // under the cap of 1067. At 3000x1000 the width is 1350, and the height of 759 is capped
        // to 667.
        if (!deviceState.isPhone) {

            // Uses system-wide display metrics, so the tile size follows the whole screen rather
            // than this context's window.
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            float screenWidthPx = metrics.widthPixels;
            float screenHeightPx = metrics.heightPixels;

            // Set the tile width for tablet at 45% of screen width
            tileWidth = Math.round(screenWidthPx * 0.45F);

            // Calculate height from 16:9 ratio of width
            tileHeight = Math.round(tileWidth / 16f * 9f);

            // Height is now the lesser of current height or 2/3 the screen
            float maxTileHeight = screenHeightPx * 2f / 3f;
            tileHeight = Math.round( Math.min(tileHeight, maxTileHeight));
        }

        // For example, a phone with 2 cameras is compact, and a phone with 4 is not.
        this.compactLayout = deviceState.isTablet || this.cameras.size() < 3;
    }

    @Override
    public int getItemCount() {
        return cameras.size();
    }

    @Override
    public void onChanged(CameraGroup cameraGroup) {
        // A null group is ignored. Otherwise cached streams are cleared before the list swap, so
        // rebinding builds fresh streams for the new cameras.
        if (cameraGroup == null) return;

        cameraGroup.items.size();
        clearImageCache();
        this.cameras = cameraGroup.items;
        notifyDataSetChanged();
    }

    /**
     * Empties both subscription trackers, the loader's subscriber counts and its subjects map.
     * Because of this, the next loadCameraStill for any camera finds no subject and starts a new
     * stream.
     */
    public final void clearImageCache() {
        pendingRequests.composite.clear();
        pendingRequests.subscriptions.clear();
        CameraImageLoader imageLoader = (CameraImageLoader) imageCache;
        imageLoader.subscriberCounts.clear();
        SubscriptionTracker stillTracker = imageLoader.stillSubscriptions;
        stillTracker.composite.clear();
        stillTracker.subscriptions.clear();
        imageLoader.subjects.clear();
    }

    public void register() {
        // Refreshes from the current shared state in the same way as onChanged, then starts
        // listening for later group changes.
        DeviceItemGroup cameraGroup = PulseUserObject.getInstance().state.cameraGroup;

        if (cameraGroup != null) {
            cameraGroup.items.size();
            clearImageCache();
            this.cameras = cameraGroup.items;
            notifyDataSetChanged();
        }

        PulseUserObject.getInstance().cameraGroupListeners.add(this);
    }

    @Override
    public void onBindViewHolder(final CameraTileHolder cameraViewHolder, int position) {
        DeviceItem cameraItem = cameras.get(position);
        // The holder's own listener is the troubleshoot callback; whole-tile taps are wired once
        // in onCreateViewHolder.
        cameraViewHolder.clickListener = troubleshootListener;
        cameraViewHolder.item = cameraItem;
        cameraViewHolder.nameView.setText(cameraItem.name);

        // Offline tiles show the trouble overlay over a hidden image, and their troubleshoot
        // button forwards to the holder. Online tiles clear that listener because holders are
        // reused between cameras.
        if (TileUtils.isOfflineDevice(cameraItem)) {
            cameraViewHolder.troubleOverlay.setVisibility(View.VISIBLE);
            cameraViewHolder.cameraView.setVisibility(View.INVISIBLE);
            cameraViewHolder.troubleshootView.setOnTroubleshootClickListener(troubleshootView -> {
                cameraViewHolder.onCameraClicked(cameraItem, troubleshootView);
            });
        } else {
            cameraViewHolder.troubleOverlay.setVisibility(View.INVISIBLE);
            cameraViewHolder.cameraView.setVisibility(View.VISIBLE);
            cameraViewHolder.troubleshootView.setOnTroubleshootClickListener(null);
        }

        // Placeholders are applied first so a reused tile does not keep showing the previous
        // camera's still until the new one arrives.
        cameraViewHolder.applyPlaceholders();

        // Tears down the subscription and loader subscription left by this holder's previous
        // binding, which loadCameraStill stored in the view tags.
        Subscription backgroundSubscription = (Subscription)cameraViewHolder.itemView.getTag(R.id.bgImage);
        RxUtils.unsubscribe(backgroundSubscription);
        DeviceItem oldCameraItem = (DeviceItem) cameraViewHolder.itemView.getTag(R.id.cameraName);
        if (oldCameraItem !=  null) {
            ((CameraImageLoader)imageCache).unsubscribe(oldCameraItem);
        }


        //update image
        if (TileUtils.isOfflineDevice(cameraItem)) {
            // Offline tiles start no stream, and their tags are cleared so later binds and
            // attaches find nothing left over.
            cameraViewHolder.itemView.setTag(R.id.cameraName, null);
            cameraViewHolder.itemView.setTag(R.id.bgImage, null);
        } else {
            loadCameraStill(cameraViewHolder, position, cameraItem);
        }

    }

    @Override
    public void onViewAttachedToWindow(CameraTileHolder viewHolder) {
        final CameraTileHolder cameraViewHolder = viewHolder;

        super.onViewAttachedToWindow(cameraViewHolder);

        int position = cameraViewHolder.getAdapterPosition();
        // Skips holders with no position and positions past the end of a list that has since
        // shrunk.
        if (position == RecyclerView.NO_POSITION || position >= getItemCount()) return;

        DeviceItem cameraItem = cameras.get(position);
        Subscription backgroundSubscription = (Subscription)cameraViewHolder.itemView.getTag(R.id.bgImage);

        // The still is restarted only for online cameras whose tagged subscription has ended, for
        // example after the view was detached.
        if (!TileUtils.isOfflineDevice(cameraItem) && RxUtils.isUnsubscribed(backgroundSubscription)) {
            cameraViewHolder.applyPlaceholders();
            loadCameraStill(cameraViewHolder, position, cameraItem);
        }
    }

    @Override
    public void onViewDetachedFromWindow(CameraTileHolder viewHolder) {
        final CameraTileHolder cameraViewHolder = viewHolder;

        super.onViewDetachedFromWindow(cameraViewHolder);

        int position = cameraViewHolder.getAdapterPosition();
        // Runs before the bounds check, so the removal is also attempted for NO_POSITION (-1).
        pendingRequests.remove(position);

        if (position == RecyclerView.NO_POSITION || position >= getItemCount()) return;
        // Drops this tile's subscriber from the camera's loader entry.
        DeviceItem cameraItem = cameras.get(position);
        ((CameraImageLoader)imageCache).unsubscribe(cameraItem);
    }

    @Override
    public void onViewRecycled(CameraTileHolder viewHolder) {
        final CameraTileHolder cameraViewHolder = viewHolder;

        super.onViewRecycled(cameraViewHolder);

        int position = cameraViewHolder.getAdapterPosition();
        // Same teardown as on detach, for a holder about to be reused.
        pendingRequests.remove(position);

        if (position == RecyclerView.NO_POSITION || position >= getItemCount()) return;
        DeviceItem cameraItem = cameras.get(position);
        ((CameraImageLoader)imageCache).unsubscribe(cameraItem);
    }

    /**
     * Counterpart to register: the adapter stops listening to the shared group, then all its
     * streams are ended.
     */
    public void release() {
        PulseUserObject.getInstance().cameraGroupListeners.remove(this);
        clearImageCache();
    }

    @NonNull
    @Override
    public CameraTileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.tile_camera_detail, parent, false);
        // The view is inflated without attaching, because RecyclerView adds it to the parent
        // itself.
        CameraTileHolder viewHolder = new CameraTileHolder(view, showAllCameras, compactLayout);

        //Set fixed camera tile aspect size for tablet with less than 3 cameras
        DeviceState deviceState = DeviceState.getInstance();
        // The fixed size is only applied on non-phone devices that have fewer than 3 items when
        // the holder is created. It uses the sizes computed in the constructor.
        if (!deviceState.isPhone && getItemCount() < 3) {

            //Set camera tile image view size
            View imageTile = view.findViewById(R.id.genericTile);
            ViewGroup.LayoutParams layoutParams = imageTile.getLayoutParams();
            // Uses the sizes computed in the constructor for every non-phone device.
            layoutParams.width = tileWidth;
            layoutParams.height = tileHeight;
        }

        viewHolder.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than bind time, so it matches the current
            // list. Taps are ignored when there is no listener or the position is stale.
            int position = viewHolder.getAdapterPosition();
            if (clickListener == null || position == RecyclerView.NO_POSITION
                    || position >= getItemCount()) return;
            DeviceItem cameraItem = cameras.get(position);
            clickListener.onCameraSelected(cameraItem);
        });
        return viewHolder;
    }

    /**
     * Receives the DeviceItem of the tapped tile; the fragment supplies openCameraViewer.
     */
    public interface OnCameraClickListener {
        void onCameraSelected(DeviceItem cameraItem);
    }

    public final void loadCameraStill(@NonNull CameraTileHolder cameraViewHolder, int position,
                                 @NonNull DeviceItem cameraItem) {
        CameraImageLoader imageLoader = (CameraImageLoader) imageCache;
        String cameraId = cameraItem.id;
        // Counts how many loads have been made for this camera id since the last clearImageCache.
        int subscribers = imageLoader.subscriberCounts.get(cameraId).incrementAndGet();
        String.format("+++ loadCameraStill for %s, subscribers = %d", cameraItem.name, Integer.valueOf(subscribers));

        // Start a new shared still stream for this camera when there is none that can be reused
        ReplaySubject<Drawable> stillSubject = imageLoader.subjects.get(cameraId);
        // A stream is rebuilt when none exists or the previous one ended in error. Otherwise later
        // tiles for the same camera share the existing subject.
        if (stillSubject == null
                || stillSubject.hasThrowable()) {
            Store store = imageLoader.store;
            // The first source is a single still request made through the loader's store.
            Observable stillRequest = Observable.just(store)
                    .flatMap((Func1<Store, Observable<Drawable>>) s -> CameraImageLoader.requestStill(cameraId, s));
            Timeout refresh = DisplayConstants.STILL_REFRESH;
            // The interval fires at 0 and then every STILL_REFRESH period. switchMap drops a
            // refresh still in flight when the next tick arrives.
            Observable refreshes = Observable.interval(0L, refresh.duration, refresh.unit)
                    .switchMap((Func1<Long, Observable<Drawable>>) tick -> imageLoader.refreshStill(cameraId, cameraItem, tick));
            Observable[] sources = {stillRequest, refreshes
                    .doOnNext((Action1<Drawable>) drawable -> imageLoader.storeStill(cameraId, drawable))};
            Observable stillStream = Observable.merge((Observable) Observable.from(sources));
            // A replay size of 1 hands only the latest still to a late subscriber, so a newly
            // bound tile shows the current image at once.
            stillSubject = ReplaySubject.createWithSize(1);
            imageLoader.subjects.put(cameraId, stillSubject);
            // The upstream subscription is kept under the camera id so clearImageCache can end it.
            Subscription stillSubscription = stillStream.subscribe(stillSubject);
            SubscriptionTracker stillTracker = imageLoader.stillSubscriptions;
            stillTracker.subscriptions.put(cameraId, stillSubscription);
            stillTracker.composite.add(stillSubscription);
        }

        // Individual camera loads as available
        Subscription subscription = stillSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( drawable ->  {

                            String.format( "onImageLoaded[%s] – %s, position = %d",
                                    String.valueOf(drawable), cameraItem.name, position);

                            String oldTag = cameraViewHolder.item.name;

                            // Runs on the main thread because of observeOn. Each emitted still
                            // replaces the base layer, with the holder's overlay kept on top.
                            cameraViewHolder.setNameColor(cameraViewHolder.nameColor);

                            cameraViewHolder.applyLayers(CameraTileHolder.LAYER_BASE, drawable,
                                    cameraViewHolder.overlay, CameraTileHolder.LAYER_TOP);

                        },
                        error -> {
                            // The subject keeps the error, so the next loadCameraStill for this
                            // camera sees hasThrowable and rebuilds the stream.
                            pendingRequests.remove(position);
                            String.format( "onError[%s] – %s, position = %d",
                                    String.valueOf(error.getMessage()), cameraItem.name, position);

                            cameraViewHolder.applyPlaceholders();
                        }
                );

        // Keyed by the position captured at bind time; detach and recycle remove entries by the
        // holder's current adapter position.
        pendingRequests.subscriptions.put(position, subscription);
        pendingRequests.composite.add(subscription);

        // onBindViewHolder and onViewAttachedToWindow read these tags back to tear down or restart
        // the stream.
        cameraViewHolder.itemView.setTag(R.id.cameraName, cameraItem);
        cameraViewHolder.itemView.setTag(R.id.bgImage, subscription);
    }
}
