package app.device.detail;

import androidx.fragment.app.FragmentActivity;

import app.clips.history.ClipsFragment;
import app.clips.history.ClipsTargetHost;
import app.dashboard.model.HistoryEventsList;

/**
 * The camera screen's activity tab on tablets: the camera history list beside the clip viewer, as
 * on the clips tab.
 */
public class TabletHistoryFragment extends ClipsFragment implements ClipsTargetHost {

    /**
     * A media event of this list was deleted: once the list has reloaded, the clip next to it is
     * shown.
     */
    @Override
    public void onHistoryEvent(HistoryEventsList event) {
        FragmentActivity activity = getActivity();
        if (activity instanceof DeviceDetailActivity) {
            DeviceDetailActivity.observeClip((DeviceDetailActivity) activity, this, event);
        }
        onItemRemoved(event);
    }
}
