/*
 * Builds the dashboard's tile grid and keeps it current. onCreateView puts one flat list of tile
 * items together from the repository's groups, reorders it from an encrypted per-site position
 * map, and hands it to DashboardAdapter. Taps reach onTileSelected through a debounced subject,
 * and the adapter's callback writes the order back through saveTileOrder. Between onStart and
 * onStop the fragment is registered with the repository, whose onChanged calls patch the adapter's
 * list in place. reloadItems diffs the visible tiles against the snapshot held in pendingItems,
 * and the tracked scroll offset decides when the host activity shows its pill.
 */
package app.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.model.CameraGroup;
import app.dashboard.model.CurrentWeather;
import app.dashboard.model.DashboardObject;
import app.dashboard.model.DeviceItem;
import app.dashboard.model.DeviceItemGroup;
import app.dashboard.model.SimpleDeviceItem;
import app.dashboard.model.SiteDetails;
import app.model.api.envelope.PcsProviderListObject;
import app.util.StringUtils;
import app.ui.callback.ResultListener;
import app.device.ui.AttachmentPicker;
import app.device.ui.CachedPicture;
import app.device.ui.CollectionsKt;
import app.device.ui.DeviceState;
import app.device.ui.StringCallback;
import b.a.a.d.analytics.AnalyticsManager;
import app.ui.list.DragSwipeCallback;
import app.navigation.Navigator;
import app.navigation.NavigatorHolder;
import app.security.tile.SecurityTile;
import app.parcel.LabelViewModel;
import app.parcel.PulseUserObject;
import app.prefs.PrefsStore;
import app.prefs.SecurePrefs;
import app.settings.dashboardtiles.DashboardTilesDiffCallback;
import app.settings.dashboardtiles.DashboardTilesStateRepository;
import app.settings.dashboardtiles.ItemPickerDialog;
import app.dashboard.tiles.ListItemViewHolder;
import app.dashboard.tiles.PlaceViewHolder;
import app.dashboard.tiles.TileItemExtractor;

import com.pelderix.pulse.DashboardActivity;
import com.pelderix.pulse.R;
import com.pelderix.pulse.WrapContentGridLayoutManager;

import androidx.core.util.Pair;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @purpose This class controls the tiles on the Dashboard.
 *
 * @usage 1.) All the clicks on Dashboard tiles are handled from here.
 * 2.) Reordering and DND of the tiles.
 */
public class DashboardFragment extends Fragment implements TileSelectionListener, ResultListener, NavHeaderHost, PulseUserObject.OnDashboardGroupUpdate, DashboardTabletFragment.DashboardPanel {
    public static final String TAG = DashboardFragment.class.getSimpleName();
    /**
     * Shared navigator taken from the holder singleton. onTileSelected uses it to open every
     * detail screen except the sensors one, which goes through hostListener instead.
     */
    public final Navigator appComponent = NavigatorHolder.getInstance().navigator;
    /**
     * Singleton session. onCreateView reads the tile groups from it, and its
     * dashboardGroupListeners list delivers onChanged. The fragment adds itself in onStart and
     * removes itself in onStop or onSiteSwitchStarted.
     */
    public final PulseUserObject repository = PulseUserObject.getInstance();
    /**
     * device adapter
     */
    public DashboardAdapter adapter;
    /**
     * recycler view of the tiles
     */
    public RecyclerView recyclerView;
    /**
     * "manage dashboard" view shown when there are no tiles
     */
    public TextView emptyView;
    /**
     * touch helper for tiles dnd
     */
    public ItemTouchHelper itemTouchHelper;
    /**
     * visible tiles at the last reload
     */
    public List<DeviceItem> pendingItems = Collections.emptyList();
    /**
     * host callback
     */
    public StringCallback hostListener;
    /**
     * for orb image of the top header
     */
    public NavHeaderHost navListener;
    /**
     * device filter
     */
    public DashboardTilesStateRepository dashboardFilter;
    /**
     * flag for new site is switched or not
     */
    public boolean switchingSites;
    /**
     * handle order of the tiles.
     */
    public HashMap<String, Integer> positions;
    /**
     * scroll offset of the tile list
     */
    public int invisibleSectionDimen;
    public ListItemViewHolder.DragCallbacks pendingSelection;

    @Override
    public void loadNavHeaderLogo() {
        // The reference is copied to a local so the null check and the call see the same listener.
        // When the host does not implement NavHeaderHost, the call does nothing.
        NavHeaderHost listener = navListener;

        if (listener != null) {
            listener.loadNavHeaderLogo();
        }
    }

    /**
     * A tile is keyed by its id, or by its tags when the id is null; the security, faq,
     * automations and crime_map tiles are built without an id. The stored order below uses the
     * same key rule. dashboardFilter is set in onCreateView, so this works only after the adapter
     * exists.
     */
    public final boolean isItemVisible(DeviceItem input) {
        String key = input.id != null ? input.id : input.getTags();

        return dashboardFilter.isTileEnabled(key);
    }

    /**
     * Adds dy to the tracked offset and reports whether the header area has scrolled out of view.
     * A total below zero is clamped to 0 and returns false. Otherwise the limit is half of the orb
     * container height plus the orb size. For example, a 200px container and a 100px orb give a
     * limit of 150px, so an offset of 160 returns true and 150 returns false.
     */
    public final boolean addScrollOffset(int dy) {
        invisibleSectionDimen += dy;

        if (invisibleSectionDimen < 0) {
            invisibleSectionDimen = 0;
            return false;
        }

        // track the state of the top portion of the Dashboard
        int securityOrbSize = getResources().getDimensionPixelSize(R.dimen.security_orb_size);
        int topLimit = (getResources().getDimensionPixelSize(R.dimen.security_orb_container_height) + securityOrbSize) / 2;

        return invisibleSectionDimen > topLimit;
    }

    // ****************************** Android methods *******************************************//

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Codes 1000 and 1001 go to the security tile held by the adapter. 123 is the code given
        // to ItemPickerDialog in onCreateView, and it is answered by diffing the tiles again.
        if (1000 == requestCode || 1001 == requestCode) {
            DashboardAdapter dashboardAdapter = adapter;

            if (dashboardAdapter != null) {
                new StringBuilder("onActivityResult: DashboardAdapter").append(dashboardAdapter.armDisarmTile).toString();

                PlaceViewHolder tile = dashboardAdapter.armDisarmTile;

                // Together with the outer check, this branch runs only for RESULT_OK (-1), with a
                // bound security tile, and for a request code equal to the picker's own code that
                // is not 1001. A 1001 result therefore does nothing here.
                if (tile != null && resultCode == -1
                        && (requestCode == tile.picker.requestCode || requestCode == 1001)
                        && 1001 != requestCode) {
                    Context context = tile.context;
                    // The progress dialog is indeterminate and cannot be cancelled. Decoding runs
                    // on the io scheduler, and the merged bitmaps come back on the main thread.
                    ProgressDialog dialog = ProgressDialog.show(context, null,
                            context.getResources().getString(R.string.loading), true, false);
                    Observable result = tile.picker.decodeResult(intent)
                            // The decoded copy is all that is kept; the picked file is removed.
                            .doOnNext(CachedPicture::deleteFile)
                            .map(picture -> picture.bitmap)
                            .map(PlaceViewHolder::combineBitmaps)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());

                    // dismiss the progress dialog when the result completes or fails
                    Action0 onTerminate = dialog::dismiss;

                    // The Pair from combineBitmaps goes to showImages. Any error thrown while
                    // decoding or combining goes to showLoadError instead.
                    result.doOnTerminate(onTerminate).subscribe(value -> tile.showImages((Pair) value),
                            error -> tile.showLoadError((Throwable) error));
                }
            }
        } else if (123 == requestCode) {
            reloadItems();
        }
    }


    //****************************** Life Cycle Methods Start*******************************************//
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Both host interfaces are optional. If the host implements neither, both listeners stay
        // null and sensor navigation and the nav-header call do nothing. onDetach clears both.
        if (context instanceof StringCallback) this.hostListener = (StringCallback) context;
        if (context instanceof NavHeaderHost) navListener = (NavHeaderHost) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag is reset here and in onDestroy, so a new instance registers for repository
        // updates in onStart unless onSiteSwitchStarted runs first.
        switchingSites = false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        emptyView = rootView.findViewById(R.id.tvManageDashboard);

        emptyView.setOnClickListener((v) -> {
            FragmentManager fragmentManager = getFragmentManager();

            // Showing a dialog after state has been saved makes the FragmentManager throw, so
            // clicks in that window are ignored.
            if (fragmentManager != null && ! fragmentManager.isStateSaved()) {
                // The visible tiles are snapshotted before the picker opens. When the result
                // returns with code 123, reloadItems diffs this list against the new filter result
                // and animates only the tiles that changed.
                pendingItems = CollectionsKt.filter(adapter.devices, this::isItemVisible);

                ItemPickerDialog itemPickerDialog = new ItemPickerDialog();
                // 123 is the request code that onActivityResult answers with reloadItems.
                itemPickerDialog.setTargetFragment(this,
                        123);
                itemPickerDialog.show(fragmentManager,
                        ItemPickerDialog.class.getName());
            }
        });

        recyclerView = rootView.findViewById(R.id.recycleView);

        // deviceItems is filled below in display order, handed to the adapter, and read by
        // position in the span lookup. cameraItems carries the camera group's devices separately
        // for the camera tile.
        final List<DeviceItem> deviceItems = new ArrayList<>();
        // devices list for camera tile
        final List<DeviceItem> cameraItems = new ArrayList<>();

        if (recyclerView != null) {
            recyclerView.setNestedScrollingEnabled(false);

            // The grid has two columns. Tiles tagged security or camera span both columns, and
            // every other tile takes one.
            WrapContentGridLayoutManager layoutManager =
                    new WrapContentGridLayoutManager(getContext(), 2);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                // spanTiles: a set of tiles that take up 2 spans (e.g., full-width tiles)
                public final Set<String> spanTiles = new HashSet<>();

                {
                    spanTiles.add("security");
                    spanTiles.add("camera");
                }

                @Override
                public int getSpanSize(int position) {
                    // A position past the end of deviceItems does not crash. It logs a non-fatal
                    // exception with the position, the list size, the adapter count, the
                    // site-switch flag and the activity's lifecycle state, then lays the cell out
                    // as one span.
                    if (deviceItems.size() <= position)
                    {
                        String switchSiteString = "null";

                        if (adapter != null) {
                            switchSiteString = String.format(Locale.US, "%d items", adapter.getItemCount());
                        }

                        String status = "null";
                        ComponentActivity activity = getActivity();

                        if (activity != null) {
                            status = ((LifecycleRegistry) activity.getLifecycle()).getCurrentState().name();
                        }

                        String error = String.format(Locale.US,
                                "IndexOutOfBoundException, position = %d, " +
                                        "deviceItems size = %d, " +
                                        "mAdapter = %s, " +
                                        "switchSites = %b" +
                                        ", activityStatus = %s",
                                position,
                                deviceItems.size(),
                                switchSiteString,
                                switchingSites,
                                status);

                        AnalyticsManager.getInstance().logException(error, false);

                        return 1;
                    }

                    // The tag alone decides the span. A tile tagged "camera" at position 1 returns
                    // 2, and a light tile returns 1.
                    String itemViewClass = deviceItems.get(position).getTags();

                    return spanTiles.contains(itemViewClass) ? 2 : 1;
                }
            });
            recyclerView.setLayoutManager(layoutManager);
            DefaultItemAnimator animator = new DefaultItemAnimator();
            // Change animations are off, so notifyItemChanged from onChanged rebinds a tile in
            // place without cross-fading it.
            animator.setSupportsChangeAnimations(false);
            recyclerView.setItemAnimator(animator);
        }

        // positions maps tile keys to their slots. Take a phone with two lights, one thermostat,
        // one lock, no partners and no manager or automations tile: security 0, camera 1, lights 2
        // and 3, thermostat 4, sensor 5, lock 6, weather 7, faq 8, crime_map 9.
        positions = new HashMap<>();
        DeviceState deviceState = DeviceState.getInstance();

        //****************************** All types of tiles start *******************************************//
        if (deviceState.isPhone) {
            // Arm Disarm view
            SimpleDeviceItem.SimpleDeviceItemBuilder armDisarmTile = SimpleDeviceItem.builder();
            armDisarmTile.tags = "security";

            deviceItems.add(armDisarmTile.build());
            positions.put("security", 0);
        }

        // pos holds the last slot used. Each later tile increments it before recording, except
        // crime_map, which records pos + 1 without advancing it.
        int pos; // our index of tiles

        // cameras
        if (deviceState.isPhone) {
            DeviceItemGroup cameraGroup = repository.state.cameraGroup;

            if (cameraGroup != null) {
                cameraItems.addAll(cameraGroup.items);

                if (!cameraItems.isEmpty()) {
                    SimpleDeviceItem.SimpleDeviceItemBuilder cameraTile = SimpleDeviceItem.builder();
                    cameraTile.tags = "camera";
                    cameraTile.id = "camera";

                    deviceItems.add(cameraTile.build());
                }
            }
            // On phones camera gets slot 1 even when its tile is skipped because the camera group
            // is missing or empty.
            positions.put("camera", 1);
            pos = 1;
        } else {
            // Tablets have no security or camera tile, so the first light is recorded at slot 1
            // after the increment and slot 0 stays unused.
            pos = 0;
        }

        // lights
        DeviceItemGroup lightingGroup = repository.state.lightingGroup;

        if (lightingGroup != null) {
            List<DeviceItem> lightingDevices = lightingGroup.items;

            deviceItems.addAll(lightingDevices);

            for (DeviceItem device : lightingDevices) {
                pos++;
                // Each device takes the next slot in group order, keyed by its device id.
                positions.put(device.id, pos);
            }
        }

        // thermostats
        DeviceItemGroup thermostatGroup = repository.state.thermostatGroup;

        if (thermostatGroup != null) {
            List<DeviceItem> thermostatDevices = thermostatGroup.items;

            deviceItems.addAll(thermostatDevices);

            for (DeviceItem device : thermostatDevices) {
                pos++;
                positions.put(device.id, pos);
            }
        }

        // sensors
        DeviceItemGroup sensorGroup = repository.state.sensorGroup;

        // The sensor group appears as one summary tile, added only when the group has at least one
        // item.
        if (sensorGroup != null && !sensorGroup.items.isEmpty()) {
            SimpleDeviceItem.SimpleDeviceItemBuilder sensorTile = SimpleDeviceItem.builder();
            sensorTile.tags = "sensor";
            sensorTile.id = "sensor";

            deviceItems.add(sensorTile.build());
        }

        // The sensor slot is taken whether or not the summary tile was added, so the slots after
        // it do not depend on sensors.
        pos++;
        positions.put("sensor", pos);

        // locks
        DeviceItemGroup doorGroup = repository.state.doorGroup;

        if (doorGroup != null) {
            List<DeviceItem> locks = doorGroup.items;

            deviceItems.addAll(locks);

            for (DeviceItem device : locks) {
                pos++;
                positions.put(device.id, pos);
            }
        }

        PcsProviderListObject pcsPartners = repository.state.pcsProviders;

        // Each partner tile is added only when the provider list names it, and always in this
        // fixed order. Without a provider list, no partner tile is built.
        if (pcsPartners != null) {
            // Ring
            if (pcsPartners.hasProviderNamed("Ring")) {
                SimpleDeviceItem.SimpleDeviceItemBuilder ringTile = SimpleDeviceItem.builder();
                ringTile.tags = "ring";
                ringTile.id = "Ring";
                ringTile.name = "Ring";

                deviceItems.add(ringTile.build());
                pos++;
                positions.put("Ring", pos);
            } else if (positions.containsKey("ring")) {
                positions.remove("ring");
            }

            // Pelvovik Staging
            if (pcsPartners.hasProviderNamed("Pelvovik Staging")) {
                SimpleDeviceItem.SimpleDeviceItemBuilder pelvovikTile = SimpleDeviceItem.builder();
                pelvovikTile.tags = "pelvovik_staging";
                pelvovikTile.id = "Pelvovik Staging";
                pelvovikTile.name = "Pelvovik Staging";

                deviceItems.add(pelvovikTile.build());
                pos++;
                positions.put("Pelvovik Staging", pos);
            } else if (positions.containsKey("pelvovik_staging")) {
                positions.remove("pelvovik_staging");
            }

            // Pelvovik
            if (pcsPartners.hasProviderNamed("Pelvovik")) {
                SimpleDeviceItem.SimpleDeviceItemBuilder pelvovikTile = SimpleDeviceItem.builder();
                pelvovikTile.tags = "pelvovik";
                pelvovikTile.id = "Pelvovik";
                pelvovikTile.name = "Pelvovik";

                deviceItems.add(pelvovikTile.build());
                pos++;
                positions.put("Pelvovik", pos);
            } else if (positions.containsKey("pelvovik")) {
                positions.remove("pelvovik");
            }
        }

        // weather view
        CurrentWeather weatherInfo = repository.state.pcsWeather;

        if (weatherInfo == null) {
            // fall back to a weather tile in the unknown state
            CurrentWeather.Builder defaultWeather = new CurrentWeather.Builder();
            defaultWeather.name = getString(R.string.tile_name_weather);
            defaultWeather.state = "devStatUnknown";
            defaultWeather.stateText = getString(R.string.tile_weather_state_unknown_fail);
            defaultWeather.available = false;
            weatherInfo = defaultWeather.build();
        }

        // The real report and the placeholder are both copied through toBuilder with type
        // "weather". The weather tile is therefore always in the list, and onChanged can later
        // find and replace it.
        CurrentWeather.Builder weatherTile = weatherInfo.toBuilder();
        weatherTile.type = "weather";

        deviceItems.add(weatherTile.build());
        pos++;
        positions.put("weather", pos);

        // Help and FAQs view
        SimpleDeviceItem.SimpleDeviceItemBuilder helpTile = SimpleDeviceItem.builder();
        helpTile.tags = "faq";
        helpTile.name = getString(R.string.tile_name_help_faq);

        deviceItems.add(helpTile.build());
        pos++;
        positions.put("faq", pos);

        // Custom Manager view
        if (repository.isTier1Site()) {
            // The manager tile is added only for sites the repository reports as tier 1. onChanged
            // adds or removes it later when that changes.
            SimpleDeviceItem.SimpleDeviceItemBuilder customManager = SimpleDeviceItem.builder();
            customManager.tags = "device_manager";

            deviceItems.add(customManager.build());
            pos++;
            positions.put("device_manager", pos);
        }

        // Automations
        if (repository.isQuickRulesSite()) {
            // The automations tile depends on isQuickRulesSite and is decided only here; onChanged
            // does not revisit it.
            SimpleDeviceItem.SimpleDeviceItemBuilder automations = SimpleDeviceItem.builder();
            automations.tags = "automations";

            deviceItems.add(automations.build());
            pos++;
            positions.put("automations", pos);
        }

        // Crime Map
        SimpleDeviceItem.SimpleDeviceItemBuilder crimeMap = SimpleDeviceItem.builder();
        crimeMap.tags = "crime_map";
        crimeMap.name = getString(R.string.title_name_crime_map);

        deviceItems.add(crimeMap.build());
        // pos is not advanced here. If a stored order exists below, pos and positions are both
        // rebuilt anyway.
        positions.put("crime_map", pos + 1);

        // stored tile order of the site
        String tilePositionMaps = null;
        // The saved order is kept per site and account under a POS_MAP key built from the site id
        // and username, as Base64 of encrypted JSON. Nothing is read when there is no site,
        // storage is disabled, or no value was saved.
        SiteDetails siteDetails = repository.state.site;

        if (siteDetails != null) {
            SecurePrefs securePrefs = SecurePrefs.getInstance();
            String siteKey = siteDetails.id;
            String accountId = repository.state.username;

            if (!SecurePrefs.storageDisabled) {
                PrefsStore store = securePrefs.prefsStore;
                String prefKey = store.buildKey("POS_MAP", siteKey, accountId);
                String encoded = store.preferences.getString(prefKey, "");

                if (!encoded.isEmpty()) {
                    // Base64 flag 0 is DEFAULT, the same flag saveTileOrder uses to encode. The
                    // bytes are turned into text with the platform charset.
                    tilePositionMaps = new String(securePrefs.decrypt(Base64.decode(encoded, 0)));
                }
            }
        }

        if (tilePositionMaps != null) {
            List<DeviceItem> ordering = new ArrayList<>();
            Type type = new StringIntMapTypeToken(this).getType();
            // The JSON maps each tile key to its saved index, in the form saveTileOrder writes.
            final Map<String, Integer> map = new Gson().fromJson(tilePositionMaps, type);

            // sort the tiles by their stored position
            TreeMap<String, Integer> sortedMap = new TreeMap<>((left, right) -> {
                // an item without a stored position sorts before the other one
                Integer leftInt = map.get(left);
                Integer rightInt = map.get(right);

                // A key absent from the saved map, as in the containsKey and get lookups below,
                // takes this branch.
                if (leftInt == null || rightInt == null) {
                    return -1;
                }

                return leftInt.compareTo(rightInt);
            });

            sortedMap.putAll(map);
            sortedMap.toString();

            Collection<String> keySet;

            // When the saved map has no camera entry but does have security, "camera" is inserted
            // into the key list right after security's saved index. For example, security saved at
            // 0 puts camera at list index 1, so a camera tile without a saved slot lands next to
            // security.
            if (sortedMap.containsKey("camera")) {
                keySet = sortedMap.keySet();
            } else {
                Integer securityPosition = sortedMap.get("security");

                if (securityPosition == null) {
                    keySet = sortedMap.keySet();
                } else {
                    keySet = new ArrayList<>(sortedMap.keySet());
                    ((ArrayList<String>) keySet).add(securityPosition + 1,
                            "camera");
                }
            }

            // Each saved key moves the first not-yet-placed tile with the same key (id, else tags)
            // into ordering. Keys with no matching tile are skipped.
            for (String key : keySet) {
                Iterator<DeviceItem> iterator = deviceItems.iterator();

                while(iterator.hasNext()) {
                    DeviceItem item = iterator.next();
                    String itemKey = item.id != null ? item.id : item.getTags();

                    if (key.equals(itemKey)) {
                        ordering.add(item);
                        iterator.remove();

                        break;
                    }
                }
            }

            // Placed tiles go to the front in saved order, and tiles without a saved key follow in
            // build order. Both branches produce the same list.
            if (deviceItems.isEmpty()) {
                deviceItems.addAll(ordering);
            } else {
                deviceItems.addAll(0, ordering);
            }

            // positions is rebuilt from each key's rank in the key list (0, 1, 2...). It includes
            // keys whose tile no longer exists and the inserted camera key, so it replaces the
            // build-time slots above.
            positions.clear();

            pos = 0;

            for (String key : keySet) {
                positions.put(key, pos);
                pos++;
            }
        }

        FragmentActivity activity = getActivity();
        String customLabel = null;

        if (activity != null) {
            LabelViewModel labelViewModel = new ViewModelProvider(activity).get(LabelViewModel.class);

            // The label's current value, which may be null, is passed to the adapter once. Later
            // label changes are not observed here.
            customLabel = labelViewModel.labels.getValue();
        }

        adapter = new DashboardAdapter(requireContext(), deviceItems, cameraItems, positions, this, customLabel);
        // dashboardFilter comes from the adapter, so isItemVisible can be used only after this
        // line has run.
        dashboardFilter = adapter.filter;

        // observe the tile select events
        final PublishSubject<Pair<Integer, TileDescriptor>> tileEvents = PublishSubject.create();

        // Taps are debounced for 500 ms on the computation scheduler and delivered on the main
        // thread. Only the last tap of a burst reaches onTileSelected: taps at 0 and 300 ms open
        // one screen, at 800 ms.
        tileEvents.debounce(500L, TimeUnit.MILLISECONDS, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            Pair<Integer, TileDescriptor> tilePair = (Pair<Integer, TileDescriptor>) event;

            onTileSelected(tilePair.first, tilePair.second);
        });

        // The adapter reports each tap as a tile int and a descriptor. They are paired and pushed
        // into the subject rather than handled directly.
        adapter.tileListener = (dashboardTile, activeSelection) -> {
            Pair<Integer, TileDescriptor> pair = new Pair<>(dashboardTile, activeSelection);

            tileEvents.onNext(pair);
        };
        adapter.tileState = this;
        // saveTileOrder runs each time the adapter invokes this callback and persists the
        // adapter's current list order.
        adapter.callback = this::saveTileOrder;

        ItemTouchHelper.Callback callback = new DragSwipeCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        // DragSwipeCallback wraps the adapter, so drag and swipe gestures on the recycler are
        // routed through it.
        itemTouchHelper.attachToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A call with zero dy resets the tracked offset to the recycler's computed offset,
                // replacing the running sum of deltas.
                if (0 == dy) {
                    invisibleSectionDimen = recyclerView.computeVerticalScrollOffset();
                }

                // addScrollOffset runs on every scroll event, and its result toggles the pill when
                // the host is DashboardActivity.
                if (getActivity() instanceof DashboardActivity) {
                    ((DashboardActivity) getActivity()).setPillVisible(addScrollOffset(dy));
                }
            }
        });
        recyclerView.setAdapter(adapter);

        updateEmptyView();

        // An offset saved by onSaveInstanceState overrides the tracked value before the pill is
        // decided below.
        if (savedInstanceState != null) {
            invisibleSectionDimen = savedInstanceState.getInt("recyclerViewPos");
        }

        new StringBuilder("onCreateView->mDashboardAdapter = ").append(adapter)
                .append(", invisibleSectionDimen = ")
                .append(invisibleSectionDimen)
                .toString();

        if (getActivity() instanceof DashboardActivity) {
            // Adding 0 evaluates the current offset without changing it. When the header is
            // visible, the list is smooth-scrolled back to the top.
            boolean showPill = addScrollOffset(0);

            ((DashboardActivity) getActivity()).setPillVisible(showPill);

            if (! showPill && recyclerView != null) {
                recyclerView.smoothScrollToPosition(0);
            }
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        switchingSites = false;

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        emptyView = null;

        // The camera tile's host is released and cleared before the adapter is dropped. The
        // fragment outlives its view, so every view-bound field is nulled here and rebuilt in
        // onCreateView.
        if (adapter != null) {
            ListItemViewHolder cameraTile = adapter.cameraTile;

            if (cameraTile != null) {
                cameraTile.releaseHost();
                adapter.cameraTile = null;
            }
        }

        itemTouchHelper = null;
        adapter = null;
        recyclerView = null;

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        hostListener = null;

        if (navListener != null) {
            navListener = null;
        }

        super.onDetach();
    }

    /**
     * Empties the tile list, e.g. before a site switch, so the old site's tiles are not shown
     * while the new site loads.
     */
    public void clearList() {
        DashboardAdapter dashboardAdapter = adapter;
        if (dashboardAdapter != null) {
            // Only the adapter's list is cleared. pendingItems keeps the last snapshot, so the
            // next reloadItems diffs from it.
            dashboardAdapter.devices.clear();
            dashboardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adapter != null && adapter.armDisarmTile != null) {
            PlaceViewHolder tile = adapter.armDisarmTile;

            // On each resume the security tile's four views are bound to the shared security
            // binder. onStop detaches them again.
            PulseUserObject.getInstance().state.securityManager.bindOrb(tile.placeImageView, tile.orbImageView, tile.securityStatusView, tile.placeNameView);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only the scroll offset is saved, because the tile list is rebuilt from the repository in
        // onCreateView.
        outState.putInt("recyclerViewPos", invisibleSectionDimen);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // reloadItems runs before registering, diffing the tiles visible at the last onStop
        // against the tiles visible now.
        reloadItems();

        // register for dashboard updates
        if (! switchingSites) {
            // While a site switch is in progress the fragment stays unregistered, so onChanged is
            // not delivered until an onStart with the flag cleared.
            repository.dashboardGroupListeners.add(this);
        }
    }

    @Override
    public void onStop() {
        if (adapter != null) {
            PlaceViewHolder tile = adapter.armDisarmTile;

            if (tile != null) {
                // detach the tile's views from the orb status binder
                SecurityTile binder = PulseUserObject.getInstance().state.securityManager;
                ImageView placeImageView = tile.placeImageView;
                ImageView orbImageView = tile.orbImageView;
                TextView securityStatusView = tile.securityStatusView;
                TextView placeNameView = tile.placeNameView;

                // Each view is detached only while the binder still holds this tile's exact
                // instance (compared with ==). Views bound by other code in the meantime are left
                // in place.
                if (binder.views.primaryIcon != null && binder.views.primaryIcon == orbImageView) {
                    binder.views.primaryIcon = null;
                }

                if (binder.views.secondaryIcon != null && binder.views.secondaryIcon == placeImageView) {
                    binder.views.secondaryIcon = null;
                }

                if (binder.views.subtitleText != null && binder.views.subtitleText == securityStatusView) {
                    binder.views.subtitleText = null;
                }

                if (binder.views.titleText != null && binder.views.titleText == placeNameView) {
                    binder.views.titleText = null;
                }

                AttachmentPicker picker = tile.picker;
                Dialog dialog = picker.bottomSheet;

                // A picker bottom sheet that is still open is dismissed so it does not stay on
                // screen while the fragment is stopped.
                if (dialog != null && dialog.isShowing()) {
                    picker.bottomSheet.dismiss();
                }
            }

            // This snapshot of visible tiles is the old list the next onStart's reloadItems diffs
            // against.
            pendingItems = CollectionsKt.filter(adapter.devices, this::isItemVisible);
        }

        // unregister for dashboard updates
        repository.dashboardGroupListeners.remove(this);

        super.onStop();
    }
    //****************************** Lifecycle methods End *******************************************//


    // ****************************** Adapter methods *******************************************//

    // update visibility of the empty view
    public final void updateEmptyView() {

        if (adapter != null && emptyView != null) {
            DeviceState deviceState = DeviceState.getInstance();
            // The "manage dashboard" view shows only on tablets and only when the adapter reports
            // no items. On phones it is always gone.
            boolean visible = adapter.getItemCount() <= 0 && deviceState.isTablet;

            emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    // update the dashboard tiles
    public final void reloadItems() {
        if (adapter == null) {
            return;
        }

        // pendingItems starts as an empty list, so the first reload diffs from nothing and
        // dispatches an insertion for every visible tile.
        List<DeviceItem> oldItems = pendingItems;

        if (oldItems == null) {
            return;
        }

        pendingItems = CollectionsKt.filter(adapter.devices, this::isItemVisible);

        DiffUtil.Callback callback = new DashboardTilesDiffCallback(oldItems, pendingItems);
        // DashboardTilesDiffCallback compares the two snapshots. dispatchUpdatesTo sends the
        // resulting insert, remove, move and change notifications to the adapter instead of a full
        // refresh.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(callback);

        result.dispatchUpdatesTo(adapter);

        DashboardAdapter dashboardAdapter = adapter;
        CameraGroup cameraGroup = repository.state.cameraGroup;

        // On phones the camera state is applied only when the adapter's pendingDevices is null or
        // empty.
        if (DeviceState.getInstance().isPhone && CollectionsKt.isNullOrEmpty(dashboardAdapter.pendingDevices)) {
            dashboardAdapter.applyCameraState(cameraGroup);
        }

        updateEmptyView();
    }

    /**
     * refreshes the current tile
     */
    public void refreshCurrentItem() {
        // Only the sensor tile is refreshed, and only when the adapter holds a bound sensor tile.
        if (adapter != null && adapter.sensorTile != null) {
            adapter.notifyItemChanged(adapter.sensorTile.getAdapterPosition());
        }
    }

    public final void saveTileOrder() {
        if (adapter != null) {
            DashboardAdapter dashboardAdapter = adapter;
            List<DeviceItem> devices = dashboardAdapter.devices;
            int deviceCount = devices.size();
            // Each tile's adapter key maps to its list index. Tiles hidden by the filter are
            // included, and if two tiles share a key, the later index wins.
            Map<String, Integer> orderMap = new HashMap<>(deviceCount);

            for (int i = 0; i < deviceCount; i++) {
                DeviceItem device = devices.get(i);
                String bucket = dashboardAdapter.tileKey(device);

                orderMap.put(bucket, i);
            }

            Gson serializer = new Gson();
            String ordering = serializer.toJson(orderMap);
            String siteId = repository.getSiteId();
            String accountId = repository.state.username;

            // Nothing is written when the JSON, site id or account is empty, or when storage is
            // disabled. The value is the JSON, encrypted and Base64-encoded with flag 0.
            if (!StringUtils.isNullOrEmpty(ordering)) {
                if (!StringUtils.isNullOrEmpty(siteId) && !StringUtils.isNullOrEmpty(accountId)) {
                    SecurePrefs securePrefs = SecurePrefs.getInstance();
                    if (!SecurePrefs.storageDisabled) {
                        // Stored encrypted under the same POS_MAP key the loader reads.
                        PrefsStore store = securePrefs.prefsStore;
                        String prefKey = store.buildKey("POS_MAP", siteId, accountId);
                        String encoded = Base64.encodeToString(securePrefs.encrypt(ordering.getBytes()), 0);
                        store.editor.putString(prefKey, encoded).apply();
                    }
                }
            }
        }
    }

    // device adapter related functions ends


    // *********************** Listener Methods ********************************//

    public void onSiteSwitchStarted() {
        // The fragment unregisters only while an adapter exists. The flag also stops onStart from
        // registering again until onCreate or onDestroy resets it.
        if (adapter != null) {
            repository.dashboardGroupListeners.remove(this);
        }

        switchingSites = true;
    }

    // handle the click event on tile
    @Override
    public void onTileSelected(int dashboardTile, @NonNull TileDescriptor activeSelection) {
        // The descriptor's label is passed unchanged to the sensors callback and to the thermostat
        // screen.
        final String siteId = activeSelection.label;
        String message = "onSingleTap " + activeSelection;

        FragmentActivity activity = getActivity();

        // Branches follow the ordinal of the descriptor's type enum, so reordering that enum
        // changes which branch runs. Ordinals not listed do nothing, and branches that need an
        // activity are skipped while detached.
        switch (activeSelection.type.ordinal()) {
            case 2: {
                StringCallback listener = hostListener;

                if (listener != null) {
                    // Sensor navigation is left to the host through the "navigate_to_sensors" key.
                    listener.accept("navigate_to_sensors", siteId);
                }

                break;
            }
            case 6: {
                if (activity != null) appComponent.openThermostatDetailForResult(activity, 2003, siteId);

                break;
            }
            case 10: {
                if (activity != null) appComponent.openWeatherDetailForResult(activity, 2015);

                break;
            }
            case 12: {
                FragmentActivity context = getActivity();

                if (context != null) appComponent.openHelpFaq(context);

                break;
            }
            case 13: {
                if (activity != null) appComponent.openRingPartnerForResult(activity, 2006);

                break;
            }
            case 14: {
                if (activity != null) appComponent.openPelvovikStagingForResult(activity, 2006);

                break;
            }
            case 15: {
                if (activity != null) appComponent.openPelvovikForResult(activity, 2006);

                break;
            }
            case 16: {
                if (activity != null) {
                    // Manager and automations taps log an analytics event before navigating.
                    AnalyticsManager.getInstance().logEvent("dashboard", "user_select", "settings_manage_devices", 1L);

                    appComponent.openDevicesManager(activity);
                }

                break;
            }
            case 17: {
                if (activity != null) {
                    AnalyticsManager.getInstance().logEvent("dashboard", "user_select", "automations", 1L);

                    appComponent.openAutomation(activity);
                }

                break;
            }
            case 18: {
                FragmentActivity context = getActivity();

                if (context != null) appComponent.openCrimeMap(context);

                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onResult(String title, String msg, int position) {
        // The alert is shown only while the fragment is added and hosted by that activity type.
        if (isAdded() && getActivity() instanceof PulseBaseActivity) {
            PulseBaseActivity baseActivity = (PulseBaseActivity) getActivity();

            baseActivity.showAlert("custom_alert_dialogs", title, msg, position);
        }
    }

    @Override
    public void onChanged(DashboardObject object) {
        DashboardAdapter dashboardAdapter = adapter;

        // Updates apply only while a view exists. For each group, the presence check runs first
        // and its result is passed to updateDevices; notifyMatching then refreshes the tiles
        // matching the same predicate.
        if (dashboardAdapter != null && emptyView != null) {
            // handle Light tile
            DeviceItemGroup lights = object.lightingGroup;

            if (lights != null) {
                boolean exists = CollectionsKt.any(dashboardAdapter.devices, dashboardAdapter::isSwitchOrDimmer);

                dashboardAdapter.updateDevices(lights.items, exists);
                dashboardAdapter.notifyMatching(dashboardAdapter::isSwitchOrDimmer);
            }

            // handle doors tile
            DeviceItemGroup locks = object.door;

            if (locks != null) {
                boolean exists = CollectionsKt.any(dashboardAdapter.devices, dashboardAdapter::isLockLike);

                dashboardAdapter.updateDevices(locks.items, exists);
                dashboardAdapter.notifyMatching(dashboardAdapter::isLockLike);
            }

            // handle Thermostat tile
            DeviceItemGroup groupBean = object.thermostatGroup;

            if (groupBean != null) {
                PcsProviderListObject providers = dashboardAdapter.session.state.pcsProviders;

                // drop the Nest thermostats when Nest is no longer a provider
                if (providers != null && !providers.hasProviderNamed("Nest")) {
                    Iterator<DeviceItem> iterator = dashboardAdapter.devices.iterator();

                    while (iterator.hasNext()) {
                        DeviceItem item = iterator.next();

                        if (item.getTags().contains("nest,thermostat")) {
                            int index = dashboardAdapter.devices.indexOf(item);

                            if (index != -1) {
                                // The visible position is read before iterator.remove, because
                                // after removal the index would point at the next tile. A value of
                                // -1 means the tile was filtered out and needs no notification.
                                int displayed = dashboardAdapter.indexOfVisible(index);

                                iterator.remove();

                                if (displayed != -1) {
                                    dashboardAdapter.notifyItemRemoved(displayed);
                                }
                            }
                        }
                    }
                }

                // After the merge the list is sorted, the thermostat tiles are refreshed, and the
                // session's dashboard groups are updated.
                boolean exists = CollectionsKt.any(dashboardAdapter.devices, dashboardAdapter::isThermostat);

                dashboardAdapter.updateDevices(groupBean.items, exists);
                dashboardAdapter.sortDevices();
                dashboardAdapter.notifyMatching(dashboardAdapter::isThermostat);
                dashboardAdapter.session.updateDashboardGroups();
            }

            // handle Sensor tile
            DeviceItemGroup sensorBean = object.sensorGroup;

            // Sensors are merged as the same single summary tile onCreateView builds, and only
            // when the group has items.
            if (sensorBean != null && !sensorBean.items.isEmpty()) {
                boolean exists = CollectionsKt.any(dashboardAdapter.devices, dashboardAdapter::isSensor);
                SimpleDeviceItem.SimpleDeviceItemBuilder sensorTile = SimpleDeviceItem.builder();
                sensorTile.tags = "sensor";
                sensorTile.id = "sensor";

                ArrayList<DeviceItem> sensorItems = new ArrayList<>();
                sensorItems.add(sensorTile.build());

                dashboardAdapter.updateDevices(sensorItems, exists);
                dashboardAdapter.notifyMatching(dashboardAdapter::isSensor);
            }

            // handle Weather tile
            CurrentWeather weatherReport = object.pcsWeather;

            if (weatherReport != null) {
                // The report replaces the first weather tile in place. When no weather tile is
                // listed, the report is dropped.
                Integer weatherIndex = CollectionsKt.indexOfFirst(dashboardAdapter.devices, dashboardAdapter::isWeather);

                if (weatherIndex != null) {
                    // A report without tags gets type "weather", as in onCreateView.
                    if (TextUtils.isEmpty(weatherReport.getTags())) {
                        CurrentWeather.Builder weatherTile = weatherReport.toBuilder();
                        weatherTile.type = "weather";
                        weatherReport = weatherTile.build();
                    }

                    dashboardAdapter.devices.set(weatherIndex, weatherReport);
                    dashboardAdapter.notifyMatching(dashboardAdapter::isWeather);
                }
            }

            // handle partner tiles
            PcsProviderListObject pcsPartners = object.pcsProviders;

            if (pcsPartners != null) {
                boolean hasRing = false;
                int ringIndex = -1;
                int pelvovikStagingIndex = -1;
                int pelvovikIndex = -1;
                boolean hasPelvovikStaging = false;
                boolean hasPelvovik = false;

                for (DeviceItem item : dashboardAdapter.devices) {
                    if (item.getTags().contains("ring")) {
                        ringIndex = dashboardAdapter.devices.indexOf(item);
                        hasRing = true;
                        continue;
                    }

                    // The "pelvovik_staging" check must stay ahead of the "pelvovik" one, because
                    // "pelvovik_staging" also contains "pelvovik". The continue statements keep a
                    // staging tile from being counted as the plain Pelvovik tile. If several tiles
                    // match one type, only the last one's index is kept.
                    if (item.getTags().contains("pelvovik_staging")) {
                        pelvovikStagingIndex = dashboardAdapter.devices.indexOf(item);
                        hasPelvovikStaging = true;
                        continue;
                    }

                    if (item.getTags().contains("pelvovik")) {
                        pelvovikIndex = dashboardAdapter.devices.indexOf(item);
                        hasPelvovik = true;
                    }
                }

                dashboardAdapter.devices.size();

                // A provider in the list passes its tile to updateDevices with exists set to true,
                // followed by sortDevices. When the provider is missing but its tile is listed,
                // the tile and its sortOrder entry are removed.
                if (pcsPartners.hasProviderNamed("Ring")) {
                    SimpleDeviceItem.SimpleDeviceItemBuilder ringTile = SimpleDeviceItem.builder();
                    ringTile.tags = "ring";
                    ringTile.id = "Ring";
                    ringTile.name = "Ring";

                    ArrayList<DeviceItem> ringItems = new ArrayList<>();
                    ringItems.add(ringTile.build());

                    dashboardAdapter.updateDevices(ringItems, true);
                    dashboardAdapter.sortDevices();
                } else if (hasRing) {
                    // The index from the scan above is still valid here, because nothing has
                    // changed the list since the scan.
                    int displayed = dashboardAdapter.indexOfVisible(ringIndex);

                    dashboardAdapter.devices.remove(ringIndex);
                    dashboardAdapter.sortOrder.remove("Ring");

                    if (displayed != -1) {
                        dashboardAdapter.notifyItemRemoved(displayed);
                    }
                }

                if (pcsPartners.hasProviderNamed("Pelvovik Staging")) {
                    SimpleDeviceItem.SimpleDeviceItemBuilder pelvovikTile = SimpleDeviceItem.builder();
                    pelvovikTile.tags = "pelvovik_staging";
                    pelvovikTile.id = "Pelvovik Staging";
                    pelvovikTile.name = "Pelvovik Staging";

                    ArrayList<DeviceItem> pelvovikItems = new ArrayList<>();
                    pelvovikItems.add(pelvovikTile.build());

                    dashboardAdapter.updateDevices(pelvovikItems, true);
                    dashboardAdapter.sortDevices();
                } else if (hasPelvovikStaging) {
                    // found again, as the Ring tile's removal or sort above moves the tiles
                    pelvovikStagingIndex = CollectionsKt.indexOfFirst(dashboardAdapter.devices, item -> item.getTags().contains("pelvovik_staging"));
                    int displayed = dashboardAdapter.indexOfVisible(pelvovikStagingIndex);

                    dashboardAdapter.devices.remove(pelvovikStagingIndex);
                    dashboardAdapter.sortOrder.remove("Pelvovik Staging");

                    if (displayed != -1) {
                        dashboardAdapter.notifyItemRemoved(displayed);
                    }
                }

                if (pcsPartners.hasProviderNamed("Pelvovik")) {
                    SimpleDeviceItem.SimpleDeviceItemBuilder pelvovikTile = SimpleDeviceItem.builder();
                    pelvovikTile.tags = "pelvovik";
                    pelvovikTile.id = "Pelvovik";
                    pelvovikTile.name = "Pelvovik";

                    ArrayList<DeviceItem> pelvovikItems = new ArrayList<>();
                    pelvovikItems.add(pelvovikTile.build());

                    dashboardAdapter.updateDevices(pelvovikItems, true);
                    dashboardAdapter.sortDevices();
                } else if (hasPelvovik) {
                    // The plain tile is found again while excluding the staging tag, which itself
                    // contains the plain tag.
                    pelvovikIndex = CollectionsKt.indexOfFirst(dashboardAdapter.devices, item -> item.getTags().contains("pelvovik") && !item.getTags().contains("pelvovik_staging"));
                    int displayed = dashboardAdapter.indexOfVisible(pelvovikIndex);

                    dashboardAdapter.devices.remove(pelvovikIndex);
                    dashboardAdapter.sortOrder.remove("Pelvovik");

                    if (displayed != -1) {
                        dashboardAdapter.notifyItemRemoved(displayed);
                    }
                }
            }

            // handle camera view on phones
            if (DeviceState.getInstance().isPhone) {
                // On phones the camera group from the update is applied on every change, even when
                // it is null.
                dashboardAdapter.applyCameraState(object.camera);
            }

            // handle custom device manager tile
            boolean deviceManagerEnabled = dashboardAdapter.session.isTier1Site();
            Func1<DeviceItem, Boolean> isDeviceManager = DashboardAdapter::isDeviceManager;

            if (deviceManagerEnabled) {
                if (!CollectionsKt.any(dashboardAdapter.devices, isDeviceManager)) {
                    SimpleDeviceItem.SimpleDeviceItemBuilder customManager = SimpleDeviceItem.builder();
                    customManager.tags = "device_manager";

                    // A missing manager tile is appended at the end. Its visible position decides
                    // whether an insertion is notified.
                    dashboardAdapter.devices.add(customManager.build());
                    int displayed = dashboardAdapter.indexOfVisible(dashboardAdapter.devices.size() - 1);

                    if (displayed != -1) {
                        dashboardAdapter.notifyItemInserted(displayed);
                    }
                }
            } else {
                Integer managerIndex = CollectionsKt.indexOfFirst(dashboardAdapter.devices, isDeviceManager);

                if (managerIndex != null) {
                    int displayed = dashboardAdapter.indexOfVisible(managerIndex);

                    // intValue selects List.remove(int). Passing the Integer would call
                    // remove(Object), which searches for an equal element and removes nothing.
                    dashboardAdapter.devices.remove(managerIndex.intValue());

                    if (displayed != -1) {
                        dashboardAdapter.notifyItemRemoved(displayed);
                    }
                }
            }

            // refresh the visibility of empty view
            updateEmptyView();
        }

        // The host is notified after every update, even when the view is gone and none of the
        // steps above ran.
        FragmentActivity activity = getActivity();

        if (activity instanceof DashboardUpdateListener) {
            ((DashboardUpdateListener) activity).onDashboardUpdated();
        }
    }
}
