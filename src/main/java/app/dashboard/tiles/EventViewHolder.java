/*
 * Shows one history event row. bind picks an icon from the event's tags or, when tags are missing,
 * from its text and variable. It then writes the date and time and shows a chevron for media
 * events. Clicks report the row's adapter position to the clickHandler held by the base holder.
 */
package app.dashboard.tiles;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.model.HistoryEventsList;
import app.history.icons.HistoryIconMapper;
import app.ui.IntCallback;
import app.ui.TileUtils;

import com.pelderix.pulse.R;

/**
 * View holder for a single history event row.
 */
public final class EventViewHolder extends EventHolderBase {

    public final ImageView iconView;
    public final TextView timeView;
    public final TextView statusView;
    public final View chevronView;

    public EventViewHolder(View itemView) {
        super(itemView);

        iconView = itemView.findViewById(R.id.hr_icon);
        timeView = itemView.findViewById(R.id.hr_ts);
        statusView = itemView.findViewById(R.id.hr_status);
        chevronView = itemView.findViewById(R.id.hr_chevron_icon);

        // The handler is read on each click, so it can be set or replaced after construction.
        // Clicks while the holder has no adapter position are dropped.
        itemView.setOnClickListener(view -> {
            IntCallback callback = clickHandler;
            int position = getAdapterPosition();
            if (callback != null && position != RecyclerView.NO_POSITION) {
                callback.accept(position);
            }
        });
    }

    @Override
    public void bind(HistoryEventsList event) {
        int historyIconRes = 0;
        statusView.setText(event.historyTxt);
        // With no tags, the lowercased text is checked before the variable, so a snapshot whose
        // text mentions a mode change gets the mode icon.
        if (event.tags == null) {
            if (event.historyTxt != null) {
                if (event.historyTxt.toLowerCase().contains("mode changed")) {
                    historyIconRes = R.drawable.ic_mode_event;
                } else if (event.historyTxt.toLowerCase().contains("accessed this site")) {
                    historyIconRes = R.drawable.ic_panel_event;
                } else if ("snapshot".equals(event.variable)) {
                    historyIconRes = R.drawable.snapshot;
                } else if ("video-clip".equals(event.variable)) {
                    historyIconRes = R.drawable.video_clip;
                }
            }
        } else {
            // Branch order matters: a tag string that holds both the camera and sensor parts takes
            // the camera icon. The doorbell check ignores case, while the other tag checks are
            // case sensitive.
            HistoryIconMapper mapper = new HistoryIconMapper();
            if (event.tags.contains("ip,camera")) {
                if (event.tags.toLowerCase().contains("doorbell")) {
                    historyIconRes = mapper.getHistoryIcon(event, "doorbell");
                } else {
                    historyIconRes = mapper.getHistoryIcon(event, "ip,camera");
                }
            } else if (event.tags.contains("zw")) {
                if (event.tags.contains("doorlock")) {
                    historyIconRes = mapper.getHistoryIcon(event, "doorlock");
                } else if (event.tags.contains("barrier")) {
                    historyIconRes = mapper.getHistoryIcon(event, "barrier");
                } else if (event.tags.contains("chime")) {
                    historyIconRes = mapper.getHistoryIcon(event, "chime");
                } else if (event.tags.contains("lighting")) {
                    historyIconRes = mapper.getHistoryIcon(event, "lighting");
                } else if (event.tags.contains("thermostat")) {
                    historyIconRes = mapper.getHistoryIcon(event, "thermostat");
                }
            } else if (event.tags.contains("sensor")) {
                historyIconRes = mapper.getHistoryIcon(event, "sensor");
            } else if (event.tags.contains("panel")) {
                historyIconRes = mapper.getHistoryIcon(event, "panel");
            } else if (event.tags.contains("Ring")) {
                historyIconRes = R.drawable.ic_ring_event;
            } else if (event.tags.contains("Pelvovik Staging") || event.tags.contains("Pelvovik")) {
                historyIconRes = R.drawable.ic_pelvovik_event;
            } else if (event.tags.equals("ne")) {
                historyIconRes = R.drawable.notable_events;
            }
        }

        // 0 means no rule matched, so the panel event icon is used as the fallback.
        int res = historyIconRes != 0 ? historyIconRes : R.drawable.ic_panel_event;
        iconView.setImageResource(res);

        StringBuilder builder = new StringBuilder();
        // The date and time are joined by a tab and a space.
        builder.append(event.longDateTxt)
                .append("\t ")
                .append(event.timeTxt);

        timeView.setText(builder.toString());
        if (TileUtils.isMediaItem(event)) {
            chevronView.setVisibility(View.VISIBLE);
        } else {
            chevronView.setVisibility(View.GONE);
        }
    }
}
