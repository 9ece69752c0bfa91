/*
 * Shared base for the login screens. onCreate builds a LoginManager and, when the host is a
 * LoginManagerBaseActivity, takes its KmsiStore; onAttach takes a Refreshable host for refresh
 * calls. The forgot-password callback is installed on resume and removed on pause. onViewCreated
 * wires the optional KMSI checkbox, the version label and the deep-link message, so subclasses
 * must call through to it. Each teardown step clears the references set at the matching setup
 * step.
 */
package app.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.device.ui.MessageDialogFragment;

import com.pelderix.pulse.R;

public abstract class LoginBaseFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = LoginBaseFragment.class.getSimpleName();
    public boolean kmsiChecked;
    public LoginManager loginController;
    public KmsiStore kmsiHelper;
    public String savedUsername;
    public Refreshable callbacks;
    public String storedValue;
    @Nullable
    public AppCompatCheckBox kmsiCheckBox;

    /**
     * Shows a message dialog titled with the login string and icon; every result handler in this
     * package reports failures through it.
     */
    public void showLoginDialog(String title, String message) {
        DialogFragment dialog = MessageDialogFragment.newInstance(
            getString(R.string.login), title, R.drawable.nav_login, message);
        dialog.show(getFragmentManager(), "custom_alert_dialogs");
    }

    /**
     * An empty user name reads as unchecked; nothing happens until onCreate has found a KmsiStore
     * and onViewCreated has bound a box.
     */
    public void updateKmsiCheckbox(String userName) {
        if (kmsiCheckBox != null && kmsiHelper != null) {
            kmsiCheckBox.setChecked(kmsiHelper.getKmsiEnabled(userName));
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof Refreshable) {
            callbacks = (Refreshable) activity;
        }
    }

    /**
     * Only records that the box was clicked; nothing here sets the flag back to false.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.kmsi_check:
                kmsiChecked = true;
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        getClass().getSimpleName();
        loginController = new LoginManager(context);

        FragmentActivity parent = getActivity();
        // Under any other host kmsiHelper stays null, which turns off all checkbox handling below.
        if (parent instanceof LoginManagerBaseActivity) {
            kmsiHelper = ((LoginManagerBaseActivity) parent).kmsiStore;
        }
    }

    @Override
    public void onDestroy() {
        loginController = null;
        kmsiHelper = null;

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The listener goes with the view because onViewCreated looks the box up again on each new
        // view.
        if (kmsiCheckBox != null) {
            kmsiCheckBox.setOnClickListener(null);
        }
        kmsiCheckBox = null;

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        callbacks = null;

        super.onDetach();
    }

    @Override
    public void onPause() {
        // Pairs with onResume, so the forgot-password callback is set only while the fragment is
        // resumed.
        loginController.forgotPasswordCallback = null;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        loginController.forgotPasswordCallback = new LoginCallbackAdapter(this);
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The assignment inside the condition binds kmsiCheckBox only when a store exists; the box
        // is shown and clickable only when the device reports itself secure.
        if ((kmsiHelper != null) && ((kmsiCheckBox = view.findViewById(R.id.kmsi_check)) != null)) {
            if (kmsiHelper.isSignedIn()) {
                kmsiCheckBox.setVisibility(View.VISIBLE);
                kmsiCheckBox.setClickable(true);
                kmsiCheckBox.setOnClickListener(this);
            } else {
                kmsiCheckBox.setVisibility(View.GONE);
                kmsiCheckBox.setClickable(false);
                kmsiCheckBox.setOnClickListener(null);
            }
        }

        TextView versionText = view.findViewById(R.id.version_text);
        if (versionText != null) {
            versionText.setText(getString(R.string.version_name, "8.9.4"));
        }

        // Show the push notification deep link message only when the activity has a deep link
        if (getActivity() instanceof LoginManagerBaseActivity) {
            final boolean hasDeepLink = ((LoginManagerBaseActivity) getActivity()).hasDeepLink;
            final TextView deepLinkContainer = view.findViewById(R.id.push_notification_deep_link);
            if (deepLinkContainer != null) {
                if (!hasDeepLink) {
                    deepLinkContainer.setVisibility(View.GONE);
                } else {
                    deepLinkContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
