/*
 * Shows the push-notification intro screen with owner or user wording, depending on whether the
 * user object reports a site of their own. Every path out records in SecurePrefs that the intro is
 * done and opens the dashboard through the shared navigator. Owners get an inline clickable link
 * in the body text. Users get a visible "learn more" button, and their exits also clear the
 * pending-intro flag. When the current site is null, the texts keep their layout defaults and no
 * click handler is attached to either button.
 */
package app.airship;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.PulseBaseActivity;
import app.navigation.NavigatorHolder;
import app.parcel.PulseUserObject;
import app.prefs.SecurePrefs;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.pelderix.pulse.R;

import app.dashboard.model.SiteDetails;

public abstract class PushIntroActivity extends PulseBaseActivity {
    /**
     * A single shared preferences instance, used by every click handler below to record that the
     * intro is done.
     */
    public final SecurePrefs preferences = SecurePrefs.getInstance();

    public ImageView backgroundImage;
    public TextView headlineView;
    public TextView bodyView;
    public Button learnMoreButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_push_intro);

        backgroundImage =  findViewById(R.id.background_image_push);
        headlineView = findViewById(R.id.push_intro_head);
        bodyView = findViewById(R.id.push_intro_body);
        learnMoreButton = findViewById(R.id.push_intro_learn_more);

        Button done = findViewById(R.id.push_intro_done);
        final RequestOptions options = new RequestOptions().centerCrop();

        Glide.with(this).load(R.drawable.tutorial_bg).apply(options)
                .into(backgroundImage);

        final PulseUserObject puo = PulseUserObject.getInstance();
        final SiteDetails site = puo.state.site;
        // Whether the owner or user branch runs comes from hasSite(), not from the site object
        // read just above.
        final boolean isOwner = puo.hasSite();

        if (site != null) {
            if (isOwner) {
                headlineView.setText(
                        getString(R.string.push_notification_intro_heading_owner));
                String bodyText = (getString(R.string.push_notification_intro_body_owner));
                String clickableSpan =
                        getString(R.string.push_notification_click_here);
                // The link text follows the body after one space and is closed by a period. Both
                // spans start at bodyText.length() + 1, which skips the space, and end before the
                // period. For body "Tap" and link "here", the text is "Tap here." and the span
                // covers indexes 4 to 8, which is "here".
                final String push_notification_text = bodyText + " " + clickableSpan + ".";
                final SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
                spanBuilder.append(push_notification_text);
                spanBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The owner link does the same as the done button for owners, except that
                        // it calls openDashboard instead of openDashboardForResult.
                        finish();
                        preferences.setOwnerPushIntroDone(true);
                        NavigatorHolder.getInstance().navigator.openDashboard
                                (PushIntroActivity.this);
                    }
                }, bodyText.length() + 1, bodyText.length() + clickableSpan.length() + 1, 0);

                spanBuilder.setSpan(
                        new ForegroundColorSpan(Color.WHITE),
                        bodyText.length() + 1,
                        bodyText.length() + clickableSpan.length() + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                bodyView.setText(spanBuilder);
                // Without LinkMovementMethod, the TextView does not deliver taps to the
                // ClickableSpan, so the link would do nothing.
                bodyView.setMovementMethod(LinkMovementMethod.getInstance());
                // Owners reach the dashboard through the inline link, so the separate button is
                // hidden.
                learnMoreButton.setVisibility(View.GONE);
            } else {
                headlineView.setText(
                        getString(R.string.push_notification_intro_heading_user));
                bodyView.setText(
                        (getString(R.string.push_notification_intro_body_user)));
                learnMoreButton.setVisibility(View.VISIBLE);
                // The user button clears the pending flag as well as setting done, mirroring the
                // done button, but it opens the dashboard without a request code.
                learnMoreButton.setOnClickListener(v -> {
                    finish();
                    preferences.setUserPushIntroDone(true);
                    preferences.setUserPushIntroPending(false);

                    NavigatorHolder.getInstance().navigator.openDashboard
                            (PushIntroActivity.this);
                });
            }

            // The done button picks the owner or user preference from the isOwner value captured
            // at creation, then opens the dashboard for result with request code 3000.
            done.setOnClickListener(v -> {
                finish();
                if (isOwner) {
                    preferences.setOwnerPushIntroDone(true);
                } else {
                    preferences.setUserPushIntroDone(true);
                    preferences.setUserPushIntroPending(false);
                }
                NavigatorHolder.getInstance().navigator
                        .openDashboardForResult(PushIntroActivity.this, 3000);
            });
        }
    }
}
