/*
 * Shows a popup with an alarm orb, a status label and a list of alarmed or tripped devices, all
 * read from the shared PulseUserObject state. onCreateView inflates the layout, and initViews
 * binds the views, styles the orb from the fragment tag, fills alarmEvents and hands that same
 * list to EventAdapter. Between onStart and onStop the dialog is registered for sensor-group and
 * summary changes, which rebuild the event list or update the label. A click on the orb, the
 * cancel button or the backdrop may send a command through the listener, and then dismisses the
 * dialog.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.model.DeviceItem;
import app.dashboard.model.DeviceItemGroup;
import app.dashboard.model.Security;
import app.dashboard.model.SecurityItem;
import app.dashboard.model.SensorGroup;
import app.dashboard.model.Summary;
import app.device.ui.BaseDialogFragment;
import app.device.ui.CollectionsKt;
import app.parcel.PulseUserObject;
import app.security.tile.SecurityTile;

import com.pelderix.pulse.R;

import java.util.ArrayList;
import java.util.List;

public class AlarmPopupDialog extends BaseDialogFragment implements View.OnClickListener,
        PulseUserObject.OnCameraChange, PulseUserObject.OnSiteSensorChange {

    public static final String CLASS_TAG = AlarmPopupDialog.class.getName();

    public View rootView;
    public ImageButton cancelButton;
    public ImageView orbView;
    public RelativeLayout dialogContainer;
    public LinearLayout dialogContent;
    public TextView labelView;
    public TextView ctaTextView;
    public RecyclerView eventList;
    public EventAdapter eventAdapter;
    /**
     * Must be a SecurityTile at run time, because onClick casts it to that type before sending a
     * command.
     */
    public AlarmActionListener listener;
    /**
     * Filled by loadAlarmItems and shared by reference with eventAdapter, so clearing and
     * refilling it changes what the adapter shows once the adapter is notified.
     */
    public final List<DeviceItem> alarmEvents = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.alarm_popup_dialog, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        PulseUserObject pulseUser = PulseUserObject.getInstance();
        pulseUser.getCurrentSiteId();
        // Registration here is paired with removal in onStop, so change callbacks arrive only
        // while the dialog is started.
        pulseUser.sensorGroupListeners.add(this);
        pulseUser.summaryListeners.add(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        PulseUserObject pulseUser = PulseUserObject.getInstance();

        pulseUser.sensorGroupListeners.remove(this);
        pulseUser.summaryListeners.remove(this);
    }

    public final void initViews() {
        cancelButton = rootView.findViewById(R.id.imgbtn_cancel_popup);
        labelView = rootView.findViewById(R.id.label);
        orbView = rootView.findViewById(R.id.imgv_orb);
        dialogContainer = rootView.findViewById(R.id.dialog_container);
        dialogContent = rootView.findViewById(R.id.dialog_content);
        eventList = rootView.findViewById(R.id.list_alarm_events);
        ctaTextView = rootView.findViewById(R.id.text_call_to_action);

        // The tag picks the orb drawable and call-to-action text: "alarmOffTag" gives the
        // disarm-and-silence prompt and "disarmUnclear" the clear-alarm prompt, while any other
        // tag keeps the layout defaults. The status label is filled only when a tag is set.
        String tag = getTag();
        if (tag != null) {
            if ("alarmOffTag".equals(tag)) {
                orbView.setBackgroundResource(R.drawable.orb_alarm);
                ctaTextView.setText(R.string.press_to_disarm_and_silence);
            } else if ("disarmUnclear".equals(tag)) {
                orbView.setBackgroundResource(R.drawable.orb_unclear_alarm);
                ctaTextView.setText(R.string.press_to_clear_alarm);
            }
            setStatus(PulseUserObject.getInstance().state.summary);
        }

        cancelButton.setOnClickListener(this);
        orbView.setOnClickListener(this);
        dialogContainer.setOnClickListener(this);

        // The list is loaded before the adapter is built, so the first layout already shows the
        // current alarm events.
        loadAlarmItems();

        eventAdapter = new EventAdapter(getActivity(), alarmEvents);

        eventList.setAdapter(eventAdapter);
    }

    /**
     * Rebuilds alarmEvents from the current sensor group. A device is kept when its icon is
     * "devStatAlarm", or when it is tripped and not bypassed. With no sensor group the list is
     * left empty.
     */
    public final void loadAlarmItems() {
        DeviceItemGroup group = PulseUserObject.getInstance().state.sensorGroup;
        alarmEvents.clear();

        if (group != null) {
            List<DeviceItem> events = group.items;
            for (int i = 0; i < events.size(); i++) {
                DeviceItem deviceItem = events.get(i);
                if ("devStatAlarm".equals(deviceItem.icon)) {
                    alarmEvents.add(deviceItem);
                } else if (deviceItem.isTripped && !deviceItem.isBypassed) {
                    alarmEvents.add(deviceItem);
                }
            }
            alarmEvents.size();
        }
    }

    /**
     * A null summary blanks the label and removes the orb's content description.
     */
    public final void setStatus(Summary summary) {
        if (summary != null) {
            labelView.setText(summary.statusText);
            orbView.setContentDescription(summary.statusText);
        } else {
            labelView.setText(R.string.empty);
            orbView.setContentDescription(null);
        }
    }

    @Override
    public void onClick(View v) {
        Security security = PulseUserObject.getInstance().state.security;

        int clickId = v.getId();
        String action = null;
        SecurityItem item = null;

        // With exactly one security item, the orb sends that item's first command; with several it
        // opens the security dialog and sends nothing; with none it does nothing. The cancel
        // button and the backdrop send "ACTIVATE_BUTTON" with a null item.
        switch (clickId) {
            case R.id.imgv_orb:
                if (security != null) {
                    if (!CollectionsKt.isNullOrEmpty(security.itemList)) {
                        List<SecurityItem> securityItems = security.itemList;
                        // if only single panel option available, clicking on the orb should activate that option
                        // else it should open the pop-up with options
                        if (securityItems.size() == 1) {
                            item = securityItems.get(0);
                            // Takes the first entry of the command list, so a lone item needs at
                            // least one command.
                            action = item.commandList.get(0).name;
                        } else {
                            PulseUserObject.getInstance().state.securityManager.showSecurityDialog();
                        }
                    }
                }
                break;
            case R.id.imgbtn_cancel_popup:
            case R.id.dialog_container:
                action = "ACTIVATE_BUTTON";
                break;
        }
        // No command is sent when action stays null or no listener is set, but the dialog is
        // dismissed in every case.
        if (action != null) {
            if (listener != null) {
                ((SecurityTile) listener).sendCommand(item, action);
            }
        }
        dismiss();
    }

    @Override
    public void onChanged(SensorGroup sensorGroup) {
        // The passed group is not read; the list is rebuilt from the shared state. Reassigning
        // items points the adapter at the same alarmEvents list again, and notifyDataSetChanged is
        // what makes the rebuilt contents appear.
        loadAlarmItems();
        // update the list items
        if (eventAdapter != null) {
            eventAdapter.items = alarmEvents;
            eventAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onChanged(Summary params) {
        // Summary changes only refresh the label and the orb's description.
        setStatus(params);
    }

    public interface AlarmActionListener {
    }

    /**
     * Binds each alarm event to an alarm_event_item row that shows a fixed image, a reason line
     * and the time of the last event.
     */
    public static final class EventAdapter extends RecyclerView.Adapter {
        public final Resources resources;
        public final LayoutInflater inflater;
        public List<DeviceItem> items;

        public final class EventViewHolder extends RecyclerView.ViewHolder {
            public final ImageView image;
            public final TextView timeText;
            public final TextView reasonText;

            public EventViewHolder(View view) {
                super(view);
                image = view.findViewById(R.id.image_alarm_event_item);
                timeText = view.findViewById(R.id.text_time_alarm_event_item);
                reasonText = view.findViewById(R.id.text_reason_alarm_event_item);
            }
        }

        /**
         * The context supplies the inflater and the resources used for the tripped suffix and the
         * no-timestamp text.
         */
        public EventAdapter(Context context, List<DeviceItem> items) {
            super();
            this.items = items;
            inflater = LayoutInflater.from(context);
            resources = context.getResources();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            EventViewHolder eventHolder = (EventViewHolder) holder;
            DeviceItem data = items.get(position);

            if (eventHolder.image != null) {
                eventHolder.image.setImageResource(R.drawable.offline_full);
            }

            // Reason text follows the same rule as loadAlarmItems. An alarm-icon device shows
            // "name - status", and a tripped, unbypassed one also gets the tripped string in
            // parentheses, as in "Door - Open (" + tripped + ")".
            String streamStatus = null;
            if ("devStatAlarm".equals(data.icon)) {
                streamStatus = data.name + " - " + data.statusText;
            } else if (data.isTripped && !data.isBypassed) {
                streamStatus = data.name + " - " + data.statusText + " (" + resources.getString(R.string.tripped) + ")";
            }

            if (eventHolder.reasonText != null) {
                eventHolder.reasonText.setText(streamStatus);
            }

            // Devices with no last event show the no-timestamp string instead.
            String timestamp = data.lastEvent;
            if (timestamp == null) {
                timestamp = resources.getString(R.string.text_no_timestamp);
            }
            if (eventHolder.timeText != null) {
                eventHolder.timeText.setText(timestamp);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.alarm_event_item, parent, false);

            return new EventViewHolder(view);
        }

        @Override
        public long getItemId(int position) {
            // The id is the row position, so ids are not tied to a particular device.
            return position;
        }
    }
}
