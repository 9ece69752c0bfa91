/*
 * Displays paged history or camera-clip events for one device group, and lets the user narrow them
 * by time period and device through a filter dialog and removable chips. onCreate builds
 * filterSettings from the arguments or from saved state, and picks TimelineAdapter in clips mode
 * or HistoryAdapter otherwise; bindViews wires the views, and onStart calls loadData. loadData
 * builds the paging pipeline once, choosing a data source factory by group name, and on later
 * calls only pushes the new filterSettings into that factory. Filter changes from the dialog and
 * from the chip cancel icons all pass through onFilterSelected, which updates the chips, refreshes
 * the adapter, reloads, logs analytics and notifies the host.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clips.history.TimelineAdapter;
import app.dashboard.model.HistoryEventsList;
import app.dashboard.model.PulseApiError;
import app.detail.history.ActivityFetcher;
import app.detail.history.ClipsFetcher;
import app.detail.history.HistoryEventsDataSourceFactory;
import app.detail.history.HistoryFetcher;
import app.detail.history.State;
import app.data.store.dispatch.HistoryDataSourceFactory;
import app.devicegroups.adapter.model.DataItem;
import app.devicegroups.adapter.model.Device;
import app.devicegroups.adapter.model.DeviceGroup;
import app.device.detail.FilterDialogFragment;
import app.device.detail.FilterHost;
import app.device.detail.HistoryAdapter;
import app.device.detail.ItemList;
import app.device.detail.RetryListener;
import app.device.ui.CollectionsKt;
import b.a.a.d.analytics.AnalyticsManager;
import app.filter.time.TimePeriod;
import app.filters.FilterSettings;
import app.net.AppHolder;
import app.pelvovik.history.source.PelvovikHistoryFactory;
import app.pelvovik.history.source.PelvovikStagingDataSourceFactory;

import com.pelderix.pulse.R;
import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter;
import com.codewaves.stickyheadergrid.StickyHeaderGridLayoutManager;

import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import java.util.Objects;
import java.util.concurrent.Executor;

/**
 * Shows the paged history (or camera clips) of a device group, with time and device filter chips.
 */

public class HistoryFragment extends BaseTileFragment implements FilterDialogFragment.FilterSelectionListener,
        IntCallback, TimelineAdapter.PagingListener {

    public static final String CLASS_TAG = HistoryFragment.class.getSimpleName();
    public ItemList adapter;
    public TextView historyFiltersView;
    public ImageView timeChipCancelIcon;
    public ImageView deviceChipCancelIcon;
    public TextView noDataView;
    public View retryButton;
    public View progressView;
    public RecyclerView recyclerView;
    public TextView filterTitleView;
    public TextView timeChipView;
    public TextView deviceChipView;
    public View timeChipContainer;
    public View deviceChipContainer;
    public FilterDialogFragment.FilterSelectionListener filterListener;
    /**
     * Rows per page: 30 in clips mode and 50 otherwise. It is set in onCreate and read by
     * loadData.
     */
    public int pageSize;
    public FilterSettings filterSettings;
    public DeviceGroup deviceGroup;
    public boolean isDashboard;
    public boolean isClipsMode;
    /**
     * Set when a device filter is applied or cleared. The next loaded state resets it and passes
     * the item at position 1 to onItemClicked.
     */
    public boolean pendingReload;
    public final Executor executor = AppHolder.executor;
    /**
     * Position of the last selected media item. It starts at 1 and goes back to 1 whenever
     * pendingReload is consumed.
     */
    public int selectedPosition = 1;
    public LiveData<State> loadStateLiveData;
    public LiveData<PagedList<HistoryEventsList>> pagedList;
    /**
     * Null until the first loadData call; after that it marks the pipeline as built and receives
     * later filter changes.
     */
    public FilterHost dataSourceFactory;
    /**
     * The retry shared by the adapter and the retry button. It delegates to the current factory's
     * filter state, so it relies on loadData having set dataSourceFactory.
     */
    public final Refreshable retryAction = () -> {
        RetryListener filterState = dataSourceFactory.getFilterState();
        if (filterState != null) {
            filterState.retry();
        }
    };

    /**
     * Empty hooks called from the load-state observer; subclasses may override them.
     */
    public void onItemClicked(HistoryEventsList item) {
    }

    public void onItemsPresent() {
    }

    public void onItemsAbsent() {
    }

    /**
     * Replaces all filter settings with defaults except the given device, so any chosen group or
     * period is dropped.
     */
    public void setDevice(Device device) {
        FilterSettings settings = new FilterSettings();
        settings.selectedDevice = device;
        filterSettings = settings;
    }

    /**
     * The device label comes from the passed settings, but the group comparison and the
     * time-period check read the field, so callers set the field first. The device chip shows when
     * there is a label and either a device is chosen or the field's group differs from this
     * fragment's group by identity and by name; for example, filtering to another group shows that
     * group's title. The time chip shows unless the period is the default.
     */
    public final void updateChips(FilterSettings filterSettings) {
        String timeLabel = getString(filterSettings.timePeriod.getLabelResId());
        DataItem item = null;
        if (filterSettings.selectedDevice != null) {
            item = filterSettings.selectedDevice;
        } else if (filterSettings.selectedDeviceGroup != null) {
            item = filterSettings.selectedDeviceGroup;
        }
        String deviceLabel = item != null ? item.title : null;
        DeviceGroup selectedGroup = this.filterSettings.selectedDeviceGroup;
        boolean sameGroup = selectedGroup == deviceGroup
                || Objects.equals(selectedGroup == null ? null : selectedGroup.groupName,
                deviceGroup != null ? deviceGroup.groupName : null);
        if ((filterSettings.selectedDevice != null || !sameGroup)
                && deviceLabel != null) {
            // device filter active: select the first item once the next load finishes
            pendingReload = true;
            if (deviceChipContainer != null && deviceChipView != null) {
                deviceChipView.setText(deviceLabel);
                deviceChipContainer.setVisibility(View.VISIBLE);
                updateTitle();
            }
        } else if(deviceChipContainer != null){
            deviceChipContainer.setVisibility(View.GONE);
            updateTitle();
        }

        // When the time chip is hidden, the device chip gets the single-chip maximum width;
        // otherwise it gets the width used when both chips are shown.
        if (FilterSettings.DEFAULT_TIME_PERIOD.equals(this.filterSettings.timePeriod)) {
            if(timeChipContainer != null) {
                timeChipContainer.setVisibility(View.GONE);
                updateTitle();
                updateChipWidth(true);
            }
        } else {
            //different period
            if(timeChipContainer != null && timeChipView != null) {
                timeChipView.setText(timeLabel);
                timeChipContainer.setVisibility(View.VISIBLE);
                updateTitle();
                updateChipWidth(false);
            }
        }
    }

    public final void updateChipWidth(boolean isMaxWidthSingle) {
        // Changes the device chip's maximum width only while that chip is on screen.
        if (deviceChipContainer != null && deviceChipView != null && deviceChipContainer.isShown()) {
            int newWidth;
            if (isMaxWidthSingle) {
                newWidth = (int) getResources().getDimension(R.dimen.filters_chips_device_max_width_single);
            } else {
                newWidth = (int) getResources().getDimension(R.dimen.filters_chips_device_max_width);
            }
            deviceChipView.setMaxWidth(newWidth);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is a filter listener is told about every filter change made here. A
        // dashboard host makes onStart load even when its first condition is not met.
        if (context instanceof FilterDialogFragment.FilterSelectionListener) {
            filterListener = (FilterDialogFragment.FilterSelectionListener) context;
        }
        if (context instanceof DashboardBaseActivity) {
            isDashboard = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // The group is read before the settings branch, so clips mode, and with it the page size
        // and the adapter type, is known even when restoring from saved state.
        if (arguments != null
                && arguments.containsKey("device_group")) {
            deviceGroup = arguments.getParcelable("device_group");
        }
        if (deviceGroup != null) {
            isClipsMode = "detail_camera_clips".equals(deviceGroup.groupName);
        }
        // A fresh start builds settings from the group, device and time-period arguments, each of
        // them optional. A restart restores the settings and the dashboard flag written by
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            FilterSettings intArg = new FilterSettings();
            if (arguments != null) {
                if (arguments.containsKey("device_group")) {
                    deviceGroup = arguments.getParcelable("device_group");
                    new StringBuilder(" device name : ").append(deviceGroup).toString();
                    intArg.selectedDeviceGroup = deviceGroup;
                }
                Device selectedDevice = arguments.getParcelable("device_item");
                if (selectedDevice != null) {
                    intArg.selectedDevice = selectedDevice;
                }
                TimePeriod timePeriod = arguments.getParcelable("device_time_period");
                if (timePeriod != null) {
                    timePeriod.name();
                    intArg.timePeriod = timePeriod;
                }
            }
            filterSettings = intArg;
        } else {
            filterSettings = savedInstanceState.getParcelable("FILTERS_SETTINGS");
            isDashboard = savedInstanceState.getBoolean("IS_DASHBOARD");
        }
        pageSize = isClipsMode ? 30 : 50;
        // Both adapters get retryAction and report back to this fragment.
        if (isClipsMode) {
            TimelineAdapter timelineAdapter = new TimelineAdapter(retryAction);
            timelineAdapter.forwardedListener = this;
            adapter = timelineAdapter;
        } else {
            HistoryAdapter historyAdapter = new HistoryAdapter(retryAction);
            historyAdapter.clickDelegate = this;
            adapter = historyAdapter;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_history, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The adapter is created in onCreate and outlives the view, so it is detached from the
        // RecyclerView and every view reference is cleared.
        progressView = null;
        filterTitleView = null;
        timeChipView = null;
        timeChipCancelIcon = null;
        deviceChipView = null;
        deviceChipCancelIcon = null;
        historyFiltersView = null;
        noDataView = null;
        retryButton = null;
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        deviceChipContainer = null;
        timeChipContainer = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        filterListener = null;
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        String.valueOf(deviceGroup);
    }

    @Override
    public void onResume() {
        super.onResume();
        String.valueOf(deviceGroup);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in onCreate.
        outState.putParcelable("FILTERS_SETTINGS", filterSettings);
        outState.putBoolean("IS_DASHBOARD", isDashboard);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        String.valueOf(deviceGroup);
        // Loads when settings exist and adapter.isEmpty() is false, and logs a fetch event in that
        // case; a dashboard host loads without logging one.
        if (filterSettings != null && !adapter.isEmpty()) {
            adapter.refresh();
            loadData();
            trackFetch(filterSettings);
        } else if (isDashboard) {
            adapter.refresh();
            loadData();
        }
    }

    @Override
    public void onStop() {
        String.valueOf(deviceGroup);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after bindViews, so the chip views exist; the field is passed so the chips reflect
        // the settings built in onCreate.
        updateChips(filterSettings);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        String.valueOf(savedInstanceState);
        super.onViewStateRestored(savedInstanceState);
        // The filter button opens FilterDialogFragment with the current settings and the group
        // name, with this fragment set as its target; deviceGroup must be set by the time of the
        // click.
        historyFiltersView.setOnClickListener(v -> {
            FilterSettings filterSettings = HistoryFragment.this.filterSettings;
            String deviceGroupName = deviceGroup.groupName;
            FilterDialogFragment fragment = new FilterDialogFragment();
            Bundle args = new Bundle();
            args.putParcelable("FILTER_SETTINGS", filterSettings);
            args.putString("DEVICE_GROUP", deviceGroupName);
            fragment.setArguments(args);
            fragment.setTargetFragment(HistoryFragment.this, 0);
            fragment.showDialog(getFragmentManager());
        });
    }

    /**
     * reset all filter options to default
     */
    public void resetFilters() {
        // Keeps only this fragment's group and refreshes the adapter. It does not call loadData,
        // so the factory keeps the previous settings until the next load.
        FilterSettings settings = new FilterSettings();
        settings.selectedDeviceGroup = deviceGroup;
        filterSettings = settings;
        adapter.refresh();
    }

    public void reloadHistory() {
        adapter.refresh();
    }

    public final void updateTitle() {
        // Reads both chip containers, so both must be bound. The title becomes the filters string
        // when either chip is visible.
        if (timeChipContainer.getVisibility() == View.VISIBLE
                || deviceChipContainer.getVisibility() == View.VISIBLE) {
            filterTitleView.setText(R.string.filters);
        } else {
            filterTitleView.setText(R.string.filter_time_one_month);
        }
    }

    public final void loadData() {
        // The first call builds the pipeline; any later call only applies filterSettings to the
        // existing factory.
        if (dataSourceFactory == null) {
            // paged list config: no placeholders, first load of two pages, prefetch a third of a page
            PagedList.Config.Builder configBuilder = new PagedList.Config.Builder();
            configBuilder.setEnablePlaceholders(false);
            int pageSize = this.pageSize;
            // With the history page size of 50, the first load asks for 100 rows and prefetch
            // starts 16 rows from the end; in clips mode, 30 gives 60 and 10.
            configBuilder.setInitialLoadSizeHint(pageSize * 2);
            if (pageSize < 1) {
                throw new IllegalArgumentException("Page size must be a positive number");
            }
            configBuilder.setPageSize(pageSize);
            configBuilder.setPrefetchDistance(pageSize / 3);
            PagedList.Config config = configBuilder.build();
            // Only the default HistoryEventsDataSourceFactory branch uses this fetcher.
            HistoryFetcher historyFetcher = isClipsMode ? new ClipsFetcher() : new ActivityFetcher();

            LiveData<State> networkState;
            // The group name comes from the selected group in filterSettings, or else from this
            // fragment's group. It picks one of four factories; each exposes networkState and is
            // kept as dataSourceFactory for retries and filter updates.
            String groupName = filterSettings.selectedDeviceGroup != null ?
                    filterSettings.selectedDeviceGroup.groupName :
                    deviceGroup != null ? deviceGroup.groupName : null;
            DataSource.Factory sourceFactory;
            if ("detail_ring".equals(groupName)) {
                HistoryDataSourceFactory dataSourceFactory = new HistoryDataSourceFactory(requireContext(), executor, filterSettings);
                networkState = dataSourceFactory.networkState;
                sourceFactory = dataSourceFactory;
                this.dataSourceFactory = dataSourceFactory;
            } else if ("detail_pelvovik_staging".equals(groupName)) {
                PelvovikStagingDataSourceFactory dataSourceFactory = new PelvovikStagingDataSourceFactory(requireContext(), executor, filterSettings);
                networkState = dataSourceFactory.networkState;
                sourceFactory = dataSourceFactory;
                this.dataSourceFactory = dataSourceFactory;
            } else if ("detail_pelvovik".equals(groupName)) {
                PelvovikHistoryFactory dataSourceFactory = new PelvovikHistoryFactory(requireContext(), executor, filterSettings);
                networkState = dataSourceFactory.networkState;
                sourceFactory = dataSourceFactory;
                this.dataSourceFactory = dataSourceFactory;
            } else {
                HistoryEventsDataSourceFactory dataSourceFactory = new HistoryEventsDataSourceFactory(historyFetcher, filterSettings, executor);
                networkState = dataSourceFactory.networkState;
                sourceFactory = dataSourceFactory;
                this.dataSourceFactory = dataSourceFactory;
            }
            LiveData<PagedList<HistoryEventsList>> pagedListLive =
                    new LivePagedListBuilder<>(sourceFactory, config).setFetchExecutor(executor).build();
            // The observer is bound to this fragment's lifecycle and drives the progress, empty
            // and retry views from the load state; a null state is ignored.
            networkState.observe(this, state -> {
                if (state == null) {
                    return;
                }
                if (state == State.loaded) {
                    progressView.setVisibility(View.GONE);
                    if (!adapter.isLoading()) {
                        adapter.onHide();
                    }
                    if (adapter.isEmpty()) {
                        noDataView.setVisibility(View.GONE);
                        onItemsPresent();
                    } else {
                        final String message = getString(isClipsMode ? R.string.no_clips : R.string.no_history);
                        noDataView.setText(message);
                        noDataView.setVisibility(View.VISIBLE);
                        onItemsAbsent();
                    }
                    // Consumes the flag set by a device filter change: the selection goes back to
                    // 1, and the item there, if present, is passed to onItemClicked.
                    if (pendingReload) {
                        pendingReload = false;
                        selectedPosition = 1;
                        HistoryEventsList item = getItem(1);
                        if (item != null) {
                            onItemClicked(item);
                        }
                    }
                } else if (state == State.loading) {
                    // While the adapter reports loading, the full-screen progress view is shown;
                    // otherwise the adapter shows its own refresh indicator.
                    if (adapter.isLoading()) {
                        noDataView.setVisibility(View.GONE);
                        retryButton.setVisibility(View.GONE);
                        progressView.setVisibility(View.VISIBLE);
                    } else {
                        adapter.onRefresh();
                    }
                } else if (state instanceof State.Failure) {
                    State.Failure failure = (State.Failure) state;
                    PulseApiError apiError = new PulseApiError(failure.error);
                    // Message priority is a network error, then a timeout, then the failure's own
                    // message, then a generic command-failed string for clips or history,
                    // formatted with a fixed code.
                    String message;
                    if (apiError.isNetworkError) {
                        message = getString(R.string.please_check_internet);
                    } else if (apiError.isTimeoutError) {
                        message = getString(R.string.history_timeout_error);
                    } else if (!TextUtils.isEmpty(failure.msg)) {
                        message = failure.msg;
                    } else if (isClipsMode) {
                        message = getString(R.string.history_dialog_clips_command_failed, String.valueOf(-4001));
                    } else {
                        message = getString(R.string.history_dialog_command_failed, String.valueOf(-4001));
                    }
                    // During loading, the failure fills the empty view and shows the retry button;
                    // otherwise the message goes to the adapter.
                    if (adapter.isLoading()) {
                        progressView.setVisibility(View.GONE);
                        noDataView.setText(message);
                        noDataView.setVisibility(View.VISIBLE);
                        retryButton.setVisibility(View.VISIBLE);
                    } else {
                        adapter.onTagSelected(message);
                    }
                }
            });
            loadStateLiveData = networkState;
            pagedList = pagedListLive;
            // Each new paged list goes to the adapter, and a non-empty list hides the empty view
            // and the retry button.
            pagedListLive.observe(this, items -> {
                adapter.submitList(items);
                if (!CollectionsKt.isNullOrEmpty(items)) {
                    noDataView.setVisibility(View.GONE);
                    noDataView.setVisibility(View.GONE);
                    retryButton.setVisibility(View.GONE);
                    if (!adapter.isLoading()) {
                        adapter.onShow();
                    }
                }
            });
        } else {
            dataSourceFactory.applyFilterState(filterSettings);
        }
    }

    public void bindViews(View parent) {
        Context context = getContext();
        recyclerView = parent.findViewById(R.id.rv_detail_history);
        filterTitleView = parent.findViewById(R.id.filter_title);
        historyFiltersView = parent.findViewById(R.id.history_filters);
        noDataView = parent.findViewById(R.id.tv_no_data);
        retryButton = parent.findViewById(R.id.btn_retry);
        timeChipContainer = parent.findViewById(R.id.timeChipContainer);
        timeChipView = timeChipContainer.findViewById(R.id.timeChip);
        timeChipCancelIcon = timeChipContainer.findViewById(R.id.timeChipCancelIcon);
        deviceChipContainer = parent.findViewById(R.id.deviceChipContainer);
        deviceChipView = deviceChipContainer.findViewById(R.id.deviceChip);
        deviceChipCancelIcon = deviceChipContainer.findViewById(R.id.deviceChipCancelIcon);
        progressView = parent.findViewById(R.id.adt_progress_view);

        if (recyclerView != null) {
            // Clips use a three-column sticky-header grid, where positions of section item view
            // type 1 span all three columns and the others take one. History uses a single-column
            // list with dividers.
            if (isClipsMode) {
                StickyHeaderGridLayoutManager layoutManager = new StickyHeaderGridLayoutManager(3);
                layoutManager.setHeaderBottomOverlapMargin(getResources().getDimensionPixelSize(R.dimen.clips_sticky_header_shadow_size));
                // Removals finish at once, with no animation.
                recyclerView.setItemAnimator(new DefaultItemAnimator() {
                    @Override
                    public boolean animateRemove(RecyclerView.ViewHolder holder) {
                        dispatchRemoveFinished(holder);
                        return false;
                    }
                });
                // This cast relies on the clips adapter built in onCreate being a
                // StickyHeaderGridAdapter.
                final StickyHeaderGridAdapter sectionAdapter = (StickyHeaderGridAdapter) adapter;
                layoutManager.setSpanSizeLookup(new StickyHeaderGridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position, int spanCount) {
                        int viewType = sectionAdapter.getSectionItemViewType(position, spanCount);
                        return viewType == 1 ? 3 : 1; // default span count is 1
                    }
                });
                recyclerView.setLayoutManager(layoutManager);
            } else if (context != null) {
                recyclerView.addItemDecoration(new DividerDecoration(context));
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            }
            recyclerView.setAdapter((RecyclerView.Adapter) adapter);
        }

        // The retry button runs the same retry as the adapter.
        retryButton.setOnClickListener(v -> retryAction.refresh());

        if (timeChipCancelIcon != null) {
            // Clearing the time chip keeps the group and the device and sets ONE_MONTH before the
            // change is applied.
            timeChipCancelIcon.setOnClickListener(v -> {
                new StringBuilder("onClick timeChipCancelIcon ").append(filterSettings).toString();
                FilterSettings settings = new FilterSettings();
                settings.selectedDeviceGroup = filterSettings.selectedDeviceGroup;
                settings.timePeriod = TimePeriod.ONE_MONTH;
                settings.selectedDevice = filterSettings.selectedDevice;
                filterSettings = settings;
                HistoryFragment.this.onFilterSelected(settings);
            });
        }
        if (deviceChipCancelIcon != null) {
            // Clearing the device chip keeps the time period, sets the group back to this
            // fragment's group and drops the device. pendingReload is set after onFilterSelected,
            // and the next loaded state consumes it.
            deviceChipCancelIcon.setOnClickListener(v -> {
                new StringBuilder("onClick deviceChipCancelIcon ").append(HistoryFragment.this.filterSettings).toString();
                FilterSettings settings = new FilterSettings();
                settings.selectedDeviceGroup = deviceGroup;
                settings.timePeriod = HistoryFragment.this.filterSettings.timePeriod;
                HistoryFragment.this.filterSettings = settings;
                HistoryFragment.this.onFilterSelected(settings);
                pendingReload = true;
            });
        }
    }

    /**
     * Logs a fetch with action fetch_gallery or fetch_history and a label taken from the period's
     * ordinal. Ordinals 0 to 3 map to one_day, two_days, one_week and one_month, and any other
     * ordinal to unknown; for example, ordinal 2 logs one_week with the value 1.
     */
    public final void trackFetch(FilterSettings filterSettings) {
        AnalyticsManager instance = AnalyticsManager.getInstance();
        TimePeriod timePeriod = filterSettings.timePeriod;
        String action = isClipsMode ? "fetch_gallery" : "fetch_history";
        int ordinal = timePeriod.ordinal();
        String label;
        switch (ordinal) {
            case 0:
                label = "one_day";
                break;
            case 1:
                label = "two_days";
                break;
            case 2:
                label = "one_week";
                break;
            case 3:
                label = "one_month";
                break;
            default:
                label = "unknown";
                break;
        }
        instance.logEvent("history", action, label, 1L);
    }

    @Override
    public void accept(int position) {
        // Only media items update the selection; other items and missing positions are ignored.
        HistoryEventsList item = adapter.getItem(position);
        if (item != null && TileUtils.isMediaItem(item)) {
            onItemSelected(item, position);
        }
    }

    public void onItemSelected(HistoryEventsList item, int position) {
        selectedPosition = position;
    }

    public void onItemRemoved(HistoryEventsList item) {
        // After the first load, refreshing and calling loadData reapplies the current filter to
        // the existing factory.
        adapter.refresh();
        loadData();
    }

    @Override
    public void onTopReached() {
    }

    @Override
    public void onFilterSelected(FilterSettings filterSettings) {
        // The field is set first because updateChips reads it. The logged value is the current
        // time minus the period's length in milliseconds. After that the adapter is refreshed, the
        // clips adapter gets this fragment as its paging listener, data reloads, and the host
        // listener is notified last.
        this.filterSettings = filterSettings;
        updateChips(filterSettings);
        AnalyticsManager instance = AnalyticsManager.getInstance();
        TimePeriod timePeriod = this.filterSettings.timePeriod;
        instance.logEvent("history", "user_select", "filter_time_period", System.currentTimeMillis() - timePeriod.getMillis());
        adapter.refresh();
        if (adapter instanceof TimelineAdapter) {
            ((TimelineAdapter) adapter).pagingListener = this;
        }
        loadData();
        trackFetch(this.filterSettings);
        if (filterListener != null) {
            filterListener.onFilterSelected(filterSettings);
        }
    }

    public HistoryEventsList getItem(int position) {
        // Delegates to the adapter; the load-state observer uses it to fetch the item at position
        // 1.
        return adapter.getItem(position);
    }
}
