/*
 * Full-screen panel that finishes its host activity when it closes, whether through the OK button,
 * the contact link or a dismiss of the dialog. The contact link dials a support number chosen by
 * the selected server's partner.
 */
package app.device.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.model.api.envelope.PcsServerObject;
import app.parcel.PulseUserObject;

import com.pelderix.pulse.R;

import androidx.fragment.app.FragmentManager;

public class DisconnectedPanelFragment extends BaseDialogFragment {
    public static final String TAG = DisconnectedPanelFragment.class.getSimpleName();

    @Override
    public void dismiss() {
        super.dismiss();
        // Skipped once the fragment is detached, since getActivity() would then return null.
        if (isAdded())
            getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_tier1_panel_disconnected, container, false);
        final Context context = getContext();

        root.findViewById(R.id.tvContact).setOnClickListener(clicked -> {
            PcsServerObject pcsServerObject = PulseUserObject.getInstance().state.selectedServerObject;
            // Partner "adtca" selects call_customer_support_ca; a missing server object or any
            // other partner selects call_customer_support.
            String telephoneNumber = "adtca".equals(pcsServerObject == null ? null : pcsServerObject.partner) ?
                    getString(R.string.call_customer_support_ca) : getString(R.string.call_customer_support);
            final Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse(telephoneNumber));
            // If no app can handle ACTION_DIAL, the click does nothing and the panel stays open.
            if (tel.resolveActivity(context.getPackageManager()) != null) {
                dismiss();
                startActivity(tel);
            }
        });

        root.findViewById(R.id.button_ok).setOnClickListener(clicked -> dismiss());

        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (isAdded())
            getActivity().finish();
    }

    public void showPanel(FragmentManager manager) {
        // Uses TAG so the fragment manager can find the panel by its class name.
        super.show(manager, TAG);
    }
}
