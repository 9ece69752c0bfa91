package app.settings.credentials;

import android.graphics.Typeface;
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
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.command.parameter.ActionCommand;
import app.command.parameter.CommandParameter;
import app.command.parameter.LabelValueOption;
import app.command.parameter.SelectCommandParameter;
import app.dashboard.model.OperationItem;
import app.dashboard.model.User;
import app.device.ui.CollectionsKt;
import app.device.ui.SimpleTextWatcher;
import b.a.a.d.analytics.AnalyticsManager;
import app.parcel.PulseUserObject;

import com.pelderix.pulse.R;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.functions.Action1;

/**
 * New/Change Security Question fragment for the Settings tab.
 */
public class ChangeSecurityQuestionsFragment extends Fragment
        implements SecurityQuestionAdapter.SelectionListener,
        PulseUserObject.OnUserSettingChange {
    /** Security questions a user answers: keys securityQ1 .. securityQ3. */
    public static final int QUESTION_COUNT = 3;


    /** Debug filter tag. */
    public static final String TAG = ChangeSecurityQuestionsFragment.class.getSimpleName();

    /** Place holder for the "Select Question" selection on the Spinner. */
    public static final SecurityQuestion placeholderQuestion = new SecurityQuestion("100", "Select Question");

    /** The reference to the user information. */
    public final User userInfo;

    /** The answers to user security questions. */
    public SecurityAnswer[] answers;

    /** Shared app model. */
    public final PulseUserObject app;

    /** The successful change callback. */
    public Action1<OperationItem> successCallback;

    /** Failed change callback. */
    public Action1<OperationItem> errorCallback;

    /** Adapter of the security question list. */
    public SecurityQuestionAdapter adapter;

    /** UI bindings. */
    public RecyclerView answersList;
    public Button saveButton;
    public FrameLayout saveButtonFrame;
    public CompoundButton passwordToggle;
    public EditText passwordInput;
    /** Blinking animation of the save button while saving. */
    public AlphaAnimation blinkAnimation;

    /**
     * Locks or unlocks the password field, its toggle and the question list.
     *
     * @param locked {@code true} to prevent editing.
     */
    public final void setLocked(boolean locked) {
        if (locked) {
            if (passwordInput != null) {
                passwordInput.setInputType(InputType.TYPE_NULL);
            }
            if (passwordToggle != null) {
                passwordToggle.setEnabled(false);
            }
        } else {
            if (passwordInput != null) {
                passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            if (passwordToggle != null) {
                passwordToggle.setEnabled(true);
            }
        }
        if (adapter != null) {
            // readOnly is read only on bind, so every row is rebound to apply it.
            adapter.readOnly = locked;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Enables the save button or not.
     *
     * @param isActivated The desired active state of the save button.
     */
    public final void setSaveActivated(boolean isActivated) {
        if (saveButtonFrame != null) {
            // Activation of the frame is the save gate: the click handler does nothing while the
            // frame is not activated.
            saveButtonFrame.setActivated(isActivated);
        }
    }

    /**
     * Constructor.
     */
    public ChangeSecurityQuestionsFragment() {
        // User info is read once, at construction. Later changes reach the fragment through
        // onUserSettingChange.
        app = PulseUserObject.getInstance();
        userInfo = app.state.user;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        successCallback = app.addOperationItemListener;
        errorCallback = app.failedOperationItemListener;
    }

    /**
     * Allows the change of user security questions.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_change_sec_qn, container, false);

        // Initialize UI bindings
        saveButtonFrame = rootView.findViewById(R.id.fl_btn_save);
        saveButton = rootView.findViewById(R.id.btn_sec_qn_save);
        // Save starts off and stays off until updateSaveState sees a full set of answers and a
        // password.
        setSaveActivated(false);
        passwordInput = rootView.findViewById(R.id.et_sec_qn_pwd);
        passwordToggle = rootView.findViewById(R.id.btn_toggle_password);
        answersList = rootView.findViewById(R.id.rv_sec_qn_ans);

        // Initialize security questions and their answers.
        if (userInfo != null) {

            // Index all questions for which an answer is required
            final int questionCount = QUESTION_COUNT;
            // One answer slot per question row, indexed by 0-based row position. Slots stay null
            // until a valid answer is entered.
            answers = new SecurityAnswer[questionCount];

            // Use the options of the first question key that offers any
            final int keyCount = QUESTION_COUNT;
            Set<SecurityQuestion> unique = null;
            for (int i = 0; i < keyCount; i++) {
                // Keys are 1-based: i = 0 checks "securityQ1". The first key that has any options
                // supplies the questions for every row.
                final String key = "securityQ" + (i + 1);
                final User user = PulseUserObject.getInstance().state.user;
                final Set<SecurityQuestion> candidates = new LinkedHashSet<>();
                if (user != null && ! CollectionsKt.isNullOrEmpty(user.commandList)) {
                    final ActionCommand command = CollectionsKt.firstOrNull(user.commandList, c -> "changeSecurityQs".equals(c.name));
                    if (command != null && ! command.commandParameterList.isEmpty()) {
                        for (final CommandParameter parameter : command.commandParameterList) {
                            if (key.equals(parameter.getName())) {
                                // A parameter with a matching key is cast to
                                // SelectCommandParameter; any other parameter type throws
                                // ClassCastException.
                                final List<LabelValueOption> options = ((SelectCommandParameter) parameter).options;
                                if (options != null) {
                                    for (final LabelValueOption option : options) {
                                        // Options are collected into a LinkedHashSet, so repeated
                                        // options are dropped and the option order is kept.
                                        candidates.add(new SecurityQuestion(option.value, option.label));
                                    }
                                }
                            }
                        }
                    }
                }
                if (! CollectionsKt.isNullOrEmpty(candidates)) {
                    unique = candidates;
                    break;
                }
            }

            // Insert a "Select Question" placeholder item at the very beginning of each list
            final List<List<SecurityQuestion>> lists = new ArrayList<>(questionCount);
            // If no options are found, no lists are added and the adapter shows no rows.
            if (! CollectionsKt.isNullOrEmpty(unique)) {
                for (int i = 0; i < questionCount; i++) {
                    // Each row gets its own list, because the adapter edits the other rows' lists
                    // in place when a selection changes.
                    final List<SecurityQuestion> list = new ArrayList<>(unique.size() + 1);
                    // saveAnswer relies on the placeholder being at index 0 and treats spinner
                    // position 0 as no selection.
                    list.add(ChangeSecurityQuestionsFragment.placeholderQuestion);
                    list.addAll(unique);
                    lists.add(i, list);
                }
            }

            adapter = new SecurityQuestionAdapter(getContext(), lists, this);
            if (answersList != null) {
                answersList.setAdapter(adapter);
            }
        }


        if (userInfo != null && passwordInput != null) {
            // Uses the same command limits as the answer fields, here for the length of the
            // current password.
            final int max = userInfo.getCommandLimit("changeSecurityQs", "currentPassword");
            InputFilter maxInputFilter = new InputFilter.LengthFilter(max);
            passwordInput.setFilters(new InputFilter[]{maxInputFilter});
        }

        // Add this fragment as a listener so it can be notified whenever
        // any user account information is changed.
        app.userListeners.add(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the add in onCreateView, so each created view registers once and unregisters
        // when destroyed.
        app.userListeners.remove(this);
        blinkAnimation = null;
        // Views and the adapter are dropped, so later callbacks such as onUserSettingChange see
        // null and skip the UI work.
        adapter = null;
        answersList = null;
        saveButton = null;
        saveButtonFrame = null;
        passwordToggle = null;
        passwordInput = null;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (passwordToggle != null) {
            // Listeners are attached here, after onCreateView has bound the views, and again for
            // each new view.
            passwordToggle.setOnCheckedChangeListener((button, isChecked) -> setPasswordVisible(passwordInput, isChecked));
        }

        if (saveButton != null) {
            saveButton.setOnClickListener(v -> {

                // Clicks while the frame is not activated are ignored. Activation is set by
                // updateSaveState and reset once the operation ends.
                final FrameLayout frameLayout = this.saveButtonFrame;

                // Save only while the save button frame is activated
                if (frameLayout != null && frameLayout.isActivated()) {

                    final TextView saveButton = this.saveButton;
                    if (saveButton != null) {
                        // Start animation of save button
                        if (blinkAnimation == null) {
                            // Created once and reused. It fades from full to 0.3 alpha and back,
                            // 500 ms each way, until cancelled in onUserSettingChange.
                            blinkAnimation = new AlphaAnimation(1.0f, 0.3f);
                            blinkAnimation.setRepeatCount(Animation.INFINITE);
                            blinkAnimation.setRepeatMode(Animation.REVERSE);
                            blinkAnimation.setDuration(500);
                            blinkAnimation.setStartOffset(0);
                        }
                        saveButton.startAnimation(blinkAnimation);
                    }

                    AnalyticsManager.getInstance().logEvent("settings", "user_update", "user_security_questions", 1);

                    // Lock the UI while the change is pending
                    setLocked(true);
                    if (passwordToggle != null && passwordInput != null) {
                        // The password is hidden before sending, so it is not left visible while
                        // the UI is locked.
                        passwordToggle.setChecked(false);
                        setPasswordVisible(passwordInput, false);
                    }

                    final Map<String, String> params = new HashMap<>();
                    final String passwordValueTag = "securityA";
                    final String passwordQTag = "securityQ";

                    // Assumes no null entry, which frame activation ensures. Position 0 yields the
                    // keys "securityQ1" and "securityA1".
                    for (final SecurityAnswer answer : answers) {
                        final int question_num = answer.position + 1;
                        final String focusTag = passwordQTag + question_num;
                        final String ansTag = passwordValueTag + question_num;
                        params.put(focusTag, answer.questionId);
                        params.put(ansTag, answer.answer);
                    }

                    final String curPwdLabel = "currentPassword";
                    params.put(curPwdLabel, getCurrentPassword());

                    final String logMsg = "params" + params;
                    if (userInfo != null) {
                        // Sent only while user info exists. The UI stays locked until
                        // onChanged finds no pending operation.
                        userInfo.executeCommand("rra", "changeSecurityQs", params,
                                "USER_CHANGE_SEC_QNS", OperationItem.Category.USER, errorCallback, successCallback);
                    }
                }
            });
        }

        final SimpleTextWatcher watcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateSaveState();
            }
        };

        if (passwordInput != null) {
            // A new watcher is added each time the state of a new view is restored; it only
            // re-checks the save state.
            passwordInput.addTextChangedListener(watcher);
        }
    }

    /**
     * Conditionally enable the Save operation based on following criteria:
     *
     * <ol>
     *     <li>User answers every security question,</li>
     *     <li>User provides a minimum number of characters for each answer,</li>
     *     <li>User enters the current password.</li>
     * </ol>
     */
    public final void updateSaveState() {
        // All security questions (and their answers) must be selected
        final boolean isComplete = answers.length == QUESTION_COUNT;
        // Every slot must be filled. Arrays.asList is backed by the array, so this check sees the
        // current entries.
        final boolean hasNullAnswer = Arrays.asList(answers).contains(null);

        // The new security question and answer set is complete and non-null
        final boolean saveQA = isComplete && ! hasNullAnswer;

        // The current password field is not empty
        final String password = getCurrentPassword();
        // getCurrentPassword returns null once the view is gone, and TextUtils.isEmpty treats null
        // as empty, so saving stays off.
        final boolean savePassword = TextUtils.isEmpty(password) == false;

        if (saveQA && savePassword) {
            setSaveActivated(true);
        } else {
            setSaveActivated(false);
        }
    }

    /**
     * Retrieves the current password entered in the fragment's UI.
     *
     * @return The current password.
     */
    public final String getCurrentPassword() {
        if (passwordInput != null) {
            return passwordInput.getText().toString().trim();
        }

        return null;
    }

    /**
     * Update password visibility according to the specified state.
     * <p>
     * Note: Assume non-null password EditText.
     *
     * @param editText The password text entry.
     * @param visible {@code true} for visible text; {@code false} for invisible text.
     */
    public final void setPasswordVisible(EditText editText, final boolean visible) {
        final int visibleInputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
        final int invisibleInputType = (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        final int type = visible ? visibleInputType : invisibleInputType;
        // Changing the input type can change the typeface and move the cursor, so both are set
        // again afterwards.
        editText.setInputType(type);
        editText.setTypeface(Typeface.DEFAULT);
        // editText.length() places the cursor after the last character.
        editText.setSelection(editText.length());
    }

    @Override
    public void onChanged(final User user) {

        // Log the callback request
        final String logMsg = "onUserUpdate() " + user;

        // Only clean up UI after an operation is complete, i.e. the operation is no longer pending
        if (null == PulseUserObject.getInstance().findPendingOperation("changeSecurityQs").id) {
            // Runs only once no changeSecurityQs operation is pending; earlier callbacks leave the
            // UI locked.
            if (saveButton != null && blinkAnimation != null) {
                blinkAnimation.cancel();
                blinkAnimation.reset();
                saveButton.clearAnimation();
            }

            setSaveActivated(false);

            // Unlock all UI elements
            setLocked(false);
            if (passwordInput != null) {
                passwordInput.clearFocus();
                passwordInput.setText(null);
            }

            if (adapter != null) {
                // Clear existing security question IDs and answer visibility
                adapter.questionIds.clear();
                // Clearing the IDs makes every row fall back to placeholder ID 100 on rebind,
                // which also hides and clears its answer.
                adapter.answerVisible.clear();

                // Signal the adapter that the entire dataset has changed
                adapter.notifyDataSetChanged();
            }
        }

        // Runs on every callback, pending or not, so the password always ends up hidden.
        if (passwordToggle != null && passwordInput != null) {
            passwordToggle.setChecked(false);
            setPasswordVisible(passwordInput, false);
        }
    }
}
