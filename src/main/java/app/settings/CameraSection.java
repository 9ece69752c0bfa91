/*
 * Binds the camera block of the settings screen. It finds its rows in the given root view, fills
 * the default-camera label and the stream-over-mobile toggle from the current account's prefs, and
 * forwards row taps to a CameraListener. The default-camera row is shown only when the current
 * camera group has two or more items, and onChanged re-runs that check whenever the camera group
 * changes. The video-settings row may be absent from the layout and is hidden when there are no
 * doorbells. The other rows are used without null checks, so the layout must contain them.
 */
package app.settings;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dashboard.model.CameraGroup;
import app.dashboard.model.DeviceItem;
import app.dashboard.model.DeviceItemGroup;
import app.device.drawer.CameraHelper;
import app.device.ui.CollectionsKt;
import b.a.a.d.analytics.AnalyticsManager;
import app.parcel.PulseUserObject;

import com.pelderix.pulse.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public final class CameraSection implements PulseUserObject.OnHistoryUpdate, SettingsTag {

   public final View rootView;

   public final AccountPrefs streamPrefs;
   public final CameraListener listener;

   public LinearLayout defaultCameraRow;
   public LinearLayout videoSettingsRow;
   public TextView defaultCameraLabel;
   public CompoundButton streamToggle;

   public View manageTilesRow;
   public View lteToggleRow;
   public List<DeviceItem> cameraOptions;

   /**
    * Callbacks for the three tappable rows. Each row ignores its click when the listener is null.
    */
   public interface CameraListener {
      void openDefaultCamera();

      void openVideoSettings();

      void openManageTiles();
   }

   public CameraSection(View rootView, CameraListener listener) {
      this.rootView = rootView;
      this.listener = listener;

      defaultCameraRow = rootView.findViewById(R.id.grp_dash_default_camera_layout);
      videoSettingsRow = rootView.findViewById(R.id.grp_dash_video_db_settings_container);
      defaultCameraLabel = rootView.findViewById(R.id.grp_dash_default_camera_option);

      lteToggleRow = rootView.findViewById(R.id.grp_dash_lte_toggle_container);
      streamToggle = rootView.findViewById(R.id.sett_dash_toggle);

      // Visibility is decided once, at construction, from the doorbell list. refreshDefaultCamera
      // does not revisit it.
      if (videoSettingsRow != null) {
         if (CollectionsKt.isNullOrEmpty(CameraHelper.getDoorbells())) {
            videoSettingsRow.setVisibility(View.GONE);
         } else {
            videoSettingsRow.setVisibility(View.VISIBLE);
         }
      }

      manageTilesRow = rootView.findViewById(R.id.grp_dash_manage_tiles_settings_container);

      // Keeps the prefs of the account that is current at construction for the whole life of the
      // section. Both the toggle and the default camera are then looked up by the current site id.
      streamPrefs = AccountPrefsRegistry.getInstance().getCurrentAccountPrefs();

      refreshDefaultCamera();

      // Runs before the checked-change listener is attached. Setting the initial state therefore
      // neither logs an analytics event nor writes the value back.
      streamToggle.setChecked(streamPrefs.isStreamVideoOverMobile(PulseUserObject.getInstance().getCurrentSiteId()));

      defaultCameraRow.setOnClickListener(v -> {
         if (listener != null) {
            listener.openDefaultCamera();
         }
      });

      if (videoSettingsRow != null) {
         videoSettingsRow.setOnClickListener(v -> {
            if (listener != null) {
               listener.openVideoSettings();
            }
         });
      }

      streamToggle.setOnCheckedChangeListener(
         (v, isChecked) -> {
            AnalyticsManager.getInstance().logEvent("settings", "user_update", "stream_over_mobile", isChecked ? 1L : 0L);
            String siteId = PulseUserObject.getInstance().getCurrentSiteId();
            // The site id is read at toggle time and appended to the fixed name before
            // AccountPrefs.buildKey is applied. For example, site "42" gives
            // STREAM_VIDEO_OVER_MOBILE_NETWORK42.
            streamPrefs.prefs.onToggle(streamPrefs.buildKey("STREAM_VIDEO_OVER_MOBILE_NETWORK" + siteId), isChecked);
         }
      );

      // Tapping anywhere on the LTE row flips the switch. That runs the checked-change listener
      // above, which logs and stores the new value.
      lteToggleRow.setOnClickListener(
         v -> streamToggle.toggle()
      );

      manageTilesRow.setOnClickListener(v -> {
         if (listener != null) {
            listener.openManageTiles();
         }
      });
   }

   @Override
   public void onChanged(CameraGroup cameraGroup) {
      refreshDefaultCamera();
   }

   /**
    * Clears the selected highlight on each tappable row, skipping the video row when the layout
    * lacks it.
    */
   public void resetSelection() {
      defaultCameraRow.setSelected(false);
      if (videoSettingsRow != null) {
         videoSettingsRow.setSelected(false);
      }
      manageTilesRow.setSelected(false);
   }

   public void refreshDefaultCamera() {
      DeviceItemGroup cameraGroup = PulseUserObject.getInstance().state.cameraGroup;
      // A null group or a null item list becomes an empty list, so cameraOptions is never null
      // after this point.
      List<DeviceItem> deviceItems = cameraGroup == null ? null : cameraGroup.items;
      cameraOptions = (deviceItems == null ? new ArrayList<>() : deviceItems);

      // With zero or one camera there is nothing to choose, so the row is hidden. One camera hides
      // it; two cameras show it.
      if (cameraOptions.size() < 2) {
         defaultCameraRow.setVisibility(View.GONE);
      } else {
         String defaultCameraId = streamPrefs.getDefaultDashboardCamera(PulseUserObject.getInstance().getCurrentSiteId());
         DeviceItem defaultCamera = null;
         if (!cameraOptions.isEmpty()) {
            // Observable.from over a list emits on the calling thread, so toBlocking returns at
            // once. For example, with saved id "c2" and cameras [c1, c2], c2 is picked. A saved id
            // of "c9" or null matches nothing and falls back to c1.
            Observable<DeviceItem> matches = Observable.from(cameraOptions).filter(item -> item.id.equals(defaultCameraId));
            // first matching camera, or the first camera if none matches
            defaultCamera = (DeviceItem) matches.toBlocking().firstOrDefault(cameraOptions.get(0));
         }
         if (defaultCamera != null) {
            defaultCameraLabel.setText(defaultCamera.name);
         }
         defaultCameraRow.setVisibility(View.VISIBLE);
      }
   }
}
