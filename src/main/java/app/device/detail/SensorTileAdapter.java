/*
 * Binds a list of devices into sensor tiles, each inflated from the same tile layout whatever its
 * view type. For each row, onBindViewHolder fills the name and status text and picks an icon from
 * the device's tags and its icon field, a status-code string. It then shows an alarm badge, colors
 * the status text by status and by the arm type of the shared user summary, and wires a click that
 * reports through the tile listener. When the context is the tablet sensor detail activity and
 * there are fewer than three devices, the constructor computes a larger tile size once and
 * onCreateViewHolder applies it to every tile.
 */
package app.device.detail;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.model.DeviceItem;
import app.dashboard.model.Summary;
import app.dashboard.tiles.SensorDetailHolder;
import app.device.ui.DeviceSubtypeIconAdapter;
import app.device.ui.DeviceSubtypeIconAdapter.IconBundle;
import app.device.ui.DisplayConstants;
import app.device.ui.GridPosition;
import app.parcel.PulseUserObject;
import app.ui.TileSelectionListener;
import app.ui.TileType;
import app.ui.callback.ResultListener;

import com.pelderix.pulse.R;
import com.pelderix.pulse.detailpages.SensorDetailActivityTablet;




import java.util.List;
import java.util.regex.Matcher;
import androidx.core.content.ContextCompat;

public final class SensorTileAdapter extends RecyclerView.Adapter{
    public Context context;
    public ResultListener tileListener;
    public final LayoutInflater inflater;
    public int tileHeight;
    public List<DeviceItem> sensors;
    public int tileWidth;
    public SensorTileAdapter(Context context,List<DeviceItem> list){
        this.context=context;
        this.inflater=LayoutInflater.from(context);
        this.sensors=list;
        // The tile size is computed only once, from the list size at construction; tileWidth takes
        // the grid's row value and tileHeight its column value. With three or more devices both
        // stay 0 and are never applied.
        if((this.context instanceof SensorDetailActivityTablet)&&this.sensors.size()<3){
            GridPosition sensorGridPosition=TileSizeCalculator.calculate(this.sensors.size());
            this.tileWidth=sensorGridPosition.row;
            this.tileHeight=sensorGridPosition.column;
        }
    }
    @Override
    public int getItemCount(){
        return this.sensors.size();
    }
    @Override
    public int getItemViewType(int i){
        DeviceItem deviceItem=this.sensors.get(i);
        // Entries whose tags contain sensor get type 2 and all others get -1; onCreateViewHolder
        // ignores the type, so every row gets the same tile.
        if((deviceItem!=null)&&deviceItem.getTags().contains("sensor")){
            TileType tileType=TileType.SENSOR_TILE;
            return 2;
        }
        return -1;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int i){
        // onCreateViewHolder always returns a SensorDetailHolder, so this cast holds for every
        // row.
        SensorDetailHolder sensorDetailHolder=(SensorDetailHolder)holder;
        sensorDetailHolder.setTileCallback(this.tileListener);
        DeviceItem deviceItem=this.sensors.get(i);
        sensorDetailHolder.device=deviceItem;
        // The holder's device is set and bound before the text is filled, so a null entry still
        // reaches bindItem and then gets empty name and status text.
        sensorDetailHolder.bindItem(deviceItem,true);
        if(deviceItem==null){
            sensorDetailHolder.nameView.setText(null);
            sensorDetailHolder.statusView.setText(null);
        }else{
            sensorDetailHolder.nameView.setText(deviceItem.name);
            sensorDetailHolder.statusView.setText(deviceItem.statusText);
        }
        DeviceItem device=sensorDetailHolder.device;
        IconBundle subtypeIcon=null;
        String tags;
        String status;
        if(device==null){
            tags=null;
            status=null;
        }else{
            String deviceTags=device.getTags();
            // The status string used for icons and colors is the device's icon field, not
            // statusText.
            String deviceStatus=sensorDetailHolder.device.icon;
            Matcher matcher=DisplayConstants.SUBTYPE_PATTERN.matcher(deviceTags);
            // Only the first match of SUBTYPE_PATTERN in the tags selects a subtype icon; with no
            // match, subtypeIcon stays null and the tag branches below are used.
            if(matcher.find()){
                subtypeIcon=DeviceSubtypeIconAdapter.getSubtypeIcon(matcher.group());
            }
            status=deviceStatus;
            tags=deviceTags;
        }
        // Empty tags or a missing status always give the generic unknown icon; past this check the
        // tags are non-null, which also means the device is non-null.
        if(TextUtils.isEmpty(tags)||status==null){
            sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_generic_unknown);
        }else if(subtypeIcon!=null){
            // A subtype icon overrides every tag branch. Offline, tamper, unknown and installing
            // are checked before alarm, so a status holding both devStatTamper and devStatAlarm
            // shows offlineIcon; a status of only devStatAlarm shows onIcon, and anything else
            // shows offIcon.
            if(!status.contains("devStatOffline")&&!status.contains("devStatTamper")&&!status.contains("devStatUnknown")&&!status.contains("devStatInstalling")){
                if(status.contains("devStatAlarm")){
                    sensorDetailHolder.sensorImage.setImageResource(subtypeIcon.onIcon);
                }else{
                    sensorDetailHolder.sensorImage.setImageResource(subtypeIcon.offIcon);
                }
            }else{
                sensorDetailHolder.sensorImage.setImageResource(subtypeIcon.offlineIcon);
            }
        }else{
            // Tags are tested as substrings in this order and the first hit wins, so tags
            // containing both fire and co get the fire icons; co is the last type tested.
            if(tags.contains("motion")){
                // Active motion is checked first, so it wins over offline, tamper or alarm in the
                // same string.
                if(status.contains("devStatMotion")){
                    sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_motion_open);
                }else if(status.contains("devStatOffline")||status.contains("devStatUnknown")||status.contains("devStatInstalling")){
                    sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_motion_closed_offline);
                }else if(status.contains("devStatTamper")){
                    sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_generic_tamper);
                }else if(status.contains("devStatAlarm")){
                    sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_generic_alarm);
                }else{
                    sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_motion_closed);
                }
            }else if(tags.contains("doorWindow")){
                // Open is checked before the fault states, so an open door shows the open icon
                // even when offline is also reported.
                if(status.contains("devStatOpen")){
                    sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_door_window_open);
                }else if(status.contains("devStatOffline")||status.contains("devStatUnknown")||status.contains("devStatInstalling")){
                    sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_door_window_offline);
                }else if(status.contains("devStatTamper")){
                    sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_generic_tamper);
                }else if(status.contains("devStatAlarm")){
                    sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_generic_alarm);
                }else{
                    sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_door_window_closed);
                }
            }else if(tags.contains("glass")){
                DeviceItem glassDevice=sensorDetailHolder.device;
                // The tripped flag, not the status string, selects the tripped icon, and it wins
                // over every status code.
                if(glassDevice!=null&&glassDevice.isTripped){
                    sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_glass_break_tripped);
                }else if(status.contains("devStatOffline")||status.contains("devStatUnknown")||status.contains("devStatInstalling")){
                    sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_glass_break_offline);
                }else if(status.contains("devStatTamper")){
                    sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_generic_tamper);
                }else if(status.contains("devStatAlarm")){
                    sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_generic_alarm);
                }else{
                    sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_glass_break);
                }
            }else if(tags.contains("flood")){
                // Flood, water flow, temperature, smoke and CO tiles have no tamper icon; tamper
                // shares the offline icon and is checked before alarm.
                if(status.contains("devStatOffline")||status.contains("devStatTamper")||status.contains("devStatUnknown")||status.contains("devStatInstalling")){
                    sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_flood_offline);
                }else if(status.contains("devStatAlarm")){
                    sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_flood_alarm);
                }else{
                    sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_flood);
                }
            }else if(tags.contains("waterflow")){
                if(status.contains("devStatOffline")||status.contains("devStatTamper")||status.contains("devStatUnknown")||status.contains("devStatInstalling")){
                    sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_water_flow_offline);
                }else if(status.contains("devStatAlarm")){
                    sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_water_flow_alarm);
                }else{
                    sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_water_flow);
                }
            }else if(tags.contains("temperature")||tags.contains("freeze")||tags.contains("heat")){
                if(status.contains("devStatOffline")||status.contains("devStatTamper")||status.contains("devStatUnknown")||status.contains("devStatInstalling")){
                    sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_temperature_offline);
                }else if(status.contains("devStatAlarm")){
                    sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_temperature_alarm);
                }else{
                    sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_temperature);
                }
            }else if(tags.contains("shock")){
                // No null check is needed here, because non-empty tags imply a bound device.
                if(sensorDetailHolder.device.isTripped){
                    sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_shock_sensor_tripped);
                }else if(status.contains("devStatOffline")||status.contains("devStatUnknown")||status.contains("devStatInstalling")){
                    sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_shock_sensor_offline);
                }else if(status.contains("devStatTamper")){
                    sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_generic_tamper);
                }else if(status.contains("devStatAlarm")){
                    sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_generic_alarm);
                }else{
                    sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_shock_sensor);
                }
            }else if(tags.contains("fire")){
                if(status.contains("devStatOffline")||status.contains("devStatTamper")||status.contains("devStatUnknown")||status.contains("devStatInstalling")){
                    sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_smoke_fire_offline);
                }else if(status.contains("devStatAlarm")){
                    sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_smoke_fire_alarm);
                }else{
                    sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_smoke_fire);
                }
            }else if(tags.contains("co")){
                if(status.contains("devStatOffline")||status.contains("devStatTamper")||status.contains("devStatUnknown")||status.contains("devStatInstalling")){
                    sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_co_offline);
                }else if(status.contains("devStatAlarm")){
                    sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_co_alarm);
                }else{
                    sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_co);
                }
            }else if(status.contains("devStatOpen")){
                sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_generic_unknown_open);
            }else if(status.contains("devStatOffline")||status.contains("devStatUnknown")||status.contains("devStatInstalling")){
                sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_generic_unknown_offline);
            }else if(status.contains("devStatTamper")){
                sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_generic_tamper);
            }else if(status.contains("devStatAlarm")){
                sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_generic_alarm);
            }else{
                sensorDetailHolder.sensorImage.setImageResource(R.drawable.sensor_generic_unknown);
            }
        }
        // the alarm badge is set on every bind, with or without a subtype icon
        // The badge is VISIBLE only for an alarm status and GONE otherwise.
        if(status!=null&&status.contains("devStatAlarm")){
            sensorDetailHolder.badgeView.setVisibility(View.VISIBLE);
        }else{
            sensorDetailHolder.badgeView.setVisibility(View.GONE);
        }
        // Colors are resolved with the holder view's context; statusCode is the same icon field
        // used for the image.
        Context context=sensorDetailHolder.rootView.getContext();
        DeviceItem statusDevice=sensorDetailHolder.device;
        String statusCode=statusDevice==null?null:statusDevice.icon;
        Summary summary=PulseUserObject.getInstance().state.summary;
        // Without a summary the arm type is the empty string, which matches neither armed nor
        // disarmed, so motion then shows green and open shows orange.
        String armState=summary==null?"":summary.armType;
        if(statusCode==null){
            sensorDetailHolder.statusView.setTextColor(ContextCompat.getColor(context,R.color.colorDarkGrey));
        }else if(statusCode.contains("devStatOK")){
            sensorDetailHolder.statusView.setTextColor(ContextCompat.getColor(context,R.color.colorDarkGrey));
        }else if(statusCode.contains("devStatMotion")){
            // Motion is orange only while armed, and open is green only while disarmed, so any
            // other arm type makes an open sensor orange.
            if("armed".equals(armState)){
                sensorDetailHolder.statusView.setTextColor(ContextCompat.getColor(context,R.color.colorThermostatOrange));
            }else{
                sensorDetailHolder.statusView.setTextColor(ContextCompat.getColor(context,R.color.colorGreen));
            }
        }else if(statusCode.contains("devStatOpen")){
            if("disarmed".equals(armState)){
                sensorDetailHolder.statusView.setTextColor(ContextCompat.getColor(context,R.color.colorGreen));
            }else{
                sensorDetailHolder.statusView.setTextColor(ContextCompat.getColor(context,R.color.colorThermostatOrange));
            }
        }else if(statusCode.contains("devStatAlarm")){
            // Alarm red is reached only when the string contains none of OK, motion or open.
            sensorDetailHolder.statusView.setTextColor(ContextCompat.getColor(context,R.color.badge_red));
        }else{
            sensorDetailHolder.statusView.setTextColor(ContextCompat.getColor(context,R.color.colorDarkGrey));
        }
        DeviceItem currentDevice=sensorDetailHolder.device;
        if(currentDevice!=null){
            // Applied after the status color, so a bypassed device always shows orange, overriding
            // red or green.
            if(currentDevice.isBypassed){
                sensorDetailHolder.statusView.setTextColor(ContextCompat.getColor(context,R.color.colorThermostatOrange));
            }
        }
        // Set on every bind, so a tap reports the row's current position to the list.
        sensorDetailHolder.clickListener=(TileSelectionListener)this.tileListener;
        sensorDetailHolder.rootView.setOnClickListener(v->sensorDetailHolder.notifyAction(null));
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,int i){
        View view=this.inflater.inflate(R.layout.tile_sensor,viewGroup,false);
        // Same condition as in the constructor, so the precomputed size is used only when it was
        // computed; the tile then also gets a fixed image height and large text for name and
        // status.
        if((this.context instanceof SensorDetailActivityTablet)&&this.sensors.size()<3){
            View tileView=view.findViewById(R.id.genericTile);
            tileView.getLayoutParams().width=this.tileWidth;
            tileView.getLayoutParams().height=this.tileHeight;
            View imageView=view.findViewById(R.id.sensorImage);
            // 115 dp converted with the system display density: at density 2.0 the image is 230 px
            // tall, and the cast drops any fraction.
            float imageHeight=Resources.getSystem().getDisplayMetrics().density*115.0f;
            imageView.getLayoutParams().height=(int)imageHeight;
            ((TextView)view.findViewById(R.id.sensorName)).setTextAppearance(android.R.style.TextAppearance_Large);
            ((TextView)view.findViewById(R.id.sensorStatus)).setTextAppearance(android.R.style.TextAppearance_Large);
        }
        return new SensorDetailHolder(view);
    }
}
