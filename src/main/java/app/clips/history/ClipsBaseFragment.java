/*
 * Shows the history event picked in a timeline either as a playable video or as a snapshot, in two
 * stacked containers of which only one is visible at a time, with the event's date and time in a
 * label. bindViews finds the views, creates the VideoGalleryFragment (attached later by
 * addVideoFragment) and registers as the TimelineAdapter's paging listener. onItemSelected sends a
 * video clip to showVideo and a "snapshot" item to showSnapshot, then marks its row. onTopReached
 * selects the first media item once and then unregisters. scrollToEvent turns an event's place in
 * the flat item list into a row offset that counts section headers.
 */
package app.clips.history;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.dashboard.model.HistoryEventsList;
import app.device.detail.DeviceDetailActivity;
import app.device.ui.CollectionsKt;
import app.editshare.ControlsVisibilityListener;
import app.editshare.VideoClipFragment;
import app.editshare.VideoGalleryFragment;
import app.prefs.SecurePrefs;
import app.ui.HistoryFragment;
import app.ui.TileUtils;

import com.pelderix.pulse.R;

import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;
import com.pelderix.pulse.utils.RxUtils;

public class ClipsBaseFragment extends HistoryFragment implements
    TimelineAdapter.PagingListener, ControlsVisibilityListener {
    public static final String TAG = ClipsBaseFragment.class.getSimpleName();

    public int playerWidth;
    public int playerHeight;

    // primary views
    public TextView timeLabel;
    public FrameLayout snapshotContainer;
    public FrameLayout videoContainer;

    public VideoGalleryFragment videoFragment;
    public GestureDetectorCompat gestureDetector;
    public RelativeLayout subContainer;
    public ViewGroup contentContainer;

    public int selectedIndex = -1;
    public boolean pendingRestore;


    /**
     * Two events count as the same when their ts strings are equal; a null ts on anotherEvent
     * throws.
     */
    public static Boolean isSameEvent(HistoryEventsList event, HistoryEventsList anotherEvent) {
        return anotherEvent.ts.equals(event.ts);
    }

    /**
     * Reads the default display's width in pixels; with no activity attached it returns 0, so
     * layouts sized from it come out zero-wide.
     */
    public int getScreenWidth() {
        int width = 0;
        if (getActivity() != null) {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            width = displaymetrics.widthPixels;
        }
        return width;
    }


    public void addVideoFragment() {
        // Committing after the state is saved would throw, so the add is skipped then; commitNow
        // attaches the child fragment before this method returns.
        if (isAdded() && !isStateSaved()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.video_fragment_content, videoFragment, null);
            transaction.commitNow();
        }
    }

    public final void showEventTime(HistoryEventsList historyEvent) {
        String longDateTxt = historyEvent.longDateTxt + " " + historyEvent.timeTxt;
        timeLabel.setText(longDateTxt);
    }


    public final void showVideo(HistoryEventsList historyEvent) {
        videoFragment.setHistoryEvent(historyEvent);

        // The share button is only made visible when the gallery fragment has one bound.
        if (videoFragment.shareButton != null)
            videoFragment.shareButton.setVisibility(View.VISIBLE);

        videoFragment.setupDeleteButton();

        videoContainer.setVisibility(View.VISIBLE);


        // A snapshot clip fragment may still run its hide timer, so that subscription is cancelled
        // before the snapshot container is hidden.
        if (snapshotContainer.getVisibility() == View.VISIBLE) {
            final Fragment frag = getChildFragmentManager().findFragmentById(R.id.snapshot_fragment_content);
            if (frag instanceof VideoClipFragment) {
                final VideoClipFragment clipFragment = (VideoClipFragment) frag;
                RxUtils.unsubscribe(clipFragment.hideTimer);
            }

        }

        snapshotContainer.setVisibility(View.GONE);

        showEventTime(historyEvent);
    }


    /**
     * Stops the video first so it does not keep playing behind the snapshot. Each call puts a new
     * VideoClipFragment that carries the event under "HISTORY_EVENT" in place of the last one.
     */
    public final void showSnapshot(HistoryEventsList historyEvent) {
        videoFragment.stopPlayback();
        videoContainer.setVisibility(View.GONE);
        snapshotContainer.setVisibility(View.VISIBLE);

        final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        Fragment videoClipFragment = new VideoClipFragment();
        Bundle args = new Bundle();
        args.putParcelable("HISTORY_EVENT", historyEvent);
        videoClipFragment.setArguments(args);
        transaction.replace(R.id.snapshot_fragment_content, videoClipFragment, null);
        // commit is asynchronous, so the new clip fragment attaches after this method returns,
        // while the container is already visible.
        transaction.commit();

        showEventTime(historyEvent);
    }


    @Override
    public void onControlsVisibilityChanged(boolean isVisible) {
        // Hiding fades the label and slides it up by its own height; showing brings it back to
        // full opacity at its place.
        if (isVisible)
            timeLabel.animate().alpha(1).translationY(0).start();
        else
            timeLabel.animate().alpha(0).translationY(-timeLabel.getHeight()).start();
    }

    @Override
    public void onPause() {
        // Playback is stopped before the superclass pause so the clip does not keep playing while
        // the fragment is paused.
        videoFragment.stopPlayback();
        super.onPause();
    }

    @Override
    public void onTopReached() {
        // If the adapter's row 0 holds no event, the fragment's getItem is tried at row 1; for
        // example, a header at 0 and the first event at 1 selects row 1.
        int newIndex = 0;
        HistoryEventsList firstEvent = adapter.getItem(newIndex);
        if (firstEvent == null) {
            newIndex++;
            firstEvent = getItem(newIndex);
        }

        if (firstEvent != null && TileUtils.isMediaItem(firstEvent)) {
            onItemSelected(firstEvent, newIndex);
        }

        // Clearing the paging listener makes this first-item selection happen only once.
        if (adapter instanceof TimelineAdapter) {
            final TimelineAdapter ta = (TimelineAdapter) adapter;
            ta.pagingListener = null;
        }
    }


    @Override
    public void bindViews(View v) {
        super.bindViews(v);
        subContainer = v.findViewById(R.id.cameraViewSubContainer);
        videoContainer = v.findViewById(R.id.video_fragment_content);
        snapshotContainer = v.findViewById(R.id.snapshot_fragment_content);
        timeLabel = v.findViewById(R.id.time_label);

        videoFragment = new VideoGalleryFragment();

        // With this listener set, the adapter calls onTopReached on this fragment.
        if (adapter instanceof TimelineAdapter) {
            final TimelineAdapter ta = (TimelineAdapter) adapter;
            ta.pagingListener = this;
        }

        SecurePrefs securePrefs = SecurePrefs.getInstance();
        // The sharing intro is shown only inside DeviceDetailActivity when the "clips" fragment is
        // a ClipsDetailsFragment or ClipsFragment; the flag is written only after the alert, so in
        // other hosts the check repeats on every bind.
        if (!securePrefs.prefsStore.preferences.getBoolean("01110001", false)) {
            FragmentActivity activity = getActivity();


            if (activity != null) {

                final Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("clips");

                if (activity instanceof DeviceDetailActivity) {
                    if (fragment instanceof ClipsDetailsFragment || fragment instanceof ClipsFragment) {

                        ((DeviceDetailActivity) activity).showAlert("",
                                getString(R.string.share_intro_title),
                                getString(R.string.share_intro_content),
                                R.drawable.ic_share_file);

                        securePrefs.prefsStore.editor.putBoolean("01110001", true).apply();
                    }
                }
            }
        }
    }

    @Override
    public void onItemSelected(HistoryEventsList item, int position) {
        // Items that are neither a video clip nor a "snapshot" are ignored, leaving the selection
        // as it was.
        if (item != null) {
            if (TileUtils.isVideoClip(item)) {
                showVideo(item);
                if (adapter instanceof TimelineAdapter) {
                    final TimelineAdapter ta = (TimelineAdapter) adapter;
                    ta.setSelectedIndex(position);
                }
            } else if ("snapshot".equals(item.variable)) {
                showSnapshot(item);
                if (adapter instanceof TimelineAdapter) {
                    final TimelineAdapter ta = (TimelineAdapter) adapter;
                    ta.setSelectedIndex(position);
                }
            }
        }
    }

    /** Marks the event in the timeline, if the timeline holds it. */
    public final void selectEvent(HistoryEventsList event) {
        if (event != null && adapter instanceof TimelineAdapter) {
            final TimelineAdapter ta = (TimelineAdapter) adapter;
            scrollToEvent(ta, event, ta.groups);
        }
    }

    /**
     * Each section adds one header row, then either the event's index inside that section or the
     * section's full size. Example: sections of 3 and 5 items, event second in section two: 1 + 3
     * + 1 + 1 = 6, so row 6 is selected. If no item in adapter.items has the searched ts, nothing
     * changes.
     */
    public static void scrollToEvent(TimelineAdapter adapter, HistoryEventsList search,
        List<Section> groups) {
        // find the item whose ts is the same as the searched event's and select it
        final Integer indexInSource = CollectionsKt.indexOfFirst(adapter.items,
                item -> item.ts.equals(
                        search.ts));

        if (indexInSource != null) {
            int offset = 0;
            final HistoryEventsList historyEvent =
                    adapter.items.get(indexInSource);
            for (int i = 0; i < adapter.groups.size(); i++) {
                offset += 1;

                final Section section = adapter.groups.get(i);

                final Integer indexInSection = CollectionsKt
                        .indexOfFirst(section.items, item -> TimelineAdapter.isSameItem(historyEvent, item));

                if (indexInSection != null) {
                    offset += indexInSection;
                    break;
                } else {
                    offset += section.items.size();
                }
            }

            adapter.setSelectedIndex(offset);

            adapter.groupsListener = null;
        }
    }
}
