/*
 * Four-digit PIN login screen. On attach it reads the user name, auth token, decrypted stored PIN
 * and persisted failure count from SecurePrefs. Digits are typed into one hidden field, and its
 * watcher mirrors them into four display boxes. At four digits the entry is compared with the
 * stored PIN. A mismatch increments and saves the failure count, turns the boxes red and resets
 * after one second. A match zeroes the count, turns them green and calls verifyPin after 300 ms,
 * which starts a token login answered by a PinLoginResultHandler set on resume. Three failures
 * send the user back to password sign-in.
 */
package app.login;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.prefs.PrefsStore;
import app.prefs.SecurePrefs;
import app.settings.AccountPrefs;
import app.settings.AccountPrefsRegistry;
import app.settings.AuthMethod;

import com.pelderix.pulse.R;

import java.util.Objects;

public class PinLoginFragment extends LoginBaseFragment
    implements View.OnFocusChangeListener, TextWatcher {
    public static final String TAG3 = PinLoginFragment.class.getSimpleName();
    public String username;
    public View usernameView;
    public TextView pinLoggingIn;
    public FrameLayout loadingPanel;
    public TextView loadingPanelText;
    public Context context;
    /**
     * Empty when storage is disabled or nothing is stored, and then no four-digit entry can match.
     */
    public String expectedPin;
    public String storedToken;
    public SecurePrefs settings;
    public AccountPrefsRegistry userManager;
    public PinLoginListener listener;
    public EditText passcodeOne;
    public EditText passcodeTwo;
    public EditText passcodeThree;
    public EditText passcodeFour;
    public EditText hiddenPin;
    /**
     * Posts the delayed reset and verify steps; onDestroy drops its pending work and nulls it, and
     * both postDelayed calls check for null first.
     */
    public Handler handler;

    // Number of consecutive failed PIN attempts
    public int failedAttempts;
    /**
     * Built on the first verifyPin and reused afterwards; hideLoadingPanel cancels and resets it.
     */
    public AlphaAnimation blinkAnimation;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.context = activity;

        if (activity instanceof PinLoginListener) {
            listener = (PinLoginListener) activity;
        }
        settings = SecurePrefs.getInstance();
        userManager = AccountPrefsRegistry.getInstance();

        // Retrieve required fields for login
        username = settings.getUserName();
        storedToken = settings.getAuthToken();

        // The PIN is stored Base64-encoded and encrypted under a key built from the user name; it
        // is decoded first, then decrypted.
        String pin = "";
        if (!SecurePrefs.storageDisabled) {
            PrefsStore store = settings.prefsStore;
            String key = store.buildKey("1010110", username);
            String encrypted = store.preferences.getString(key, "");
            if (!encrypted.isEmpty()) {
                pin = new String(settings.decrypt(Base64.decode(encrypted, Base64.DEFAULT)));
            }
        }
        expectedPin = pin;
        // The count persists between attaches, so leaving and returning keeps earlier failures;
        // with storage disabled it starts from 0 each time.
        failedAttempts = !SecurePrefs.storageDisabled ? settings.prefsStore.preferences.getInt("1011001", 0) : 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A no-argument Handler binds to the looper of the thread running onCreate, so the delayed
        // steps run on the UI thread.
        handler = new Handler();
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Removing pending callbacks keeps a delayed resetInput or verifyPin from touching
            // views after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        listener = null;
        context = null;
        super.onDetach();
    }

    @Override
    public void afterTextChanged(Editable text) {}

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

    /**
     * For a hidden-field length n from 1 to 3, box n shows the nth character, later boxes are
     * cleared, and box n+1 gets white text again after a red or green flash. For example, typing 1
     * then 2 gives length 2: box two shows 2 and boxes three and four are cleared. Length 0 clears
     * box one, and lengths above four change nothing.
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        int size = text.length();
        switch (size) {
            case 0:
                clearDigit(passcodeOne);
                passcodeOne.setTextColor(Color.WHITE);
                break;
            case 1:
                passcodeTwo.setTextColor(Color.WHITE);
                setDigit(passcodeOne, "" + text.charAt(0));
                clearDigit(passcodeTwo);
                clearDigit(passcodeThree);
                clearDigit(passcodeFour);
                break;
            case 2:
                passcodeThree.setTextColor(Color.WHITE);
                setDigit(passcodeTwo, "" + text.charAt(1));
                clearDigit(passcodeThree);
                clearDigit(passcodeFour);
                break;
            case 3:
                passcodeFour.setTextColor(Color.WHITE);
                setDigit(passcodeThree, "" + text.charAt(2));
                clearDigit(passcodeFour);
                break;
            case 4:
                setDigit(passcodeFour, "" + text.charAt(3));
                // The keyboard is hidden and the user-name tap blocked while the result is
                // pending; resetInput makes the tap clickable again.
                hideKeyboard(hiddenPin);
                usernameView.setClickable(false);

                // compare pin with stored pin
                final String pinText = hiddenPin.getText().toString();
                // Example: with a stored PIN of 1234 and two earlier failures, entering 1243
                // raises the count to 3 and saves it, and the reset one second later sees 3 and
                // ends PIN entry.
                if (pinText.isEmpty() || !Objects.equals(expectedPin, pinText)) {
                    failedAttempts++;
                    saveFailedAttempts(failedAttempts);

                    setIndicatorColor(Color.RED);
                    if (handler != null) {
                        handler.postDelayed(this::resetInput, 1000);
                    }
                } else {
                    // A match zeroes the count in memory and in storage before the green flash.
                    failedAttempts = 0;
                    saveFailedAttempts(failedAttempts);

                    setIndicatorColor(Color.GREEN);
                    if (handler != null) {
                        handler.postDelayed(this::verifyPin, 300);
                    }
                }
                break;
            default:
                int badSize = text.length();
        }
    }

    /**
     * Walks the view tree recursively. Each view that is not an EditText gets a touch listener
     * that hides the soft keyboard when something has focus. The listener returns false, so the
     * touch still reaches the view's own handling.
     */
    public void attachHideKeyboardListener(View v) {
        if (!(v instanceof EditText)) {
            v.setOnTouchListener((view, event) -> {
                if (getActivity().getCurrentFocus() != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager)
                        context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager
                        .hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
                return false;
            });
        }

        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                attachHideKeyboardListener(child);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.login_pin, container, false);

        usernameView = v.findViewById(R.id.passcode_username);
        pinLoggingIn = v.findViewById(R.id.pin_logging_in);

        loadingPanel = v.findViewById(R.id.loadingPanel);
        loadingPanel.setBackgroundColor(Color.TRANSPARENT);
        loadingPanel.setVisibility(View.GONE);

        loadingPanelText = v.findViewById(R.id.loadingPanelText);
        loadingPanelText.setBackgroundResource(0);
        // The empty listener makes the panel clickable, so it takes taps meant for the views
        // beneath it while loading is shown.
        loadingPanel.setOnClickListener(clickedView -> {
        });

        passcodeOne = v.findViewById(R.id.passcode_one);
        passcodeTwo = v.findViewById(R.id.passcode_two);
        passcodeThree = v.findViewById(R.id.passcode_three);
        passcodeFour = v.findViewById(R.id.passcode_four);
        hiddenPin = v.findViewById(R.id.pin_hidden_edittext);

        attachHideKeyboardListener(v.findViewById(R.id.activity_login));

        // Tapping a display box only moves focus and the keyboard to the hidden field, which is
        // where the digits are actually typed.
        passcodeOne.setOnFocusChangeListener(this);
        passcodeTwo.setOnFocusChangeListener(this);
        passcodeThree.setOnFocusChangeListener(this);
        passcodeFour.setOnFocusChangeListener(this);
        // resetInput also runs the three-failure check, so a count saved earlier takes effect as
        // soon as the view appears.
        resetInput();

        // click on email
        usernameView.setOnClickListener(clickedView -> finishPinEntry());

        return v;
    }

    @Override
    public void onPause() {
        loginController.loginCallback = null;

        // restore button clickability when we are not on this fragment
        usernameView.setClickable(false);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The login callback is set only while resumed; onPause clears it and blocks the user-name
        // tap.
        loginController.loginCallback = new PinLoginResultHandler(this);

        // restore button clickability when we are on this fragment
        usernameView.setClickable(true);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Added once the view state has been restored, so restoring the hidden field's text does
        // not fire onTextChanged.
        hiddenPin.addTextChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        resetInput();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        if (hiddenPin == null) { //View isDisposed
            return;
        }

        // Focus on any box is forwarded to the hidden field, and the numeric keyboard is raised.
        hiddenPin.setFocusable(true);
        hiddenPin.setFocusableInTouchMode(true);
        hiddenPin.requestFocus();
        showKeyboard(hiddenPin);
    }

    /**
     * Clears every box and the hidden field and refocuses it. Clearing the field also fires
     * onTextChanged with length 0 once the watcher is attached.
     */
    public final void resetInput() {
        // set button clickability when the fragment is ready
        usernameView.setClickable(true);

        clearDigit(passcodeOne);
        clearDigit(passcodeTwo);
        clearDigit(passcodeThree);
        clearDigit(passcodeFour);
        hiddenPin.setText("");
        hiddenPin.setFocusable(true);
        hiddenPin.setFocusableInTouchMode(true);
        hiddenPin.requestFocus();

        // PIN is allowed up to 3 consecutive fails
        if (failedAttempts >= 3) {
            // Before the dialog explains why, the account is switched to password sign-in, the
            // stored count is zeroed and the listener is told PIN entry is over.
            clearCredentials();
            resetFailedAttempts();
            finishPinEntry();

            showLoginDialog(
                    getString(R.string.login_dialog_pin_command),
                    getString(R.string.login_dialog_pin_too_many_fails));
        } else {
            showKeyboard(hiddenPin);
        }
    }

    public final void resetFailedAttempts() {
        // Along with zeroing the persisted count, this stores an empty encrypted value under the
        // user name.
        settings.setEncryptedValue(username, "");
        if (!SecurePrefs.storageDisabled) {
            settings.prefsStore.editor.putInt("1011001", 0).apply();
        }
    }

    /**
     * Logs in with the user name, stored token and an email mapped for the user; the PIN itself is
     * not sent. If any of the three is empty, it falls back as after three failures, with an
     * invalid-credentials message.
     */
    public final void verifyPin() {
        // Api call setting
        String userEmail = settings.getMappedString(settings.getUserEmail(), username);

        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(storedToken)
                && !TextUtils.isEmpty(userEmail)) {
            getString(R.string.loading);
            if (loadingPanel != null && loadingPanelText != null) {
                loadingPanel.setVisibility(View.VISIBLE);
                pinLoggingIn.setText(R.string.loading);
                pinLoggingIn.setVisibility(View.VISIBLE);
                if (pinLoggingIn != null) {
                    if (blinkAnimation == null) {
                        // Fades between full and 30% opacity every 500 ms, reversing indefinitely
                        // until hideLoadingPanel cancels it.
                        blinkAnimation = new AlphaAnimation(1, 0.3F);
                        blinkAnimation.setRepeatCount(Animation.INFINITE);
                        blinkAnimation.setRepeatMode(Animation.REVERSE);
                        blinkAnimation.setDuration(500);
                        blinkAnimation.setStartOffset(0);
                    }
                    pinLoggingIn.startAnimation(blinkAnimation);
                }
            }

            // Api call to login with pin
            loginController.login(username, storedToken, userEmail);
        } else {
            clearCredentials();
            resetFailedAttempts();
            finishPinEntry();

            showLoginDialog(
                    getString(R.string.login_dialog_pin_command),
                    getString(R.string.login_dialog_invalid_credentials));
        }
    }

    /**
     * Called after three failures, missing credentials, a logout error or a tap on the user name.
     */
    public final void finishPinEntry() {
        hideKeyboard(hiddenPin);
        if (listener != null) {
            listener.onPinCleared();
        }
    }

    /**
     * Switches the account's easy sign-in method to password; with no user name it does nothing.
     */
    public final void clearCredentials() {
        if (!TextUtils.isEmpty(username)) {
            AccountPrefs userSettings = userManager.getAccountPrefs(username);
            userSettings.setEasySignInMethod(AuthMethod.PASSWORD.name());
        }
    }

    /**
     * Returns quietly once detached, when context is null, or when no field is given.
     */
    public final void hideKeyboard(EditText inputEditText) {
        if (context == null) {
            return;
        }
        if (inputEditText == null) {
            return;
        }

        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
    }

    /**
     * Only Color.GREEN and Color.RED have an effect; each one recolors the background and text of
     * all four boxes.
     */
    public final void setIndicatorColor(int indicatorColor) {
        switch (indicatorColor) {
            case Color.GREEN:
                passcodeOne.setBackgroundResource(R.drawable.passcode_bg_green);
                passcodeTwo.setBackgroundResource(R.drawable.passcode_bg_green);
                passcodeThree.setBackgroundResource(R.drawable.passcode_bg_green);
                passcodeFour.setBackgroundResource(R.drawable.passcode_bg_green);
                passcodeOne.setTextColor(indicatorColor);
                passcodeTwo.setTextColor(indicatorColor);
                passcodeThree.setTextColor(indicatorColor);
                passcodeFour.setTextColor(indicatorColor);
                break;
            case Color.RED:
                passcodeOne.setBackgroundResource(R.drawable.passcode_bg_red);
                passcodeTwo.setBackgroundResource(R.drawable.passcode_bg_red);
                passcodeThree.setBackgroundResource(R.drawable.passcode_bg_red);
                passcodeFour.setBackgroundResource(R.drawable.passcode_bg_red);
                passcodeOne.setTextColor(indicatorColor);
                passcodeTwo.setTextColor(indicatorColor);
                passcodeThree.setTextColor(indicatorColor);
                passcodeFour.setTextColor(indicatorColor);
                break;
        }
    }

    public final void setDigit(EditText input, String text) {
        input.setBackgroundResource(R.drawable.passcode_bg_white);
        input.setText(text);
    }

    public final void clearDigit(EditText aInput) {
        aInput.setBackgroundResource(R.drawable.passcode_circle);
        aInput.setText("");
    }

    /**
     * Writes the count under one fixed key, and only while storage is enabled.
     */
    public final void saveFailedAttempts(int attempts) {
        if (!SecurePrefs.storageDisabled) {
            settings.prefsStore.editor.putInt("1011001", attempts).apply();
        }
    }

    /**
     * Numeric input is set before the keyboard is requested; SHOW_IMPLICIT is a request the system
     * may decline.
     */
    public final void showKeyboard(EditText inputEditText) {
        if (context == null) {
            return;
        }
        if (inputEditText == null) {
            return;
        }

        inputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Static so the result handler can call it with the fragment. It works only when both panel
     * views are bound, and then it hides the panel, stops the blink and blanks the status text.
     */
    public static void hideLoadingPanel(PinLoginFragment pin) {
        if (pin.loadingPanel != null && pin.loadingPanelText != null) {
            pin.loadingPanel.setVisibility(View.GONE);
            if (pin.pinLoggingIn != null && pin.blinkAnimation != null) {
                pin.blinkAnimation.cancel();
                pin.blinkAnimation.reset();
            }
            pin.pinLoggingIn.setVisibility(View.INVISIBLE);
            pin.pinLoggingIn.setText("");
        }
    }

    /**
     * Implemented by the host activity: setPinLoading receives login progress, and onPinCleared is
     * told when PIN entry ends.
     */
    public interface PinLoginListener {
        void setPinLoading(boolean loading);

        void onPinCleared();
    }
}
