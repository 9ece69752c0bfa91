/*
 * Tile for a partner service whose logo, when tapped, launches the partner app chosen by the tile
 * type's ordinal. launchApp asks the package manager for that app's launch intent. It shows the
 * provider_app_not_installed toast when there is no intent or no activity accepts it.
 */
package app.dashboard.tiles;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.TileType;

import com.pelderix.pulse.R;

public final class PartnerViewHolder extends TileViewHolder implements View.OnClickListener {
	public static final String TAG = PartnerViewHolder.class.getSimpleName();

	public final ImageView iconView;
	public final TextView statusView;
	public final TextView nameView;

	public final TileType partnerType;

	public PartnerViewHolder(View view, TileType type) {
		super(view, type);

		String name = "PartnerHolder " + type;

		partnerType = type;

		iconView = view.findViewById(R.id.iv_device_logo);
		statusView = view.findViewById(R.id.tv_device_status);
		nameView = view.findViewById(R.id.tv_device_name);

		iconView.setOnClickListener(this);
	}

	public final void launchApp(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		// getLaunchIntentForPackage returns null when the package is absent or has no launcher
		// activity.
		Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
		if (launchIntent != null) {
			try {
				context.startActivity(launchIntent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(context, R.string.provider_app_not_installed, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, R.string.provider_app_not_installed, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		if (viewId == R.id.iv_device_logo) {
			Context context = v.getContext();
			// launch the partner app matching the tile type
			switch (partnerType.ordinal()) {
			case 13:
				launchApp(context, "com.ringapp");
				break;
			case 14:
			case 15:
				launchApp(context, "com.pelvovik.app");
				break;
			default:
				break;
			}
		}
	}
}
