/*
 * Feeds dashboard tiles to a RecyclerView from a shared list of device items, showing only the
 * tiles that the tile-state repository enables. RecyclerView positions refer to the filtered
 * visible list, so toDeviceIndex and indexOfVisible translate between them and indices in devices,
 * which updateDevices and applyCameraState change in place and sortDevices reorders from the
 * sortOrder map. getItemViewType picks a TileType from the first tag substring that matches, and
 * onCreateViewHolder and onBindViewHolder use that ordinal to inflate and fill the matching holder
 * class. The attach and detach callbacks toggle attachedOnce to start or stop click-listener
 * holders and to add a camera fragment, which later camera binds refresh.
 */
package app.ui;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.model.SimpleDeviceItem;
import app.dashboard.model.CameraGroup;
import app.dashboard.model.CurrentWeather;
import app.dashboard.model.DeviceItem;
import app.dashboard.model.Summary;
import app.dashboard.model.OperationItem;
import app.dashboard.model.User;
import app.dashboard.tiles.CameraDashboardFragment;
import app.dashboard.tiles.FaqViewHolder;
import app.dashboard.tiles.LightTileViewHolder;
import app.dashboard.tiles.ListItemViewHolder;
import app.dashboard.tiles.PlaceViewHolder;
import app.dashboard.tiles.RingViewHolder;
import app.dashboard.tiles.SensorNamesHolder;
import app.dashboard.tiles.SimpleTileViewHolder;
import app.dashboard.tiles.PelvovikTileHolder;
import app.dashboard.tiles.ThermostatTileHolder;
import app.dashboard.tiles.ControlTileViewHolder;
import app.dashboard.tiles.WeatherTileHolder;
import app.device.detail.ThermostatHelper;
import app.device.ui.CollectionsKt;
import app.device.ui.DeviceSubtypeIconAdapter;
import app.device.ui.DisplayConstants;
import app.parcel.PulseUserData;
import app.parcel.PulseUserObject;
import app.prefs.SecurePrefs;
import app.settings.dashboardtiles.DashboardTilesStateRepository;
import app.settings.dashboardtiles.InMemoryTilesStateRepository;
import app.settings.dashboardtiles.SecureDashboardTilesStateRepository;
import app.ui.callback.ResultListener;
import app.ui.list.ClickListener;
import app.ui.list.ListItem;
import app.ui.list.MenuListener;
import app.util.StringUtils;
import app.weather.detail.WeatherUtils;

import com.google.gson.Gson;

import com.pelderix.pulse.R;

import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;

import rx.functions.Func1;

public final class DashboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
		implements ListItem {

	/**
	 * Full list in display order, hidden tiles included; indices into it are not adapter
	 * positions. It is kept by reference, so changes made here show up in the caller's list.
	 */
	public final List<DeviceItem> devices;
	/**
	 * Camera items; applyCameraState refills it from the camera group, or only clears it when the
	 * group has no items.
	 */
	public final List<DeviceItem> pendingDevices;
	public final PulseUserObject session = PulseUserObject.getInstance();
	/**
	 * Set when a ClickListener holder's primary action starts on attach, and cleared when a
	 * ClickListener holder detaches.
	 */
	public boolean attachedOnce;

	/**
	 * Latest holders of these tile types, stored when they are bound or created so other code can
	 * reach them.
	 */
	public PlaceViewHolder armDisarmTile;
	public SensorNamesHolder sensorTile;
	public ListItemViewHolder cameraTile;
	/**
	 * tileState is passed to holders through setTileCallback and tileListener is set as their
	 * click listener, both during bind.
	 */
	public ResultListener tileState;
	public TileSelectionListener tileListener;
	public Callback callback;
	/**
	 * Maps tileKey to a position; sortDevices orders by it, and onBindViewHolder gives unseen keys
	 * the next number after the current maximum.
	 */
	public HashMap<String, Integer> sortOrder;
	/**
	 * Decides which tiles are visible through isTileEnabled; the constructor picks the
	 * implementation.
	 */
	public DashboardTilesStateRepository filter;
	public final Context context;
	public DashboardFragment fragment;
	/**
	 * Text handed to each camera tile holder when it is created.
	 */
	public String cameraLabel;

	/////////////////////////////////////////////////////////////
	// Constructors/Initializers

	public DashboardAdapter (
			@NonNull Context context,
			@NonNull List<DeviceItem> devices,
			@NonNull List<DeviceItem> pendingCameras,
			HashMap<String, Integer> sortOrder,
			DashboardFragment fragment,
			String cameraLabel
	) {
		this.context = context;
		// Without a site on the session, tile visibility lives only in memory; with a site, the
		// secure repository is used.
		if (session.state.site == null) {
			filter = new InMemoryTilesStateRepository();
		} else {
			filter = new SecureDashboardTilesStateRepository();
		}
		this.devices = devices;
		this.sortOrder = sortOrder;
		this.fragment = fragment;
		this.pendingDevices = pendingCameras;
		this.cameraLabel = cameraLabel;
	}

	/**
	 * Uses an exact equality test, unlike the contains checks elsewhere, so tags that only include
	 * "device_manager" among other text return false.
	 */
	public static Boolean isDeviceManager(DeviceItem deviceItem) {
		return deviceItem.getTags().equals("device_manager");
	}
	/////////////////////////////////////////////////////////////
	// Public API

	public final void applyCameraState(CameraGroup cameraGroup) {
		// A null group leaves both lists unchanged.
		if (cameraGroup == null) {
			return;
		}
		// No cameras: drop the pending list and the tile whose id is "camera", if one exists.
		if (CollectionsKt.isNullOrEmpty(cameraGroup.items)) {
			pendingDevices.clear();
			Integer index = CollectionsKt.indexOfFirst(devices, device -> "camera".equals(device.id));
			if (index != null) {
				// The visible index must be read before removal, because indexOfVisible looks the
				// item up in devices by this index.
				int visibleIndex = indexOfVisible(index);
				devices.remove(index.intValue());
				if (visibleIndex != -1) {
					notifyItemRemoved(visibleIndex);
				}
			}
		} else {
			// If a camera-tagged tile already exists, the placeholder replaces it by id; otherwise
			// updateDevices rebuilds and re-sorts the whole list.
			boolean shouldBePresent = CollectionsKt.any(devices, this::isCamera);
			SimpleDeviceItem.SimpleDeviceItemBuilder builder = SimpleDeviceItem.builder();
			builder.tags = "camera";
			builder.id = "camera";
			updateDevices(Collections.singletonList(builder.build()), shouldBePresent);
			pendingDevices.clear();
			pendingDevices.addAll(cameraGroup.items);

			if (shouldBePresent) {
				// Only the camera tiles changed, so only their visible positions are refreshed.
				notifyMatching(DashboardAdapter.this::isCamera);
			} else {
				// The rebuild inserted the camera tile and re-sorted the others.
				notifyDataSetChanged();
			}
		}
	}

	public final boolean isSwitchOrDimmer(DeviceItem deviceItem) {
		String tags = deviceItem.getTags();
		// Substring matching, so tags such as "switch,dimmer" satisfy both tests; the same applies
		// to the predicates below.
		return tags.contains("switch") || tags.contains("dimmer");
	}

	public final boolean isLockLike(DeviceItem deviceItem) {
		String tags = deviceItem.getTags();
		return tags.contains("doorlock") || tags.contains("barrier") || tags.contains("chime");
	}

	public final boolean isSensor(DeviceItem deviceItem) {
		return deviceItem.getTags().contains("sensor");
	}

	public final boolean isThermostat(DeviceItem deviceItem) {
		return deviceItem.getTags().contains("thermostat");
	}

	public final boolean isWeather(DeviceItem deviceItem) {
		return deviceItem.getTags().contains("weather");
	}

	public final boolean isCamera(DeviceItem deviceItem) {
		return deviceItem.getTags().contains("camera");
	}

	public final int indexOfVisible(int index) {
		// Returns -1 when the device is hidden. Example: devices [A, B, C] with B hidden gives
		// indexOfVisible(2) = 1 and indexOfVisible(1) = -1.
		DeviceItem deviceItem = devices.get(index);
		return visibleDevices().indexOf(deviceItem);
	}

	@Override
	public int getItemCount()
	{
		// Recomputes the filtered list on each call, so the count follows filter changes without
		// any notify call.
		return visibleDevices().size();
	}

	@Override
	public int getItemViewType(int position)
	{
		// The position refers to the visible list, so it is mapped back to the full list first.
		DeviceItem deviceItem = devices.get(toDeviceIndex(position));

		// Checks run in order and use substring matching, so the first tag that matches decides
		// the tile. "dimmer" is tested before "switch", and "pelvovik_staging" before "pelvovik",
		// because "pelvovik_staging" also contains "pelvovik" and would otherwise get the plain
		// Pelvovik tile.
		TileType tile = null;
		// Example: tags "light_dimmer_switch" give DIMMER_TILE, because the dimmer check comes
		// first.
		String tags = deviceItem.getTags();
		if (tags.contains("dimmer")) {
			tile = TileType.DIMMER_TILE;
		} else if (tags.contains("switch")) {
			tile = TileType.LIGHT_TILE;
		} else if (tags.contains("doorlock")) {
			tile = TileType.LOCK_TILE;
		} else if (tags.contains("barrier")) {
			tile = TileType.GARAGE_TILE;
		} else if (tags.contains("chime")) {
			tile = TileType.CHIME_TILE;
		} else if (tags.contains("sensor")) {
			tile = TileType.SENSOR_TILE;
		} else if (tags.contains("thermostat")) {
			tile = TileType.THERMO_TILE;
		} else if (tags.contains("camera")) {
			tile = TileType.CAMERA_TILE;
		} else if (tags.contains("security")) {
			tile = TileType.SECURITY_TILE;
		} else if (tags.contains("faq")) {
			tile = TileType.FAQ_TILE;
		} else if (tags.contains("weather")) {
			tile = TileType.WEATHER_TILE;
		} else if (tags.contains("ring")) {
			tile = TileType.RING_TILE;
		} else if (tags.contains("pelvovik_staging")) {
			tile = TileType.PELVOVIK_STAGING_TILE;
		} else if (tags.contains("pelvovik")) {
			tile = TileType.PELVOVIK_TILE;
		} else if (tags.contains("device_manager")) {
			tile = TileType.DEVICE_MANAGER_TILE;
		} else if (tags.contains("automations")) {
			tile = TileType.AUTOMATIONS_TILE;
		} else if (tags.contains("crime_map")) {
			tile = TileType.CRIME_MAP_TILE;
		}
		// Unrecognized tags map to view type 0
		return tile != null ? tile.ordinal() : 0;
	}

	// Maps an adapter position to an index in the full device list
	public final int toDeviceIndex(int position) {
		// A position past the end falls back to the first visible device; with no visible devices,
		// get(0) throws IndexOutOfBoundsException. Example: 3 visible tiles and position 5 give
		// the full-list index of the first visible tile.
		DeviceItem deviceItem = position >= getItemCount()
				? visibleDevices().get(0)
				: visibleDevices().get(position);
		// indexOf finds the first equal element, so it depends on DeviceItem equality.
		return devices.indexOf(deviceItem);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
	{
		DeviceItem deviceItem = devices.get(toDeviceIndex(position));
		String key = tileKey(deviceItem);
		// A tile not seen before is appended to the order. Example: values {0, 1, 4} give the new
		// key 5. Collections.max throws NoSuchElementException if the map is empty.
		if (!sortOrder.containsKey(key)) {
			Integer max = Collections.max(sortOrder.values());
			sortOrder.put(key, max + 1);
		}
		// Dispatches on the holder's own view type, so each cast below relies on
		// onCreateViewHolder having built the class that matches that type.
		int type = holder.getItemViewType();
		TileType tile = TileType.values()[type];
		switch (tile) {
			case LOCK_TILE:
			case GARAGE_TILE:
			case CHIME_TILE: {
				ControlTileViewHolder controlTile = (ControlTileViewHolder) holder;
				controlTile.clickListener = tileListener;
				controlTile.setTileCallback(tileState);
				controlTile.bindState(deviceItem);
				break;
			}
			case DIMMER_TILE:
			case LIGHT_TILE: {
				LightTileViewHolder lightTile = (LightTileViewHolder) holder;
				lightTile.clickListener = tileListener;
				lightTile.setTileCallback(tileState);
				lightTile.bindLight(deviceItem);
				break;
			}
			case THERMO_TILE: {
				ThermostatTileHolder thermostatTile = (ThermostatTileHolder) holder;
				thermostatTile.clickListener = tileListener;
				thermostatTile.setTileCallback(tileState);
				thermostatTile.thermostat = deviceItem;
				// The first subtype match in the tags chooses the icon bundle used for the offline
				// image; with no match the default offline drawable is used.
				Matcher matcher = DisplayConstants.SUBTYPE_PATTERN.matcher(deviceItem.getTags());
				boolean found = matcher.find();
				if (found) {
					String subtype = matcher.group();
					thermostatTile.statusCallback = DeviceSubtypeIconAdapter.getSubtypeIcon(subtype);
				} else {
					thermostatTile.statusCallback = null;
				}
				thermostatTile.bindItem(deviceItem, true);
				DeviceItem thermostat = thermostatTile.thermostat;
				thermostatTile.deviceId = thermostat.id;
				// A resource id of 0 clears the left drawable, so non-Nest thermostats show no
				// icon.
				int nestIcon = thermostat.isNest ? R.drawable.ic_nest_house_blue : 0;
				thermostatTile.nameView.setCompoundDrawablesWithIntrinsicBounds(nestIcon, 0, 0, 0);
				TextView nameView = thermostatTile.nameView;
				DeviceItem named = thermostatTile.thermostat;
				String name;
				if (named == null || (name = named.name) == null) {
					name = "---";
				}
				nameView.setText(name);
				String status = thermostatTile.thermostat.icon;
				// Offline, unknown and installing states replace the temperature and mode views
				// with an offline image. Tamper is not in this set, so a tampered thermostat keeps
				// its temperature while the status line below shows its detail text.
				if ("devStatOffline".equals(status) || "devStatUnknown".equals(status)
						|| "devStatInstalling".equals(status)) {
					DeviceSubtypeIconAdapter.IconBundle subtypeIcon = thermostatTile.statusCallback;
					if (subtypeIcon != null) {
						thermostatTile.offlineImage.setImageResource(subtypeIcon.offlineIcon);
					} else {
						thermostatTile.offlineImage.setImageResource(R.drawable.thermostat_tile_offline);
					}
					thermostatTile.offlineImage.setVisibility(View.VISIBLE);
					thermostatTile.modeLayout.setVisibility(View.GONE);
					thermostatTile.modeIcon.setVisibility(View.GONE);
					thermostatTile.temperatureView.setVisibility(View.GONE);
				} else {
					thermostatTile.offlineImage.setVisibility(View.GONE);
					thermostatTile.modeLayout.setVisibility(View.VISIBLE);
					thermostatTile.modeIcon.setVisibility(View.VISIBLE);
					thermostatTile.temperatureView.setVisibility(View.VISIBLE);
					thermostatTile.temperatureView.setText(thermostatTile.getTemperatureText());
					// The spoken description adds the unit text to the displayed number.
					String temperatureDescription = thermostatTile.getTemperatureText() + thermostatTile.thermostat.shortUnitText;
					thermostatTile.temperatureView.setContentDescription(temperatureDescription);
					int modeIconRes = ThermostatHelper.getHvacActivityIcon(thermostatTile.thermostat);
					DeviceItem current = thermostatTile.thermostat;
					// For Nest thermostats, a leaf or an away/eco state shows the eco icon instead
					// of the HVAC activity icon.
					int iconRes = current.isNest && (current.hasLeaf || ThermostatHelper.isAwayOrEco(current))
							? R.drawable.ic_dashboard_tile_eco
							: modeIconRes;
					thermostatTile.modeIcon.setImageResource(iconRes);
					thermostatTile.modeIcon.setContentDescription(thermostatTile.thermostat.thermostatMode);
				}
				TextView statusView = thermostatTile.statusView;
				DeviceItem statusItem = thermostatTile.thermostat;
				String tileStatus;
				if (statusItem != null) {
					// Offline, tamper, installing and unknown states show the device's status text
					boolean hasStatusIssue;
					// A switch on a String throws NullPointerException on null, so icon must be
					// non-null when this runs.
					switch (statusItem.icon) {
						case "devStatOffline":
						case "devStatTamper":
						case "devStatInstalling":
						case "devStatUnknown":
							hasStatusIssue = true;
							break;
						default:
							hasStatusIssue = false;
							break;
					}
					if (!hasStatusIssue) {
						Context tileContext = thermostatTile.container.getContext();
						// Away/eco is checked before the mode. Example: mode "heat" with a heating
						// set point of 68 shows the heat label, then " 68°".
						if (ThermostatHelper.isAwayOrEco(thermostatTile.thermostat)) {
							tileStatus = tileContext.getString(R.string.eco);
						} else {
							String mode = thermostatTile.thermostat.thermostatMode;
							if (Objects.equals("off", mode)) {
								tileStatus = tileContext.getResources().getString(R.string.dash_thermo_off);
							} else if (Objects.equals("heat", mode)) {
								tileStatus = tileContext.getString(R.string.dash_thermo_heat) + " "
										+ Integer.toString(thermostatTile.thermostat.setPointHeating) + "\u00b0";
							} else if (Objects.equals("cool", mode)) {
								tileStatus = tileContext.getString(R.string.dash_thermo_cool) + " "
										+ Integer.toString(thermostatTile.thermostat.setPointCooling) + "\u00b0";
							} else if (Objects.equals("auto", mode) || Objects.equals("heat-cool", mode)
									|| (thermostatTile.thermostat.hasEcoData && Objects.equals("eco", mode))) {
								// Dual-set-point modes show both values joined by " |  ", heating
								// first.
								tileStatus = tileContext.getString(R.string.dash_thermo_auto_heat) + " "
										+ Integer.toString(thermostatTile.thermostat.setPointHeating) + "\u00b0"
										+ " |  "
										+ tileContext.getString(R.string.dash_thermo_auto_cool) + " "
										+ Integer.toString(thermostatTile.thermostat.setPointCooling) + "\u00b0";
							} else if (!thermostatTile.thermostat.hasEcoData && Objects.equals("eco", mode)) {
								tileStatus = tileContext.getString(R.string.eco);
							} else {
								tileStatus = thermostatTile.thermostat.statusText;
							}
						}
					} else {
						DeviceItem offlineItem = thermostatTile.thermostat;
						String statusDetail = offlineItem.detailText;
						// The detail text is preferred; statusText is only the fallback.
						tileStatus = statusDetail != null ? statusDetail : offlineItem.statusText;
					}
				} else {
					tileStatus = "";
				}
				statusView.setText(tileStatus);
				// Either kind of pending state shows its text and breaks early, which skips the
				// blink reset below so the pending display stays.
				OperationItem pending = thermostatTile.operations.findPendingOperation(thermostatTile.deviceId);
				if (pending.id != null) {
					String message = "checkPending(" + thermostatTile.deviceId + ") pendingOp:" + pending;
					thermostatTile.pendingText = pending.pendingTxt;
					thermostatTile.showPending(thermostatTile.pendingText);
					break;
				}
				DeviceItem pendingItem = thermostatTile.thermostat;
				if (pendingItem != null && pendingItem.isCmdRespPending) {
					thermostatTile.pendingText = pendingItem.cmdPendingText;
					thermostatTile.showPending(thermostatTile.pendingText);
					break;
				}
				// Nothing is pending, so any blink left from an earlier bind of this recycled
				// holder is stopped and full opacity restored.
				TextView statusLabel = thermostatTile.statusView;
				if (statusLabel != null) {
					AlphaAnimation blink = thermostatTile.blinkAnimation;
					if (blink != null) {
						blink.cancel();
						thermostatTile.blinkAnimation.reset();
						statusLabel.clearAnimation();
						statusLabel.setAlpha(1.0F);
					}
				}
				thermostatTile.pendingText = "";
				break;
			}
			case SENSOR_TILE: {
				SensorNamesHolder sensorHolder = (SensorNamesHolder) holder;
				sensorTile = sensorHolder;
				sensorHolder.clickListener = tileListener;
				PulseUserData state = PulseUserObject.getInstance().state;
				Summary summary = state.summary;
				if (summary != null) {
					// Open plus motion counts. Example: 2 open and 1 motion give the badge "3"; a
					// total of 0 hides it.
					int countTripped = summary.numOpen + summary.numMotion;
					if (countTripped > 0) {
						sensorHolder.badgeText.setVisibility(View.VISIBLE);
						sensorHolder.badgeText.setText(String.valueOf(countTripped));
					} else {
						sensorHolder.badgeText.setVisibility(View.INVISIBLE);
					}
					String subtitle = summary.sensorStatusText;
					// An empty subtitle leaves whatever text the view already had.
					if (!TextUtils.isEmpty(subtitle)) {
						sensorHolder.sensorNames.setText(subtitle);
					}
				} else {
					sensorHolder.badgeText.setVisibility(View.INVISIBLE);
				}
				break;
			}
			case SECURITY_TILE:
				// Only stored here; the holder was given the context and fragment when it was
				// created.
				armDisarmTile = (PlaceViewHolder) holder;
				break;
			case CAMERA_TILE:
				// callbacks is cast to CameraDashboardFragment; onViewAttachedToWindow stores that
				// fragment as pendingSelection, and onCreateViewHolder copies pendingSelection
				// into callbacks.
				ListItemViewHolder listItemViewHolder = (ListItemViewHolder) holder;
				if (listItemViewHolder.callbacks != null) {
					((CameraDashboardFragment) listItemViewHolder.callbacks).refreshCameras();
				}
				break;
			case WEATHER_TILE:
				WeatherTileHolder weatherTile = (WeatherTileHolder) holder;
				weatherTile.clickListener = tileListener;
				weatherTile.setTileCallback(tileState);
				// Temperatures come from the session's weather object, not from the bound item.
				final PulseUserData state = PulseUserObject.getInstance().state;
				CurrentWeather currentWeather = state.pcsWeather;
				final User user = state.user;
				int weatherIcon = WeatherUtils.currentWeatherIcon();
				weatherTile.iconView.setImageResource(weatherIcon);
				String location;
				if (currentWeather != null) {
					weatherTile.currentTempView.setTextColor(
							ContextCompat.getColor(weatherTile.context, R.color.colorWeatherItemBlue));
					// Locale.US keeps ASCII digits, and Math.round rounds half up. Example: 71.5
					// shows "72".
					final String currentTemp = String.format(Locale.US, "%d", Math.round(currentWeather.temperature));
					weatherTile.currentTempView.setText(currentTemp);
					final String highTemp = String.format(Locale.US, "H %d\u00B0", Math.round(currentWeather.highTemperature));
					weatherTile.highTempView.setText(highTemp);
					final String lowTemp = String.format(Locale.US, "L %d\u00B0", Math.round(currentWeather.lowTemperature));
					weatherTile.lowTempView.setText(lowTemp);
					// When the session weather's icon marks an unknown state, the tile shows name
					// instead of locationName.
					DeviceItem weather = state.pcsWeather;
					boolean isGeoError = false;
					if (weather != null) {
						String icon = weather.icon;
						if ("unknown".equals(icon) || "devStatUnknown".equals(icon)) {
							isGeoError = true;
						}
					}
					location = isGeoError ? currentWeather.name : currentWeather.locationName;
					if (user != null) {
						weatherTile.iconView.setContentDescription(currentWeather.conditionText);
						// Any unit other than "C", in any case, reads as Fahrenheit.
						String unit = "C".equalsIgnoreCase(user.temperatureUnit)
								? weatherTile.context.getString(R.string.celsius)
								: weatherTile.context.getString(R.string.fahrenheit);
						weatherTile.currentTempView.setContentDescription(currentTemp + unit);
						weatherTile.highTempView
								.setContentDescription(highTemp + unit);
						weatherTile.lowTempView.setContentDescription(lowTemp + unit);
					}
				} else {
					location = weatherTile.context.getString(R.string.tile_weather_state_unknown_fail);
				}
				weatherTile.locationView.setText(location);
				// Text sizes are set again on every bind, so a recycled holder always ends with
				// these values.
				weatherTile.currentTempView.setTextSize(
						TypedValue.COMPLEX_UNIT_SP, 36.0F);
				weatherTile.highTempView.setTextSize(
						TypedValue.COMPLEX_UNIT_SP, 12.0F);
				weatherTile.lowTempView.setTextSize(
						TypedValue.COMPLEX_UNIT_SP, 12.0F);
				// A weather-tagged item must be a CurrentWeather, or this cast throws. The copy
				// takes the session weather's icon, defaulting to "unknown".
				CurrentWeather.Builder builder = ((CurrentWeather) deviceItem).toBuilder();
				DeviceItem weatherItem = state.pcsWeather;
				builder.icon = (weatherItem != null && weatherItem.icon != null)
						? weatherItem.icon : "unknown";
				weatherTile.bindItem(builder.build(), true);
				break;
			case AUTOMATIONS_TILE:
			case CRIME_MAP_TILE:
			case DEVICE_MANAGER_TILE:
				// These tiles only need the listener; their text was fixed when the holder was
				// created.
				SimpleTileViewHolder simpleHolder = (SimpleTileViewHolder) holder;
				simpleHolder.bindTileListener(tileListener);
				break;
			case FAQ_TILE:
				FaqViewHolder faqHolder = (FaqViewHolder) holder;
				faqHolder.clickListener = tileListener;
				break;

			case RING_TILE:
				RingViewHolder ringViewHolder = (RingViewHolder) holder;
				ringViewHolder.clickListener = tileListener;
				ringViewHolder.setTileCallback(tileState);
				break;

			// Staging and plain tiles bind the same way; they differ only in the TileType given to
			// the holder at creation.
			case PELVOVIK_STAGING_TILE:
				PelvovikTileHolder stagingTileHolder = (PelvovikTileHolder) holder;
				stagingTileHolder.clickListener = tileListener;
				stagingTileHolder.setTileCallback(tileState);
				String stagingName = deviceItem.name;
				stagingTileHolder.pelvovikTitle.setText(stagingName);
				stagingTileHolder.pelvovikImage.setContentDescription(stagingName);
				break;

			case PELVOVIK_TILE:
				PelvovikTileHolder pelvovikTileHolder = (PelvovikTileHolder) holder;
				pelvovikTileHolder.clickListener = tileListener;
				pelvovikTileHolder.setTileCallback(tileState);
				String pelvovikName = deviceItem.name;
				pelvovikTileHolder.pelvovikTitle.setText(pelvovikName);
				pelvovikTileHolder.pelvovikImage.setContentDescription(pelvovikName);
				break;


		}

	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(
			@NonNull ViewGroup parent,
			int viewType
	) {
		// Every branch sets holder, and each holder gets a TileType that matches the view type,
		// except the default branch.
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		RecyclerView.ViewHolder holder;
		TileType type = TileType.values()[viewType];
		switch (type) {
			case LOCK_TILE: {
				// Lock, garage and chime share one layout and one holder class; the TileType
				// argument tells them apart.
				View layout = inflater.inflate(R.layout.tile_lock, parent, false);
				holder = new ControlTileViewHolder(layout, TileType.LOCK_TILE);
				break;
			}
			case LIGHT_TILE: {
				View layout = inflater.inflate(R.layout.tile_light, parent, false);
				holder = new LightTileViewHolder(layout, TileType.LIGHT_TILE);
				break;
			}
			case DIMMER_TILE: {
				// Dimmers reuse the light layout and are told apart by their TileType.
				View layout = inflater.inflate(R.layout.tile_light, parent, false);
				holder = new LightTileViewHolder(layout, TileType.DIMMER_TILE);
				break;
			}
			case THERMO_TILE: {
				View layout = inflater.inflate(R.layout.tile_thermo, parent, false);
				holder = new ThermostatTileHolder(layout, TileType.THERMO_TILE);
				break;
			}
			case GARAGE_TILE: {
				View layout = inflater.inflate(R.layout.tile_lock, parent, false);
				holder = new ControlTileViewHolder(layout, TileType.GARAGE_TILE);
				break;
			}
			case CHIME_TILE: {
				View layout = inflater.inflate(R.layout.tile_lock, parent, false);
				holder = new ControlTileViewHolder(layout, TileType.CHIME_TILE);
				break;
			}
			case SECURITY_TILE: {
				View layout = inflater.inflate(R.layout.arm_disarm_tile, parent, false);
				holder = new PlaceViewHolder(context, layout, fragment);
				break;
			}
			case SENSOR_TILE: {
				View layout = inflater.inflate(R.layout.tile_dash_sensor, parent, false);
				holder = new SensorNamesHolder(this, layout, TileType.SENSOR_TILE);
				break;
			}
			case CAMERA_TILE: {
				View layout = inflater.inflate(R.layout.tile_cam, parent, false);
				ListItemViewHolder newCameraTile = new ListItemViewHolder(layout, cameraLabel);
				holder = newCameraTile;
				// Kept so that this adapter, or the fragment through its adapter, can reach the
				// current camera holder.
				cameraTile = newCameraTile;
				DashboardFragment dashboardFragment = this.fragment;
				DashboardAdapter adapter = dashboardFragment.adapter;
				// Callbacks go to the camera tile of whatever adapter the fragment holds; the new
				// holder receives them only when that adapter is this one.
				if (adapter != null) {
					ListItemViewHolder.DragCallbacks onPendingSelection = dashboardFragment.pendingSelection;
					ListItemViewHolder adapterCameraTile = adapter.cameraTile;
					if (adapterCameraTile != null) {
						adapterCameraTile.callbacks = onPendingSelection;
					}
				}
				break;
			}
			case WEATHER_TILE: {
				View layout = inflater.inflate(R.layout.tile_weather, parent, false);
				holder = new WeatherTileHolder(layout, TileType.WEATHER_TILE);
				break;
			}
			case FAQ_TILE: {
				View layout = inflater.inflate(R.layout.tile_pulse_faq, parent, false);
				holder = new FaqViewHolder(layout, TileType.FAQ_TILE);
				break;
			}
			case RING_TILE: {
				View layout = inflater.inflate(R.layout.tile_pulse_ring, parent, false);
				holder = new RingViewHolder(layout, TileType.RING_TILE);
				break;
			}
			case PELVOVIK_STAGING_TILE: {
				View layout = inflater.inflate(R.layout.tile_pelvovik, parent, false);
				holder = new PelvovikTileHolder(layout, TileType.PELVOVIK_STAGING_TILE);
				break;
			}
			case PELVOVIK_TILE: {
				View layout = inflater.inflate(R.layout.tile_pelvovik, parent, false);
				holder = new PelvovikTileHolder(layout, TileType.PELVOVIK_TILE);
				break;
			}
			case DEVICE_MANAGER_TILE: {
				View layout = inflater.inflate(R.layout.tile_simple, parent, false);
				holder = new SimpleTileViewHolder(layout, TileType.DEVICE_MANAGER_TILE, R.string.tile_manage_devices);
				break;
			}
			case AUTOMATIONS_TILE: {
				View layout = inflater.inflate(R.layout.tile_simple, parent, false);
				holder = new SimpleTileViewHolder(layout, TileType.AUTOMATIONS_TILE, R.string.tile_automations);
				break;
			}
			case CRIME_MAP_TILE: {
				View layout = inflater.inflate(R.layout.tile_simple, parent, false);
				holder = new SimpleTileViewHolder(layout, TileType.CRIME_MAP_TILE, R.string.tile_crime);
				break;
			}
			default: {
				// Types with no case of their own get a plain tile showing the unknown-value text
				// and TileType.LAST.
				View layout = inflater.inflate(R.layout.tile_simple, parent, false);
				holder = new SimpleTileViewHolder(layout, TileType.LAST, R.string.unknown_value);
				break;
			}
		}
		return holder;
	}


	@Override
	public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		// The MenuListener test comes first, so a holder that implements both interfaces is only
		// handled as a MenuListener.
		if (holder instanceof MenuListener) {
			((MenuListener) holder).onMenuPrimary();
		} else if (holder instanceof ClickListener) {
			// attachedOnce makes the primary action and the camera fragment's transaction run once
			// per attach/detach cycle, however many ClickListener holders attach in between.
			if (!attachedOnce) {
				((ClickListener) holder).onPrimaryAction();
				// The flag is set before the fragment check, so a fragment that is not added gets
				// no camera fragment until a detach resets the flag.
				attachedOnce = true;
				DashboardFragment dashboardFragment = this.fragment;
				// Committing after the state is saved makes FragmentManager throw
				// IllegalStateException, so the transaction only runs while the fragment is added
				// and not saved.
				if (dashboardFragment.isAdded() && !dashboardFragment.isStateSaved()) {
					CameraDashboardFragment camDashFrag = CameraDashboardFragment.newInstance();
					FragmentTransaction transaction = dashboardFragment.getFragmentManager().beginTransaction();
					transaction.add(R.id.frameContent, camDashFrag, null);
					// commitNow runs the transaction before pendingSelection is stored, so the
					// camera fragment is already attached when a camera bind refreshes it.
					transaction.commitNow();
					dashboardFragment.pendingSelection = camDashFrag;
				}
			}
		}
	}

	@Override
	public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
		if (holder instanceof MenuListener) {
			((MenuListener) holder).onMenuSecondary();
		} else if (holder instanceof ClickListener) {
			// Matches the attach step: the secondary action runs only if a primary action ran, and
			// clearing the flag lets the next attach start it again.
			if (attachedOnce) {
				((ClickListener) holder).onSecondaryAction();
				attachedOnce = false;
			}
		}
	}

	@Override
	public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
		super.onViewRecycled(holder);
		// The adapter position can be stale or NO_POSITION (-1) during recycling; a value past the
		// visible count falls back to the layout position.
		int pos = holder.getAdapterPosition();
		int viewCount = visibleDevices().size();
		if (pos >= viewCount) {
			pos = holder.getLayoutPosition();
		}
		if (pos == RecyclerView.NO_POSITION) {
			return;
		}
		// The type is recomputed from current data, which can differ from the holder's, so the
		// instanceof check guards the cast.
		int type = getItemViewType(pos);
		TileType tile = TileType.values()[type];
		String message = "onViewRecycled() type:" + type + " tile:" + tile;
		if (TileType.CAMERA_TILE == tile && holder instanceof ListItemViewHolder) {
			ListItemViewHolder camHolder = (ListItemViewHolder) holder;
			camHolder.releaseHost();
		}
	}

	/////////////////////////////////////////////////////////////
	// Filtering and sorting

	public final boolean isVisible(DeviceItem deviceItem) {
		String key = tileKey(deviceItem);
		// Keyed like the sort order, so a tile without an id is enabled or disabled by its tags
		// string.
		return filter.isTileEnabled(key);
	}

	public final void sortDevices() {
		Collections.sort(devices, (first, second) -> {
			String key = tileKey(first);
			Integer firstPos = sortOrder.get(key);
			key = tileKey(second);
			Integer secondPos = sortOrder.get(key);
			// Keys missing from sortOrder go after those present. Example: {a:2, b:0} with c
			// missing sorts to b, a, c.
			return firstPos == null ? 1 : secondPos == null ? -1 : Integer.compare(firstPos, secondPos);
		});
	}

	public String tileKey(DeviceItem deviceItem) {
		String id = deviceItem.id;
		// Tiles without an id, such as fixed feature tiles, are keyed by their tags string.
		return id != null ? id : deviceItem.getTags();
	}

	public final List<DeviceItem> visibleDevices() {
		// Returns a new list on each call, so its indices are only valid until devices or the
		// filter changes.
		return CollectionsKt.filter(devices, this::isVisible);
	}

	public final void updateDevices(@NonNull List<DeviceItem> items, boolean replaceOne) {
		String startsWith = null;
		List<DeviceItem> devices = this.devices;
		// The first item's id sets which kind of tile this update covers. Example: "lighting_3"
		// gives "lighting", so existing ids containing "lighting" that are missing from items are
		// removed.
		if (CollectionsKt.isNotEmpty(items)) {
			String id = items.get(0).id;
			if (id != null) {
				if (id.contains("door")) {
					startsWith = "door";
				} else if (id.contains("lighting")) {
					startsWith = "lighting";
				} else if (id.contains("thermostat")) {
					startsWith = "thermostat";
				}
			}
		}

		if (startsWith != null) {
			// Drop existing items of this kind that are missing from the update list
			for (int i = 0; i < devices.size(); i++) {
				// A device with a null id is never removed by this step.
				if (devices.get(i).id != null && devices.get(i).id.contains(startsWith)) {
					String id = devices.get(i).id;
					boolean remove = true;
					for (int j = 0; j < items.size(); j++) {
						DeviceItem item = items.get(j);
						// Check if we have matching items in the update list
						if (id.equals(item.id)) {
							// Found a matching id, we will keep this one
							remove = false;
							break;
						}
					}
					if (remove) {
						// Need to remove this from the list
						int visibleIndex = indexOfVisible(i);
						this.devices.remove(i);
						// The next item has moved into this index
						i--;
						if (visibleIndex != -1) {
							notifyItemRemoved(visibleIndex);
						}
						// Update stored sort order
						HashMap<String, Integer> sortOrder = new HashMap<>(this.devices.size());
						for (int k = 0; k < this.devices.size(); k++) {
							DeviceItem item = this.devices.get(k);
							sortOrder.put(tileKey(item), k);
						}
						String serialized = new Gson().toJson(sortOrder);
						SecurePrefs.getInstance().putMappedString(session.getCurrentSiteId(), session.state.username, serialized);
					}
				}
			}
		}

		// replaceOne swaps each item in by id equality, so every item needs a non-null id.
		if (replaceOne) {
			for (DeviceItem item : items) {
				boolean replaced = false;
				for (int i = 0; i < devices.size(); i++) {
					DeviceItem existing = devices.get(i);
					if (item.id.equals(existing.id)) {
						devices.set(i, item);
						replaced = true;
						break;
					}
				}
				// A new item goes in front of the first device after index 0 that has no id.
				// Example: [X(null), A, B(null)] puts it at index 2, before B. If there is no such
				// device, the item is not added.
				if (!replaced) {
					final int length = devices.size();
					for (int i = 1; i < length; i++) {
						if (devices.get(i).id == null) {
							devices.add(i, item);

							if(Objects.equals("ring", item.getTags())){
								devices.size();
							}

							break;
						}
					}
				}
			}
		} else {
			// Rebuild: devices with ids are moved out, leaving the id-less tiles in order, then
			// merged with the new items and sorted by id, which must be non-null.
			ArrayList<DeviceItem> save = new ArrayList<>();
			Iterator<DeviceItem> iterator = devices.iterator();
			while (iterator.hasNext()) {
				DeviceItem item = iterator.next();
				if (item.id != null) {
					save.add(item);
					iterator.remove();
				}
			}
			save.addAll(items);
			Collections.sort(save, (first, second) -> {
				return first.id.compareTo(second.id);
			});

			// The merged block goes in after the first remaining tile, and sortDevices then
			// applies the stored order over everything.
			if (devices.size() > 0) {
				devices.addAll(1, save);
			} else {
				devices.addAll(save);
			}
			sortDevices();
		}
	}

	/**
	 * Runs the check on every device in the full list, but only visible matches get a change
	 * notification, at their visible position.
	 */
	public final void notifyMatching(Func1<DeviceItem, Boolean> check) {
		int size = devices.size();
		for (int i = 0; i < size; i++) {
			if (check.call(devices.get(i))) {
				int visibleIndex = indexOfVisible(i);
				if (visibleIndex != -1) {
					notifyItemChanged(visibleIndex);
				}
			}
		}
	}

	/////////////////////////////////////////////////////////////
	// Inner Classes

	public interface Callback {
		/**
		 * Single no-argument action; the adapter only stores an instance in its callback field.
		 */
		void run();
	}
}
