package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.apptentive.ApptentiveHelper;
import app.apptentive.WeakBooleanCallback;
import app.dashboard.model.Summary;
import app.dashboard.model.User;
import app.device.ui.DeviceState;
import app.parcel.PulseUserObject;
import app.security.tile.SecurityTile;

import com.pelderix.pulse.R;
import com.pelderix.pulse.detailpages.SensorDetailActivity;
import com.pelderix.pulse.detailpages.SensorDetailActivityTablet;
import com.apptentive.android.sdk.Apptentive;

import androidx.fragment.app.FragmentActivity;

/**
 * Controller for the toolbar shown at the top of the detail page activities.
 */
public class DetailToolbarController implements View.OnClickListener {

	/** Root view of the entire toolbar */
	public View rootView = null;
	/** Title view that shows the security badge */
	public View titleView;
	/** Back button overlaid on the toolbar */
	public ImageView backButton;
	/** Status pill at top of toolbar. */
	public LinearLayout pillContainer;
	public TextView userGreeting;
	public ImageView pillStatusIcon;
	public TextView pillStatusText;
	/** Current user app state */
	public PulseUserObject appState;
	/** Parent activity in which the controller runs */
	public final FragmentActivity activity;
	/** Callback for the back button.  Either shows the Apptentive interaction, or
	 * notifies the back listener when the interaction can't be shown. */
	public Apptentive.BooleanCallback backCallback;
    public BackListener backListener;
    /** Flag to indicate whether we show the usergreeting on the toolbar */
    public final boolean greetingEnabled = DeviceState.getInstance().isTablet;

    /**
	 * Listener notified when the user clicks on the back button.
	 */
	public interface BackListener {

		void onBack();
	}

	/**
	 * Creates a new detail page toolbar
	 *
     * @param activity Parent activity
     * @param rootView Root view for toolbar
	 * @param titleView Title view bound to the security badge
	 * @param listener Listener notified when the back button is clicked
     */
	public DetailToolbarController(@NonNull FragmentActivity activity,
                                 @NonNull View rootView,
                                 @NonNull View titleView,
                          @NonNull BackListener listener) {
		this.rootView = rootView;
		this.activity = activity;
		this.titleView = titleView;
        this.backListener = listener;
		appState = PulseUserObject.getInstance();

        // rootView must contain back, username_detailpages, tv_pill_status, iv_pill_status and
        // ll_db_toolbar_pill. A missing id yields null and the next call on it throws.
        backButton = (ImageView) this.rootView.findViewById(R.id.back);
		backButton.setOnClickListener(this);

		userGreeting = (TextView) this.rootView.findViewById(R.id.username_detailpages);
		if (greetingEnabled) {
			updateGreeting();
		} else {
			userGreeting.setVisibility(View.INVISIBLE);
		}

		pillStatusText = (TextView) this.rootView.findViewById(R.id.tv_pill_status);
		pillStatusIcon = (ImageView) this.rootView.findViewById(R.id.iv_pill_status);
		pillContainer = (LinearLayout) this.rootView.findViewById(R.id.ll_db_toolbar_pill);
		// Show the pill by default
		pillContainer.setVisibility(View.VISIBLE);
		// Must follow the pill lookups above, because bindPill writes into those views.
		bindPill();

        // The callback reads backListener when it runs, not when it is built. Clearing the field
        // later makes a declined interaction do nothing.
        backCallback = (showInteraction) -> {
			if (showInteraction) {
                ApptentiveHelper.showInteraction(activity, "tapped_sensor_detail_back_button");
			} else {
                if (backListener != null) {
                    backListener.onBack();
                }
			}

		};

	}

	/**
	 * Bind the pill to the user app state's security tile.
	 */
    public void bindPill() {
		// Reads the singleton directly rather than appState. titleView must be a TextView, or the
		// cast below throws.
		SecurityTile tile = PulseUserObject.getInstance().state.securityManager;
		tile.bindPill(pillStatusIcon, pillStatusText, (View) pillContainer);
		tile.bindBadge((TextView) titleView);
	}

	/**
	 * Called when we click on the back button.  On the sensor detail pages we ask
	 * Apptentive whether its interaction can be shown; on every other page we
	 * invoke the back listener.
	 *
	 * @param view The view that was clicked on.
	 */
	@Override
	public void onClick(View view) {

        Summary summary = PulseUserObject.getInstance().state.summary;

		switch (view.getId()) {
			case R.id.back:
				// Only sensor detail pages ask Apptentive first. The back action then happens
				// later in backCallback, either as the interaction or as the listener call.
				if ((activity instanceof SensorDetailActivity) ||
						(activity instanceof SensorDetailActivityTablet)) {
                    Apptentive.queryCanShowInteraction(
                            "tapped_sensor_detail_back_button",
							new WeakBooleanCallback(backCallback));

				} else if (backListener != null) {
					backListener.onBack();
				}
				break;
		}
	}

	/**
	 * Update the user greeting text on the toolbar to reflect the name
	 * of the user currently logged in to the Pulse app.
	 */
	public void updateGreeting() {
		User user = appState.state.user;
		// With no user the text is set to null, which clears any earlier greeting.
		String vals = (user != null) ? activity.getString(R.string.toolbar_user_greeting_placeholder,
				user.displayName) : null;
		userGreeting.setText(vals);
	}
}
