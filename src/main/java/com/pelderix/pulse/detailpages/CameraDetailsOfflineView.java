/*
 * A vertical, centred offline notice for a camera. It inflates a full layout with a description
 * and a troubleshoot button when hosted by a DeviceDetailActivity, and a compact layout otherwise.
 */
package com.pelderix.pulse.detailpages;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.detail.DeviceDetailActivity;

import com.pelderix.pulse.R;

public final class CameraDetailsOfflineView extends LinearLayout {

    public TextView descriptionView;
    public Button troubleshootButton;

    public CameraDetailsOfflineView(Context context) {
        super(context);
        initViews(context);
    }

    public CameraDetailsOfflineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Called from each constructor. The inflated children are attached to this layout itself.
     */
    public final void initViews(Context context) {
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);

        // Full layout on device detail screens, compact layout everywhere else
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity instanceof DeviceDetailActivity) {
            inflate(context, R.layout.layout_camera_detail_offline, this);
            descriptionView = findViewById(R.id.tvCameraOfflineDescription);
            troubleshootButton = findViewById(R.id.btnTroubleshoot);
        } else {
            inflate(context, R.layout.offline_camera_layout_small, this);
        }
    }

    public void setDescriptionVisibility(int visibility) {
        // With the compact layout, descriptionView and troubleshootButton stay null, so both
        // setters do nothing there.
        if (descriptionView == null) return;
        descriptionView.setVisibility(visibility);
    }

    public void setOnTroubleshootClickListener(OnClickListener onClickListener) {
        if (troubleshootButton == null) return;
        troubleshootButton.setOnClickListener(onClickListener);
    }
}
