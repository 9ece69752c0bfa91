/*
 * Lays out the clips screen, locked to landscape, as a camera/player pane beside a grid in one of
 * three states: split view (player on the left half, grid on the right), full screen (grid gone,
 * player fills the window), or grid only (camera pane gone, grid fills the screen). bindViews
 * starts in grid only, wires the full-screen icon toggle and attaches the video fragment.
 * Selecting an item or reaching the top brings the camera pane back. isFullScreen records the
 * mode, and onResume reapplies full screen from it.
 */
package app.clips.history;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import app.dashboard.model.HistoryEventsList;
import app.device.detail.VisibilityListener;

import com.pelderix.pulse.R;

public class ClipsFragment extends ClipsBaseFragment
{
  public static final String TAG8 = ClipsFragment.class.getSimpleName();

  public View cameraViewContainer;
  public View gridContainer;
  public View fullScreenIcon;
  public boolean isFullScreen;

  /**
   * The fullscreen flag is set only by the listener, each time the system UI visibility changes,
   * until enterSplitView removes the listener and clears the flags.
   */
  public final void enterFullScreen()
  {
    gridContainer.setVisibility(View.GONE);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                         ViewGroup.LayoutParams.MATCH_PARENT);
    cameraViewContainer.setLayoutParams(params);
    cameraViewContainer.setPadding(0, 0, 0, 0);

    subContainer.setLayoutParams(params);

    if (getActivity() instanceof VisibilityListener)
    {
      ((VisibilityListener) getActivity()).onShown();
    }

    isFullScreen = true;

    Window w = requireActivity().getWindow();

    final View decorView = w.getDecorView();
    int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;

    decorView.setOnSystemUiVisibilityChangeListener(visibility -> decorView.setSystemUiVisibility(uiOptions));
  }

  public RelativeLayout.LayoutParams getLeftHalfParams()
  {
    final RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
      getScreenWidth() / 2, ViewGroup.LayoutParams.MATCH_PARENT);
    leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    leftParams.addRule(RelativeLayout.END_OF);
    return leftParams;
  }

  public RelativeLayout.LayoutParams getRightHalfParams()
  {
    final RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
      getScreenWidth() / 2, ViewGroup.LayoutParams.MATCH_PARENT);
    rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    return rightParams;
  }

  public final void hideCameraView()
  {
    ViewGroup.LayoutParams fillParams = new RelativeLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    gridContainer.setLayoutParams(fillParams);

    if (cameraViewContainer.getVisibility() == View.VISIBLE)
    {
      cameraViewContainer.setVisibility(View.GONE);
    }
  }

  public void enterSplitView()
  {
    final RelativeLayout.LayoutParams leftParams = getLeftHalfParams();

    cameraViewContainer.setLayoutParams(leftParams);

    gridContainer.setLayoutParams(getRightHalfParams());

    gridContainer.setVisibility(View.VISIBLE);

    // Example: a screen 1920 px wide with scaledDensity 2.625 gives halfScreen 960; the density is
    // cut to 2 before multiplying by 10, so playerWidth is 940 and playerHeight is (int) (940 *
    // 0.5625) = 528.
    final int halfScreen = getScreenWidth() / 2;

    // half the screen minus a margin, with a 16:9 player
    playerWidth = halfScreen - (int) Resources.getSystem().getDisplayMetrics().scaledDensity * 10;
    playerHeight = (int) (playerWidth * 0.5625F);

    ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(playerWidth, playerHeight);

    ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

    subContainer.setLayoutParams(params);

    if (getActivity() instanceof VisibilityListener)
    {
      ((VisibilityListener) getActivity()).onHidden();
    }

    // Removing the listener stops full screen from being reapplied, and flags 0 bring the system
    // bars back.
    Window w = requireActivity().getWindow();

    View decorView = w.getDecorView();
    decorView.setOnSystemUiVisibilityChangeListener(null);
    decorView.setSystemUiVisibility(0);
  }

  @Override
  public void bindViews(View v)
  {
    super.bindViews(v);

    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);

    cameraViewContainer = v.findViewById(R.id.cameraViewContainer);

    gridContainer = v.findViewById(R.id.gridContainer);
    videoContainer = v.findViewById(R.id.video_fragment_content);
    fullScreenIcon = v.findViewById(R.id.fullScreenIcon);

    enterSplitView();
    hideCameraView();

    // The icon toggles between full screen and split view, with isFullScreen choosing which.
    fullScreenIcon.setOnClickListener(clickedView -> {
      if (isFullScreen)
      {
        enterSplitView();
        isFullScreen = false;
      }
      else
      {
        enterFullScreen();
        isFullScreen = true;
      }
    });
    addVideoFragment();
  }

  @Override
  public View onCreateView(
    LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState)
  {
    View v = inflater.inflate(R.layout.fragment_clips, container, false);

    bindViews(v);

    return v;
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // A fragment left in full screen re-enters it on resume, reapplying the layout and the system
    // UI listener.
    if (isFullScreen)
    {
      enterFullScreen();
    }
  }

  @Override
  public void onTopReached()
  {
    super.onTopReached();
    restoreSplitLayout();
  }

  /**
   * A clip picked in a history list (no timeline, so no onTopReached) shows in the pane beside it.
   */
  @Override
  public void onItemSelected(HistoryEventsList item, int position)
  {
    super.onItemSelected(item, position);
    restoreSplitLayout();
  }
  public void onFullScreenExit()
  {
    restoreSplitLayout();
  }

  /**
   * Full screen is left first, then the camera pane is hidden so the grid fills the screen, and
   * the player's event is cleared.
   */
  public void onPlaybackStopped()
  {
    if (isFullScreen)
    {
      enterSplitView();
      isFullScreen = false;
    }

    hideCameraView();

    videoFragment.setHistoryEvent(null);
  }
  public void clearSelectedEvent(HistoryEventsList deleted)
  {
    videoFragment.setHistoryEvent(null);
  }

  /**
   * Only the grid gets new params here; the camera pane keeps whatever params the last
   * enterSplitView or enterFullScreen gave it.
   */
  public final void restoreSplitLayout()
  {
    gridContainer.setLayoutParams(getRightHalfParams());

    if (cameraViewContainer.getVisibility() == View.GONE)
    {
      cameraViewContainer.setVisibility(View.VISIBLE);
    }
  }
}
