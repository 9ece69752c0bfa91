/*
 * Handles taps for one device tile's trouble state. The constructor takes the tile's name as the
 * title and attaches this listener to the alert icon and the background. Icon taps build a heading
 * and message from the title, detail and base text, and pass them with an icon to stateListener.
 * Background taps ask the host holder to recycle when it has a device.
 */
package app.trouble.ui;

import android.view.View;
import android.widget.ImageView;

import app.ui.callback.ResultListener;
import app.dashboard.tiles.TileViewHolder;
import app.dashboard.model.DeviceItem;

import com.pelderix.pulse.R;

public class TroubleStateView implements View.OnClickListener {
   public static final String TAG = TroubleStateView.class.getSimpleName();
   public ImageView alertIconView;
   public TroubleStateView.TroubleStateListener hostCallback;
   public View backgroundView;
   public String baseText;
   public int defaultIcon = R.drawable.nav_help;
   public String detail;
   public String lowBatteryText;
   public ResultListener stateListener;
   public String title;
   public DeviceItem state;

   public TroubleStateView(View view, DeviceItem item, TroubleStateView.TroubleStateListener listener) {
      // The title stays empty when no device item is given.
      this.title = "";
      this.state = item;
      this.hostCallback = listener;
      if (item != null) {
         this.title = item.name;
      }

      this.backgroundView = view.findViewById(R.id.trouble_state_bg);
      this.alertIconView = (ImageView)view.findViewById(R.id.alertIcon);
      this.alertIconView.setOnClickListener(this);
      this.backgroundView.setOnClickListener(this);
      this.baseText = view.getContext().getString(R.string.trouble_text_base);
      this.lowBatteryText = view.getContext().getString(R.string.trouble_low_battery);
   }

   public final void dispatchAlert(int iconRes) {
      // With title "Door" and detail "Offline", the heading is "Door - Offline". An unset detail
      // formats as "null".
      String heading = String.format("%s - %s", this.title, this.detail);
      String message = String.format("%s %s", this.baseText, this.detail);
      ResultListener listener = this.stateListener;
      // Without a stateListener the tap is ignored.
      if (listener != null) {
         listener.onResult(heading, message, iconRes);
      }

   }

   @Override
   public void onClick(View view) {
      int viewId = view.getId();
      if (viewId == R.id.trouble_state) {
         this.dispatchAlert(this.defaultIcon);
      } else if (viewId == R.id.alertIcon) {
         this.dispatchAlert(R.drawable.low_battery_icon);
      } else if (viewId == R.id.trouble_state_bg) {
         TroubleStateView.TroubleStateListener callback = this.hostCallback;
         if (callback != null) {
            // The host listener must be a TileViewHolder, or this cast throws ClassCastException.
            TileViewHolder holder = (TileViewHolder)callback;
            if (holder.deviceItem != null) {
               holder.onRecycle();
            }
         }
      }

   }

   public interface TroubleStateListener {
   }
}
