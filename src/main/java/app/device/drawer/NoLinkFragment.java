/*
 * Shows a short device list for a camera with no linked devices: a header, at most four candidate
 * devices loaded once in onCreate, and a footer. Whether any device rows exist decides the header
 * text and what the footer does. With devices the footer opens the linked-device selection dialog
 * for cameraId. Without them it opens a web page. Device rows use the tile-type view types from
 * LinkFragment.viewTypeOf, and the header and footer use -1 and -2.
 */
package app.device.drawer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.model.DeviceItem;
import app.device.ui.CollectionsKt;
import app.doorbell.settings.LinkedDevicesFragment;
import app.ui.TileType;
import app.ui.TileUtils;
import android.view.LayoutInflater;

import com.pelderix.pulse.R;


import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class NoLinkFragment extends Fragment {

  /**
   * Static, so one value is shared by every instance of this fragment; the footer's dialog path
   * needs it to be non-empty.
   */
  public static String cameraId;
  public NoLinkAdapter adapter;
  /**
   * Set during each bind to whether any device row sits between header and footer, and read by the
   * footer's click listener.
   */
  public boolean hasLinkedDevices;
  public List<DeviceItem> devices = new ArrayList<>();

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The list is loaded only here, so a recreated view shows the same devices without reloading
    // them.
    devices = CameraHelper.getNonChimeCameras();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.no_link_fragment, container, false);
    RecyclerView recyclerView = root.findViewById(R.id.recycleView);
    adapter = new NoLinkAdapter();
    recyclerView.setAdapter(adapter);
    adapter.setDevices(devices);
    return root;
  }

  /**
   * An inner class rather than a static one, because binding calls the fragment's getString,
   * getContext, getActivity and getFragmentManager and shares hasLinkedDevices with it.
   */
  public class NoLinkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    public final List<Object> items = new ArrayList<>();
    @NotNull public final String tag = NoLinkAdapter.class.getSimpleName();


    public void setDevices(List<DeviceItem> deviceItems){
      items.clear();
      items.add("Header");
      // The loop walks every device but keeps only indexes 0 to 3. With 6 devices the list becomes
      // header, 4 devices and footer, 6 items in all. With no devices it holds only header and
      // footer.
      if(!CollectionsKt.isNullOrEmpty(deviceItems)){
        for(int index=0;index<deviceItems.size();index++){
          if(index<4){
            items.add(deviceItems.get(index));
          }
        }
      }
      items.add("Footer");
      notifyDataSetChanged();
    }

    @NotNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
      // -1 and -2 are the header and footer types; every other value is a tile ordinal, and all
      // device rows share one layout whatever their tile.
      if (viewType == -1) {
        View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.no_link_header_view, parent, false);
        return new NoLinkHeaderViewHolder(headerView);
      }else if(viewType == -2){
        View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.no_link_footer_view, parent, false);
        return new NoLinkFooterViewHolder(headerView);
      }

      View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.no_link_available_item_view, parent, false);
      return new NoLinkDeviceViewHolder(itemView);
    }

    @NotNull @Override public int getItemViewType(int position) {
      // Position 0 is the header and the last position the footer, so with only 2 items position 1
      // is the footer and no cast to DeviceItem happens.
      if (position == 0) {
        return -1;
      }else if(position==items.size()-1){
        return  -2;
      } else {
        return LinkFragment.viewTypeOf((DeviceItem) items.get(position));
      }
    }

    @Override public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
      int viewType = getItemViewType(position);
      // More than 2 items means at least one device row; with exactly header and footer this is
      // false.
      hasLinkedDevices = getItemCount()>2;

      if(viewType == -1){
        if (holder instanceof NoLinkHeaderViewHolder) {
          NoLinkHeaderViewHolder headerViewHolder = (NoLinkHeaderViewHolder) holder;
          String header = hasLinkedDevices? getString(R.string.no_devices_linked): getString(R.string.no_linkdevices);
          headerViewHolder.headerText.setText(header);
        }
        return;
      }else if(viewType==-2){
        if (holder instanceof NoLinkFooterViewHolder) {
          NoLinkFooterViewHolder footerViewHolder = (NoLinkFooterViewHolder) holder;
          String footerText = hasLinkedDevices? getString(R.string.link_devices): getString(R.string.learn_more);
          footerViewHolder.footerText.setText(footerText);
          return;
        }
      }else if(holder instanceof NoLinkDeviceViewHolder) {
        NoLinkDeviceViewHolder deviceViewHolder = (NoLinkDeviceViewHolder) holder;
        String deviceName = ((DeviceItem) items.get(position)).name;
        // Icons are picked from the holder's view type; tile types other than the four handled
        // below keep the icon the layout supplies.
        int holderViewType = holder.getItemViewType();
        TileType tileType = TileType.values()[holderViewType];
        String message = "setText device name  tileType = " + tileType;
        // A fragment without a context leaves the row with no icon or name set.
        if(getContext()==null) return;
        switch (tileType) {
          case GARAGE_TILE:
            deviceViewHolder.iconView.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.icon_garage_closed_wht));
            break;
          case LOCK_TILE:
            deviceViewHolder.iconView.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.icon_locks_closed_wht));
            break;
          case LIGHT_TILE:
          case DIMMER_TILE:
            deviceViewHolder.iconView.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.icon_lights_off_wht));
            break;
        }
        deviceViewHolder.nameView.setText(deviceName);
      }
    }

    @Override public int getItemCount() {
      return items.size();
    }

    public class NoLinkHeaderViewHolder extends RecyclerView.ViewHolder{
      public final View view;
      public final TextView headerText;

      public NoLinkHeaderViewHolder(@NonNull View itemView) {
        super(itemView);
        view = itemView;
        headerText = view.findViewById(R.id.headerText);
      }
    }

    public class NoLinkFooterViewHolder extends RecyclerView.ViewHolder{
      public final View view;
      public final TextView footerText;

      public NoLinkFooterViewHolder(@NonNull View itemView) {
        super(itemView);
        view = itemView;
        footerText = view.findViewById(R.id.footerText);
          view.setOnClickListener(v -> {
            // Clicks after the fragment has left its activity are ignored.
            FragmentActivity activity = getActivity(); if (activity == null) return;
            // The flag holds the value from the latest bind, which includes this footer's own
            // bind.
            if(hasLinkedDevices){
              if (TextUtils.isEmpty(cameraId)) return;
              FragmentManager fragmentManager = getFragmentManager();
              if (fragmentManager == null) return;
              DialogFragment dialog = LinkedDevicesFragment.newInstance(cameraId);
              dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
              dialog.show(fragmentManager, "linkSelection");
            }else {
              TileUtils.openUrl(activity,"https://www.alarm-provider.example/home-automation");
            }

          });
      }
    }

    public class NoLinkDeviceViewHolder extends RecyclerView.ViewHolder{
      public final TextView nameView;
      public final ImageView iconView;

      public NoLinkDeviceViewHolder(@NonNull View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.link_item_name);
        iconView = itemView.findViewById(R.id.icon);
      }
    }

  }

}
