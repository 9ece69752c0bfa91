package app.device.detail;

import androidx.fragment.app.FragmentActivity;

import app.clips.history.ClipsDetailsFragment;
import app.clips.history.ClipsTargetHost;
import app.dashboard.model.HistoryEventsList;

/**
 * The camera screen's activity tab on phones: the camera history list with the clip viewer above
 * it, as on the clips tab.
 */
public class PhoneHistoryFragment extends ClipsDetailsFragment implements ClipsTargetHost {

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
