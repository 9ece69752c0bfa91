/*
 * Binds a compact device tile whose whole view toggles the device on click. bindState passes the
 * item to bindItem, fills the name and status from boundItem, and picks an icon. It uses a gate
 * icon bundle when the tags carry a matching subtype, and otherwise a garage or lock drawable
 * chosen by tag and state. Loading shows blinking status text, hideLoading stops the blink, and
 * feedback is ignored.
 */
package app.dashboard.tiles;

import android.view.View;
import android.widget.ImageView;

import app.ui.TileType;
import app.device.ui.DeviceSubtypeIconAdapter;
import app.device.ui.DisplayConstants;
import app.dashboard.model.DeviceItem;

import com.pelderix.pulse.R;

import java.util.regex.Matcher;

public class DeviceViewHolder extends GarageTile implements View.OnClickListener {

	public DeviceViewHolder(View view, TileType tileType) {
		super(view, tileType);

		super.iconView = view.findViewById(R.id.device_icon);
		super.nameView = view.findViewById(R.id.device_name);
		super.statusView = view.findViewById(R.id.device_status);

		// The click listener covers the whole tile view, not just the icon.
		view.setOnClickListener(this);

		checkPending();
	}

	@Override
	public void onClick(View view) {
		markCameraOpened(view);
		toggleLock();
	}

	public void bindState(DeviceItem deviceItem) {
		super.bindItem(deviceItem, false);

		// A null boundItem leaves the name, status and icon as they were; alpha is still reset and
		// checkPending still runs.
		if (this.boundItem != null) {
			String name = this.boundItem.name;
			this.deviceId = this.boundItem.id;
			nameView.setText(name);
			statusView.setText(this.boundItem.statusText);
		}

		statusView.setAlpha(1.0f);

		if (this.boundItem != null) {
			iconView.setImageDrawable(null);
			iconView.setBackground(null);

			String status = this.boundItem.icon;
			String tags = this.boundItem.getTags();

			String subtype = null;

			Matcher matcher = DisplayConstants.SUBTYPE_PATTERN.matcher(tags);
			if (matcher.find()) {
				subtype = matcher.group();
			}

			DeviceSubtypeIconAdapter.IconBundle bundle = null;
			if (subtype != null) {
				bundle = DeviceSubtypeIconAdapter.getGateIcon(subtype);
			}
			// Bundle icons are centred and only scaled down, while the garage and lock fallbacks
			// use FIT_CENTER.
			if (bundle != null) {
				iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				int id = pickStateColor(status, bundle);
				iconView.setImageResource(id);
			} else if (tags.contains("barrier")) {
				iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);

				isGarageState(status);

				int iconId;
				if (isGarageState(status)) {
					iconId = this.deviceItem.isOpen ?
						   R.drawable.dash_garage_open :
						   R.drawable.dash_garage_closed;
				} else {
					iconId = R.drawable.dash_garage_offline;
				}
				// Garage drawables go on the background, while lock and bundle icons go on the
				// image, so both were cleared above.
				iconView.setBackgroundResource(iconId);
			} else if (tags.contains("doorlock")) {
				iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				int locksId;
				if (isLockState(status)) {
					locksId = this.boundItem.isOpen ?
							R.drawable.locks_unlocked : R.drawable.locks_locked;
				} else {
					locksId = R.drawable.locks_offline;
				}
				iconView.setImageResource(locksId);
			}

			// The content description follows the tags alone, so a chime tag labels the tile even
			// though no chime icon is set here.
			if (tags != null) {
				if (tags.contains("barrier")) {
					iconView.setContentDescription("Garage Tile");
				} else if (tags.contains("doorlock")) {
					iconView.setContentDescription("Lock Tile");
				} else if (tags.contains("chime")) {
					iconView.setContentDescription("Chime Tile");
				}
			}
		}

		checkPending();
	}

	@Override
	public void showFeedback(String feedbackTitle, String feedbackText) {

	}

	@Override
	public void showLoading(String statusText) {
		// Passes statusText as is, with no default for null.
		statusView.setText(statusText);
		startBlink(statusView);
	}

	@Override
	public void hideLoading() {
		if (statusView != null &&
				fadeAnimation != null) {
			fadeAnimation.cancel();
			fadeAnimation.reset();
			statusView.clearAnimation();
			statusView.setAlpha(1.0f);
		}
	}
}
