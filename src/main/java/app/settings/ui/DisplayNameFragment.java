/*
 * Lets the user edit the account display name and save it through the user's changeDisplayName
 * command. onCreate reads the current name and the shared success and error callbacks and
 * registers for user changes. onCreateView fills the field and applies the command's length limit,
 * and onViewStateRestored then attaches the text watcher and button listeners to those views. The
 * save container's activated flag acts as the enable state: the watcher sets it when the trimmed
 * text is non-empty and differs from the current name, and onClick saves only while it is set.
 * onChanged clears the flag when the updated user arrives, reloading the field and stopping the
 * save animation.
 */
package app.settings.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import app.dashboard.model.OperationItem;
import app.dashboard.model.User;
import app.device.ui.SimpleTextWatcher;
import b.a.a.d.analytics.AnalyticsManager;
import app.parcel.PulseUserObject;

import com.pelderix.pulse.R;

import java.util.HashMap;

import rx.functions.Action1;

/**
 * Display and update the Pulse account display name.
 */
public final class DisplayNameFragment extends Fragment implements View.OnClickListener, PulseUserObject.OnUserSettingChange {
    public static final String TAG = DisplayNameFragment.class.getSimpleName();

    public PulseUserObject pulse;
    public EditText displayNameInput;
    public ImageButton clearButton;
    public FrameLayout saveContainer;
    public Button saveButton;

    /**
     * Trimmed field text, updated on every edit; this is the value sent as the displayName
     * parameter.
     */
    public String pendingName;
    /**
     * Last name taken from the user object, used to decide whether an edit changed anything.
     */
    public String currentName;
    /**
     * Created on the first save and reused after that.
     */
    public AlphaAnimation saveAnimation;

    /**
     * Shared operation listeners from the user object, captured in onCreate and passed to
     * executeCommand.
     */
    public Action1<OperationItem> successCallback;
    public Action1<OperationItem> errorCallback;

    public DisplayNameFragment() {
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Set up listeners
        displayNameInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Example: with current name "Home", typing " Home " trims to "Home" and keeps
                // save inactive, while "Home 2" activates it.
                pendingName = displayNameInput.getText().toString().trim();
                // If it's greater than zero and different from current, allow save
                if (pendingName.length() > 0 && !pendingName.equals(currentName.trim())) {
                    saveContainer.setActivated(true);
                } else {
                    saveContainer.setActivated(false);
                }
            }
        });
        // Both buttons route to onClick, which switches on the view id.
        clearButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pulse = PulseUserObject.getInstance();

        User user = pulse.state.user;
        if (user != null) {
            currentName = user.displayName;
        } else {
            // With no user yet, the name falls back to the R.string.empty resource.
            currentName = getString(R.string.empty);
        }
        successCallback = PulseUserObject.getInstance().addOperationItemListener;
        errorCallback = PulseUserObject.getInstance().failedOperationItemListener;
        // Paired with the removal in onDetach, so the fragment receives user changes for as long
        // as it is attached.
        pulse.userListeners.add(this);
    }

    @Override
    public void onDetach() {
        pulse.userListeners.remove(this);
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View contentView = inflater.inflate(R.layout.fragment_settings_edit_display_name, container, false);

        // Get the various views we'll need later
        displayNameInput = (EditText) contentView.findViewById(R.id.et_display_name);
        clearButton = (ImageButton) contentView.findViewById(R.id.btn_clear);
        saveContainer = (FrameLayout) contentView.findViewById(R.id.fl_btn_save);
        saveButton = (Button) contentView.findViewById(R.id.btn_save);

        displayNameInput.setText(currentName);

        //Set Maximum Limit to the Input Field
        User user = pulse.state.user;
        if (user != null) {
            // The maximum comes from the user's changeDisplayName command limits. setFilters
            // replaces any filters declared in the layout, and the text set above is not cut to
            // this length.
            final int displayNameMaxLength = user.getCommandLimit("changeDisplayName", "displayName");
            final InputFilter lengthFilter = new InputFilter.LengthFilter(displayNameMaxLength);
            InputFilter[] fArray = new InputFilter[1];
            fArray[0] = lengthFilter;
            displayNameInput.setFilters(fArray);
        }
        return contentView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_clear:
                // Clearing the text fires the watcher, which deactivates save because the trimmed
                // text is empty.
                displayNameInput.setText(null);
                break;
            case R.id.btn_save:
                // If the save button is still active, save the change
                if (saveContainer.isActivated()) {
                    // Log pending update
                    AnalyticsManager.getInstance().logEvent("settings", "user_update",
                            "user_display_name", 1L);

                    User user = pulse.state.user;
                    final String displayName = displayNameInput.getText().toString().trim();
                    final String commandName = "changeDisplayName";
                    final String varName = "displayName";

                    // The minimum-length check uses getCommandCount against the trimmed text,
                    // matching pendingName, which is what gets sent.
                    boolean validName = user != null && !TextUtils.isEmpty(displayName) && displayName.length() >= user.getCommandCount(commandName, varName);
                    // Valid means a user exists and the trimmed text is non-empty and at least the
                    // command's count. For example, with a count of 2, "A" is rejected silently
                    // and nothing is sent.
                    if (validName) {
                        // Animate the save button with a custom alpha-pulse until server response comes in
                        if (saveButton != null) {
                            if (saveAnimation == null) {
                                // Fades the alpha between 1.0 and 0.3 every 500 ms and reverses
                                // forever, until it is cancelled in onChanged or on the no-user
                                // path.
                                saveAnimation = new AlphaAnimation(1.0f, 0.3f);
                                saveAnimation.setRepeatCount(Animation.INFINITE);
                                saveAnimation.setRepeatMode(Animation.REVERSE);
                                saveAnimation.setDuration(500);
                                saveAnimation.setStartOffset(0);
                            }
                            saveButton.startAnimation(saveAnimation);
                        }

                        // Passing true locks the field with TYPE_NULL and disables clear while the
                        // save is in flight; onChanged passes false to unlock it.
                        setEditable(true);
                        HashMap<String, String> params = new HashMap<>();
                        params.put(varName, pendingName);

                        // The user is read again right before sending; a null user here takes the
                        // cleanup path instead of sending.
                        user = pulse.state.user;
                        if (user != null) {
                            // The operation is tagged USER_CHANGE_DISPLAY_NAME with the USER
                            // category; in this argument list errorCallback comes before
                            // successCallback.
                            user.executeCommand("rra", commandName, params, "USER_CHANGE_DISPLAY_NAME",
                                    OperationItem.Category.USER, errorCallback, successCallback);
                        } else {
                            // no user available: stop the save animation and deactivate the save button
                            if (saveButton != null) {

                                if (saveAnimation != null) {
                                    saveAnimation.cancel();
                                    saveAnimation.reset();
                                    saveButton.clearAnimation();
                                }
                            }
                            saveContainer.setActivated(false);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onChanged(User user) {
        // (re)set the name with whatever server provided
        final String msg = "onUserUpdate " + user;
        // A null user leaves the field, the animation and the save state untouched.
        if (user == null) {
            return;
        }
        currentName = user.displayName;
        // Setting the text fires the watcher, which deactivates save because the text now equals
        // currentName.
        displayNameInput.setText(currentName);

        // Make the input field editable again
        setEditable(false);
        // Stop the save button animation, as response has come back, and deactivate save button
        if (saveButton != null) {
            if (saveAnimation != null) {
                saveAnimation.cancel();
                saveAnimation.reset();
                saveButton.clearAnimation();
            }
        }
        saveContainer.setActivated(false);
        // The keyboard is hidden only while attached, because getActivity returns null otherwise.
        if (isAdded()) {
            Activity activity = getActivity();
            View v = activity.getCurrentFocus();
            if (v != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    /**
     * Switch the EditText field between being editable and not.
     * This behavior depends on whether a save operation is currently in progress.
     */
    public final void setEditable(boolean hasSaved) {
        // Set the input type of the EditText
        if (hasSaved) {
            // TYPE_NULL turns off text entry, so the name cannot change while a save is pending.
            displayNameInput.setInputType(InputType.TYPE_NULL);
            clearButton.setEnabled(false);

        } else {
            // Restores normal person-name text entry and re-enables the clear button.
            displayNameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
            clearButton.setEnabled(true);
        }
    }
}
