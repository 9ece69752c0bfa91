/*
 * Shows, for the camera in cameraId, either a LinkFragment when that camera has linked doors or
 * lights, or a NoLinkFragment otherwise, inside one content container. It listens for dashboard
 * updates only while started and rebuilds its content on each one. An existing child found by its
 * tag is updated in place instead of being replaced.
 */
package app.device.drawer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.dashboard.model.DashboardObject;
import app.device.ui.CollectionsKt;
import app.parcel.PulseUserObject;

import com.pelderix.pulse.R;

public class DeviceDrawerFragment extends Fragment implements PulseUserObject.OnDashboardGroupUpdate {

    /**
     * Must be set before refreshContent does anything; while it is null the drawer stays empty.
     */
    public String cameraId;

    @Override
    public void onChanged(DashboardObject dashboardObject) {
        refreshContent();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.device_drawer_fragment, container, false /*attachToRoot*/);
    }

    @Override
    public void onStart() {
        super.onStart();
        // No refresh runs here, so content appears only after the next dashboard change or an
        // explicit refreshContent call.
        PulseUserObject.getInstance().dashboardGroupListeners.add(this);
    }

    @Override
    public void onStop() {
        PulseUserObject.getInstance().dashboardGroupListeners.remove(this);
        super.onStop();
    }

    public final void refreshContent() {
        if (cameraId == null) return;

        final FragmentManager fm = getChildFragmentManager();
        // Both branches use replace on the same container, so switching between the link and
        // no-link views removes the other child.
        if (CollectionsKt.isNullOrEmpty(CameraHelper.getLinkedDevices(cameraId))) {
            Fragment fragment = fm.findFragmentByTag("noLinkFrag");
            // An existing no-link child only gets a fresh list of non-chime cameras; otherwise a
            // new one is built.
            if (fragment instanceof NoLinkFragment) {
                ((NoLinkFragment) fragment).adapter.setDevices(CameraHelper.getNonChimeCameras());
            } else {
                // The id is stored in a static field as well as in the arguments bundle.
                NoLinkFragment.cameraId = cameraId;
                fragment = new NoLinkFragment();
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_CAMERA_ID", cameraId);
                fragment.setArguments(bundle);
                final FragmentTransaction trans = fm.beginTransaction();
                trans.replace(R.id.device_drawer_fragment_content, fragment, "noLinkFrag");
                // Allows the commit even after the host's state was saved, at the cost of the
                // change possibly being lost on restore.
                trans.commitAllowingStateLoss();
            }
        } else {
            Fragment fragment = fm.findFragmentByTag("linkFrag");
            // An existing link child is told to reload its devices for the current camera id.
            if (fragment instanceof LinkFragment) {
                ((LinkFragment) fragment).updateDevices(cameraId);
            } else {
                fragment = new LinkFragment();
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_CAMERA_ID", cameraId);
                fragment.setArguments(bundle);
                final FragmentTransaction trans = fm.beginTransaction();
                trans.replace(R.id.device_drawer_fragment_content, fragment, "linkFrag");
                trans.commitAllowingStateLoss();
            }
        }
    }
}
