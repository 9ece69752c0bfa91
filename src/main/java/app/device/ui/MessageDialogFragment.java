package app.device.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.pelderix.pulse.R;

/**
 * Alert with a title, a message and an icon. The tag it was created with is handed back to the
 * listener when the alert is confirmed, cancelled or, for troubleshooting alerts, when support is
 * asked for.
 */
public class MessageDialogFragment extends DialogFragment {

    public interface Listener {
        void onCancel(String key);

        void onConfirm(String key);

        void onSupport(String key);
    }

    public Listener listener;

    public static MessageDialogFragment newInstance(String title, String subtitle, int icon, String message) {
        String fullTitle = TextUtils.isEmpty(subtitle) ? title : title + " - " + subtitle;
        return newInstanceWithTag(null, fullTitle, message, icon);
    }

    public static MessageDialogFragment newInstanceWithIcon(String title, String message, int icon) {
        return newInstanceWithTag(null, title, message, icon);
    }

    public static MessageDialogFragment newInstanceWithTag(String tag, String title, String message, int icon) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString("PARAM_TAG", tag);
        args.putString("PARAM_TITLE", title);
        args.putString("PARAM_MESSAGE", message);
        args.putInt("PARAM_ICON", icon);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the alert unless the activity is finishing or its state is already saved.
     */
    public void showSafely(Activity activity, FragmentManager fragmentManager, String tag) {
        if (activity != null && !activity.isFinishing() && !fragmentManager.isStateSaved()) {
            show(fragmentManager, tag);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        final String key = args.getString("PARAM_TAG");
        if (listener == null && getActivity() instanceof Listener) {
            listener = (Listener) getActivity();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setTitle(args.getString("PARAM_TITLE"))
                .setMessage(args.getString("PARAM_MESSAGE"))
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (listener != null) {
                        listener.onConfirm(key);
                    }
                });
        int icon = args.getInt("PARAM_ICON");
        if (icon != 0) {
            builder.setIcon(icon);
        }
        if (key != null && key.endsWith("TROUBLESHOOT")) {
            builder.setNeutralButton(R.string.app_support, (dialog, which) -> {
                if (listener != null) {
                    listener.onSupport(key);
                }
            });
        }
        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel(getArguments().getString("PARAM_TAG"));
        }
    }
}
