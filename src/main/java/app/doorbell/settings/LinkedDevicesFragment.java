/*
 * Dialog for linking door and lighting devices to one camera. It lists doors not tagged "chime"
 * plus all lighting devices from the shared user data, and marks as selected those CameraHelper
 * reports as linked. Toggling a row through LinkedDeviceAdapter sends a linkDevice or unlinkDevice
 * command via the camera's executeCmd and shows a loading overlay that blocks touches. Each camera
 * group update reruns checkPending, which keeps the overlay up while a pending LINKED_DEV
 * operation exists for this camera; otherwise it reloads the linked devices and hides the overlay.
 * Listeners are added in onStart and removed in onStop.
 */
package app.doorbell.settings;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.TileUtils;
import app.device.drawer.CameraHelper;
import app.device.ui.CollectionsKt;
import app.parcel.PulseUserData;
import app.parcel.PulseUserObject;
import app.dashboard.model.CameraGroup;
import app.dashboard.model.DashboardObject;
import app.dashboard.model.DeviceItem;
import app.dashboard.model.DeviceItemGroup;
import app.dashboard.model.EventList;
import app.dashboard.model.OperationItem;
import app.util.StringUtils;

import com.pelderix.pulse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.functions.Action1;

import androidx.fragment.app.DialogFragment;

public class LinkedDevicesFragment extends DialogFragment implements LinkedDeviceAdapter.LinkedDeviceListener, PulseUserObject.OnHistoryUpdate, PulseUserObject.OnDashboardGroupUpdate {

  public static final String TAG = LinkedDevicesFragment.class.getSimpleName();
  public LinkedDeviceAdapter adapter;
  public DeviceItem camera;
  public final PulseUserObject client = PulseUserObject.getInstance();
  public RecyclerView devicesList;
  /**
   * Devices currently linked to the camera. Its size decides whether the adapter is read-only.
   */
  public List<DeviceItem> selectedDevices = new ArrayList<>();
  /**
   * Candidate devices, rebuilt by refreshDeviceLists.
   */
  public final List<DeviceItem> linkableDevices = new ArrayList<>();
  public LinearLayout linkedContainer;
  public ImageView loadingImage;
  public LinearLayout loadingPanel;
  public LinearLayout unlinkedContainer;

  /**
   * Builds a failed LINKED_DEV operation carrying the camera name and command name and hands it to
   * the client's failure callback. It then reloads the linked devices so the adapter's checks
   * revert to the real state. Callers reach this only when camera is set, and the reload depends
   * on that.
   */
  public final void onCommandFailed(String command) {
    DeviceItem deviceItem = this.camera;
    String cameraName = deviceItem != null ? deviceItem.name : null;
    OperationItem operationItem = new OperationItem("onFailure", 0L, "failed", null, OperationItem.Category.LINKED_DEV, null, cameraName, null, "", command, false, true, null);
    Action1<OperationItem> callback = this.client.failedOperationItemListener;
    if (callback != null) {
      callback.call(operationItem);
      this.selectedDevices = CameraHelper.getLinkedDevices(this.camera.id);
      refreshAdapter();
    }
  }

  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    if (getArguments() != null) {
      // This key must match the one newInstance writes.
      String cameraId = getArguments().getString("LinkedDevDBC");
      if (!TextUtils.isEmpty(cameraId)) {
        // If the lookup finds nothing, camera stays null; checkPending and link toggles then send
        // or check nothing.
        this.camera = CameraHelper.findCameraById(cameraId);
      }
    }
  }

  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    View root = layoutInflater.inflate(R.layout.fragment_settings_dbc_linked_devices, viewGroup, false);
    this.linkedContainer = (LinearLayout) root.findViewById(R.id.link_dev_container);
    this.unlinkedContainer = (LinearLayout) root.findViewById(R.id.no_link_dev_container);
    this.devicesList = (RecyclerView) root.findViewById(R.id.linked_device_items);
    Button button = (Button) root.findViewById(R.id.btnLinkDevMore);
    this.adapter = new LinkedDeviceAdapter(this);
    this.loadingPanel = (LinearLayout) root.findViewById(R.id.loadingPanelLL);
    this.loadingImage = (ImageView) root.findViewById(R.id.loading_image);

    // Building the lists also fills the adapter through refreshAdapter. When no candidates exist,
    // the empty-state container is shown instead.
    refreshDeviceLists();
    this.devicesList.setAdapter(this.adapter);
    this.devicesList.setLayoutManager(new LinearLayoutManager(getActivity()));
    // If a link operation is already pending when the dialog opens, the overlay appears at once.
    checkPending();

    if (button != null) {
      button.setOnClickListener(view -> {
        TileUtils.openUrl(getActivity(), "https://www.vendor.example/home-automation");
      });
    }

    return root;
  }

  public void onDestroyView() {
    // With these fields null, showLoading, hideLoading and refreshAdapter do nothing after the
    // view is gone.
    this.loadingPanel = null;
    this.adapter = null;
    this.devicesList = null;
    super.onDestroyView();
  }

  public void onStart() {
    super.onStart();
    // Refreshing here picks up linked-device changes made while the dialog was stopped.
    refreshAdapter();
    this.client.cameraGroupListeners.add(this);
    this.client.dashboardGroupListeners.add(this);
  }

  public void onStop() {
    super.onStop();
    hideLoading();
    this.client.cameraGroupListeners.remove(this);
    this.client.dashboardGroupListeners.remove(this);
  }

  // Swallows touches while the loading overlay is shown
  public static boolean consumeTouch(View view, MotionEvent motionEvent) {
    return true;
  }

  /**
   * Finds the first operation whose deviceId matches this camera, whose category is LINKED_DEV and
   * whose status is "pending". A match is told apart from the blank OperationItem only by a
   * non-null id.
   */
  public final void checkPending() {
    if (this.camera != null) {
      PulseUserObject pulseUserObject = PulseUserObject.getInstance();
      String cameraId = this.camera.id;
      OperationItem.Category category = OperationItem.Category.LINKED_DEV;
      EventList eventList = pulseUserObject.state.operationsGroup;
      if (eventList == null) {
        throw null;
      }
      OperationItem operationItem = new OperationItem();
      // When the camera id is empty or there are no operations, the search is skipped and no
      // operation counts as pending.
      search:
      if (!StringUtils.isNullOrEmpty(cameraId) && !eventList.items.isEmpty()) {
        Iterator<OperationItem> it = eventList.items.iterator();
        while (true) {
          if (!it.hasNext()) {
            break search;
          }
          OperationItem next = it.next();
          // For example, an operation for this camera with category LINKED_DEV and status "done"
          // does not match, so the overlay is hidden.
          if (cameraId.equals(next.deviceId) && category.equals(next.category) && "pending".equals(next.status)) {
            operationItem = next;
            break;
          }
        }
      }
      if (operationItem.id != null) {
        showLoading();
      } else {
        // With nothing pending, the linked devices are reloaded from CameraHelper before the
        // adapter is refreshed.
        this.selectedDevices = CameraHelper.getLinkedDevices(this.camera.id);
        hideLoading();
        refreshAdapter();
      }
    } else {
      new StringBuilder("checkPending: unable to checkPending as mCamera: ").append(this.camera).toString();
    }
  }

  /**
   * The loading image's background must be an AnimationDrawable, since it is cast and stopped
   * here.
   */
  public final void hideLoading() {
    if (this.loadingPanel != null && this.loadingImage != null) {
      ((AnimationDrawable) this.loadingImage.getBackground()).stop();
      this.loadingPanel.setVisibility(View.GONE);
    }
  }

  /**
   * At six or more linked devices the limit is reached. For example, 5 gives false and 6 gives
   * true, which makes the adapter read-only.
   */
  public final boolean isLimitReached() {
    this.selectedDevices.size();
    return this.selectedDevices.size() >= 6;
  }

  public final void refreshAdapter() {
    if (this.adapter != null) {
      isLimitReached();
      LinkedDeviceAdapter linkedDeviceAdapter = this.adapter;
      boolean isLimitReached = isLimitReached();
      // The adapter's lists are cleared and refilled from this fragment's lists, so the adapter
      // never holds these list objects itself.
      linkedDeviceAdapter.items.clear();
      linkedDeviceAdapter.selectedItems.clear();
      linkedDeviceAdapter.items.addAll(this.linkableDevices);
      linkedDeviceAdapter.selectedItems.addAll(this.selectedDevices);
      linkedDeviceAdapter.readOnly = isLimitReached;
      linkedDeviceAdapter.notifyDataSetChanged();
    }
  }

  public static LinkedDevicesFragment newInstance(String cameraId) {
    LinkedDevicesFragment linkableDevicesFragment = new LinkedDevicesFragment();
    Bundle bundle = new Bundle();
    bundle.putString("LinkedDevDBC", cameraId);
    linkableDevicesFragment.setArguments(bundle);
    return linkableDevicesFragment;
  }

  public final void showLoading() {
    LinearLayout panel = this.loadingPanel;
    if (panel != null) {
      // The touch-consuming listener stops taps from reaching the device rows behind the panel
      // while it is showing.
      panel.setOnTouchListener(TouchConsumer.INSTANCE);
    }
    // The panel is shown only while the fragment has a context.
    if (this.loadingPanel != null && this.loadingImage != null && getContext() != null) {
      this.loadingPanel.setVisibility(View.VISIBLE);
      this.loadingImage.setVisibility(View.VISIBLE);
      ((AnimationDrawable) this.loadingImage.getBackground()).start();
    }
  }

  @Override
  public void onChanged(CameraGroup cameraGroup) {
    // Every camera group update decides again whether the overlay stays up.
    checkPending();
  }

  /**
   * link true links the device to the camera and false unlinks it. A non-null command result shows
   * the overlay until checkPending finds nothing pending.
   */
  public final void onDeviceLinkChanged(DeviceItem deviceItem, boolean link) {
    // The command's only parameter is the device id, under "deviceID".
    HashMap<String, String> hashMap = new HashMap<>();
    hashMap.put("deviceID", deviceItem.id);
    if (link) {
      DeviceItem cameraItem = this.camera;
      if (cameraItem != null) {
        // A null command result means the command was not issued, so the failure path reports it
        // and restores the checks.
        if (cameraItem.executeCmd("rra", "linkDevice", hashMap, OperationItem.Category.LINKED_DEV, this.client.addOperationItemListener, this.client.failedOperationItemListener) != null) {
          showLoading();
        } else {
          onCommandFailed("linkDevice");
        }
      } else {
        String message = "performDBCLinking: unable to send the command as cameraItem: " + this.camera;
      }
    } else {
      hashMap.put("deviceID", deviceItem.id);
      DeviceItem cameraItem = this.camera;
      if (cameraItem != null) {
        if (cameraItem.executeCmd("rra", "unlinkDevice", hashMap, OperationItem.Category.LINKED_DEV, this.client.addOperationItemListener, this.client.failedOperationItemListener) != null) {
          showLoading();
        } else {
          onCommandFailed("unlinkDevice");
        }
      } else {
        String message = "performDBCUnLinking: unable to send the command as cameraItem: " + this.camera;
      }
    }
  }

  @Override
  public void onChanged(DashboardObject dashboardObject) {
    // A dashboard update rebuilds both candidate and linked lists from the latest shared data.
    refreshDeviceLists();
  }

  public final void refreshDeviceLists() {
    this.linkableDevices.clear();
    this.selectedDevices.clear();
    PulseUserData userData = this.client.state;
    DeviceItemGroup doors = userData.doorGroup;
    DeviceItemGroup lights = userData.lightingGroup;
    if (!(doors == null || CollectionsKt.isNullOrEmpty(doors.items))) {
      for (DeviceItem deviceItem : doors.items) {
        // Doors tagged "chime" are never offered for linking.
        if (!deviceItem.getTags().contains("chime")) {
          this.linkableDevices.add(deviceItem);
        }
      }
    }
    if (!(lights == null || CollectionsKt.isNullOrEmpty(lights.items))) {
      // Lighting devices are added without any tag filter.
      this.linkableDevices.addAll(lights.items);
    }
    DeviceItem cameraItem = this.camera;
    if (cameraItem != null) {
      this.selectedDevices.addAll(CameraHelper.getLinkedDevices(cameraItem.id));
    }
    // With no candidates, the empty-state view is shown and the adapter is left unrefreshed.
    if (this.linkableDevices.size() == 0) {
      LinearLayout unlinked = this.unlinkedContainer;
      if (unlinked != null) {
        unlinked.setVisibility(View.VISIBLE);
      }
      LinearLayout linked = this.linkedContainer;
      if (linked != null) {
        linked.setVisibility(View.GONE);
        return;
      }
      return;
    }
    LinearLayout unlinked = this.unlinkedContainer;
    if (unlinked != null) {
      unlinked.setVisibility(View.GONE);
    }
    LinearLayout linked = this.linkedContainer;
    if (linked != null) {
      linked.setVisibility(View.VISIBLE);
    }
    refreshAdapter();
  }
}
