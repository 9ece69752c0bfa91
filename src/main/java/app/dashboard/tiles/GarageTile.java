/*
 * Shared base for dashboard tiles showing garage, lock and chime states that toggle a garage or
 * lock through a device command. Subclasses supply showLoading, hideLoading and showFeedback. This
 * class reads state from markers in the status text, picks the open, closed or offline icon,
 * starts the open and close frame animations, and tracks a pending operation through
 * PulseUserObject by pendingKey. bindItem must run before pickStateColor, which reads boundItem,
 * while toggleLock sends its command on the base class's deviceItem.
 */
package app.dashboard.tiles;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import app.command.parameter.ActionCommand;
import app.dashboard.model.DeviceItem;
import app.dashboard.model.OperationItem;
import app.device.ui.DeviceSubtypeIconAdapter;
import b.a.a.d.analytics.AnalyticsManager;
import app.parcel.PulseUserObject;
import app.ui.TileType;

import com.pelderix.pulse.R;

import rx.functions.Action1;

/**
 * This holds a tile for garage
 */

abstract class GarageTile extends TileViewHolder
{
	TextView nameView;
	TextView statusView;
	ImageView iconView;
	Handler handler;
	int stateColor;

	DeviceItem boundItem;
	String deviceId;
	int volume;
	boolean awaitingVolumeChange;
	String pendingStatus;

	private AnimationDrawable garageAnimation;
	AlphaAnimation fadeAnimation;

	boolean busy = false;

	String statusText = "";
	String pendingKey = "";

	/**
	 * Both listeners are read from the PulseUserObject singleton when the tile is built, and are
	 * passed with every command this tile sends.
	 */
	final Action1<OperationItem> successCallback = PulseUserObject.getInstance().addOperationItemListener;
	final Action1<OperationItem> failureCallback = PulseUserObject.getInstance().failedOperationItemListener;

	GarageTile(View itemView, TileType type)
	{
		super(itemView, type);
	}

	@Override
	public void bindItem(DeviceItem item, boolean showDetails)
	{
		super.bindItem(item, showDetails);
		boundItem = item;
	}

	/**
	 * These are substring checks, so any status text holding one of the markers counts.
	 * "devStatLowBatt" counts both here and in isLockState.
	 */
	boolean isGarageState(String stateText)
	{
		return stateText.contains("devStatGarageOpen") ||
			stateText.contains("devStatOKgarage") ||
			stateText.contains("devStatOKlock") ||
			stateText.contains("devStatUnlocked") ||
			stateText.contains("devStatOKchime") ||
			stateText.contains("devStatChimeOff") ||
			stateText.contains("devStatLowBatt");
	}

	boolean isChimeState(String stateText)
	{
		return stateText.contains("devStatOKchime") || stateText.contains("devStatChimeOff");
	}

	boolean isLockState(String stateText)
	{
		return stateText.contains("devStatOKlock") || stateText.contains("devStatUnlocked") || stateText.contains("devStatLowBatt");
	}

	/**
	 * findPendingOperation must return an object, and a null id on it means nothing is pending. A
	 * pending operation's pendingTxt becomes statusText and is shown as loading; otherwise loading
	 * is hidden and statusText is emptied.
	 */
	boolean checkPending()
	{
		OperationItem pendingOperation = PulseUserObject.getInstance().findPendingOperation(pendingKey);
		if (pendingOperation.id != null)
		{
			String textMsg = "checkPending(" + pendingKey + ") pending:" + pendingOperation;
			statusText = pendingOperation.pendingTxt;
			showLoading(statusText);
			return true;
		}
		else
		{
			hideLoading();
			statusText = "";
			return false;
		}
	}

	/**
	 * The background resource must be an animation-list for the cast to AnimationDrawable to hold.
	 * The running drawable is kept in garageAnimation.
	 */
	void showClosing()
	{
		iconView.setBackgroundResource(R.drawable.dash_garage_close_animation);
		garageAnimation = (AnimationDrawable) iconView.getBackground();
		garageAnimation.start();
	}

	void showOpening()
	{
		iconView.setBackgroundResource(R.drawable.dash_garage_open_animation);
		garageAnimation = (AnimationDrawable) iconView.getBackground();
		garageAnimation.start();
	}

	void toggleLock()
	{
		if (this.deviceItem == null) return;

		String dialogMsg = itemView.getContext().getResources().getString(R.string.lock_dialog_bool_command);
		ActionCommand actionCmd;
		String command;
		String category;
		// A "barrier" tag selects the garage command and dialog text; any other device gets the
		// lock command.
		if(deviceItem.getTags().contains("barrier"))
		{
			dialogMsg = itemView.getContext().getResources().getString(R.string.garage_dialog_bool_command);
			command = "garageBoolean";
			category = "garage";
		}
		else
		{
			command = "lockBoolean";
			category = "lock";
		}

		actionCmd = this.deviceItem.executeCmd("rra", command, null, OperationItem.Category.LOCK, successCallback, failureCallback);

		// A null actionCmd means no command could be issued. That case is logged to analytics
		// under the chosen category and shown as a failure with the -2001 suffix.
		if (actionCmd != null)
		{
			statusText = actionCmd.busyStatusText;
			showLoading(statusText);
			statusView.setText(statusText);
		}
		else
		{
			AnalyticsManager.getInstance().logEvent(category, "rest_client_no_command", command, 1L);
			showFeedback(dialogMsg,
				itemView.getContext().getResources().getString(R.string.lock_dialog_command_failed) + "-2001");
		}
	}

	void startBlink(TextView viewToBlink)
	{
		if (viewToBlink != null)
		{
			// The fade is built once and reused on later calls and across views.
			if (null == fadeAnimation)
			{
				fadeAnimation = new AlphaAnimation(1f, 0.3f); // Change alpha from fully visible to dimmed
				fadeAnimation.setRepeatCount(Animation.INFINITE); // endless repeat
				fadeAnimation.setRepeatMode(Animation.REVERSE);
				fadeAnimation.setDuration(500); // duration - half a second
				fadeAnimation.setStartOffset(0); // no start delay
			}

			viewToBlink.startAnimation(fadeAnimation);
		}
	}

	abstract void showLoading(String statusText);

	/**
	 * Returns an icon from the bundle: offlineIcon when the state text has no garage marker, else
	 * onIcon if boundItem is open and offIcon if it is closed. For example, "devStatOKgarage" with
	 * isOpen true gives onIcon.
	 */
	@SuppressWarnings("PointlessBooleanExpression")
	int pickStateColor(String displayState, DeviceSubtypeIconAdapter.IconBundle icon)
	{
		int result;
		if (isGarageState(displayState) == false)
			result = icon.offlineIcon;
		else if ((boundItem.isOpen == true))
			result = icon.onIcon; // for open representation
		else
			result = icon.offIcon; // for closed display

		return result;
	}

	abstract void hideLoading();

	abstract void showFeedback(String infoTxt, String errorTxt);
}
