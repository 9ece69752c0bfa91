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

/**
 * Lists doors and lights that can be linked to one camera, with the current links marked as
 * selected. While a link command is pending, a loading overlay blocks input.
 */
public class LinkedDevicesFragment extends DialogFragment implements LinkedDeviceAdapter.LinkedDeviceListener, PulseUserObject.OnHistoryUpdate, PulseUserObject.OnDashboardGroupUpdate {

  public static final String TAG = LinkedDevicesFragment.class.getSimpleName();
  public LinkedDeviceAdapter adapter;
  public DeviceItem camera;
  public final PulseUserObject client = PulseUserObject.getInstance();
  public RecyclerView devicesList;
  public List<DeviceItem> availableDevices = new ArrayList<>();
  public final List<DeviceItem> linkedDevices = new ArrayList<>();
  public LinearLayout linkedContainer;
  public ImageView loadingImage;
  public LinearLayout loadingPanel;
  public LinearLayout unlinkedContainer;

  public final void onCommandFailed(String str) {
    DeviceItem deviceItem = this.camera;
    String str2 = deviceItem != null ? deviceItem.name : null;
    OperationItem operationItem = new OperationItem("onFailure", 0L, "failed", null, OperationItem.Category.LINKED_DEV, null, str2, null, "", str, false, true, null);
    Action1<OperationItem> callback = this.client.failedOperationItemListener;
    if (callback != null) {
      callback.call(operationItem);
      // Reloads the selection from the camera's current links, which reverts the switch the user
      // just changed.
      this.availableDevices = CameraHelper.getLinkedDevices(this.camera.id);
      refreshAdapter();
    }
  }

  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    if (getArguments() != null) {
      // The camera id comes under the key that newInstance sets. A missing or empty id leaves
      // camera null.
      String string = getArguments().getString("LinkedDevDBC");
      if (!TextUtils.isEmpty(string)) {
        this.camera = CameraHelper.findCameraById(string);
      }
    }
  }

  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    View inflate = layoutInflater.inflate(R.layout.fragment_settings_dbc_linked_devices, viewGroup, false);
    this.linkedContainer = (LinearLayout) inflate.findViewById(R.id.link_dev_container);
    this.unlinkedContainer = (LinearLayout) inflate.findViewById(R.id.no_link_dev_container);
    this.devicesList = (RecyclerView) inflate.findViewById(R.id.linked_device_items);
    Button button = (Button) inflate.findViewById(R.id.btnLinkDevMore);
    this.adapter = new LinkedDeviceAdapter(this);
    this.loadingPanel = (LinearLayout) inflate.findViewById(R.id.loadingPanelLL);
    this.loadingImage = (ImageView) inflate.findViewById(R.id.loading_image);

    // The lists are filled before the adapter is attached. This pushes them into the adapter only
    // when at least one linkable device exists.
    refreshDeviceLists();
    this.devicesList.setAdapter(this.adapter);
    this.devicesList.setLayoutManager(new LinearLayoutManager(getActivity()));
    // A command still pending from an earlier visit shows the overlay right away.
    checkPending();

    if (button != null) {
      button.setOnClickListener(view -> {
        TileUtils.openUrl(getActivity(), "https://www.vendor.example/home-automation");
      });
    }

    return inflate;
  }

  /**
   * Clearing loadingPanel turns hideLoading and showLoading into no-ops after the view is gone.
   */
  public void onDestroyView() {
    this.loadingPanel = null;
    this.adapter = null;
    this.devicesList = null;
    super.onDestroyView();
  }

  public void onStart() {
    super.onStart();
    refreshAdapter();
    // Listeners are active only between onStart and onStop. onStop also hides the overlay.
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
   * Shows the overlay while a pending LINKED_DEV operation exists for this camera. Otherwise it
   * reloads the camera's links, hides the overlay and refreshes the rows.
   */
  public final void checkPending() {
    if (this.camera != null) {
      PulseUserObject pulseUserObject = PulseUserObject.getInstance();
      String str = this.camera.id;
      OperationItem.Category category = OperationItem.Category.LINKED_DEV;
      EventList eventList = pulseUserObject.state.operationsGroup;
      if (eventList == null) {
        throw null;
      }
      // Starts as an empty item, so a null itemId afterwards means no pending match was found.
      OperationItem operationItem = new OperationItem();
      loop0:
      if (!StringUtils.isNullOrEmpty(str) && !eventList.items.isEmpty()) {
        Iterator<OperationItem> it = eventList.items.iterator();
        while (true) {
          if (!it.hasNext()) {
            break loop0;
          }
          OperationItem next = it.next();
          // Only the first operation matching device id, category and "pending" status counts.
          if (str.equals(next.deviceId) && category.equals(next.category) && "pending".equals(next.status)) {
            operationItem = next;
            break;
          }
        }
      }
      if (operationItem.id != null) {
        showLoading();
      } else {
        this.availableDevices = CameraHelper.getLinkedDevices(this.camera.id);
        hideLoading();
        refreshAdapter();
      }
    } else {
      new StringBuilder("checkPending: unable to checkPending as mCamera: ").append(this.camera).toString();
    }
  }

  public final void hideLoading() {
    if (this.loadingPanel != null && this.loadingImage != null) {
      ((AnimationDrawable) this.loadingImage.getBackground()).stop();
      // 8 is View.GONE.
      this.loadingPanel.setVisibility(8);
    }
  }

  public final boolean isLimitReached() {
    this.availableDevices.size();
    // At 6 or more linked devices the adapter is marked read-only.
    return this.availableDevices.size() >= 6;
  }

  public final void refreshAdapter() {
    if (this.adapter != null) {
      isLimitReached();
      LinkedDeviceAdapter linkedDeviceAdapter = this.adapter;
      List<DeviceItem> list = this.linkedDevices;
      List<DeviceItem> list2 = this.availableDevices;
      boolean isLimitReached = isLimitReached();
      // items holds every linkable device, and selectedItems holds those already linked to the
      // camera. Both are replaced as a whole on every refresh.
      linkedDeviceAdapter.items.clear();
      linkedDeviceAdapter.selectedItems.clear();
      linkedDeviceAdapter.items.addAll(list);
      linkedDeviceAdapter.selectedItems.addAll(list2);
      linkedDeviceAdapter.readOnly = isLimitReached;
      linkedDeviceAdapter.notifyDataSetChanged();
    }
  }

  public static LinkedDevicesFragment newInstance(String str) {
    LinkedDevicesFragment linkedDevicesFragment = new LinkedDevicesFragment();
    Bundle bundle = new Bundle();
    bundle.putString("LinkedDevDBC", str);
    linkedDevicesFragment.setArguments(bundle);
    return linkedDevicesFragment;
  }

  public final void showLoading() {
    LinearLayout linearLayout = this.loadingPanel;
    if (linearLayout != null) {
      // The touch consumer is set even when the overlay can't be shown yet.
      linearLayout.setOnTouchListener(TouchConsumer.INSTANCE);
    }
    // getContext() is null once detached, and the overlay is then left as it is.
    if (this.loadingPanel != null && this.loadingImage != null && getContext() != null) {
      this.loadingPanel.setVisibility(0);
      this.loadingImage.setVisibility(0);
      ((AnimationDrawable) this.loadingImage.getBackground()).start();
    }
  }

  @Override
  public void onChanged(CameraGroup cameraGroup) {
    checkPending();
  }

  /**
   * z true links the device to the camera and false unlinks it. A non-null command result shows
   * the overlay until checkPending finds nothing pending.
   */
  public final void onDeviceLinkChanged(DeviceItem deviceItem, boolean z) {
    HashMap<String, String> hashMap = new HashMap<>();
    hashMap.put("deviceID", deviceItem.id);
    if (z) {
      DeviceItem deviceItem2 = this.camera;
      if (deviceItem2 != null) {
        PulseUserObject pulseUserObject = this.client;
        if (deviceItem2.executeCmd3("rra", "linkDevice", hashMap, OperationItem.Category.LINKED_DEV, pulseUserObject.addOperationItemListener, pulseUserObject.failedOperationItemListener) != null) {
          showLoading();
        } else {
          // A null result means the command wasn't sent. The failure is reported and the selection
          // is restored.
          onCommandFailed("linkDevice");
        }
      } else {
        DeviceItem deviceItem3 = this.camera;
        String str2 = "performDBCLinking: unable to send the command as cameraItem: " + deviceItem3;
      }
    } else {
      hashMap.put("deviceID", deviceItem.id);
      DeviceItem deviceItem4 = this.camera;
      if (deviceItem4 != null) {
        PulseUserObject pulseUserObject2 = this.client;
        if (deviceItem4.executeCmd3("rra", "unlinkDevice", hashMap, OperationItem.Category.LINKED_DEV, pulseUserObject2.addOperationItemListener, pulseUserObject2.failedOperationItemListener) != null) {
          showLoading();
        } else {
          onCommandFailed("unlinkDevice");
        }
      } else {
        DeviceItem deviceItem5 = this.camera;
        String str4 = "performDBCUnLinking: unable to send the command as cameraItem: " + deviceItem5;
      }
    }
  }

  @Override
  public void onChanged(DashboardObject dashboardObject) {
    refreshDeviceLists();
  }

  public final void refreshDeviceLists() {
    // Both lists are cleared first, so calling this again never duplicates entries.
    this.linkedDevices.clear();
    this.availableDevices.clear();
    PulseUserData pulseUserData2 = this.client.state;
    DeviceItemGroup deviceItemGroup = pulseUserData2.doorGroup;
    DeviceItemGroup deviceItemGroup2 = pulseUserData2.lightingGroup;
    if (!(deviceItemGroup == null || CollectionsKt.isNullOrEmpty(deviceItemGroup.items))) {
      for (DeviceItem deviceItem : deviceItemGroup.items) {
        // Doors tagged "chime" are left out of the linkable devices.
        if (!deviceItem.getTags().contains("chime")) {
          this.linkedDevices.add(deviceItem);
        }
      }
    }
    if (!(deviceItemGroup2 == null || CollectionsKt.isNullOrEmpty(deviceItemGroup2.items))) {
      this.linkedDevices.addAll(deviceItemGroup2.items);
    }
    DeviceItem deviceItem2 = this.camera;
    if (deviceItem2 != null) {
      this.availableDevices.addAll(CameraHelper.getLinkedDevices(deviceItem2.id));
    }
    // With no linkable devices the empty-state container is shown, and the adapter isn't
    // refreshed.
    if (this.linkedDevices.size() == 0) {
      LinearLayout linearLayout = this.unlinkedContainer;
      if (linearLayout != null) {
        linearLayout.setVisibility(0);
      }
      LinearLayout linearLayout2 = this.linkedContainer;
      if (linearLayout2 != null) {
        linearLayout2.setVisibility(8);
        return;
      }
      return;
    }
    LinearLayout linearLayout3 = this.unlinkedContainer;
    if (linearLayout3 != null) {
      linearLayout3.setVisibility(8);
    }
    LinearLayout linearLayout4 = this.linkedContainer;
    if (linearLayout4 != null) {
      linearLayout4.setVisibility(0);
    }
    refreshAdapter();
  }
}
