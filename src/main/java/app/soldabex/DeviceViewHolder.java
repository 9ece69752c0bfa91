/*
 * Holds one provider row's name and icon views and opens that provider's screen when the row is
 * clicked. The adapter sets deviceName on each bind, and the click handler reads it at click time.
 * It then asks the navigator from NavigatorHolder to open the matching screen for a result on the
 * fragment's activity.
 */
package app.soldabex;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.navigation.Navigator;
import app.navigation.NavigatorHolder;

import com.pelderix.pulse.R;

/**
 * Row for one provider. The listener must be an SoldaBexFragment, or the cast in the
 * click handler throws ClassCastException.
 */
public class DeviceViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView;
    public ImageView iconView;
    /**
     * Set by DevicesAdapter on each bind, so after view recycling it names the provider the row
     * shows now.
     */
    public String deviceName;
    public DeviceClickListener listener;

    public DeviceViewHolder(final View itemView, final DeviceClickListener listener) {
        super(itemView);
        nameView = itemView.findViewById(R.id.providerName);
        iconView = itemView.findViewById(R.id.providerIcon);
        this.listener = listener;
        itemView.setOnClickListener(view -> {
            String name = deviceName;
            // the listener is always the hosting fragment
            Fragment fragment = (SoldaBexFragment) this.listener;
            Navigator navigator = NavigatorHolder.getInstance().navigator;
            FragmentActivity activity = fragment.getActivity();
            // A fragment that is no longer attached has no activity, and then the click does
            // nothing.
            if (activity != null) {
                // 2006 is the request code handed to the provider screens
                switch (name) {
                    case "Ring": {
                        navigator.openRingPartnerForResult(activity, 2006);
                        break;
                    }
                    case "Pelvovik Staging": {
                        navigator.openPelvovikStagingForResult(activity, 2006);
                        break;
                    }
                    case "Pelvovik": {
                        navigator.openPelvovikForResult(activity, 2006);
                        break;
                    }
                }
            }
        });
    }
}
