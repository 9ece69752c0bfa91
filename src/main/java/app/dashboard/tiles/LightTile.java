/*
 * Shared base for light tiles. lightToggle sends the light toggle command on the bound deviceItem
 * and shows its busy text, and checkPending restores a pending operation's text by pendingKey.
 * Subclasses supply showState, clearPending and showCommandMessage, and startBlink gives them a
 * reusable dimming animation for status text.
 */
package app.dashboard.tiles;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.TileType;
import app.command.parameter.ActionCommand;
import app.dashboard.model.DeviceItem;
import app.dashboard.model.OperationItem;
import b.a.a.d.analytics.AnalyticsManager;
import app.parcel.PulseUserObject;

import com.pelderix.pulse.R;

import rx.functions.Action1;

abstract class LightTile extends TileViewHolder
{
	TextView tileName;
	TextView tileStatus;
	ImageView tileIcon;

	DeviceItem lightItem;
	String deviceId;
	int lastDimmerLevel;
	boolean pendingChange;
	String currentState;
	AlphaAnimation fadeAnimation;

	private int blinkCount;

	LightTile(View itemView, TileType type)
	{
		super(itemView, type);
	}

	abstract void showState(String statusState);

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

	String statusText = "";
	String pendingKey = "";
	boolean busy = false;

	abstract void clearPending();

	/**
	 * Both listeners are read from the PulseUserObject singleton when the tile is built, and are
	 * passed with each toggle command.
	 */
	final Action1<OperationItem> onCommandSuccess = PulseUserObject.getInstance().addOperationItemListener;
	final Action1<OperationItem> onCommandFailed = PulseUserObject.getInstance().failedOperationItemListener;

	/**
	 * A null id on the returned operation means nothing is pending, and then clearPending runs and
	 * statusText is emptied. Otherwise the operation's pendingTxt is shown through showState.
	 */
	boolean checkPending()
	{
		OperationItem pendingOperation = PulseUserObject.getInstance().findPendingOperation(pendingKey);
		if (pendingOperation.id != null)
		{
			String textMsg = "checkPending(" + pendingKey + ") pending:" + pendingOperation;
			statusText = pendingOperation.pendingTxt;
			showState(statusText);
			return true;
		}
		else
		{
			clearPending();
			statusText = "";
			return false;
		}
	}

	/**
	 * With no device or no command issued, the failure path runs: an analytics event and a message
	 * with the -3001 suffix.
	 */
	void lightToggle()
	{
		DeviceItem deviceItem = this.deviceItem;
		ActionCommand action = null;
		if (deviceItem != null)
		{
			action = deviceItem.executeCmd("rra", "lightBoolean", null, OperationItem.Category.LIGHT, onCommandSuccess, onCommandFailed);
		}
		if (action != null)
		{
			statusText = action.busyStatusText;
			showState(statusText);
		}
		else
		{
			AnalyticsManager.getInstance().logEvent("light", "rest_client_no_command", "lightBoolean", 1L);
			showCommandMessage(itemView.getContext().getResources().getString(R.string.light_dialog_bool_command),
				itemView.getContext().getResources().getString(R.string.light_dialog_command_failed) + "-3001");
		}
	}

	abstract void showCommandMessage(String infoTxt, String errorTxt);
}
