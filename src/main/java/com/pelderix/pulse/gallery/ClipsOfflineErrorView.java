package com.pelderix.pulse.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelderix.pulse.R;

/**
 * <p>The Card layout to show error when offline in clips view.</p>
 */
public final class ClipsOfflineErrorView extends ConstraintLayout {
  /**
   * TextView to display the title
   */
  public TextView titleView;

  /**
   *  TextView to display the number we support.
   */
  public TextView callSupportStepView;

  /**
   *  TextView to display the text to retry
   */
  public TextView tryAgainStepView;

  /**
   *  TextView to display the text to tell user to check his network
   */
  public TextView checkNetworkStepView;

  /**
   * Every constructor inflates the same layout, so the view works the same whether built from code
   * or XML.
   */
  public ClipsOfflineErrorView(Context context) {
    super(context);
    initViews(context);
  }

  public ClipsOfflineErrorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  public ClipsOfflineErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context);
  }

  /**
   * Initialize Views
   *
   * @param context Context used to inflate the layout
   */
  public final void initViews(final Context context) {
    // Attaches the layout to this view; the lookups below depend on it being inflated first.
    inflate(context, R.layout.layout_clips_unavailable, this);
    titleView = findViewById(R.id.tvClipsErrorTitle);
    tryAgainStepView = findViewById(R.id.tvTryAgainStep);
    checkNetworkStepView = findViewById(R.id.tvCheckNetworkStep);
    callSupportStepView = findViewById(R.id.tvCallSupportStep);
  }

  /**
   *  Set the Customer support's number
   *
   *  @param supportNumberRes resource id of Supports' number
   */
  public void setSupporNumberText(@StringRes int supportNumberRes) {
    // Takes a string resource id, not the number text itself.
    callSupportStepView.setText(supportNumberRes);
  }

  /**
   *  Set the click listener for Try again view
   *
   *  @param onClickListener {@link OnClickListener}
   */
  public void setTryAgainClickListener(final OnClickListener onClickListener) {
    // The listener is attached only to the try-again step.
    tryAgainStepView.setOnClickListener(onClickListener);
  }
}
