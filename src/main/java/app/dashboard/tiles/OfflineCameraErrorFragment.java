/*
 * A camera fragment that shows an offline error view over the camera container and, on request, an
 * offline dialog. The error message comes from the ERROR_MSG argument. onViewCreated styles the
 * error view and may move it to the bottom, and onStop dismisses the dialogs so none remains after
 * the fragment stops. The resume and pause hooks pass straight to the base class's streaming
 * calls.
 */
package app.dashboard.tiles;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.device.drawer.CameraHelper;
import app.device.ui.DBCOfflineDialog;
import app.device.ui.OfflineCameraDialog;
import app.ui.CameraFragment;

import com.pelderix.pulse.OfflineCameraErrorView;
import com.pelderix.pulse.R;

public final class OfflineCameraErrorFragment extends CameraFragment implements CameraDashboardFragment.DashboardCallbacks {

    public OfflineCameraErrorView errorView;
    public ViewGroup containerView;
    public Integer pendingHeight;
    public String errorMessage;

    public OfflineCameraDialog errorDialog;
    public DBCOfflineDialog cameraErrorDialog;

    @Override
    public void showErrorDialog() {
        // At most one dialog of either kind is shown at a time; a repeat call while one is up does
        // nothing.
        if ((errorDialog != null && errorDialog.isShowing())
                || (cameraErrorDialog != null && cameraErrorDialog.isShowing())) {
            return;
        }
        // A null context means the fragment is not attached, in which case requireActivity below
        // would throw.
        if (getContext() == null) {
            return;
        }

        // Doorbell devices get their own offline dialog.
        if (CameraHelper.isDoorbell(device)) {
            cameraErrorDialog = new DBCOfflineDialog(requireActivity());
            cameraErrorDialog.show();
        } else {
            errorDialog = new OfflineCameraDialog(requireActivity());
            errorDialog.show();
        }
    }

    public void onResumeBase() {
        super.resumeStreaming();
    }

    public void onPauseBase() {
        super.pauseStreaming();
    }

    @Override
    public void setOverlayVisibility(int visibility) {
        if (errorView != null) {
            errorView.setVisibility(visibility);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With saved state and a message already held, the arguments are not read again. Otherwise
        // ERROR_MSG fills the message, which may be null.
        if ((savedInstanceState != null) && (errorMessage != null)) {
            // have the state; the argument should only be used when the fragment is created
        } else if (getArguments() != null) {
            errorMessage = getArguments().getString("ERROR_MSG");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view references are dropped with the view so they are not used after it is
        // destroyed.
        containerView = null;
        errorView = null;
    }

    @Override
    public void onStop() {
        super.onStop();

        if (errorDialog != null) {
            errorDialog.dismiss();
            errorDialog = null;
        }
        if (cameraErrorDialog != null){
            cameraErrorDialog.dismiss();
            cameraErrorDialog = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        containerView = view.findViewById(R.id.pcContainer_FC);
        errorView = offlineErrorView;

        if (errorView != null) {
            // pendingHeight is space to keep clear at the bottom. When the fragment is not visible
            // or has no container, the value is kept for later.
            if (pendingHeight != null) {
                int height = pendingHeight;
                if (isVisible()) {
                    // Move the error view to the bottom when it does not fit above the given height.
                    if (containerView != null) {
                        // For example, an 800 pixel container with the view's bottom at 700 leaves
                        // 100. A height of 150 does not fit in that space, so the view moves.
                        int remainingHeight = containerView.getHeight() - errorView.getBottom();
                        if (remainingHeight < height) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) errorView
                                    .getLayoutParams();
                            // -1 is RelativeLayout.TRUE. The view is re-anchored from the centre
                            // to the bottom centre, with the height as its bottom margin.
                            layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                            errorView.setLayoutParams(layoutParams);
                            layoutParams.bottomMargin = Math.round(height);
                            errorView.setLayoutParams(layoutParams);
                        }
                    } else {
                        pendingHeight = height;
                    }
                } else {
                    pendingHeight = height;
                }
            }

            errorView.setTitleTextSize(16.f);
            errorView.setDescriptionTextSize(14.f);
            errorView.setResolveBtnTextSize(14.f);
            // A null or empty message leaves the view's own title in place.
            if (!TextUtils.isEmpty(errorMessage)) {
                errorView.setTitleText(errorMessage);
            }
        }

        super.onViewCreated(view, savedInstanceState);
    }
}
