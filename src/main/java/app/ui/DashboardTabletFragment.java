/*
 * Hosts the tablet dashboard and switches between a camera tile and a full-height graphic tile,
 * based on whether cameras exist. onViewCreated sets the first layout from CameraHelper and adds
 * the dashboard fragment once. onStart applies the current camera group and registers for updates,
 * and onStop unregisters, so onChanged only runs while the fragment is started. Every show and
 * hide method looks up its child fragment by a fixed tag, which makes repeated calls harmless.
 * Each onChanged also asks a DashboardBaseActivity host to refresh its camera selection.
 */
package app.ui;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.dashboard.model.CameraGroup;
import app.device.drawer.CameraHelper;
import app.device.ui.CollectionsKt;
import app.parcel.PulseUserObject;

import com.pelderix.pulse.R;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/** Host fragment for the tablet dashboard.  Contains the dashboard fragment, plus either
 * the camera tile or the graphic tile.
 *
 */

public final class DashboardTabletFragment extends Fragment implements PulseUserObject.OnHistoryUpdate {

    public static final String TAG = DashboardTabletFragment.class.getSimpleName();

    /**
     * Assigned only when this instance creates the DashboardFragment, so it stays null when an
     * existing tagged child was found instead.
     */
    public DashboardPanel dashboardPanel;

    public View rootView = null;
    /**
     * Like dashboardPanel, assigned only when a new camera tile fragment is added.
     */
    public CameraTileListener cameraTile;


    public interface DashboardPanel {
    }


    public interface CameraTileListener {

    }

	@Override
	public void onChanged(final CameraGroup cameras) {
		// A null group is ignored and leaves the current layout unchanged.
		if (cameras == null) {
			return;
		}

		//without cameras the graphic fills the screen; otherwise the camera tile is shown
		if (CollectionsKt.isNullOrEmpty(cameras.items)) {
			hideCameraTile();
			// Sizing runs before the graphic is shown, so the holder already fills the screen when
			// the graphic fragment attaches. The size is skipped if the view is already gone.
			sizeGraphicToScreen(getView());
			showGraphicTile();
		} else {
			showCameraTile();
			View view = getView();
			if (view != null) {
				FrameLayout fl = (FrameLayout) view.findViewById(R.id.rlCameraFragmentHolder);
				fl.setVisibility(View.VISIBLE);
				RelativeLayout gfl = (RelativeLayout) view.findViewById(R.id.rlGraphicFragmentHolder);
				ViewGroup.LayoutParams cfg = gfl.getLayoutParams();
				// Sets the graphic holder back to its fixed dimension from the full-screen height
				// that sizeGraphicToScreen may have given it.
				cfg.height = getResources().getDimensionPixelSize(R.dimen.graphic_holder_height);
			}
			// rootView is cleared in onDestroyView, so this step only runs while a view exists.
			if (rootView != null) {
				RelativeLayout gnf = (RelativeLayout) rootView.findViewById(R.id.rlGraphicFragmentHolder);
				gnf.setVisibility(View.GONE);
			}
			hideGraphicTile();
		}
		// Only DashboardBaseActivity is told to refresh its camera selection.
		FragmentActivity activity = getActivity();
		if (activity instanceof DashboardBaseActivity) {
			((DashboardBaseActivity)activity).updateCameraSelection();
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		new StringBuilder("onCreateView() view=").append(rootView).toString();

		// Kept so onChanged can reach the holders, and released in onDestroyView so the view is
		// not held after destruction.
		rootView = inflater.inflate( R.layout.fragment_dashboard_tablet, container, false );
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		rootView = null;
	}

	@SuppressWarnings("NullableProblems")
	@Override
	public void onStart() {
		super.onStart();

		// The current group is applied before registering, so the layout matches the state right
		// away and does not wait for the next change.
		onChanged(PulseUserObject.getInstance().state.cameraGroup);
		PulseUserObject.getInstance().cameraGroupListeners.add(this);
	}

	@Override
	public void onStop() {
		super.onStop();

		// Paired with the add in onStart, so no callbacks reach a stopped fragment.
		PulseUserObject.getInstance().cameraGroupListeners.remove(this);
	}

	@Override
	public void onViewCreated(@SuppressWarnings("NullableProblems") final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The first layout uses CameraHelper's camera list. Later updates come from the camera
		// group passed to onChanged.
		if (CollectionsKt.isNullOrEmpty(CameraHelper.getCameras())) {
			sizeGraphicToScreen(view);
			hideCameraTile();
			showGraphicTile();
		} else {
			showCameraTile();
			if (view != null) {
				RelativeLayout gfl = (RelativeLayout) view.findViewById(R.id.rlGraphicFragmentHolder);
				gfl.setVisibility(View.GONE);
			}
			hideGraphicTile();
		}

		FragmentManager fragmentManager = getChildFragmentManager();
		// Child fragments are restored after recreation, and this tag check keeps a second
		// dashboard fragment from being added.
		if (fragmentManager.findFragmentByTag("dash_frag") == null) {
			DashboardFragment dashboardFragment = new DashboardFragment();
			dashboardPanel = dashboardFragment;
			FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.dashboard_fragment_tablet, dashboardFragment, "dash_frag");
			transaction.commit();
		}
	}

	/**
	 * Displays camera tile in a fragment
	 */
	public final void showCameraTile() {
		FragmentManager childFragMgr = getChildFragmentManager();
		// Only one camera tile may exist, and the tag lookup makes repeated calls from onChanged
		// do nothing.
		if (childFragMgr.findFragmentByTag("dash_cam_frag") == null) {
			// add the fragment to the holder
			CameraTileFragment cameraTileFragment = new CameraTileFragment();
			cameraTile = cameraTileFragment;
			FragmentTransaction transaction = childFragMgr.beginTransaction();
            transaction.add(R.id.rlCameraFragmentHolder, cameraTileFragment, "dash_cam_frag");
			transaction.commit();
		}
	}

	/**
	 * Displays graphical tile in a fragment
	 */
	public final void showGraphicTile() {
		FragmentManager childFragMgr = getChildFragmentManager();
		if (childFragMgr.findFragmentByTag("dash_graphic_tag") == null) {
			// add the fragment to the holder
			GraphicFragment graphicTile = new GraphicFragment();
			FragmentTransaction transaction = childFragMgr.beginTransaction();
            transaction.add(R.id.rlGraphicFragmentHolder, graphicTile, "dash_graphic_tag");
			transaction.commit();
		}
	}

	/**
	 * Hides camera tile in a fragment
	 */
	public final void hideCameraTile() {
		FragmentManager childFragMgr = getChildFragmentManager();
		// Removing it by tag means calling this with no camera tile present does nothing.
		Fragment fragment = childFragMgr.findFragmentByTag("dash_cam_frag");
		if (fragment != null) {
			FragmentTransaction transaction = childFragMgr.beginTransaction();
			transaction.remove(fragment);
			transaction.commit();
		}
	}

	/**
	 * Hides graphical tiles in a fragment
	 */
	public final void hideGraphicTile() {
		final FragmentManager childFragMgr = getChildFragmentManager();
		Fragment fragment = childFragMgr.findFragmentByTag("dash_graphic_tag");
		if (fragment != null) {
			FragmentTransaction transaction = childFragMgr.beginTransaction();
			transaction.remove(fragment);
			transaction.commit();
		}
	}

	/**
	 * Hides the camera holder and sets the graphic holder's height
	 * to the height of the screen
	 */
	public final void sizeGraphicToScreen(final View view) {
		// A null view, as when onChanged runs with no view, leaves the layout unchanged.
		if (view == null) {
			return;
		}

		final FrameLayout cafl = (FrameLayout) view.findViewById(R.id.rlCameraFragmentHolder);
		cafl.setVisibility(View.GONE);

		final RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rlGraphicFragmentHolder);
		rl.setVisibility(View.VISIBLE);
		final ViewGroup.LayoutParams cfg = rl.getLayoutParams();

		//set the height of the image to the height of the screen
		if (getActivity() != null) {
			//get screen metrics
			final WindowManager wm = getActivity().getWindowManager();
			if (wm != null) {
				final Display display = wm.getDefaultDisplay();
				final Point pnt = new Point();
				// The display size is in pixels, so on a 1080x1920 portrait screen the holder
				// height becomes 1920. With no activity or window manager the height is left as it
				// was.
				display.getSize(pnt);

				cfg.height = pnt.y;
			}
		}
	}
}
