/*
 * Manages a clips screen where a details panel sits below a video player sized to 16:9 of the
 * screen width, and the user can drag or fling the panel over the player. Header touches go to a
 * GestureDetector: scrolls move the panel and record the drag direction in selectedIndex, and
 * flings snap the panel at once. On finger up, the touch listener snaps the panel open or closed
 * from selectedIndex and the panel's Y. expandDetails and collapseDetails animate the panel, set
 * the orientation lock and record the state in pendingRestore, which onStart reapplies. bindViews
 * must run first, because it finds the views and creates the detector.
 */
package app.clips.history;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.dashboard.model.HistoryEventsList;
import app.device.ui.DeviceState;

import com.pelderix.pulse.R;
import com.pelderix.pulse.TouchRelativeLayout;

import androidx.core.view.GestureDetectorCompat;

/**
 * Clips fragment whose details panel can be dragged over the video player.
 */
public class ClipsDetailsFragment extends ClipsBaseFragment {

    public static final String TAG = ClipsDetailsFragment.class.getSimpleName();

    public View cameraViewContainer;

    /**
     * Pixel height of cameraViewContainer, used to size the collapsed panel; 0 means it has not
     * been read yet.
     */
    public int cameraViewHeight;

    public TouchRelativeLayout headerLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clips, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null) {
            // pendingRestore is true while the panel is collapsed, so coming back keeps free
            // rotation in that state and portrait otherwise. bindViews sets it false, so the first
            // start after creating the view locks portrait.
            if (pendingRestore) {
                DeviceState.getInstance();
                Activity activity = getActivity();
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
            } else {
                DeviceState.getInstance();
                Activity activity = getActivity();
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public void onStop() {
        // Locks portrait whatever the panel state; onStart reapplies the panel's own orientation
        // on the next start.
        if (getActivity() != null){
            DeviceState.getInstance();
            Activity activity = getActivity();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onStop();
    }
    /**
     * Reattaches the header listener and reapplies the player layout; bindViews must have run so
     * that headerLayout and the detector exist.
     */
    public void setupTouch() {
        headerLayout.setOnTouchListener(touchListener);
        applyLayoutForOrientation();
    }

    /**
     * Decides where the panel settles when the finger lifts, from selectedIndex (0 dragging down,
     * 1 dragging up, 2 flung up, 3 flung down, -1 none) and the panel's current Y.
     */
    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(final View v, final MotionEvent e) {
            if (MotionEvent.ACTION_UP == e.getAction()) {
                final float translationY = contentContainer.getY();
                switch (selectedIndex) {
                    // A downward drag collapses once it passes a fifth of the player height. With
                    // playerHeight 607 the limit is 121.4, so a panel at Y 100 springs back open
                    // and one at Y 150 collapses.
                    case 0:
                        if (translationY > 1f * playerHeight / 5) {
                            collapseDetails();
                        } else {
                            expandDetails();
                        }
                        break;
                    // An upward drag opens once the panel rises above four fifths of the player
                    // height. With playerHeight 607 the limit is 485.6, so Y 480 expands and Y 500
                    // falls back to collapsed.
                    case 1:
                        if (translationY <= 4f * playerHeight / 5) {
                            expandDetails();
                        } else {
                            collapseDetails();
                        }
                        break;
                    case 2:
                        expandDetails();
                        break;
                    case 3:
                        collapseDetails();
                        break;
                    default:
                        break;
                }
            }
            // The release snap above runs before this call, so a fling that the detector
            // recognises on the same release overrides it. Returning the detector's result on the
            // down event decides whether the header keeps getting the gesture.
            return gestureDetector.onTouchEvent(e);
        }
    };
    public void onCollapseRequested() {
        collapseDetails();
    }

    /**
     * Computes the player size before laying out, then finds the views and wires the header to the
     * detector. If the fragment is detached it returns early and leaves those fields unset.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        int width = getScreenWidth();
        playerWidth = width;
        // Example: a 1080 px wide screen gives 1080 * 9 / 16 = 607 in integer division. This is
        // also the panel's lowest offset when dragging and collapsing.
        playerHeight = (playerWidth * 9) / 16;
        applyLayoutForOrientation();
        // Camera View Container
        cameraViewContainer = view.findViewById(R.id.cameraViewContainer);

        // Add Listener
        contentContainer = (ViewGroup) view.findViewById(R.id.details_container);
        headerLayout = view.findViewById(R.id.history_header_layout);
        gestureDetector = new GestureDetectorCompat(activity, new GestureListener());
        headerLayout.setOnTouchListener(touchListener);

        pendingRestore = false;

        addVideoFragment();
    }
    
    /**
     * Moves the panel by deltaY only if the result stays within 0..playerHeight; out-of-range
     * moves are dropped, not clamped. With playerHeight 607, Y 600 and deltaY 20, the target 620
     * is rejected and the panel stays at 600.
     */
    public static void translateDetails(@NonNull ClipsDetailsFragment fragment, float deltaY) {
        float futureY = fragment.contentContainer.getY();
        futureY += deltaY;
        
        if (futureY >= 0 && futureY <= fragment.playerHeight) {
            fragment.contentContainer.setTranslationY(futureY);
        }
    } 

    /**
     * In landscape, per the is_landscape resource, the player container fills the parent and the
     * window goes fullscreen. Otherwise it takes playerWidth by playerHeight and fullscreen is
     * cleared, so those two fields must be set first.
     */
    public final void applyLayoutForOrientation() {
        RelativeLayout.LayoutParams playerParams;

        // check if orientation is landscape
        if (getResources().getBoolean(R.bool.is_landscape)) {
            playerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            if (getActivity() != null) {
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            playerParams = new RelativeLayout.LayoutParams(playerWidth, playerHeight);
            if (getActivity() != null) {
                getActivity().getWindow()
                        .clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }

        subContainer.setLayoutParams(playerParams);
    }

    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Returning true on the down event lets the detector go on to report scrolls and flings
         * for this gesture.
         */
        @Override
        public boolean onDown(final MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
            // Vertical span between the down event and the last event; a fling covering more than
            // 350 px is ignored.
            float distance = Math.abs(e1.getY() - e2.getY());
            if (distance > 350.0F) {
                return false;
            }

            // Needs more than 100 px/s of vertical speed and more than 3 px of travel. A finger
            // moving up (start Y greater than end Y) expands, and a finger moving down collapses.
            if (Math.abs(velocityY) > 100.0F && distance > 3.0F) {
                boolean retVal = false;
                if (e1.getY() > e2.getY()) {
                    retVal = true;
                    selectedIndex = 2;
                    expandDetails();
                }
                if (e1.getY() < e2.getY()) {
                    retVal = true;
                    selectedIndex = 3;
                    collapseDetails();
                }
                return retVal;
            }

            return false;
        }

        @Override
        public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX,
                final float distanceY) {
            try {
                // Distances run from the down event, not from the last scroll callback. Only
                // mostly vertical moves drag the panel: positive means the finger moved down
                // (index 0), negative means up (index 1).
                float distanceYY = e2.getY() - e1.getY();
                float distanceXX = e2.getX() - e1.getX();
                
                if (Math.abs(distanceYY) > Math.abs(distanceXX)) {
                    if (distanceYY > 0) {
                        selectedIndex = 0;
                        translateDetails(ClipsDetailsFragment.this, distanceYY);
                    }
                    if (distanceYY < 0) {
                        selectedIndex = 1;
                        translateDetails(ClipsDetailsFragment.this, distanceYY);
                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }
            return false;
        }

        @Override
        public void onLongPress(final MotionEvent event) {
        }
    }

    /**
     * Opens the panel: restores full-size layout, slides it to translation 0 over 300 ms, marks it
     * not collapsed and locks portrait.
     */
    public void expandDetails() {
        contentContainer
                .setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
        contentContainer.animate().translationY(0f)
                .setDuration(300L)
                .start();
        pendingRestore = false;
        videoFragment.onMenuSecondary();
        if (getActivity() != null) {
            DeviceState.getInstance();
            Activity activity = getActivity();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        selectedIndex = -1;
    }

    /**
     * Closes the panel: slides it down by playerHeight over 300 ms, marks it collapsed, allows any
     * user rotation, then shrinks it to the space left under the player.
     */
    public void collapseDetails() {
        contentContainer.animate().translationY(playerHeight)
                .setDuration(300L)
                .start();
        pendingRestore = true;
        if (getActivity() != null) {
            DeviceState.getInstance();
            Activity activity = getActivity();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        }
        selectedIndex = -1;
        // cameraViewHeight is set when an item is selected, or read here if still unset.
        if (cameraViewHeight == 0) {
            cameraViewHeight = cameraViewContainer.getHeight();
        }
        // Example: a 1800 px camera container and a 607 px player leave 1193 px for the panel.
        int relativeLayoutHeight = cameraViewHeight - playerHeight;
        contentContainer
                .setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        relativeLayoutHeight));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // read in our resources
        Resources res = getResources();
        int margin_left = res
                .getDimensionPixelSize(R.dimen.camera_viewer_time_line_margin_left);
        int margin_right = res
                .getDimensionPixelSize(R.dimen.camera_viewer_time_line_margin_right);
        int margin_bottom = res
                .getDimensionPixelSize(R.dimen.camera_viewer_time_line_margin_bottom);

        // check what the new configuration is
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape hides the header and the panel so only the player shows;
            // applyLayoutForOrientation below then makes the player fill the screen.
            headerLayout.setVisibility(View.GONE);
            contentContainer.setVisibility(View.GONE);
        } else {
            headerLayout.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.VISIBLE);
        }

        applyLayoutForOrientation();
        if (videoFragment != null) {
            LinearLayout timeLineLayout = videoFragment.timelineLayout;
            if (timeLineLayout != null) {
                ViewGroup.MarginLayoutParams timeLineLayoutParams = (ViewGroup.MarginLayoutParams) timeLineLayout
                        .getLayoutParams();
                timeLineLayoutParams.setMargins(margin_left, 0, margin_right,
                        margin_bottom);
                timeLineLayout.setLayoutParams(timeLineLayoutParams);
                // show time line
                timeLineLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemSelected(HistoryEventsList model, int position) {
        super.onItemSelected(model, position);
        // Captured here while the view is laid out, so collapseDetails can use it without reading
        // it again.
        cameraViewHeight = cameraViewContainer.getHeight();
        // Collapses only from the expanded state; selecting while already collapsed leaves the
        // panel in place.
        if (!pendingRestore) {
            collapseDetails();
        }
    }
    public void onItemDeselected(HistoryEventsList model) {
        expandDetails();
    }
}
