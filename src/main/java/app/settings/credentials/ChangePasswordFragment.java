/*
 * Drives the change-password form through the fragment lifecycle. onCreateView binds the views,
 * caps the current-password length, fills the rules text from the changePassword command and
 * registers the fragment as a user listener. onViewStateRestored then wires the toggles and the
 * text watchers, which copy field text into the three String fields and recompute the match icon
 * and the save container's activated state. A save click sends the command, onChanged resets and
 * unlocks the form, and onDestroyView clears it and unregisters. The view fields are non-null only
 * between onCreateView and onDestroyView.
 */
package app.settings.credentials;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.command.parameter.ActionCommand;
import app.command.parameter.Caption;
import app.command.parameter.CommandParameter;
import app.command.parameter.TextInputCommandParameter;
import app.dashboard.model.OperationItem;
import app.dashboard.model.User;
import app.device.ui.CollectionsKt;
import app.device.ui.SimpleTextWatcher;
import app.parcel.PulseUserObject;
import app.prefs.PrefsStore;
import app.prefs.SecurePrefs;

import com.pelderix.pulse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

/**
 * Change-password form: three fields with show/hide toggles, a rules list taken from the
 * changePassword command definition, and a save control that works only while its container is
 * activated. Fields stay locked from the moment the command is sent until onChanged delivers the user update.
 */
public final class ChangePasswordFragment extends Fragment implements View.OnClickListener, PulseUserObject.OnUserSettingChange {
    public static final String TAG = ChangePasswordFragment.class.getSimpleName();

    public final PulseUserObject appState = PulseUserObject.getInstance();

    /**
     * Obtained in onAttach and used only by the success callback of a save.
     */
    @Nullable public SecurePrefs secureStore;
    @Nullable public Button saveButton;
    @Nullable public FrameLayout saveContainer;
    @Nullable public EditText currentPasswordInput;
    @Nullable public EditText newPasswordInput;
    @Nullable public EditText confirmPasswordInput;
    @Nullable public CompoundButton showCurrentToggle;
    @Nullable public CompoundButton showNewToggle;
    @Nullable public CompoundButton showConfirmToggle;
    @Nullable public TextView passwordRulesText;



    /**
     * Mirrors of the three inputs, written by the text watchers. The current password is trimmed
     * while the other two are kept as typed; all three feed both the command and the validation.
     */
    @Nullable public String currentPassword;
    @Nullable public String newPassword;
    @Nullable public String confirmPassword;
    @Nullable public TextView wrongPasswordText;
    @Nullable public ImageView doneIcon;
    /**
     * Built on the first accepted save click and reused after that; until then stopAnimation does
     * nothing.
     */
    @Nullable public AlphaAnimation blinkAnimation;

    /**
     * Both are taken from appState in onCreate. errorObserver goes straight to the command, while
     * successObserver is called only after the password has been stored.
     */
    public Action1<OperationItem> successObserver;
    public Action1<OperationItem> errorObserver;

    public ChangePasswordFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        secureStore = SecurePrefs.getInstance();
    }

    /**
     * TYPE_NULL stops text entry and the show toggles are disabled as well; unlocking restores a
     * password variation. The views must be bound when this is called.
     */
    public final void setFieldsLocked(boolean locked) {
        if(locked){
            currentPasswordInput.setInputType(InputType.TYPE_NULL);
            newPasswordInput.setInputType(InputType.TYPE_NULL);
            confirmPasswordInput.setInputType(InputType.TYPE_NULL);

            showCurrentToggle.setEnabled(false);
            showNewToggle.setEnabled(false);
            showConfirmToggle.setEnabled(false);
        }else{
            currentPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            newPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            confirmPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);

            showCurrentToggle.setEnabled(true);
            showNewToggle.setEnabled(true);
            showConfirmToggle.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_activty_settings_change_pass_save:
                // The activated state is the validity flag set by updateSaveButtonState, so clicks
                // on an invalid form are ignored.
                if(!saveContainer.isActivated()){
                    return;
                }
                if(saveButton != null){
                    if(blinkAnimation == null){
                        // Fades between full and 30% opacity every 500 ms, reversing and repeating
                        // until stopAnimation cancels it.
                        blinkAnimation = new AlphaAnimation(1, 0.3f);
                        blinkAnimation.setRepeatCount(Animation.INFINITE);
                        blinkAnimation.setRepeatMode(Animation.REVERSE);
                        blinkAnimation.setDuration(500);
                        blinkAnimation.setStartOffset(0);
                    }
                    saveButton.startAnimation(blinkAnimation);
                }

                // The keys are the changePassword parameter names. The current value is sent
                // trimmed, and the new one exactly as typed.
                HashMap<String, String> propertyInfo = new HashMap<>();
                propertyInfo.put("newPassword", this.newPassword);
                propertyInfo.put("currentPassword", this.currentPassword);
                User user = appState.state.user;
                // Masks all three fields before sending, so no password stays shown while the
                // fields are locked.
                resetToggles();
                if(user != null) {
                    // Captures the value sent with this command, so what gets stored matches it
                    // even if newPassword changes before the callback runs.
                    final String pendingPassword = newPassword;
                    // The encrypted bytes are Base64-encoded, with an empty string written if
                    // encrypt returned null. successObserver is notified whether or not anything
                    // was stored.
                    Action1<OperationItem> onSuccess = item -> {
                        // keep the new password encrypted in secure storage
                        if (!SecurePrefs.storageDisabled) {
                            // Written once the command succeeds, and only when secure storage is
                            // enabled.
                            byte[] encrypted = secureStore.encrypt(pendingPassword.getBytes());
                            PrefsStore prefsStore = secureStore.prefsStore;
                            String encoded = encrypted == null ? "" : Base64.encodeToString(encrypted, Base64.DEFAULT);
                            prefsStore.editor.putString("00100110", encoded).apply();
                        }
                        successObserver.call(item);
                    };
                    // Fields stay locked until onChanged unlocks them.
                    setFieldsLocked(true);
                    // errorObserver is passed unchanged, while success goes through onSuccess so
                    // the password is stored before the shared observer runs.
                    user.executeCommand("rra", "changePassword", propertyInfo,
                            "USER_CHANGE_PASSWORD", OperationItem.Category.USER, errorObserver, onSuccess);
                }else{
                    // Without a user nothing is sent, so the blinking started above is stopped
                    // here and the container deactivated; nothing else would end them.
                    stopAnimation(saveButton);
                    saveContainer.setActivated(false);
                }

                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        successObserver = appState.addOperationItemListener;
        errorObserver = appState.failedOperationItemListener;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View subTree = inflater.inflate(R.layout.fragment_settings_change_password, container, false);
        currentPasswordInput = subTree.findViewById(R.id.et_activity_settings_change_pass_currnet_password);
        newPasswordInput = subTree.findViewById(R.id.et_activity_settings_change_pass_new_password);
        confirmPasswordInput = subTree.findViewById(R.id.et_activity_settings_change_pass_re_new_password);
        showCurrentToggle = subTree.findViewById(R.id.btn_activty_settings_change_pass_view);
        showNewToggle = subTree.findViewById(R.id.btn_activty_settings_change_pass_view2);
        showConfirmToggle = subTree.findViewById(R.id.btn_activty_settings_change_pass_view3);
        saveButton = subTree.findViewById(R.id.btn_activty_settings_change_pass_save);
        saveContainer = subTree.findViewById(R.id.fl_btn_save);
        passwordRulesText = subTree.findViewById(R.id.tv_passwordRules);

        User user = appState.state.user;
        if(user != null){
            // The limit that the changePassword definition gives for currentPassword becomes a
            // LengthFilter, so longer input is cut off. With no user no filter is set, and the new
            // and confirm fields never get one.
            int commandLimit = user.getCommandLimit("changePassword", "currentPassword");

            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(commandLimit);
            currentPasswordInput.setFilters(filterArray);
        }


        List<String> passwordRulesTextStrings = new ArrayList<>();
        PulseUserObject userObject = PulseUserObject.getInstance();
        User currentUser = userObject.state.user;
        ActionCommand changePasswordCommand = null;
        List<Caption> caption = null;
        if (currentUser != null && !CollectionsKt.isNullOrEmpty(currentUser.commandList)) {
            // Takes the first command named changePassword, then its first parameter named
            // newPassword, which is cast to TextInputCommandParameter to read its caption list.
            changePasswordCommand = CollectionsKt.firstOrNull(currentUser.commandList, command -> "changePassword".equals(command.name));

            if (changePasswordCommand != null && !changePasswordCommand.commandParameterList.isEmpty()) {
                for (CommandParameter parameter : changePasswordCommand.commandParameterList) {
                    if ("newPassword".equals(parameter.getName())) {
                        caption = ((TextInputCommandParameter) parameter).caption;
                        break;
                    }
                }
            }

        }
        // Each caption label becomes one line ending in a newline, so labels "A" and "B" give
        // "A\nB\n". With no user, command, parameter or captions, the rules text is empty.
        if (!CollectionsKt.isNullOrEmpty(caption)) {
            for (Caption text : caption) {
                passwordRulesTextStrings.add(text.label);
            }
        }
        StringBuilder rulesForPassword = new StringBuilder();
        for (String text : passwordRulesTextStrings) {
            rulesForPassword.append(text);
            rulesForPassword.append("\n");
        }
        passwordRulesText.setText(rulesForPassword);


        // A password input type can switch an EditText to a monospace font, so the default
        // typeface is set here and again after each input type change.
        currentPasswordInput.setTypeface(Typeface.DEFAULT);
        newPasswordInput.setTypeface(Typeface.DEFAULT);
        confirmPasswordInput.setTypeface(Typeface.DEFAULT);

        doneIcon = subTree.findViewById(R.id.iv_activity_settings_chage_pass_done);
        wrongPasswordText = subTree.findViewById(R.id.tv_activity_settings_change_pass_wrong_pass);
        // Registered so that onChanged receives user updates; onDestroyView removes it again.
        appState.userListeners.add(this);
        return subTree;
    }

    @Override
    public void onDestroyView() {
        // Clearing the text fires the watchers, which read doneIcon, wrongPasswordText and
        // saveContainer, so it must happen before those fields are nulled. It also resets the
        // String fields to empty.
        if(newPasswordInput != null){
            newPasswordInput.setText("");
        }
        if(confirmPasswordInput != null){
            confirmPasswordInput.setText("");
        }
        if(currentPasswordInput != null){
            currentPasswordInput.setText("");
            currentPasswordInput.requestFocus();
        }
        if(wrongPasswordText != null){
            wrongPasswordText.setVisibility(View.GONE);
        }
        stopAnimation(saveButton);
        if(saveContainer != null){
            saveContainer.setActivated(false);
        }
        currentPasswordInput = null;
        newPasswordInput = null;
        confirmPasswordInput = null;
        showCurrentToggle = null;
        showNewToggle = null;
        showConfirmToggle = null;
        saveButton = null;
        saveContainer = null;
        doneIcon = null;
        wrongPasswordText = null;
        // Unregistering keeps later user updates from reaching onChanged once the views are gone.
        appState.userListeners.remove(this);
        super.onDestroyView();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // The listeners are attached after the superclass has restored view state, so restored
        // text does not pass through the watchers; the String fields change only with later edits.
        showCurrentToggle.setOnCheckedChangeListener((buttonView, isChecked) -> setPasswordVisible(currentPasswordInput, isChecked));

        showNewToggle.setOnCheckedChangeListener((buttonView, isChecked) -> setPasswordVisible(newPasswordInput, isChecked));

        showConfirmToggle.setOnCheckedChangeListener((buttonView, isChecked) -> setPasswordVisible(confirmPasswordInput, isChecked));

        saveButton.setOnClickListener(this);


        currentPasswordInput.addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        // Trimmed, so a value of spaces alone counts as empty in the save check.
                        currentPassword = s.toString().trim();
                        updateSaveButtonState();
                    }
                }
        );


            newPasswordInput.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Uses onTextChanged and keeps the text untrimmed. updateMatchStatus refreshes
                    // the save state here only while the confirm field is non-empty.
                    newPassword = s.toString();
                    updateMatchStatus(ChangePasswordFragment.this);

                    if (!newPassword.isEmpty() && newPassword.equals(confirmPassword)) {
                        wrongPasswordText.setVisibility(View.GONE);
                        doneIcon.setVisibility(View.VISIBLE);
                        doneIcon.setImageResource(R.drawable.done_green);
                    }
                }
            });


        confirmPasswordInput.addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        confirmPassword = s.toString();
                        updateMatchStatus(ChangePasswordFragment.this);
                        // updateMatchStatus leaves the icon untouched when confirm is empty, so it
                        // is hidden here. Otherwise a match hides the error and shows the green
                        // icon.
                        if(confirmPassword.isEmpty()){
                            doneIcon.setVisibility(View.INVISIBLE);
                        }else if(newPassword != null && newPassword.equals(confirmPassword)){
                            wrongPasswordText.setVisibility(View.GONE);
                            doneIcon.setVisibility(View.VISIBLE);
                            doneIcon.setImageResource(R.drawable.done_green);
                        }
                    }
                }
        );
    }

    /**
     * Masks each field first, then unchecks the toggles. Unchecking a checked toggle fires its
     * listener, which masks that field again.
     */
    public final void resetToggles(){
        setPasswordVisible(currentPasswordInput, false);
        setPasswordVisible(newPasswordInput, false);
        setPasswordVisible(confirmPasswordInput, false);

        showCurrentToggle.setChecked(false);
        showNewToggle.setChecked(false);
        showConfirmToggle.setChecked(false);
    }

    /**
     * The container is activated only when current is non-empty and new and confirm are equal,
     * non-empty and at least the length user.getCommandCount returns for newPassword. Example: if
     * that is 8, "abcdefg" in both fields stays inactive, while "abcdefgh" in both activates. With
     * no user it stays inactive.
     */
    public final void updateSaveButtonState(){
        boolean areFieldsNonEmpty = !TextUtils.isEmpty(currentPassword);

        User user = appState.state.user;

        boolean isNewPasswordValid = (user != null && !TextUtils.isEmpty(newPassword)
                && newPassword.length() >= user.getCommandCount("changePassword", "newPassword"));

        user = appState.state.user;
        boolean isConfirmValid = user != null && !TextUtils.isEmpty(confirmPassword) && confirmPassword.equals(newPassword) && confirmPassword.length() >= user.getCommandCount("changePassword", "newPassword");

        if(areFieldsNonEmpty && isNewPasswordValid && isConfirmValid){
            saveContainer.setActivated(true);
        }else{
            saveContainer.setActivated(false);
        }
    }

    public final void setPasswordVisible(EditText input, boolean isVisible){
        // Hidden uses the text class plus the password variation; visible sets the
        // visible-password variation alone. Changing the input type can move the cursor, so it is
        // put back at the end.
        input.setInputType(isVisible? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
        input.setTypeface(Typeface.DEFAULT);
        input.setSelection(input.length());
    }

    /**
     * Shared by both watchers. With confirm empty it returns at once and changes neither the icons
     * nor the save state. With newPassword null it skips the icons but still rechecks save.
     */
    public static void updateMatchStatus(ChangePasswordFragment fragment) {
        if (TextUtils.isEmpty(fragment.confirmPassword)) {
            return;
        }
        if (fragment.newPassword != null) {
            if (!fragment.newPassword.equals(fragment.confirmPassword)) {
                fragment.wrongPasswordText.setVisibility(View.VISIBLE);
                fragment.doneIcon.setVisibility(View.VISIBLE);
                fragment.doneIcon.setImageResource(R.drawable.not_done);
            } else {
                fragment.wrongPasswordText.setVisibility(View.GONE);
                fragment.doneIcon.setVisibility(View.VISIBLE);
                fragment.doneIcon.setImageResource(R.drawable.done_green);
            }
        }
        fragment.updateSaveButtonState();
    }

    public final void stopAnimation(View v){
        // Does nothing until a save has created the animation. Otherwise it cancels the animation,
        // rewinds it and detaches it from the view.
        if(v == null || blinkAnimation == null){
            return;
        }
        blinkAnimation.cancel();
        blinkAnimation.reset();
        v.clearAnimation();
    }

    @Override
    public void onChanged(@Nullable User user) {
        // Ignores null. Any other user update, not only one that follows a save, stops the
        // blinking, clears and unlocks the fields and masks them.
        if(user == null){
            return;
        }

        stopAnimation(saveButton);
        saveContainer.setActivated(false);
        // Setting null text fires the watchers, which empty the String fields as well.
        currentPasswordInput.setText(null);
        currentPasswordInput.requestFocus();
        newPasswordInput.setText(null);
        confirmPasswordInput.setText(null);
        wrongPasswordText.setVisibility(View.GONE);

        setFieldsLocked(false);

        resetToggles();
    }

}
