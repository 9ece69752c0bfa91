/*
 * Shows the devices linked to one camera as a list: a header row, then one row per device, each
 * drawn by a view holder chosen from the device's tile type. onCreate reads the camera id from the
 * fragment arguments. onCreateView then builds the adapter and loads the linked devices through
 * updateDevices. The edit button opens a linked-device selection dialog for the same camera. Row
 * view types are tile type ordinals from viewTypeOf, which the no-link list also uses, and -1 is
 * kept for the header.
 */
package app.device.drawer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.model.DeviceItem;
import app.dashboard.tiles.DeviceTileViewHolder;
import app.dashboard.tiles.DeviceViewHolder;
import app.device.ui.CollectionsKt;
import app.doorbell.settings.LinkedDevicesFragment;
import app.ui.TileType;
import android.view.LayoutInflater;

import com.pelderix.pulse.R;


import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class LinkFragment extends Fragment {

  public String cameraId;
  public LinkAdapter adapter;
  public List<DeviceItem> devices = new ArrayList<>();

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    // Without arguments cameraId stays null, and then both updateDevices and the edit button do
    // nothing.
    if (arguments != null) {
      cameraId = arguments.getString("EXTRA_CAMERA_ID");
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.link_fragment, container, false);
    TextView editView = root.findViewById(R.id.editDevice);
    editView.setOnClickListener(editClickListener);
    RecyclerView recyclerView = root.findViewById(R.id.recycleView);
    // The adapter must exist before updateDevices runs, because updateDevices hands the device
    // list straight to it.
    adapter = new LinkAdapter();
    recyclerView.setAdapter(adapter);
    updateDevices(cameraId);
    return root;
  }

  public void updateDevices(String cameraId){
    // With no camera id the adapter keeps its empty list, so not even the header row is shown.
    if(TextUtils.isEmpty(cameraId)){
      return;
    }
    List<DeviceItem> deviceItems = CameraHelper.getLinkedDevices(cameraId);
    devices = deviceItems;
    adapter.setDevices(deviceItems);
  }

  public final View.OnClickListener editClickListener = v -> {
    // Nothing happens without a camera id, or when the fragment has no fragment manager to show
    // the dialog with.
    if (TextUtils.isEmpty(cameraId)) return;
    FragmentManager fragmentManager = getFragmentManager();
    if (fragmentManager == null) return;
    DialogFragment dialog = LinkedDevicesFragment.newInstance(cameraId);
    dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    dialog.show(fragmentManager, "linkSelection");
  };

  public static class LinkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @NotNull public final String tag = LinkAdapter.class.getSimpleName();
    public List<Object> items = new ArrayList<>();

     /**
      * Rebuilds the rows from scratch: a placeholder string at index 0 for the header, then the
      * devices in order, so 3 devices give 4 items and an empty list leaves only the header.
      */
     void setDevices(List<DeviceItem> deviceItems){
      items.clear();
      items.add("Header");
      if(CollectionsKt.isNotEmpty(deviceItems)){
        items.addAll(deviceItems);
      }
      notifyDataSetChanged();
    }

    @NotNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {

      // -1 is the header type from getItemViewType; any other value is a TileType ordinal and
      // indexes TileType.values().
      if (viewType == -1) {
        View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_drawer_link_header_view, parent, false);
        return new LinkHeaderViewHolder(headerView);
      }

      View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_drawer_link_item_view, parent, false);
      TileType tileType = TileType.values()[viewType];
      switch (tileType) {
        case LOCK_TILE:
        case GARAGE_TILE:
          return new DeviceViewHolder(itemView,tileType);
        case LIGHT_TILE:
        case DIMMER_TILE:
          return new DeviceTileViewHolder(itemView,tileType);
        // Tile types other than these four, such as the FIRST fallback from viewTypeOf, get a
        // plain holder that onBindViewHolder never fills.
        default:
          return new DefaultViewHolder(itemView);
      }
    }

    @NotNull @Override public int getItemViewType(int position) {
      if (position == 0) {
        return -1;
      } else {
        // Every position past 0 holds a DeviceItem, because setDevices adds only devices after the
        // header string.
        return LinkFragment.viewTypeOf((DeviceItem) items.get(position));
      }
    }
    @Override public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
      int viewType = getItemViewType(position);
      // The header row has no data to bind.
      if(viewType == -1){
        return;
      }
      if(items.get(position) instanceof DeviceItem) {
        DeviceItem item = (DeviceItem) items.get(position);
        String deviceName = item.name;
        // The holder's view type was fixed when it was created and gives the same tile type that
        // chose its holder class, so each cast below matches.
        int holderViewType = holder.getItemViewType();
        TileType tileType = TileType.values()[holderViewType];
        String message = "setText device name  tileType = " + tileType;
        switch (tileType) {
          case DIMMER_TILE:
          case LIGHT_TILE:
            DeviceTileViewHolder deviceTileViewHolder = (DeviceTileViewHolder) holder;
            deviceTileViewHolder.bindDevice(item);
            break;
          case LOCK_TILE:
          case GARAGE_TILE:
            DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
            deviceViewHolder.bindState(item);
            break;
          default:
            break;
        }
      }
    }

    @Override public int getItemCount() {
      return items.size();
    }

    public static class LinkHeaderViewHolder extends RecyclerView.ViewHolder {
      public LinkHeaderViewHolder(@NonNull View itemView) {
        super(itemView);
      }
    }

    public static class DefaultViewHolder extends RecyclerView.ViewHolder {

      public DefaultViewHolder(@NonNull View itemView) {
        super(itemView);
      }
    }

  }

  /**
   * View type of a device row: the ordinal of its tile type, read from the device's tags as the
   * dashboard does. Devices without a controllable tile get TileType.FIRST.
   */
  static int viewTypeOf(DeviceItem device) {
    String tags = device.getTags();
    TileType type = TileType.FIRST;
    // Checks run in order and the first match wins: tags containing both "dimmer" and "switch"
    // give DIMMER_TILE, while null tags or tags with none of the words keep FIRST.
    if (tags != null) {
      if (tags.contains("dimmer")) {
        type = TileType.DIMMER_TILE;
      } else if (tags.contains("switch")) {
        type = TileType.LIGHT_TILE;
      } else if (tags.contains("doorlock")) {
        type = TileType.LOCK_TILE;
      } else if (tags.contains("barrier")) {
        type = TileType.GARAGE_TILE;
      }
    }
    // The ordinal becomes the RecyclerView view type, and the adapters turn it back into a
    // TileType with TileType.values()[type].
    return type.ordinal();
  }
}
