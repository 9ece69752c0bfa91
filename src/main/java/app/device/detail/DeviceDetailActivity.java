/*
 * Hosts a camera detail screen with three tabs (cameras, clips and history) and ties them to a
 * presenter, a delete dialog and a loading panel. onCreate builds the tabs, picking tablet or
 * phone fragments. When the activity is started with CATEGORY and SELECTED_CAMERA extras, onCreate
 * puts that camera into the shared historyArgs and clipsArgs bundles and opens the requested tab.
 * Listeners added to the CompositeTabChangeListener log analytics for each tab and clear those
 * device filters when their tab is left. A delete goes through DeleteMediaDialog and a
 * DeleteCallback, which refresh the visible tab; on the clips tab, observeClip and
 * showAdjacentClip then move to a neighbouring clip once the list has loaded.
 */
package app.device.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;

import app.dashboard.model.DeviceItem;
import app.dashboard.model.HistoryEventsList;
import app.dashboard.model.OperationItem;
import app.ui.DeleteMediaDialog;
import app.ui.GateCheck;
import app.ui.HistoryFragment;
import app.ui.RendaRelFragment;
import app.ui.TileUtils;
import app.device.drawer.CameraHelper;
import app.clips.history.ClipsBaseFragment;
import app.clips.history.ClipsDetailsFragment;
import app.clips.history.ClipsFragment;
import app.clips.history.EventNeighbors;
import app.clips.history.TimelineAdapter;
import app.devicegroups.adapter.model.Device;
import app.filters.FilterSettings;
import app.devicegroups.adapter.model.DeviceGroup;
import app.detail.history.State;
import app.editshare.VideoClipFragment;
import app.editshare.VideoGalleryFragment;
import app.parcel.LabelViewModel;
import app.device.ui.CollectionsKt;
import app.device.ui.DeviceState;
import b.a.a.d.analytics.AnalyticsManager;

import com.pelderix.pulse.R;
import com.pelderix.pulse.utils.CustomFragmentTabHost;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.Observer;
import androidx.paging.PagedList;

import rx.functions.Action1;

import java.util.List;

/**
 * Implements the delete listeners of both video fragments and the progress controller of
 * DeleteMediaDialog, so deletes started in either fragment and the dialog's progress display all
 * come back to this activity.
 */
public abstract class DeviceDetailActivity extends DeviceDetailBaseActivity
        implements VisibilityListener, VideoClipFragment.DeleteListener, VideoGalleryFragment.DeleteListener,
        DeleteMediaDialog.ProgressViewController {

    public static final String TAG = DeviceDetailActivity.class.getSimpleName();

    /**
     * Bundle the history tab was registered with. Its device_item entry narrows the tab to one
     * camera and is removed again when the user leaves that tab.
     */
    public final Bundle historyArgs = new Bundle();
    /**
     * Bundle the clips tab was registered with. It follows the same device_item rule as
     * historyArgs, but the camera is limited to the clip,pic tags.
     */
    public final Bundle clipsArgs = new Bundle();
    public CustomFragmentTabHost tabHost;
    /**
     * Installed as the tab host's change listener. The analytics and filter-reset behaviour is
     * added to its listeners list.
     */
    public CompositeTabChangeListener tabChangeDispatcher;
    public LinearLayout detailHeader;
    public View appBarLayout;
    public DeleteMediaDialog deleteController;
    /**
     * Set to null in onDestroy. showProgress and hideProgress check it, so calls that arrive after
     * destruction skip the panel views.
     */
    public LinearLayout loadingLayout;
    public ImageView loadingImage;
    public TextView loadingText;
    public View loadingBackground;
    // callback waiting for the paged list to provide the next clip
    @Nullable
    public PagedList.Callback pendingObserver;

    /**
     * Logs the tab the user picked and tracks the matching screen. Clips and history report the
     * same screen name, and any other tag logs nothing.
     */
    public final TabHost.OnTabChangeListener tabChangeListener = tabId -> {
        final AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
        switch (tabId) {
            case "cameras":
                analyticsManager.logEvent("camera", "user_select", "device_detail_tab", 1L);
                analyticsManager.trackScreen("camera_detail_screen");
                break;
            case "clips":
                analyticsManager.logEvent("camera", "user_select", "device_clips_tab", 1L);
                analyticsManager.trackScreen("history_detail_screen");
                break;
            case "history":
                analyticsManager.logEvent("camera", "user_select", "device_activity_tab", 1L);
                analyticsManager.trackScreen("history_detail_screen");
                break;
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail);

        final Intent intent = getIntent();

        // top level views
        final View siteLayout = findViewById(R.id.site_dropdown_layout);
        final View contentLayout = findViewById(R.id.device_detail_layout);
        appBarLayout = findViewById(R.id.appBarLayout);
        detailHeader = (LinearLayout)findViewById(R.id.detail_header);
        final View tvSensorAlerts = findViewById(R.id.tvSensorAlerts);
        // The presenter is registered in onStart, unregistered in onStop and has its filter
        // unbound in onPause; each of these calls is guarded against null.
        presenter = new RendaRelFragment(this, appBarLayout, siteLayout, contentLayout, tvSensorAlerts, this);


        // Initialization of Loading Panel
        loadingBackground = findViewById(R.id.flLoadingPanelBackground);
        loadingLayout = findViewById(R.id.loadingPanelLL);
        loadingImage = findViewById(R.id.loading_image);
        loadingText = findViewById(R.id.loadingProgressText);
        loadingText.setText(R.string.clip_delete_progress);
        final Action1<OperationItem> genericError = operation -> {
            hideProgress();
            appState.failedOperationItemListener.call(operation);
        };

        // navigation
        final String label = getString(R.string.filter_category_group_cameras);
        // Both tabs get the same cameras label but their own group id.
        historyArgs.putParcelable("device_group", new DeviceGroup("detail_camera", label));
        clipsArgs.putParcelable("device_group", new DeviceGroup("detail_camera_clips", label));

        tabHost = findViewById(android.R.id.tabhost);
        // Tabs are added only after setup has bound the host to the support fragment manager and
        // to the tab content container.
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        final TabWidget tabs = tabHost.getTabWidget();

        // A deep link needs both extras to be present. This flag only chooses which filter-reset
        // listener is installed below; the tab selection further down checks the values of the
        // extras itself.
        final boolean isDeepLink = intent != null && intent.hasExtra("CATEGORY")
                && intent.hasExtra("SELECTED_CAMERA");

        // add the tabs
        tabHost.addTab(tabHost.newTabSpec("cameras")
                .setIndicator(createTabIndicator(tabs, R.string.tab_cameras)), CameraDetailFragment.class, null);

        // Tablets get ClipsFragment and phones get ClipsDetailsFragment. Both are registered with
        // the same clipsArgs instance, so later puts and removes on it change what the tab was
        // given.
        if (DeviceState.getInstance().isTablet) {
            tabHost.addTab(tabHost.newTabSpec("clips")
                    .setIndicator(createTabIndicator(tabs, R.string.tab_clips)), ClipsFragment.class, clipsArgs);
        } else {
            tabHost.addTab(tabHost.newTabSpec("clips")
                    .setIndicator(createTabIndicator(tabs, R.string.tab_clips)), ClipsDetailsFragment.class, clipsArgs);
        }

        final Class<?> historyFragment = DeviceState.getInstance().isTablet
                    ? TabletHistoryFragment.class
                    : PhoneHistoryFragment.class;
        tabHost.addTab(tabHost.newTabSpec("history")
                    .setIndicator(createTabIndicator(tabs, R.string.tab_activity)), historyFragment, historyArgs);

        // setup change listener
        tabChangeDispatcher = new CompositeTabChangeListener();
        tabHost.setOnTabChangedListener(tabChangeDispatcher);

        // This block runs only on a fresh start. After recreation the restored tab is kept and
        // onRestoreInstanceState adds the analytics listener, so that listener is registered once
        // on either path.
        if (savedInstanceState == null) {
            if (intent != null) {
                final String category = intent.getStringExtra("CATEGORY");
                final String selectedCameraId = intent.getStringExtra("SELECTED_CAMERA");
                // Both the category and a matching camera are required. An unknown camera id
                // leaves the first tab selected and both argument bundles without a device.
                final DeviceItem camera = CameraHelper.findCameraById(selectedCameraId);
                if (category != null && camera != null) {
                    // Clips are limited to the clip,pic tags, while history uses the camera's own
                    // tags.
                    final Device clipsItem = new Device(camera.id, "clip,pic", camera.name);
                    clipsArgs.putParcelable("device_item", clipsItem);
                    final Device historyItem = new Device(camera.id, camera.getTags(), camera.name);
                    historyArgs.putParcelable("device_item", historyItem);
                    switch (category) {
                        case "cameras" :
                            tabHost.setCurrentTabByTag("cameras");
                            break;
                        case "clips": {
                            final Device clipsFilter = new Device(camera.id, "clip,pic", camera.name);
                            clipsArgs.putParcelable("device_item", clipsFilter);
                            final Action1<HistoryFragment> applyClipsFilter = fragment -> fragment.onFilterSelected(filterFor(clipsFilter));
                            // If a clips fragment is already attached, the filter is applied to it
                            // directly. In either case the device_item in clipsArgs carries the
                            // camera for the tab.
                            final Fragment clipsFragment = getSupportFragmentManager().findFragmentByTag("clips");
                            if (clipsFragment != null) {
                                applyClipsFilter.call((HistoryFragment) clipsFragment);
                            }
                            tabHost.setCurrentTabByTag("clips");
                            break;
                        }
                        case "history":
                            final Device clipsSelected = new Device(camera.id, camera.getTags(), camera.name);
                            historyArgs.putParcelable("device_item", clipsSelected);
                            final Action1<HistoryFragment> applyOverride = fragment -> fragment.onFilterSelected(filterFor(clipsSelected));
                            // Same pattern as the clips case, but it filters the history fragment
                            // by the camera's own tags.
                            final Fragment fragmentToOverride = getSupportFragmentManager().findFragmentByTag("history");
                            if (fragmentToOverride != null) {
                                applyOverride.call((HistoryFragment) fragmentToOverride);
                            }

                            tabHost.setCurrentTabByTag("history");
                            break;
                        default:
                            break;
                    }
                }
            }

            // log the initially selected tab
            tabChangeListener.onTabChanged(tabHost.getCurrentTabTag());

            tabChangeDispatcher.listeners.add(tabChangeListener);
        }

        final TabHost.OnTabChangeListener filterResetListener;

        // Both variants remove device_item from the arguments of every tab that was left. The
        // deep-link variant reloads that fragment's history, and the other variant resets its
        // filters.
        if (isDeepLink) {
            // reload history when leaving a tab opened from a deep link
            filterResetListener = tabId -> {
                // Example: switching to clips removes the history device_item and refreshes the
                // history fragment, while clipsArgs keeps its camera.
                if (!"history".equals(tabId)) {
                    historyArgs.remove("device_item");
                    final Fragment fragment = getSupportFragmentManager().findFragmentByTag("history");
                    if (fragment != null) {
                        final HistoryFragment history = (HistoryFragment) fragment;
                        history.reloadHistory();
                    }
                }

                if (!"clips".equals(tabId)) {
                    clipsArgs.remove("device_item");
                    final Fragment fragment = getSupportFragmentManager().findFragmentByTag("clips");
                    if (fragment != null) {
                        final HistoryFragment history = (HistoryFragment) fragment;
                        history.reloadHistory();
                    }
                }
            };
            tabChangeDispatcher.listeners.add(filterResetListener);
        } else {
            // reset filters on tab change
            filterResetListener = tabId -> {
                if (!"history".equals(tabId)) {
                    historyArgs.remove("device_item");
                    final Fragment fragment = getSupportFragmentManager().findFragmentByTag("history");
                    if (fragment != null) {
                        final HistoryFragment history = (HistoryFragment) fragment;
                        history.resetFilters();
                    }
                }

                if (!"clips".equals(tabId)) {
                    clipsArgs.remove("device_item");
                    final Fragment fragment = getSupportFragmentManager().findFragmentByTag("clips");
                    if (fragment != null) {
                        final HistoryFragment history = (HistoryFragment) fragment;
                        history.resetFilters();
                    }
                }
            };
            tabChangeDispatcher.listeners.add(filterResetListener);
        }

        // The dialog gets this activity both as its context and as the ProgressViewController that
        // shows and hides the loading panel.
        deleteController = new DeleteMediaDialog(this, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.register();
        }

        // Paired with ready being set to false in onStop, so the tab host is only marked ready
        // between start and stop.
        tabHost.markReady();

        final Resources res = getResources();
        // get orientation to set fullscreen for phone
        boolean isLandscapeOrientation = res.getBoolean(R.bool.is_landscape);
        if (isLandscapeOrientation && DeviceState.getInstance().isPhone) {
            onShown();
        } else {
            onHidden();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.unregister();
        }
        tabHost.ready = false;
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Recreation path for the analytics listener. onCreate skips adding it whenever saved
        // state exists.
        tabChangeDispatcher.listeners.add(tabChangeListener);
    }

    @Override
    public void onBackPressed() {
        final String tabTag = tabHost.getCurrentTabTag();
        final FragmentManager fm = getSupportFragmentManager();
        final Fragment fragment = fm.findFragmentByTag(tabTag);
        // While the current tab's fragment is a GateCheck reporting isOpen, back does nothing
        // here. Otherwise the current label value is returned to the caller as RESULT_OK before
        // the activity finishes.
        if (!(fragment instanceof GateCheck) || !((GateCheck)fragment).isOpen()) {
            final LabelViewModel labels = new ViewModelProvider(this).get(LabelViewModel.class);
            final Intent intent = new Intent();
            intent.putExtra("extraCurrentSelectedCamera", labels.labels.getValue());
            setResult(Activity.RESULT_OK, intent);
            super.onBackPressed();
        }
    }

    /**
     * Hides the tabs and the header for fullscreen landscape mode.
     */
    @Override
    public void onShown() {
        tabHost.getTabWidget().setVisibility(View.GONE);
        detailHeader.setVisibility(View.GONE);
        hideSystemUi();
    }

    @Override
    public void onClipDeleted(@NonNull final HistoryEventsList event) {
        // Both delete entry points open the same confirmation dialog. Each gets a fresh
        // DeleteCallback that remembers the event for the result handlers.
        final DeleteCallback callback = new DeleteCallback(event);
        deleteController.showItemDeleteDialog(event, callback);
    }

    @Override
    public void onDelete(@NonNull final HistoryEventsList event) {
        final DeleteCallback callback = new DeleteCallback(event);
        deleteController.showItemDeleteDialog(event, callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loadingLayout = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.unbindFilter();
        }
    }

    /**
     * Shows the tabs and the header again and restores the system UI.
     */
    @Override
    public void onHidden() {
        tabHost.getTabWidget().setVisibility(View.VISIBLE);
        detailHeader.setVisibility(View.VISIBLE);
        // SYSTEM_UI_FLAG_VISIBLE clears the system UI flags, which brings back the status and
        // navigation bars.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            final Bundle bundle = data.getExtras();
            if (bundle != null) {
                // Example: with an empty or missing id and cameras [A, B], camera A is selected.
                // With no cameras at all, the label keeps its old value.
                String selectedCameraId = bundle.getString("extraCurrentSelectedCamera");
                if (TextUtils.isEmpty(selectedCameraId)) {
                    final List<DeviceItem> cameraList = CameraHelper.getCameras();
                    if (!CollectionsKt.isNullOrEmpty(cameraList)) {
                        final DeviceItem deviceItem = cameraList.get(0);
                        selectedCameraId = deviceItem.id;
                    }
                }

                if (!TextUtils.isEmpty(selectedCameraId)) {
                    final LabelViewModel labels = new ViewModelProvider(this).get(LabelViewModel.class);
                    labels.labels.setValue(selectedCameraId);
                }
            }
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void showProgress() {
        // The background consumes every touch while the panel shows, so nothing underneath reacts
        // during a delete. This listener is set even if the panel views are already gone, and
        // hideProgress removes it.
        loadingBackground.setOnTouchListener((view, motionEvent) -> true);
        if (loadingLayout != null && loadingImage != null && loadingText != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);

            // The image background must be an Animatable drawable, or this cast fails.
            final Animatable animation = (Animatable) loadingImage.getBackground();
            animation.start();
        }
    }

    @Override
    public void showDeleteError() {
        // A delete error only closes the panel here. The failure message is shown by
        // DeleteCallback.onDeleteFailure.
        hideProgress();
    }

    public void hideProgress() {
        if (loadingLayout != null && loadingImage != null) {
            Animatable loadingDrawable = (Animatable) loadingImage.getBackground();
            loadingDrawable.stop();
            loadingLayout.setVisibility(View.GONE);
        }
        // Runs even when the panel views are gone, so the touch blocking is always released.
        loadingBackground.setOnTouchListener(null);
    }

    @Override
    public void onConfigurationChanged(@NonNull final Configuration newConfig) {
        // Order matters here. The listener is cleared before onHidden makes the system UI visible,
        // because otherwise that change would trigger it and hide the bars again. On a landscape
        // phone the listener is installed after onShown, so any later reveal of the bars is
        // undone.
        final View decorView = getWindow().getDecorView();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
            && DeviceState.getInstance().isPhone) {
            super.onConfigurationChanged(newConfig);
            onShown();
            decorView.setOnSystemUiVisibilityChangeListener(visibility -> hideSystemUi());
        } else {
            decorView.setOnSystemUiVisibilityChangeListener(null);
            super.onConfigurationChanged(newConfig);
            onHidden();
        }
    }

    /**
     * Observe when a clip becomes available from the paged list.
     */
    public static void observeClip(@NonNull final DeviceDetailActivity activity,
                                   @NonNull final ClipsBaseFragment fragment,
                                   @NonNull final HistoryEventsList event) {
        final LiveData<State> connection = fragment.loadStateLiveData;
        // Removing this activity's earlier observers of the load state keeps repeated deletes from
        // stacking several pending jumps.
        connection.removeObservers(activity);

        // setup a single dispatch to show the next clip
        final Observer<State> connectionObserver = state -> {
            // Only the first loaded state acts. The observer removes itself, so later reloads do
            // not move the selection.
            if (state == State.loaded) {
                connection.removeObservers(activity);

                // set a callback to show the next clip when it is loaded in the list
                final LiveData<PagedList> liveData = (LiveData) fragment.pagedList;
                final PagedList pagedList = liveData.getValue();
                if (pagedList != null) {
                    if (pagedList.isEmpty()) {
                        // An empty list means the clips have not arrived yet, so a
                        // HistoryListObserver is registered to call showAdjacentClip later.
                        // PagedList holds weak callbacks weakly, which is why pendingObserver
                        // keeps a strong reference to it.
                        activity.pendingObserver = new HistoryListObserver(pagedList, () -> activity.showAdjacentClip(fragment, event));
                        pagedList.addWeakCallback(pagedList.snapshot(), activity.pendingObserver);
                    } else {
                        activity.showAdjacentClip(fragment, event);
                    }
                } else {
                    // If there is no list yet, the code waits for the first non-null value,
                    // detaches, and then takes the same empty or non-empty branch.
                    liveData.observe(activity, new Observer<PagedList>() {
                        @Override
                        public void onChanged(PagedList value) {
                            if (value == null) return;
                            liveData.removeObserver(this);
                            if (value.isEmpty()) {
                                activity.pendingObserver = new HistoryListObserver(value, () -> activity.showAdjacentClip(fragment, event));

                                value.addWeakCallback(value.snapshot(), activity.pendingObserver);
                            } else {
                                activity.showAdjacentClip(fragment, event);
                            }
                        }
                    });
                }
            }
        };

        connection.observe(activity, connectionObserver);
    }

    /**
     * Receives the outcome of one delete started from the dialog, and keeps the event it was
     * created for.
     */
    public final class DeleteCallback implements DeleteMediaDialog.DeleteOperationListener {
        public HistoryEventsList event;

        public DeleteCallback(@NonNull final HistoryEventsList event) {
            this.event = event;
        }

        @Override
        public void onDeleteSuccess(HistoryEventsList event, OperationItem operation) {
            hideProgress();

            final String tabTag = tabHost.getCurrentTabTag();
            // On the clips tab, the gallery and snapshot buttons are hidden and the item is
            // removed from the list. observeClip then moves to a neighbour once the list has
            // loaded.
            if ("clips".equals(tabTag)) {
                final Action1<ClipsBaseFragment> updateFragment = fragment -> {
                    final VideoGalleryFragment gallery = fragment.videoFragment;
                    gallery.deleteButton.setVisibility(View.INVISIBLE);
                    if (gallery.shareButton != null) {
                        gallery.shareButton.setVisibility(View.INVISIBLE);
                    }
                    final FragmentManager childFM = fragment.getChildFragmentManager();
                    final Fragment snapshotFragment = childFM.findFragmentById(R.id.snapshot_fragment_content);
                    if (snapshotFragment != null) {
                        final VideoClipFragment snapshotClip = (VideoClipFragment) snapshotFragment;
                        snapshotClip.hideButtons();
                    }
                    fragment.onItemRemoved(DeleteCallback.this.event);
                    observeClip(DeviceDetailActivity.this, fragment, DeleteCallback.this.event);
                };
                final FragmentManager fm = getSupportFragmentManager();
                final Fragment fragment = fm.findFragmentByTag("clips");
                if (fragment != null) {
                    updateFragment.call((ClipsBaseFragment) fragment);
                }
            } else if ("history".equals(tabTag)) {
                // On the history tab, a SetDeviceConsumer built from the reported event is applied
                // to the history fragment. Any other tab only loses the progress panel.
                final Action1 onDelete = new SetDeviceConsumer(event);
                final FragmentManager fm = getSupportFragmentManager();
                final Fragment fragment = fm.findFragmentByTag("history");
                if (fragment != null) {
                    onDelete.call(fragment);
                }
            }
        }

        @Override
        public void onDeleteFailure(HistoryEventsList event, OperationItem operation) {
            hideProgress();

            // build the error message
            String errorMsg = operation.statusTxt;
            if (errorMsg == null) {
                if (operation.isNetworkError) {
                    errorMsg = getString(R.string.please_check_internet);
                } else {
                    errorMsg = getString(R.string.history_dialog_command_failed,
                            String.valueOf(-4001));
                }
            }

            showAlert(null, getString(R.string.clip_delete_tile), errorMsg, R.drawable.ic_camera_fullscreen_clips_disabled);
        }
    }

    /**
     * Shows the clip next to the deleted event, then selects the deleted event.
     */
    public final void showAdjacentClip(@NonNull final ClipsBaseFragment fragment,
                                       @NonNull final HistoryEventsList event) {
        // 1. find next index
        HistoryEventsList foundEvent = null;
        final ItemList adapter = fragment.adapter;
        // Items are read through a TimelineAdapter cast, so the fragment's adapter must be a
        // TimelineAdapter.
        final List<HistoryEventsList> eventList = (List<HistoryEventsList>) ((TimelineAdapter) adapter).items;

        // indexOfFirst returns null when the deleted event is not in the list. In that case
        // EventNeighbors finds the closest events, and the one before is preferred over the one
        // after.
        final Integer existingEventIndex = CollectionsKt
                .indexOfFirst(eventList,candidate -> ClipsBaseFragment.isSameEvent(event, candidate));
        if (existingEventIndex == null) { // cannot find event
            if (CollectionsKt.isNotEmpty(eventList)) {
                final EventNeighbors neighbors = EventNeighbors.findNeighbors(eventList, event);
                foundEvent = neighbors.before != null ? neighbors.before : neighbors.after;
            }
        } else {
            // Example with five events: deleting index 4 shows index 3, deleting index 0 or 2
            // shows the next event, and a list of one event shows nothing.
            final boolean firstEventDeleted = existingEventIndex == 0;
            final boolean lastEventDeleted = eventList.size() - 1 == existingEventIndex;
            if (firstEventDeleted && lastEventDeleted) {
                // the only event was deleted, nothing to show
            } else if (lastEventDeleted) { // show previous event
                foundEvent = eventList.get(existingEventIndex - 1);
            } else { // show following event
                foundEvent = eventList.get(existingEventIndex + 1);
            }
        }

        // 2. show the clip
        if (foundEvent != null) {
            // scroll to the adjacent event once the timeline groups are updated
            if (adapter instanceof TimelineAdapter) {
                final TimelineAdapter timeline = (TimelineAdapter) adapter;
                final HistoryEventsList adjacent = foundEvent;
                // The scroll is stored on the adapter so it runs with the groups the adapter
                // reports later, not with the current ones.
                timeline.groupsListener = groups -> ClipsBaseFragment.scrollToEvent(timeline, adjacent, groups);
            }
            // Video clips and snapshots are opened by different fragment methods. An event that is
            // neither is only selected.
            if (TileUtils.isVideoClip(foundEvent)) {
                fragment.showVideo(foundEvent);
            } else if ("snapshot".equals(foundEvent.variable)) {
                fragment.showSnapshot(foundEvent);
            }
        } else {
            // With nothing left to show, the phone details view expands and its header stops
            // reacting to touch.
            if (fragment instanceof ClipsDetailsFragment) {
                final ClipsDetailsFragment clipsDetailsFragment = (ClipsDetailsFragment)fragment;
                clipsDetailsFragment.expandDetails();
                clipsDetailsFragment.headerLayout.setOnTouchListener(null);
            }
        }

        // 3. select event
        fragment.selectEvent(event);
    }

    /** Filter settings that show only the given device. */
    private static FilterSettings filterFor(final Device device) {
        final FilterSettings settings = new FilterSettings();
        settings.selectedDevice = device;
        return settings;
    }
}
