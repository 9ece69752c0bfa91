/*
 * Lets the user choose which camera in the current site's camera group is the default dashboard
 * camera. onCreate reads the saved default for the current site from the current account's prefs
 * and copies the shared camera list. The view registers for camera group updates in onViewCreated
 * and unregisters in onDestroyView. A row tap stores the tapped camera's id, saves it under a
 * site-specific key, redraws the checkmarks, logs an analytics event and notifies the host.
 * updateDefaultSelection runs after every list change, so a non-empty list always has a checked
 * camera.
 */
package app.doorbell.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.DividerDecoration;
import app.device.ui.CollectionsKt;
import b.a.a.d.analytics.AnalyticsManager;
import app.ui.list.ListAdapter;
import app.settings.AccountPrefs;
import app.settings.AccountPrefsRegistry;
import app.parcel.PulseUserObject;
import app.dashboard.model.CameraGroup;
import app.dashboard.model.DeviceItem;
import app.dashboard.model.DeviceItemGroup;

import com.pelderix.pulse.R;

import java.util.ArrayList;
import java.util.List;

public final class DefaultCameraFragment extends Fragment implements PulseUserObject.OnHistoryUpdate {
  public RecyclerView cameraList;
  public ListAdapter<DeviceItem> adapter;
  /**
   * The fragment's own camera list. onCreateView hands this same list object to the adapter, and
   * onChanged clears and refills it in place instead of replacing it.
   */
  public List<DeviceItem> cameras;
  /**
   * Id of the checked row. CameraViewHolder.bind compares each row's camera id against it.
   */
  public String defaultCameraId;
  public Listener listener;
  public AccountPrefs prefs;

  public interface Listener {
    void onDefaultCameraChanged();
  }

  /**
   * The listener is set only when the host context implements Listener, so it stays null under any
   * other host; onDetach clears it again.
   */
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof Listener) {
      this.listener = (Listener) context;
    }
  }

  @Override
  public void onChanged(CameraGroup cameraGroup) {
    // A null group is ignored, so the previous list and selection stay on screen.
    if (cameraGroup != null) {
      this.cameras.clear();
      this.cameras.addAll(cameraGroup.items);
      // The fallback runs before the redraw, so the checkmark lands on a camera that is still in
      // the list.
      updateDefaultSelection();
      ListAdapter<DeviceItem> listAdapter = this.adapter;
      if (listAdapter != null) {
        listAdapter.notifyDataSetChanged();
      }
    }
  }

  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    AccountPrefs currentAccountPrefs = AccountPrefsRegistry.getInstance().getCurrentAccountPrefs();
    this.prefs = currentAccountPrefs;

    // The saved default is read per site, so each site keeps its own default camera.
    this.defaultCameraId = currentAccountPrefs.getDefaultDashboardCamera(PulseUserObject.getInstance().getCurrentSiteId());
    DeviceItemGroup deviceItemGroup = PulseUserObject.getInstance().state.cameraGroup;

    // A missing group and a group with null items both end up as an empty list;
    // updateDefaultSelection then leaves the stored id unchanged.
    List<DeviceItem> list;
    if (deviceItemGroup != null) {
      list = deviceItemGroup.items;
    } else {
      list = null;
    }

    if (list == null) {
      list = new ArrayList<>();
    }

    // The copy keeps later changes to the shared group's list out of this fragment until onChanged
    // delivers them.
    this.cameras = new ArrayList(list);
    updateDefaultSelection();
  }

  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    View root = layoutInflater.inflate(R.layout.fragment_settings_default_dashboard_camera, viewGroup, false);
    RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.camerasList);
    this.cameraList = recyclerView;
    recyclerView.addItemDecoration(new DividerDecoration(getContext()));

    // Each row is inflated from row_checkable_item and wrapped in a CameraViewHolder.
    ListAdapter<DeviceItem> listAdapter = new ListAdapter<DeviceItem>(getContext(), this.cameras, R.layout.row_checkable_item) {
      @Override
      public ListAdapter.ItemHolder<DeviceItem> createViewHolder(View view) {
        return new CameraViewHolder(view);
      }
    };
    this.adapter = listAdapter;
    this.cameraList.setAdapter(listAdapter);
    return root;
  }

  @Override // androidx.fragment.app.Fragment
  public void onDestroyView() {
    // This matches the add in onViewCreated; without it, the shared PulseUserObject would keep
    // calling onChanged on a fragment that has no view.
    PulseUserObject.getInstance().cameraGroupListeners.remove((PulseUserObject.OnHistoryUpdate) this);
    this.cameraList = null;
    this.adapter = null;
    super.onDestroyView();
  }

  @Override // androidx.fragment.app.Fragment
  public void onDetach() {
    this.listener = null;
    super.onDetach();
  }

  public void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    PulseUserObject.getInstance().cameraGroupListeners.add(this);
  }

  public final class CameraViewHolder extends ListAdapter.ItemHolder implements View.OnClickListener {
    public CheckedTextView label;

    public CameraViewHolder(View view) {
      super(view);
      // The row layout's root must be a CheckedTextView, or this cast throws.
      CheckedTextView checkedTextView = (CheckedTextView) view;
      this.label = checkedTextView;
      checkedTextView.setOnClickListener(this);
    }

    @Override
    public void bind(Object item) {
      DeviceItem camera = (DeviceItem) item;
      if (camera != null) {
        this.label.setText(camera.name);
        // Only the row whose id equals defaultCameraId is checked. For example, with rows A, B and
        // C and a default of "B", only B shows a check. A camera id must not be null here.
        this.label.setChecked(camera.id.equals(DefaultCameraFragment.this.defaultCameraId));
      }
    }

    public void onClick(View view) {
      int adapterPosition = getAdapterPosition();
      // NO_POSITION means the row is being removed or isn't laid out yet, so the click is ignored.
      if (adapterPosition != RecyclerView.NO_POSITION) {
        DefaultCameraFragment defaultCameraFragment = DefaultCameraFragment.this;
        // The adapter position indexes straight into cameras, the same list the adapter displays.
        String id = defaultCameraFragment.cameras.get(adapterPosition).id;
        defaultCameraFragment.defaultCameraId = id;
        AccountPrefs accountPrefs = defaultCameraFragment.prefs;
        String siteId = PulseUserObject.getInstance().getCurrentSiteId();
        // The default is saved under "DEFAULT_DASHBOARD_CAMERA" plus the site id, passed through
        // buildKey. For example, site "42" gives "DEFAULT_DASHBOARD_CAMERA42" before the
        // account-specific key is built.
        accountPrefs.prefs.onSave(accountPrefs.buildKey("DEFAULT_DASHBOARD_CAMERA" + siteId), id);

        RecyclerView.Adapter adapter = defaultCameraFragment.adapter;
        if (adapter != null) {
          // The whole list is redrawn because the previously checked row must also lose its check.
          adapter.notifyDataSetChanged();
        }
        // The tapped position is sent as the event's value.
        AnalyticsManager.getInstance().logEvent("settings", "user_update", "default_dashboard_camera", adapterPosition);
        Listener listener = defaultCameraFragment.listener;
        if (listener != null) {
          listener.onDefaultCameraChanged();
        }
      }
    }
  }

  // Falls back to the first camera when the stored default is not in the list
  public final void updateDefaultSelection() {
    // For example, cameras [A, B] with a stored id "X" sets the default to A. A stored "B" is
    // kept. An empty list leaves the stored id untouched.
    if (!CollectionsKt.any(this.cameras, i -> i.id.equals(DefaultCameraFragment.this.defaultCameraId)) && !this.cameras.isEmpty()) {
      this.defaultCameraId = this.cameras.get(0).id;
    }
  }
}
