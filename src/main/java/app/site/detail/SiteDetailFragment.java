/*
 * Drives a site-details header with expandable panels: a list for switching to another site, a
 * list of reported issues and, when DeviceState reports a tablet, a paged list of notable events.
 * Views are held in one shared LayoutViews holder, and most methods do nothing until isViewsReady
 * reports the needed views as bound. start and stop add and remove this object on
 * PulseUserObject's listener lists, and the onChanged callbacks rebuild the lists from
 * PulseUserObject state. Clicks are routed by the string tags that populateSites and
 * populateIssues set. Opening one panel collapses the others, and then the refresh*Drawables
 * methods resync the chevrons and checked states.
 */
package app.site.detail;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.PulseBaseActivity;
import app.ui.DashboardBaseActivity;
import app.detail.history.State;
import app.device.ui.CollectionsKt;
import app.device.ui.DeviceState;
import b.a.a.d.analytics.AnalyticsManager;
import app.navigation.NavigatorHolder;
import app.net.AppHolder;
import app.command.parameter.CommandParameter;
import app.command.parameter.LabelValueOption;
import app.command.parameter.SelectCommandParameter;
import app.dashboard.model.DashboardObject;
import app.dashboard.model.DeviceItem;
import app.dashboard.model.DeviceItemGroup;
import app.dashboard.model.Messaging;
import app.dashboard.model.MessagingItem;
import app.dashboard.model.SensorGroup;
import app.dashboard.model.SiteDetails;
import app.dashboard.model.Summary;
import app.rendarel.NotableEvent;
import app.rendarel.RendaRelAdapter;
import app.rendarel.RendaRelDataSource;
import app.rendarel.RendaRelDataSourceFactory;
import app.parcel.PulseUserObject;

import common.util.CommonUtils;
import app.ui.callback.ResultListener;

import com.pelderix.pulse.DashboardActivity;
import com.pelderix.pulse.DashboardActivityTablet;
import com.pelderix.pulse.R;


import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Of all the fields, only siteName, siteNames, siteIds and issues go through a parcel. The views,
 * the activity, the adapter and the paging objects are not saved: initPagedList rebuilds the
 * paging objects, and the views and activity must be set again on the new instance.
 */
public final class SiteDetailFragment implements Parcelable, View.OnClickListener, ResultListener, PulseUserObject.OnSiteSensorChange,
        PulseUserObject.OnSecurityChange, PulseUserObject.OnCameraChange, PulseUserObject.OnDashboardGroupUpdate {

    /**
     * Every instance builds its own paging pipeline here, including those made from a parcel
     * through this(), so no LiveData observers carry over from another instance.
     */
    public SiteDetailFragment() {
        initPagedList();
    }

    public static final String TAG = SiteDetailFragment.class.getSimpleName();

    /**
     * Read once, when the object is built. When true, the notable-events panel is included,
     * collapsed panels use INVISIBLE instead of GONE, and the check boxes get leading icons.
     */
    public final boolean alternateLayout = DeviceState.getInstance().isTablet;

    /**
     * Read only by the header branch of onClick, where it selects INVISIBLE collapsing and skips
     * the notable-events panel.
     */
    public final boolean singlePane = DeviceState.getInstance().isPhone;

    /**
     * The label of the current site, taken from the option whose value matches the current site id
     * in populateSites.
     */
    public String siteName;
    /**
     * siteNames and siteIds are parallel lists of the other sites, so index i in each refers to
     * the same option, and a list-view click position indexes both.
     */
    public List<String> siteNames;
    public List<String> siteIds;
    /**
     * The strings built by populateIssues. Whether this list is empty decides whether the issues
     * check box shows a chevron.
     */
    public List<String> issues;

    /**
     * Shared by every method. Its fields stay null until bound and are set back to null by the
     * unbind methods, which is what isViewsReady checks.
     */
    public final LayoutViews views = new LayoutViews();

    /**
     * Used as the lifecycle owner for the paging observers, as the Context for adapters and
     * strings, and in instanceof checks that choose between the tablet and phone dashboards. When
     * it is null, toggleRendaRel skips observing and shows the empty text instead.
     */
    public FragmentActivity activity;

    public RendaRelDataSourceFactory dataSourceFactory;
    public RendaRelAdapter adapter;

    public LiveData<PagedList<NotableEvent>> pagedList;
    public MutableLiveData<State> loadState;

    /**
     * The first load asks for 20 events, and later pages hold 10. A new page is fetched once the
     * list is within 5 items of its end. With placeholders off, the list size equals the number of
     * events loaded so far.
     */
    public final void initPagedList() {
        PagedList.Config config;
        dataSourceFactory = new RendaRelDataSourceFactory();

        PagedList.Config.Builder configBuilder = new PagedList.Config.Builder();
        configBuilder.setPageSize(10);
        configBuilder.setInitialLoadSizeHint(20);
        configBuilder.setEnablePlaceholders(false);
        configBuilder.setPrefetchDistance(5);
        config = configBuilder.build();

        RendaRelDataSourceFactory factory = dataSourceFactory;
        Executor fetchExecutor = AppHolder.executor;
        // Page fetches run on AppHolder.executor. The LiveData creates a new PagedList whenever
        // the current data source is invalidated, as in the failure branch of toggleRendaRel.
        pagedList = new LivePagedListBuilder<>(factory, config).setFetchExecutor(fetchExecutor).build();
        // loadState is the same object as the factory's networkState, so states posted by the data
        // source reach the observer in toggleRendaRel, and setting it to null there clears the
        // factory's value as well.
        loadState = dataSourceFactory.networkState;
    }

    public static final Parcelable.Creator<SiteDetailFragment> CREATOR
            = new Parcelable.Creator<SiteDetailFragment>() {
        @Override
        public SiteDetailFragment createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which reads the fields in the order
            // writeToParcel writes them.
            return new SiteDetailFragment(in);
        }

        @Override
        public SiteDetailFragment[] newArray(int size) {
            return new SiteDetailFragment[size];
        }
    };

    /**
     * Each reference is cleared only when it is the same instance passed in, so an unbind of an
     * old view set leaves a newer binding untouched. A null argument leaves its field unchanged.
     */
    public void unbindSiteViews(ListView listView, LinearLayout footerLayout, FrameLayout frame, CheckBox checkBox) {
        if (this.views.listView != null && this.views.listView == listView) {
            this.views.listView = null;
        }
        if (this.views.footerLayout != null && this.views.footerLayout == footerLayout) {
            this.views.footerLayout = null;
        }
        if (this.views.emptyFrame != null && this.views.emptyFrame == frame) {
            this.views.emptyFrame = null;
        }
        if (this.views.checkBox != null && this.views.checkBox == checkBox) {
            this.views.checkBox = null;
        }
    }

    /**
     * A new RendaRelAdapter is made on every bind and replaces any previous one. emptyText is
     * stored as titleView, which toggleRendaRel shows when a completed load has no events.
     */
    public void bindNotableViews(RecyclerView recyclerView, FrameLayout frame, RelativeLayout layout, CheckBox checkBox,
                                 ProgressBar progressBar, TextView emptyText) {
        this.views.recyclerView = recyclerView;
        this.views.thirdFrame = frame;
        this.views.overlayLayout = layout;
        this.views.thirdCheckBox = checkBox;
        this.views.progressBar = progressBar;
        this.views.titleView = emptyText;
        adapter = new RendaRelAdapter(recyclerView.getContext());
        this.views.recyclerView.setAdapter(adapter);
    }

    /**
     * The adapter is dropped and detached only when the recycler passed in is the bound one. Each
     * of the other fields is cleared when it equals its argument.
     */
    public void unbindNotableViews(RecyclerView recyclerView, FrameLayout frame, RelativeLayout layout, CheckBox checkBox,
                                   ProgressBar progressBar, TextView emptyText) {
        RecyclerView currentRecyclerView = this.views.recyclerView;
        if (currentRecyclerView == recyclerView) {
            adapter = null;
            currentRecyclerView.setAdapter(null);
            this.views.recyclerView = null;
        }
        if (this.views.thirdFrame == frame) {
            this.views.thirdFrame = null;
        }
        if (this.views.overlayLayout == layout) {
            this.views.overlayLayout = null;
        }
        if (this.views.thirdCheckBox == checkBox) {
            this.views.thirdCheckBox = null;
        }
        if (this.views.progressBar == progressBar) {
            this.views.progressBar = null;
        }
        if (this.views.titleView == emptyText) {
            this.views.titleView = null;
        }
    }

    /**
     * Same matching rule as unbindSiteViews, applied to the issues panel views.
     */
    public void unbindIssueViews(ListView secondListView, LinearLayout secondLayout, FrameLayout secondFrame, CheckBox secondCheckBox) {
        if (this.views.secondListView != null && this.views.secondListView == secondListView) {
            this.views.secondListView = null;
        }
        if (this.views.secondLayout != null && this.views.secondLayout == secondLayout) {
            this.views.secondLayout = null;
        }
        if (this.views.secondFrame != null && this.views.secondFrame == secondFrame) {
            this.views.secondFrame = null;
        }
        if (this.views.secondCheckBox != null && this.views.secondCheckBox == secondCheckBox) {
            this.views.secondCheckBox = null;
        }
    }

    /**
     * Passing INVISIBLE makes each toggle collapse its panel. If a panel is closed, the opening
     * branch still collapses the other panels while leaving its own content INVISIBLE. After that,
     * the header is hidden.
     */
    public void hide() {
        if (isViewsReady()) {
            setSiteVisibility(View.INVISIBLE);
            setIssuesVisibility(View.INVISIBLE);
            if (alternateLayout) {
                hideRendaRelPanel();
            }
            this.views.headerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Works as a toggle, and flag is used only when opening. Example: if the footer is VISIBLE, it
     * becomes INVISIBLE on a tablet or GONE on a phone, and the header is hidden. If sites are
     * empty, only the header is hidden and the footer keeps its state.
     */
    public final void setSiteVisibility(int flag) {
        if (CollectionsKt.isNullOrEmpty(this.siteNames)) {
            this.views.headerLayout.setVisibility(View.GONE);
        } else if (this.views.footerLayout.getVisibility() == View.VISIBLE) {
            this.views.footerLayout.setVisibility(alternateLayout ? View.INVISIBLE : View.GONE);
            this.views.headerLayout.setVisibility(View.GONE);
        } else {
            this.views.headerLayout.setVisibility(View.VISIBLE);
            this.views.footerLayout.setVisibility(flag);
            // On tablets, opening the sites panel also closes the notable-events panel, and its
            // observers are removed so no more pages or states are delivered to a hidden list.
            if (alternateLayout) {
                this.views.secondLayout.setVisibility(View.INVISIBLE);
                if (activity != null) {
                    pagedList.removeObservers(activity);
                    loadState.removeObservers(activity);
                }
                this.views.overlayLayout.setVisibility(View.INVISIBLE);
                refreshNotableDrawables();
            } else {
                this.views.secondLayout.setVisibility(View.GONE);
            }
            refreshCompoundDrawables();
        }
        // Runs in every branch, so the site chevron follows whatever footer visibility results.
        refreshSiteDrawables();
    }

    /**
     * Mirror of setSiteVisibility for the issues panel. Opening it collapses the sites panel and,
     * on tablets, the notable-events panel. refreshCompoundDrawables runs at the end in every
     * branch.
     */
    public final void setIssuesVisibility(int flag) {
        if (CollectionsKt.isNullOrEmpty(issues)) {
            this.views.headerLayout.setVisibility(View.GONE);
        } else if (this.views.secondLayout.getVisibility() == View.VISIBLE) {
            if (alternateLayout) {
                this.views.secondLayout.setVisibility(View.INVISIBLE);
            } else {
                this.views.secondLayout.setVisibility(View.GONE);
            }
            this.views.headerLayout.setVisibility(View.GONE);
        } else {
            this.views.headerLayout.setVisibility(View.VISIBLE);
            this.views.secondLayout.setVisibility(flag);
            if (alternateLayout) {
                this.views.footerLayout.setVisibility(View.INVISIBLE);
                if (activity != null) {
                    pagedList.removeObservers(activity);
                    loadState.removeObservers(activity);
                }
                this.views.overlayLayout.setVisibility(View.INVISIBLE);
                refreshNotableDrawables();
            } else {
                this.views.footerLayout.setVisibility(View.GONE);
            }
            refreshSiteDrawables();
        }
        refreshCompoundDrawables();
    }

    /**
     * Closing scrolls back to the top and makes the same teardown calls as hideRendaRelPanel.
     * Opening shows the panel with flag, keeps the list hidden until the first load completes, and
     * collapses the other two panels.
     */
    public final void toggleRendaRel(int flag) {
        if (this.views.overlayLayout.getVisibility() == View.VISIBLE) {
            // Scrolling to position 0 before hiding means the list starts at its first row when
            // the panel is reopened.
            this.views.recyclerView.scrollToPosition(0);
            this.views.overlayLayout.setVisibility(View.INVISIBLE);
            this.views.headerLayout.setVisibility(View.GONE);
            if(activity != null) {
                loadState.removeObservers(activity);
                pagedList.removeObservers(activity);
            }
        } else {
            this.views.headerLayout.setVisibility(flag);
            this.views.overlayLayout.setVisibility(flag);
            this.views.progressBar.setVisibility(flag);
            // The recycler stays GONE until the loaded state shows it, and the progress bar covers
            // the first load.
            this.views.recyclerView.setVisibility(View.GONE);
            if(activity != null) {
                pagedList.observe(activity, rendaRel -> {
                    adapter.submitList(rendaRel);
                    if(rendaRel != null) {
                        // Passing null as the previous snapshot means pagedListCallback hears only
                        // changes made after this call, such as later pages being appended. The
                        // callback is held weakly, but the final field keeps it alive.
                        rendaRel.addWeakCallback((List) null, pagedListCallback);
                    }
                });
                //The network's state
                loadState.observe(activity, state -> {
                    // A null state clears the panel: no empty text, no spinners and no list.
                    if (state == null) {
                        hideRendaRel();
                        removeRendaRelLoading();
                        hideIssuesList();
                    } else if (state == State.loading) {
                        hideRendaRel();
                        if (isViewsReady()) {
                            // Once some events are shown, a further page load adds a progress row
                            // at the end of the list instead of the full-panel progress bar. The
                            // insertion is reported at getItemCount() - 1, read after showProgress
                            // is set.
                            if (this.views.recyclerView.getVisibility() == View.VISIBLE && !adapter.isEmpty()) {
                                // append a progress row below the loaded events
                                if (!adapter.showProgress) {
                                    adapter.showProgress = true;
                                    adapter.notifyItemInserted(adapter.getItemCount() - 1);
                                }
                            } else {
                                this.views.progressBar.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (state == State.loaded) {
                        removeRendaRelLoading();
                        // An empty result shows titleView as the empty message. Otherwise the
                        // recycler is made visible for the first time.
                        if (adapter.isEmpty()) {
                            hideIssuesList();
                            if (isViewsReady()) {
                                this.views.titleView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            hideRendaRel();
                            this.views.recyclerView.setVisibility(View.VISIBLE);
                        }
                    } else if (state instanceof State.Failure) {
                        hideRendaRel();
                        removeRendaRelLoading();
                        // A hidden recycler means the failure happened on the first load, so the
                        // whole panel is collapsed. A failure on a later page leaves the loaded
                        // events in place.
                        boolean isPageLoading = this.views.recyclerView.getVisibility() != View.VISIBLE;
                        if (isPageLoading) {
                            hideIssuesList();
                            hideRendaRelPanel();
                        }
                        // The observers are removed before loadState is set to null, so this
                        // observer does not receive that null right away. It is delivered only
                        // when the panel is next opened.
                        loadState.removeObservers(activity);
                        pagedList.removeObservers(activity);
                        loadState.setValue((State) null);
                        // Invalidating the current data source makes the paged list start over
                        // from a new data source on the next fetch instead of reusing the failed
                        // one.
                        DataSource dataSource = (RendaRelDataSource) dataSourceFactory.dataSource.getValue();
                        if (dataSource != null) {
                            dataSource.invalidate();
                        }
                        Context context = activity;
                        State.Failure networkState = (State.Failure)state;
                        if (isViewsReady() && context != null) {
                            String title, message;
                            // An online device gets the fetch-failure dialog with a fixed code in
                            // its message, and an offline one gets the check-your-connection
                            // message. Both are shown through onResult.
                            if (CommonUtils.isOnline(context)) {
                                title = context.getString(R.string.history_dialog_fetch_command);
                                message = context.getString(R.string.history_dialog_command_failed, String.valueOf(-4001));
                            } else {
                                title = context.getString(R.string.network_error);
                                message = context.getString(R.string.please_check_internet);
                            }
                            onResult(title, message, R.drawable.nav_all_act);
                        }
                    }
                });
            } else { //activity == null, show empty notable event list directly
                // With no lifecycle owner nothing can be observed, so the empty message is shown
                // right away.
                if (isViewsReady()) {
                    this.views.titleView.setVisibility(View.VISIBLE);
                }
            }
            // Opening notable events collapses the sites and issues panels and refreshes their
            // drawables.
            this.views.footerLayout.setVisibility(View.INVISIBLE);
            refreshSiteDrawables();
            this.views.secondLayout.setVisibility(View.INVISIBLE);
            refreshCompoundDrawables();
        }
        // Runs after opening or closing so the notable chevron matches the new overlay visibility.
        refreshNotableDrawables();
    }

    /**
     * Does nothing unless the overlay is visible. Unlike closing through toggleRendaRel, it leaves
     * the scroll position alone.
     */
    public final void hideRendaRelPanel() {
        if (this.views.overlayLayout.getVisibility() == View.VISIBLE) {
            if(activity != null) {
                pagedList.removeObservers(activity);
                loadState.removeObservers(activity);
            }
            this.views.overlayLayout.setVisibility(View.INVISIBLE);
            this.views.headerLayout.setVisibility(View.GONE);
            refreshNotableDrawables();
        }
    }

    /**
     * Hides only titleView, the empty-events message, and only when the views are bound.
     */
    public final void hideRendaRel() {
        if (isViewsReady()) {
            this.views.titleView.setVisibility(View.GONE);
        }
    }

    /**
     * onInserted scrolls to the first inserted row when that row is the last visible one. Example:
     * if the last visible row index is 10 and new events are inserted from position 10, the list
     * scrolls to 10 so they come into view. The layout manager must be a LinearLayoutManager for
     * the cast to succeed.
     */
    public final PagedList.Callback pagedListCallback = new PagedList.Callback() {
        @Override
        public void onInserted(int position, int count) {
            if (!isViewsReady()) {
                return;
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) views.recyclerView.getLayoutManager();
            if (layoutManager.findLastVisibleItemPosition() == position) {
                views.recyclerView.scrollToPosition(position);
            }
        }

        @Override
        public void onChanged(int position, int count) {
        }

        @Override
        public void onRemoved(int position, int count) {
        }
    };

    /**
     * Hides the notable-events recycler. There is no isViewsReady check, so recyclerView must be
     * bound.
     */
    public final void hideIssuesList() {
        this.views.recyclerView.setVisibility(View.GONE);
    }

    /**
     * Hides the full-panel progress bar and removes the progress row added by the loading branch.
     * The removal is reported at getItemCount() - 1, read while showProgress is still true, which
     * mirrors how it was inserted.
     */
    public final void removeRendaRelLoading() {
        if (isViewsReady()) {
            this.views.progressBar.setVisibility(View.GONE);
            if (adapter.showProgress) {
                adapter.notifyItemRemoved(adapter.getItemCount() - 1);
                adapter.showProgress = false;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor.
        dest.writeString(this.siteName);
        dest.writeStringList(this.siteNames);
        dest.writeStringList(this.siteIds);
        dest.writeStringList(this.issues);
    }

    /**
     * this() sets up paging first. A list written as null by writeStringList comes back null from
     * createStringArrayList, and any other list comes back as a new ArrayList.
     */
    public SiteDetailFragment(Parcel in) {
        this();
        this.siteName = in.readString();
        this.siteNames = in.createStringArrayList();
        this.siteIds = in.createStringArrayList();
        this.issues = in.createStringArrayList();
    }

    /**
     * The tags set here are the keys onClick switches on. When the site details or the current
     * site id are missing, the site lists keep their earlier values and the site adapter and
     * listeners are not set up, but issues are still rebuilt.
     */
    public void populateSites() {
        if (isViewsReady()) {
            this.views.headerLayout.setTag("listViewContainer");
            this.views.checkBox.setTag("cbSiteName");
            this.views.emptyFrame.setTag("flSiteName");
            boolean populated = false;
            PulseUserObject pulseUser = PulseUserObject.getInstance();
            SiteDetails siteDetails = pulseUser.state.site;
            String currentSiteId = pulseUser.getCurrentSiteId();
            if (siteDetails != null && currentSiteId != null) {
                populated = true;
                List<String> siteNames = new ArrayList<>();
                List<String> siteIds = new ArrayList<>();
                if (CollectionsKt.isNotEmpty(siteDetails.commands)) {
                    // Only the first command's first parameter is read, and it must be a
                    // SelectCommandParameter or the cast throws.
                    List<CommandParameter> commandParameters = siteDetails.commands.get(0).commandParameterList;
                    if (CollectionsKt.isNotEmpty(commandParameters)) {
                        List<LabelValueOption> labelValueOptions = ((SelectCommandParameter) commandParameters.get(0)).options;
                        // Example: options (A,"1"), (B,"2"), (C,"3") with current id "2" give
                        // siteName B, siteNames [A, C] and siteIds ["1", "3"]. If no option
                        // matches, siteName keeps its previous value.
                        for (LabelValueOption labelValueOption : labelValueOptions) {
                            if (currentSiteId.equals(labelValueOption.value)) {
                                this.siteName = labelValueOption.label;
                            } else {
                                siteNames.add(labelValueOption.label);
                                siteIds.add(labelValueOption.value);
                            }
                        }
                    }
                }
                this.siteNames = siteNames;
                this.siteIds = siteIds;
            }
            if (populated) {
                // The adapter wraps the newly built siteNames list, which is the same instance
                // stored in the field above.
                final ArrayAdapter<String> siteAdapter = new ArrayAdapter<>(activity,
                        R.layout.text_list_item, android.R.id.text1, siteNames);
                // With no other sites, the footer is collapsed. This uses INVISIBLE on tablets and
                // GONE on phones, the same as the toggle's collapse.
                if (CollectionsKt.isNullOrEmpty(siteNames)) {
                    if (alternateLayout) {
                        this.views.footerLayout.setVisibility(View.INVISIBLE);
                    } else {
                        this.views.footerLayout.setVisibility(View.GONE);
                    }
                }
                refreshSiteDrawables();
                this.views.listView.setAdapter(siteAdapter);
                this.views.checkBox.setText(siteName);
                // position indexes the list without the current site, so it is passed on as is: to
                // showTabAt when the host is a DashboardBaseActivity, and otherwise as an extra in
                // a navigation back to the dashboard.
                this.views.listView.setOnItemClickListener((parent, view, position, id) -> {
                    if (activity instanceof DashboardBaseActivity) {
                        // Logs a site-switch analytics event before the tab changes.
                        AnalyticsManager.getInstance().logEvent("switch_site", "user_select", "from_dashboard", 1L);
                        ((DashboardBaseActivity) activity).showTabAt(position);
                    } else {
                        Bundle navigationContext = new Bundle();
                        navigationContext.putString("switch_details", "switch_site_from_detail");
                        navigationContext.putInt("switch_sites_index_key", position);
                        NavigatorHolder.getInstance().navigator.openDashboardWithExtras(activity, navigationContext);
                    }
                });
                this.views.checkBox.setOnClickListener(this);
                this.views.emptyFrame.setOnClickListener(this);
                // Copies the current site name into the dashboard's own title view, either the
                // tablet text or the phone check box.
                String currentSiteName = this.siteName;
                if (currentSiteName != null) {
                    if (activity instanceof DashboardActivityTablet) {
                        ((DashboardActivityTablet) activity).siteNameText.setText(currentSiteName);
                    } else if (activity instanceof DashboardActivity) {
                        ((DashboardActivity) activity).siteNameCheckBox.setText(currentSiteName);
                    }
                } //else keep previous value
            }
            // Issues are rebuilt on every populateSites call, even when the site data is missing.
            populateIssues();
            // The notable-events controls exist only in the tablet layout, so their tags and click
            // listeners are set only here.
            if (alternateLayout) {
                this.views.thirdCheckBox.setTag("cbRendaRel");
                this.views.thirdFrame.setTag("flRendaRel");
                this.views.titleView.setTag("tvNoRendaRel");
                refreshNotableDrawables();
                this.views.thirdCheckBox.setOnClickListener(this);
                this.views.thirdFrame.setOnClickListener(this);
            }
            // A click on the header collapses whichever panel is open (see the listViewContainer
            // case in onClick).
            this.views.headerLayout.setOnClickListener(this);
        }
    }

    /**
     * Not guarded by isViewsReady, so callers must check it first, and activity must be set for
     * the count text below. Issues are collected in this order: warning messages, then sensor,
     * thermostat, door, light and camera devices, each as "name - status".
     */
    public final void populateIssues() {
        this.views.secondCheckBox.setTag("cbIssuesReported");
        this.views.secondFrame.setTag("flIssuesReported");
        List<String> issues = new ArrayList<>();
        PulseUserObject pulseUser = PulseUserObject.getInstance();
        Messaging messaging = pulseUser.state.messaging;
        // Only messages of type warning count. Their status text is used as is, without a name
        // prefix.
        if (messaging != null && !CollectionsKt.isNullOrEmpty(messaging.itemList)) {
            for (MessagingItem messagingItem : messaging.itemList) {
                if ("warning".equals(messagingItem.type)) {
                    issues.add(messagingItem.statusText);
                }
            }
        }
        DeviceItemGroup sensors = pulseUser.state.sensorGroup;
        if (sensors != null) {
            for (int i = 0; i < sensors.items.size(); i++) {
                // Any sensor whose icon is not devStatOK counts as an issue. The other groups
                // instead list the icons that qualify.
                if ("devStatOK".equals(sensors.items.get(i).icon)) {
                    continue;
                }
                issues.add(sensors.items.get(i).name + " - " + sensors.items.get(i).statusText);
            }
        }

        DeviceItemGroup thermostats = pulseUser.state.thermostatGroup;
        if (thermostats != null) {
            for (int i = 0; i < thermostats.items.size(); i++) {
                String iconString = thermostats.items.get(i).icon;
                // Thermostats report unknown, offline, installing, low battery and tamper. Doors
                // below omit low battery and tamper, and lights omit only tamper.
                if ("devStatUnknown".equals(iconString)) {
                    issues.add(thermostats.items.get(i).name + " - " + thermostats.items.get(i).statusText);
                } else if ("devStatOffline".equals(iconString)) {
                    issues.add(thermostats.items.get(i).name + " - " + thermostats.items.get(i).statusText);
                } else if ("devStatInstalling".equals(iconString)) {
                    issues.add(thermostats.items.get(i).name + " - " + thermostats.items.get(i).statusText);
                } else if ("devStatLowBatt".equals(iconString)) {
                    issues.add(thermostats.items.get(i).name + " - " + thermostats.items.get(i).statusText);
                } else if ("devStatTamper".equals(iconString)) {
                    issues.add(thermostats.items.get(i).name + " - " + thermostats.items.get(i).statusText);
                }
            }
        }

        DeviceItemGroup doors = pulseUser.state.doorGroup;
        if (doors != null) {
            for (int i = 0; i < doors.items.size(); i++) {
                String iconString = doors.items.get(i).icon;
                if ("devStatUnknown".equals(iconString)) {
                    issues.add(doors.items.get(i).name + " - " + doors.items.get(i).statusText);
                } else if ("devStatOffline".equals(iconString)) {
                    issues.add(doors.items.get(i).name + " - " + doors.items.get(i).statusText);
                } else if ("devStatInstalling".equals(iconString)) {
                    issues.add(doors.items.get(i).name + " - " + doors.items.get(i).statusText);
                }
            }
        }

        DeviceItemGroup lights = pulseUser.state.lightingGroup;
        if (lights != null) {
            for (int i = 0; i < lights.items.size(); i++) {
                String iconString = lights.items.get(i).icon;
                if ("devStatUnknown".equals(iconString)) {
                    issues.add(lights.items.get(i).name + " - " + lights.items.get(i).statusText);
                } else if ("devStatOffline".equals(iconString)) {
                    issues.add(lights.items.get(i).name + " - " + lights.items.get(i).statusText);
                } else if ("devStatInstalling".equals(iconString)) {
                    issues.add(lights.items.get(i).name + " - " + lights.items.get(i).statusText);
                } else if ("devStatLowBatt".equals(iconString)) {
                    issues.add(lights.items.get(i).name + " - " + lights.items.get(i).statusText);
                }
            }
        }

        DeviceItemGroup cameras = pulseUser.state.cameraGroup;
        if (cameras != null) {
            for (int i = 0; i < cameras.items.size(); i++) {
                String iconString = cameras.items.get(i).icon;
                // The two camera OK icons are skipped, and any other icon counts as an issue.
                if ("devStatOKcamera".equals(iconString)) {
                    continue;
                }
                if ("devStatOKdbcam".equals(iconString)) {
                    continue;
                }
                StringBuilder issue = new StringBuilder().append(cameras.items.get(i).name).append(" - ");
                DeviceItem cameraItem = cameras.items.get(i);
                String statusText = cameraItem.statusText;
                //prevent showing empty status
                if (statusText.isEmpty() && (cameraItem.getTags().contains("battery"))) {
                    statusText = activity == null ? "" : activity.getString(R.string.cd_low_battery);
                }
                issues.add(issue.append(statusText).toString());
            }
        }

        // The field is replaced by the new list, and the adapter below wraps that same list.
        this.issues = issues;
        final ArrayAdapter<String> issueAdapter = new ArrayAdapter<>(activity,
                R.layout.text_list_item, android.R.id.text1, this.issues);

        // With no issues, the issues panel is collapsed and the check box shows the no-issues
        // text. Otherwise it shows the plural text, with the count used both to pick the plural
        // form and as the format argument, so 3 issues select the form for 3 and fill in 3.
        if (CollectionsKt.isNullOrEmpty(this.issues)) {
            if (alternateLayout) {
                this.views.secondLayout.setVisibility(View.INVISIBLE);
            } else {
                this.views.secondLayout.setVisibility(View.GONE);
            }
            this.views.secondCheckBox.setText(activity.getString(R.string.no_issues));
        } else {
            this.views.secondCheckBox.setText(activity.getResources().getQuantityString(R.plurals.plural_name,
                    this.issues.size(), this.issues.size()));
        }
        refreshCompoundDrawables();
        this.views.secondListView.setAdapter(issueAdapter);
        issueAdapter.notifyDataSetChanged();
        this.views.secondCheckBox.setOnClickListener(this);
        this.views.secondFrame.setOnClickListener(this);
        // Lets the hosting dashboard refresh its own issue count after the list has changed.
        if (activity instanceof DashboardActivityTablet) {
            ((DashboardActivityTablet) activity).updateIssueCount();
        } else if (activity instanceof DashboardActivity) {
            ((DashboardActivity) activity).updateIssueCount();
        }
    }

    @Override
    public void onChanged(Summary summary) {
        if (summary != null && isViewsReady()) {
            populateSites();
        }
    }

    @Override
    public void onChanged(SensorGroup sensorGroup) {
        if (isViewsReady()) {
            populateSites();
        }
    }

    @Override
    public void onChanged(Messaging statusMessages) {
        if (isViewsReady()) {
            populateSites();
        }
    }

    @Override
    public void onChanged(DashboardObject device) {
        if (isViewsReady()) {
            populateIssues();
        }
    }

    /**
     * Starts following the site, sensor, issue and device updates that refresh the header.
     */
    public void start() {
        PulseUserObject user = PulseUserObject.getInstance();
        user.summaryListeners.add(this);
        user.messagingListeners.add(this);
        user.sensorGroupListeners.add(this);
        user.dashboardGroupListeners.add(this);
    }

    /**
     * Stops the updates that start() follows.
     */
    public void stop() {
        // This must be paired with start, or PulseUserObject keeps references to this object and
        // its views.
        PulseUserObject user = PulseUserObject.getInstance();
        user.summaryListeners.remove(this);
        user.messagingListeners.remove(this);
        user.sensorGroupListeners.remove(this);
        user.dashboardGroupListeners.remove(this);
    }

    @Override
    public void onClick(View v) {
        // Every view given this listener in populateSites and populateIssues has a string tag.
        // Clicks on any other tag fall to default and do nothing.
        switch (v.getTag().toString()) {
            case "listViewContainer":
                if (isViewsReady()) {
                    // Closes whichever panel is open, checking issues first, then sites. Because
                    // the panel is open, the toggle takes its collapse branch. Phones in
                    // single-pane mode collapse with INVISIBLE and skip the notable-events panel.
                    // Other layouts use GONE and also check the notable-events panel.
                    if (singlePane) {
                        if (this.views.secondCheckBox.isChecked()) {
                            this.views.secondCheckBox.setChecked(false);
                            setIssuesVisibility(View.INVISIBLE);
                        } else if (this.views.checkBox.isChecked()) {
                            this.views.checkBox.setChecked(false);
                            setSiteVisibility(View.INVISIBLE);
                        }
                        //thirdCheckbox doesn't matter here
                    } else {
                        if (this.views.secondCheckBox.isChecked()) {
                            this.views.secondCheckBox.setChecked(false);
                            setIssuesVisibility(View.GONE);
                        } else if (this.views.checkBox.isChecked()) {
                            this.views.checkBox.setChecked(false);
                            setSiteVisibility(View.GONE);
                        } else if (this.views.thirdCheckBox.isChecked()) {
                            this.views.thirdCheckBox.setChecked(false);
                            toggleRendaRel(View.GONE);
                        }
                    }
                    this.views.headerLayout.setVisibility(View.GONE);
                }
                break;
            case "cbSiteName":
            case "flSiteName":
                if (isViewsReady()) {
                    //can use any of the site related layouts
                    setSiteVisibility(this.views.checkBox.getVisibility());
                }
                break;
            case "cbIssuesReported":
            case "flIssuesReported":
                if (isViewsReady()) {
                    //can use any of the issue related layouts
                    setIssuesVisibility(this.views.secondCheckBox.getVisibility());
                }
                break;
            case "cbRendaRel":
            case "flRendaRel":
                if (isViewsReady()) {
                    // Only non-tablet hosts get the header made visible here. On a tablet, the
                    // header visibility is set only by toggleRendaRel.
                    if (!(this.activity instanceof DashboardActivityTablet)) {
                        this.views.headerLayout.setVisibility(View.VISIBLE);
                    }
                    toggleRendaRel(this.views.thirdCheckBox.getVisibility());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(String errorMsg, String message, int toolbarId) {
        final String dialogTag = (activity instanceof DashboardActivityTablet) ?
            "NOTABLE_EVENTS_DIALOG_TAG" : "DETAIL_HEADER_DIALOG_TAG";
        ((PulseBaseActivity) activity).showAlert(dialogTag, errorMsg, message, toolbarId);
    }

    /**
     * Phones need only the header, sites and issues views. Tablets also need all six
     * notable-events views, so a tablet with an unbound recycler does nothing.
     */
    public final boolean isViewsReady() {
        boolean headerReady = this.views.headerLayout != null;
        boolean sitesReady = this.views.listView != null && this.views.footerLayout != null
                && this.views.emptyFrame != null && this.views.checkBox != null;
        boolean issuesReady = this.views.secondListView != null && this.views.secondLayout != null
                && this.views.secondFrame != null && this.views.secondCheckBox != null;
        boolean rendaRelReady = this.views.recyclerView != null && this.views.thirdFrame != null
                && this.views.overlayLayout != null && this.views.thirdCheckBox != null && this.views.progressBar != null
                && this.views.titleView != null;
        if (this.alternateLayout) {
            return headerReady && sitesReady && issuesReady && rendaRelReady;
        }
        return headerReady && sitesReady && issuesReady;
    }

    /**
     * Empty sites show no chevron, only the location icon on tablets. An open footer shows an up
     * chevron and checks the box. A closed one resets the site and issues boxes, plus the notable
     * box on tablets, to down chevrons. Empty issues then remove the issues chevron, so each later
     * refresh can override this one.
     */
    public final void refreshSiteDrawables() {
        if (CollectionsKt.isNullOrEmpty(this.siteNames)) {
            if (alternateLayout) {
                this.views.checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_site_location, 0, 0, 0);
            } else {
                this.views.checkBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else if (this.views.footerLayout.getVisibility() == View.VISIBLE) {
            this.views.checkBox.setCompoundDrawablesWithIntrinsicBounds(alternateLayout ? R.drawable.ic_site_location : 0, 0,
                    R.drawable.ion_chevron_up_white, 0);
            this.views.checkBox.setChecked(true);
        } else {
            if (alternateLayout) {
                this.views.secondCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_issues_found, 0,
                        R.drawable.ion_chevron_down_white, 0);
                this.views.checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_site_location, 0,
                        R.drawable.ion_chevron_down_white, 0);
                this.views.thirdCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_notable_events, 0,
                        R.drawable.ion_chevron_down_white, 0);
            } else {
                this.views.secondCheckBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ion_chevron_down_white, 0);
                this.views.checkBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ion_chevron_down_white, 0);
            }
            this.views.checkBox.setChecked(false);
        }
        if (CollectionsKt.isNullOrEmpty(this.issues)) {
            if (alternateLayout) {
                this.views.secondCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_issues_found, 0, 0, 0);
            } else {
                this.views.secondCheckBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    public final void refreshNotableDrawables() {
        LiveData<PagedList<NotableEvent>> pagedList = this.pagedList;

        // Shows a down chevron when no events are loaded, unless a load is in progress as shown by
        // the progress bar or the progress row. For example, a panel still on its first load falls
        // through to the overlay check and gets the up chevron.
        if (CollectionsKt.isNullOrEmpty(pagedList == null ? null : pagedList.getValue())
                && ! (isViewsReady() && (this.views.progressBar.getVisibility() == View.VISIBLE || this.adapter.showProgress))) {
            this.views.thirdCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_notable_events, 0,
                    R.drawable.ion_chevron_down_white, 0);
        } else if (this.views.overlayLayout.getVisibility() == View.VISIBLE) {
            this.views.thirdCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_notable_events, 0,
                    R.drawable.ion_chevron_up_white, 0);
            this.views.thirdCheckBox.setChecked(true);
        } else {
            // With the overlay closed, every box is reset to a down chevron, except the site box
            // while its footer is open, so an open sites panel keeps its up chevron.
            this.views.secondCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_issues_found, 0,
                    R.drawable.ion_chevron_down_white, 0);
            if (this.views.footerLayout.getVisibility() != View.VISIBLE) {
                this.views.checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_site_location, 0,
                        R.drawable.ion_chevron_down_white, 0);
            }
            this.views.thirdCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_notable_events, 0,
                    R.drawable.ion_chevron_down_white, 0);
            this.views.thirdCheckBox.setChecked(false);
        }
        // Empty issues or sites lose their chevrons, which overrides the branches above. The
        // leading icons are set without an alternateLayout check.
        if (CollectionsKt.isNullOrEmpty(this.issues)) {
            this.views.secondCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_issues_found, 0, 0, 0);
        }
        if (CollectionsKt.isNullOrEmpty(this.siteNames)) {
            this.views.checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_site_location, 0, 0, 0);
        }
    }

    public final void refreshCompoundDrawables() {
        // The leading icons are used only on tablets. 0 means no drawable on phones.
        int issuesFoundId = alternateLayout ? R.drawable.ic_issues_found : 0;
        int rendaRelId = alternateLayout ? R.drawable.ic_notable_events : 0;
        int locationId = alternateLayout ? R.drawable.ic_site_location : 0;

        if (CollectionsKt.isNullOrEmpty(this.issues)) {
            this.views.secondCheckBox.setCompoundDrawablesWithIntrinsicBounds(issuesFoundId, 0, 0, 0);
        } else {
            // An open issues panel gets the up chevron and a checked box. When it is closed, the
            // issues box and, if their panels are closed, the site and notable boxes are reset to
            // down chevrons.
            if (this.views.secondLayout.getVisibility() == View.VISIBLE) {
                this.views.secondCheckBox.setCompoundDrawablesWithIntrinsicBounds(issuesFoundId, 0,
                        R.drawable.ion_chevron_up_white, 0);
                this.views.secondCheckBox.setChecked(true);
            } else {
                if (this.views.footerLayout.getVisibility() != View.VISIBLE) {
                    this.views.checkBox.setCompoundDrawablesWithIntrinsicBounds(locationId, 0,
                            R.drawable.ion_chevron_down_white, 0);
                }
                this.views.secondCheckBox.setCompoundDrawablesWithIntrinsicBounds(issuesFoundId, 0,
                        R.drawable.ion_chevron_down_white, 0);
                this.views.secondCheckBox.setChecked(false);
                if (alternateLayout && this.views.overlayLayout.getVisibility() != View.VISIBLE) {
                    this.views.thirdCheckBox.setCompoundDrawablesWithIntrinsicBounds(rendaRelId, 0,
                            R.drawable.ion_chevron_down_white, 0);
                }
            }
        }
        // Empty sites lose their chevron, whatever was set above.
        if (CollectionsKt.isNullOrEmpty(this.siteNames)) {
            this.views.checkBox.setCompoundDrawablesWithIntrinsicBounds(locationId, 0, 0, 0);
        }
    }
}
