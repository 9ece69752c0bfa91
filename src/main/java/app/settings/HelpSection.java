/*
 * Wires the help block of the settings screen. The help label and the contact row share one click
 * handler, which dispatches by view id to a HelpListener. The contact text is given a link icon,
 * and the send-feedback row is hidden at construction.
 */
package app.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.TileUtils;

import com.pelderix.pulse.R;

public final class HelpSection implements View.OnClickListener,SettingsSection {
    public final HelpListener listener;
    public final TextView     helpLabel;

    public interface HelpListener {
        void openHelpLabel();
        void openFeedback();
        void openContactEmail();
    }

    public HelpSection(View rootView, HelpListener listener)
    {
        this.listener = listener;

        helpLabel = rootView.findViewById(R.id.grp_help_label);
        // The click is taken on the surrounding layout rather than the inner text view, so the
        // whole row is tappable. This is why onClick matches the layout's id.
        ViewGroup emailContact = rootView.findViewById(R.id.grp_help_email_adt_layout);

        TextView contact = rootView.findViewById(R.id.grp_help_email_adt);
        Context context =  rootView.getContext();
        TileUtils.setTextWithIcon(context, contact, R.drawable.link_black, context.getString(R.string.contact));

        helpLabel.setOnClickListener(this);
        emailContact.setOnClickListener(this);

        ViewGroup sendFeedback = rootView.findViewById(R.id.grp_help_send_feedback_layout);
        sendFeedback.setVisibility(View.GONE);
    }

    /**
     * Only the help label's selection is reset.
     */
    public void resetSelection()
    {
        helpLabel.setSelected(false);
    }

    @Override
    public void onClick(View v)
    {
        // With no listener, every click is ignored.
        if(listener == null) {
            return;
        }

        // Dispatches on the id of the view that was clicked, which lets one handler serve several
        // rows.
        switch (v.getId()) {
            case R.id.grp_help_label:
                listener.openHelpLabel();
                break;
            case R.id.grp_help_send_feedback_layout:
                listener.openFeedback();
                break;
            case R.id.grp_help_email_adt_layout:
                listener.openContactEmail();
                break;
            default:
                break;
        }
    }
}
