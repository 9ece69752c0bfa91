package com.pelderix.pulse;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import app.device.ui.AnimatedLayerDrawable;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

/**
 * Animated progress view to indicate 'loading' state
 */
public final class AdtProgressView extends ProgressBar {

    /**
     * Default constructor
     * @param context The application context
     */
    public AdtProgressView(Context context) {
        // If the load returns null, the ProgressBar keeps its default indeterminate drawable.
        super(context);
        AnimatedVectorDrawableCompat drawable = AnimatedVectorDrawableCompat.create(context, R.drawable.adt_loading_spinner);
        if (drawable != null) {
            setIndeterminateDrawable(new AnimatedLayerDrawable(drawable));
        }
    }

    /**
     * Constructor for xml inflations
     *
     * @param context  The application context
     * @param attrs    The attributes
     */
    public AdtProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    /**
     * Constructor for xml inflations
     *
     * @param context      The application context
     * @param attrs        The attributes
     * @param defStyleAttr The default style attribute
     */
    public AdtProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    /**
     * Constructor for xml inflations
     *
     * @param context      The application context
     * @param attrs        The attributes
     * @param defStyleAttr The default style attribute
     * @param defStyleRes The default style resource
     */
    public AdtProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyAttributes(context, attrs);
    }

    /**
     * Uses the resource from the "drawable" attribute in the app namespace, or adt_loading_spinner
     * when it is absent. attrs must not be null, so this is called only from the XML constructors.
     */
    public final void applyAttributes(Context ctx, AttributeSet attrs) {
        // Read resource from passed arguments
        final int resource = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/com.pelderix.pulse", "drawable", R.drawable.adt_loading_spinner);

        // Get drawable object from resource
        final AnimatedVectorDrawableCompat newDrawable = AnimatedVectorDrawableCompat.create(ctx, resource);
        // A null load leaves the drawable that super set from the style.
        if (newDrawable != null) {
            setIndeterminateDrawable(new AnimatedLayerDrawable(newDrawable));
        }
    }
}
