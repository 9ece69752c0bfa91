package app.device.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.pelderix.pulse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the site's modes with the current one checked; picking a mode hands its label and the
 * dialog tag to the listener and closes the list.
 */
public class ModesListDialog extends DialogFragment {

    public interface ModeListener {
        void onModeSelected(String label, String dialogTag);
    }

    public ModeListener modeListener;
    public String dialogTag;

    public static ModesListDialog newInstance(String title, String currentLabel, List<String> labels) {
        ModesListDialog dialog = new ModesListDialog();
        Bundle args = new Bundle();
        args.putString("TITLE", title);
        args.putString("CURRENT", currentLabel);
        args.putStringArrayList("LABELS", new ArrayList<>(labels));
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        final ArrayList<String> labels = args.getStringArrayList("LABELS");
        int checked = labels.indexOf(args.getString("CURRENT"));
        if (modeListener == null && getActivity() instanceof ModeListener) {
            modeListener = (ModeListener) getActivity();
        }
        if (dialogTag == null) {
            dialogTag = getTag();
        }
        return new AlertDialog.Builder(requireActivity())
                .setTitle(args.getString("TITLE"))
                .setSingleChoiceItems(labels.toArray(new String[0]), checked, (dialog, which) -> {
                    if (modeListener != null) {
                        modeListener.onModeSelected(labels.get(which), dialogTag);
                    }
                    dismiss();
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
