/*
 * Binds the privacy section's three rows: privacy policy, terms of use and legal. The constructor
 * labels the first two with a link icon via TileUtils, sends all three taps to onClick, and
 * captures the current site from PulseUserObject. onClick routes each tap by view id to the
 * PrivacyListener and passes that captured site on a privacy tap.
 */
package app.settings;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.TileUtils;
import app.dashboard.model.SiteDetails;
import app.parcel.PulseUserObject;

import com.pelderix.pulse.R;

public final class PrivacyLinksView implements View.OnClickListener, PrivacySection {
    public RelativeLayout privacyLayout;
    public PrivacyListener listener;
    public RelativeLayout termsLayout;
    public TextView legalText;
    /**
     * Snapshot of the site taken in the constructor and never refreshed here, so onPrivacyClick
     * receives the site that was current at construction, which may be null.
     */
    public SiteDetails privacyLink;

    public interface PrivacyListener {
        void onLegalClick();
        void onPrivacyClick(SiteDetails siteDetails);
        void onTermsClick();
    }

    public PrivacyLinksView(View view, PrivacyListener privacyListener) {
        privacyLayout = (RelativeLayout) view.findViewById(R.id.grp_privacy_priv_layout);
        termsLayout = (RelativeLayout) view.findViewById(R.id.grp_privacy_terms_layout);
        legalText = (TextView) view.findViewById(R.id.grp_privacy_legal);
        listener = privacyListener;
        TextView privacyText = (TextView) view.findViewById(R.id.grp_privacy_priv);
        TextView termsText = (TextView) view.findViewById(R.id.grp_privacy_terms);
        Context context = view.getContext();
        TileUtils.setTextWithIcon(context, privacyText, R.drawable.link_black, context.getString(R.string.privacy));
        TileUtils.setTextWithIcon(context, termsText, R.drawable.link_black, context.getString(R.string.terms_of_use));
        privacyLayout.setOnClickListener(this);
        termsLayout.setOnClickListener(this);
        legalText.setOnClickListener(this);
        privacyLink = PulseUserObject.getInstance().state.site;
    }

    public void clearSelection() {
        legalText.setSelected(false);
    }

    @Override
    public void onClick(View view) {
        // With no listener, taps on every row are ignored.
        if (listener != null) {
            switch (view.getId()) {
                case R.id.grp_privacy_legal:
                    listener.onLegalClick();
                    return;
                case R.id.grp_privacy_priv_layout:
                    listener.onPrivacyClick(privacyLink);
                    return;
                case R.id.grp_privacy_terms_layout:
                    listener.onTermsClick();
                    return;
                default:
                    return;
            }
        }
    }
}
