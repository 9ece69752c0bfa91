/*
 * Vertical, centered panel that fills itself from layout_camera_offline and exposes its title,
 * description and resolve button through setters for text, text size and click handling. Every
 * constructor calls initViews, so the three view fields are assigned before any setter can run.
 * The setters depend on the layout containing those three ids; findViewById returns null for a
 * missing id.
 */
package com.pelderix.pulse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class OfflineCameraErrorView extends LinearLayout {
    public TextView titleView;
    public TextView descriptionView;
    public Button resolveButton;

    public OfflineCameraErrorView(Context context) {
        super(context);
        initViews(context);
    }

    public OfflineCameraErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public OfflineCameraErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(final Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // Passing this as the root attaches the inflated views as children of this LinearLayout,
        // so the orientation and gravity set above apply to them.
        inflate(context, R.layout.layout_camera_offline, this);

        titleView = this.findViewById(R.id.tvCameraErrorTitle);
        descriptionView = this.findViewById(R.id.tvCameraErrorDescription);
        resolveButton = this.findViewById(R.id.cameraErrorResolveBtn);
    }

    /**
     * The int overloads take a string resource id that the TextView resolves, while the String
     * overloads set the text as given.
     */
    public void setDescriptionText(int resId) {
        descriptionView.setText(resId);
    }

    public void setDescriptionText(String text) {
        descriptionView.setText(text);
    }

    /**
     * TextView.setTextSize(float) reads the size in scaled pixels (sp).
     */
    public void setDescriptionTextSize(float size) {
        descriptionView.setTextSize(size);
    }

    /**
     * Replaces any listener set earlier on the resolve button.
     */
    public void setOnResolveBtnClickListener(final View.OnClickListener onClickListener) {
        resolveButton.setOnClickListener(onClickListener);
    }

    public void setResolveBtnText(int resId) {
        resolveButton.setText(resId);
    }

    public void setResolveBtnText(String text) {
        resolveButton.setText(text);
    }

    public void setResolveBtnTextSize(float size) {
        resolveButton.setTextSize(size);
    }

    public void setTitleText(int resId) {
        titleView.setText(resId);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setTitleTextSize(float size) {
        titleView.setTextSize(size);
    }

}
