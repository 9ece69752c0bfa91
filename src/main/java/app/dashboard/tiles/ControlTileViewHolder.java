/*
 * Binds one dashboard tile for a lock, garage barrier or chime device and handles its touches.
 * bindState fills the name and status, then picks the icon from a subtype icon bundle when the
 * tags match one, and otherwise from updateIcon. On chime tiles the seek bar drives the volume.
 * Dragging updates the label and icon live. Releasing snaps the value to a 10% step and starts a
 * one-second timer that sends setChimeVolume to the bound device. The awaitingVolumeChange flag
 * and volumeSubscription are shared by bindState, the seek bar callbacks and the detach listener.
 */
package app.dashboard.tiles;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ui.TileType;
import app.ui.callback.ResultListener;
import app.device.ui.DeviceSubtypeIconAdapter;
import app.device.ui.DisplayConstants;
import b.a.a.d.analytics.AnalyticsManager;
import app.command.parameter.ActionCommand;
import app.dashboard.model.OperationItem;
import app.dashboard.model.DeviceItem;

import com.pelderix.pulse.R;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

import rx.Completable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

public class ControlTileViewHolder extends GarageTile implements SeekBar.OnSeekBarChangeListener {
	public static final String TAG = ControlTileViewHolder.class.getSimpleName();

	public final SeekBar seekBar;
	public final View tileView;
	public FrameLayout loadingPanel;
	public TextView loadingPanelText;

	/**
	 * Created only for chime tiles and null otherwise; it waits one second on the io scheduler and
	 * then delivers on the main thread, so its callback may touch views.
	 */
	public Completable volumeTimer;
	/**
	 * The pending run of volumeTimer; it is unsubscribed when a new drag starts or the view leaves
	 * the window, so an old timer cannot send a command.
	 */
	public Subscription volumeSubscription;

	/**
	 * Receives the messages from showFeedback; it is set through setTileCallback.
	 */
	public ResultListener tileListener;

	public ControlTileViewHolder(final View view, TileType type) {
		super(view, type);

		tileView = view;

		tileView.getContext().getClass().getSimpleName();

		loadingPanel = tileView.findViewById(R.id.loadingPanel);
		loadingPanel.setVisibility(View.GONE);
		loadingPanelText = tileView.findViewById(R.id.loadingPanelText);
		// Resource id 0 removes any background from the loading text.
		loadingPanelText.setBackgroundResource(0);

		iconView = tileView.findViewById(R.id.lock_icon);
		nameView = tileView.findViewById(R.id.placeName);
		statusView = tileView.findViewById(R.id.lockStatus);
		seekBar = tileView.findViewById(R.id.seekbar);

		// Only chime tiles register the seek bar listener, so the volume callbacks, which use
		// volumeTimer, run only when that timer exists.
		if (type == TileType.CHIME_TILE) {
			seekBar.setOnSeekBarChangeListener(this);
			seekBar.setVisibility(View.VISIBLE);

			volumeTimer = Completable.timer(1000L, TimeUnit.MILLISECONDS, Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
		} else {
			if (type != TileType.LOCK_TILE && type == TileType.GARAGE_TILE) {
			}

			// INVISIBLE rather than GONE keeps the seek bar's space in the layout.
			seekBar.setVisibility(View.INVISIBLE);
			// lock and garage are the same...
			iconView.setOnClickListener(v -> toggleLock());
		}

		view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				// Cancels a pending volume timer once the tile leaves the window, so its callback
				// does not run against a detached view.
				if (volumeSubscription != null) volumeSubscription.unsubscribe();
			}
		});

		checkPending();
	}

	public void bindState(DeviceItem deviceItem) {
		// Drops any drag in progress. If the timer then fires while the slider still differs from
		// volume, no command is sent and the failure feedback is shown.
		awaitingVolumeChange = false;

		bindItem(deviceItem, true);

		this.deviceItem = deviceItem;

		this.deviceItem = deviceItem;
		deviceId = deviceItem.id;

		String name = deviceItem.name;
		nameView.setText(name);
		// The status shown before this bind, which a barrier's new status is compared with below.
		String garageText = statusView.getText().toString();
		statusView.setText(this.deviceItem.statusText);
		statusView.setAlpha(1.0f);

		boolean showTroubleAlert = false;

		DeviceItem data = this.deviceItem;

		if (data != null) {
			if (data.getTags().contains("barrier")) {
				String sensorText = data.statusText;

				// The previous status counts as offline when it was empty or the tile_no_value
				// placeholder.
				boolean isOfflineByStatusText = TextUtils.isEmpty(garageText)
						|| itemView.getContext().getString(R.string.tile_no_value).equals(garageText);

				// if the status is no status then we know we are offline

				boolean garageDoorOnline = !isOfflineByStatusText;

				// An online barrier raises the alert only when the new status text is non-empty
				// and differs from the previous one. For example, 'Closed' then 'Opening' gives
				// true, and 'Closed' then 'Closed' gives false.
				if (garageDoorOnline) {
					if (TextUtils.isEmpty(sensorText) || sensorText.equals(garageText)) {
						garageDoorOnline = false;
					}
				}
				showTroubleAlert = garageDoorOnline;
			} else {
				// Non-barrier devices pass true, which updateIcon reads only in its barrier
				// branch.
				showTroubleAlert = true;
			}
		}


		// Clears both the image and the background, because the branches below set one or the
		// other depending on the device kind.
		iconView.setImageDrawable(null);
		iconView.setBackground(null);

		String tags = this.deviceItem.getTags();
		String status = this.deviceItem.icon;

		String subtype = null;

		// The first whole match of SUBTYPE_PATTERN in the tags selects the icon bundle; no match
		// leaves subtype null and falls through to updateIcon.
		Matcher matcher = DisplayConstants.SUBTYPE_PATTERN.matcher(tags);
		if (matcher.find()) {
			subtype = matcher.group();
		}

		DeviceSubtypeIconAdapter.IconBundle bundle = null;

		if (subtype != null) {
			bundle = DeviceSubtypeIconAdapter.getSubtypeIcon(subtype);
		}

		// With a bundle, barriers get a state icon from pickStateColor. Door locks get the offline
		// icon unless isLockState accepts the status, and then the on or off icon by isOpen. Any
		// other tag sets no icon and leaves it cleared.
		if (bundle != null) {
			int iconId = 0;
			if (tags.contains("barrier")) {
				iconId = pickStateColor(status, bundle);
				iconView.setBackgroundResource(iconId);
				iconView.setContentDescription("Garage Tile");
			} else if (tags.contains("doorlock")) {
				if (!isLockState(status)) {
					iconId = bundle.offlineIcon;
				} else {
					iconId = this.deviceItem.isOpen ? bundle.onIcon : bundle.offIcon;
				}
				iconView.setBackgroundResource(iconId);
				iconView.setContentDescription("Lock Tile");
			}
		} else {
			updateIcon(tags, status, showTroubleAlert);
		}

		if (checkPending()) {
			seekBar.setProgress(volume);
		}
	}

	@Override
	public void showLoading(String statusText) {
		// Does nothing unless the panel, its text and the status view were all found.
		if (loadingPanel != null && loadingPanelText != null && statusView != null) {
			loadingPanel.setVisibility(View.VISIBLE);
			String text = statusText;
			// A null statusText falls back to the chime pending string.
			if (text == null) {
				text = tileView.getContext().getResources().getString(R.string.chime_pending_text);
			}
			statusView.setText(text);
			startBlink(statusView);
		}
	}

	@Override
	public void hideLoading() {
		if (loadingPanel != null && statusView != null) {
			loadingPanel.setVisibility(View.GONE);
			if (statusView != null &&
					fadeAnimation != null) {
				// Cancelling and resetting the blink, then forcing alpha back to 1, leaves the
				// status fully visible whatever frame the blink stopped on.
				fadeAnimation.cancel();
				fadeAnimation.reset();
				statusView.clearAnimation();
				statusView.setAlpha(1.0f);
			}
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Below 10 the label shows the off string, and 40 shows '40%'. The icon and tint follow
		// the device's icon status, so an offline chime keeps the offline icon while the label
		// still moves.
		if (seekBar.getId() == R.id.seekbar) {
			int tileVolume = seekBar.getProgress();
			String value = tileVolume + "%";
			if (tileVolume < 10) {
				statusView.setText(tileView.getContext().getResources().getString(R.string.tile_status_off));
			} else {
				statusView.setText(value);
			}
			String tileIcon = deviceItem.icon;
			int chimeId = chimeIconFor(tileIcon, progress);
			iconView.setImageResource(chimeId);
			applyTint(isChimeState(tileIcon));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Marks a change the user started, which the timer callback requires before it sends a
		// command.
		awaitingVolumeChange = true;
		// stop volume per tap/hold to change timer
		if (volumeSubscription != null) volumeSubscription.unsubscribe();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// grab last value from slider and snap it to a 10% step, e.g. 58% -> 60%
		int nearestDecile = Math.round(seekBar.getProgress() / 10f) * 10;
		// Values 0 to 4 round to 0 and 5 to 14 round to 10; for example 4 -> 0.4 -> 0, and 5 ->
		// 0.5 -> 1 -> 10.
		if (nearestDecile < 10) {
			// If stick nearest to zero, set volume to 0%, which is "Off"
			seekBar.setProgress(0);
		} else {
			seekBar.setProgress(nearestDecile);
		}

		// Each release starts a new one-second wait. The callback reads the slider again when it
		// fires, does nothing if the slider equals the stored volume, and ignores timer errors.
		volumeSubscription = volumeTimer.subscribe(() -> {
			int currentTileVolume = this.seekBar.getProgress();
			// Reads boundItem rather than deviceItem; a null item leaves command null.
			DeviceItem currentTileItem = boundItem;
			if (volume != currentTileVolume) {
				ActionCommand command = null;
				if (currentTileItem != null) {
					HashMap<String, String> params = new HashMap<>();
					params.put("volume", String.valueOf(currentTileVolume));
					// Sends only a change the user started since the last bind, then clears the
					// flag so the same drag cannot send twice.
					if (awaitingVolumeChange) {
						command = currentTileItem.executeCmd("rra",
								"setChimeVolume", params, OperationItem.Category.LOCK, successCallback, failureCallback);
						awaitingVolumeChange = false;
					}
				}
				// if the command is not null the command was run above
				if (command != null) {
					// Storing the new volume before any reply means a later release at the same
					// value sends nothing.
					volume = currentTileVolume;
					pendingStatus = command.busyStatusText;
					showLoading(pendingStatus);
				} else {
					// Reached when the volume differs but no command was made: there is no bound
					// item, no pending user change, or executeCmd gave null. The failure text
					// carries code -2001.
					AnalyticsManager.getInstance().logEvent("chime", "rest_client_no_command", "setChimeVolume", 1L);
					showFeedback(itemView.getContext().getResources().getString(R.string.chime_dialog_volume_command),
							itemView.getContext().getResources().getString(R.string.lock_dialog_command_failed) + "-2001");
				}
			}
		}, e -> {
		});
	}

	@Override
	public void onDragStarted() {
		// Swaps in the drag background, which onDragFinished clears by setting null.
		tileView.setBackground(ContextCompat.getDrawable(tileView.getContext(), R.drawable.background_tile_drag));
	}

	@Override
	public void setTileCallback(ResultListener resultListener) {
		// tileState may be absent. tileListener is always stored, and showFeedback relies on it.
		if (tileState != null) {
			tileState.stateListener = resultListener;
		}
		tileListener = resultListener;
	}

	public final void updateIcon(String tags, String status, boolean showTroubleAlert) {
		// Barriers use background drawables, while locks and chimes use image resources, matching
		// what bindState cleared.
		if (tags.contains("barrier")) {
			if (isGarageState(status)) {
				if (deviceItem.isOpen) {
					if (showTroubleAlert) {
						// The Handler is created lazily on the calling thread's looper and reused;
						// posting runs showOpening later on that looper rather than inside the
						// bind.
						if (handler == null) {
							handler = new Handler();
						}
						handler.post(this::showOpening);
					} else {
						iconView.setBackgroundResource(R.drawable.dash_garage_open);
						iconView.setContentDescription("Garage Tile");
					}
				} else {
					if (showTroubleAlert) {
						if (handler == null) {
							handler = new Handler();
						}
						handler.post(this::showClosing);
					} else {
						iconView.setBackgroundResource(R.drawable.dash_garage_closed);
						iconView.setContentDescription("Garage Tile");
					}
				}
			} else {
				// A status that isGarageState rejects shows the offline icon whatever isOpen
				// holds.
				iconView.setBackgroundResource(R.drawable.dash_garage_offline);
				iconView.setContentDescription("Garage Tile");
			}
		} else if (tags.contains("doorlock")) {
			int locksId;
			if (isLockState(status)) {
				locksId = deviceItem.isOpen ?
						R.drawable.dash_locks_open : R.drawable.dash_locks_closed;
			} else {
				locksId = R.drawable.dash_locks_offline;
			}
			iconView.setImageResource(locksId);
			iconView.setContentDescription("Lock Tile");
		} else if (tags.contains("chime")) {
			if (isChimeState(status)) {
				// Only a valid chime status refreshes volume from the device level, truncated to
				// int; otherwise the last volume and slider position stay.
				volume = (int) deviceItem.level;
				seekBar.setProgress(volume);
			}

			int chimeId = chimeIconFor(status, volume);
			iconView.setImageResource(chimeId);
			applyTint(isChimeState(status));
			iconView.setContentDescription("Chime Tile");
		}
	}

    public final void applyTint(boolean colorThumb) {
        Context viewContext = seekBar.getContext();
        Drawable progressDrawable = ContextCompat.getDrawable(viewContext,
                colorThumb ? R.drawable.seek_bar_progress_enabled : R.drawable.dimmer_seek_bar_progress_disabled);
		// Enabled gives an accent blue thumb with the enabled progress drawable; disabled gives a
		// grey thumb with the dimmer disabled drawable.
		int fillColor = colorThumb ? R.color.colorAccentBlue : R.color.colorLightMediumGrey;
        // A single empty state set matches every view state, so the thumb takes this one colour in
        // all states.
        ColorStateList csl = new ColorStateList(
                new int[][]{new int[]{}},
                new int[]{viewContext.getColor(fillColor)}
        );
        seekBar.setThumbTintList(csl);
        seekBar.setProgressDrawable(progressDrawable);
    }

	public final int chimeIconFor(String status, int volume) {
		int chimeId;
		if (isChimeState(status)) {
			// Buckets of ten: 45 gives tile_chime_on_40, 9 gives tile_chime_off, and 100 or more
			// gives tile_chime_on_100. Negative values fall in the off bucket.
			if (volume < 10) {
				chimeId = R.drawable.tile_chime_off;
			} else if (volume < 20) {
				chimeId = R.drawable.tile_chime_on_10;
			} else if (volume < 30) {
				chimeId = R.drawable.tile_chime_on_20;
			} else if (volume < 40) {
				chimeId = R.drawable.tile_chime_on_30;
			} else if (volume < 50) {
				chimeId = R.drawable.tile_chime_on_40;
			} else if (volume < 60) {
				chimeId = R.drawable.tile_chime_on_50;
			} else if (volume < 70) {
				chimeId = R.drawable.tile_chime_on_60;
			} else if (volume < 80) {
				chimeId = R.drawable.tile_chime_on_70;
			} else if (volume < 90) {
				chimeId = R.drawable.tile_chime_on_80;
			} else if (volume < 100) {
				chimeId = R.drawable.tile_chime_on_90;
			} else {
				chimeId = R.drawable.tile_chime_on_100;
			}
		} else {
			// Irrespective of the volume, the volume state is unavailable.
			chimeId = R.drawable.tile_chime_offline;
		}
		return chimeId;
	}


	@Override
	public void onDragFinished() {
		// Clears the drag background set by onDragStarted.
		tileView.setBackground(null);
	}

	@Override
	public void showFeedback(String feedbackTitle, String feedbackText) {
		String deviceName = deviceItem.name;
		// For example, a device named 'Front Door' and the title 'Volume' give 'Front Door -
		// Volume'.
		String message = String.format("%s - %s", deviceName, feedbackTitle);

		int drawable = R.drawable.nav_lock;

		// Barrier devices get the garage icon and all others get the lock icon.
		if (deviceItem.getTags().contains("barrier")) {
			drawable = R.drawable.nav_garage_closed;
		}

		ResultListener resultListener = tileListener;
		// Without a listener the feedback is dropped.
		if (resultListener != null) {
			resultListener.onResult(message, feedbackText, drawable);
		}
	}

}
