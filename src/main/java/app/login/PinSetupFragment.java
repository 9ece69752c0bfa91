/*
 * Collects a four digit PIN twice and, when both entries match, stores it encrypted for the
 * logged-in user and sets PIN as that user's easy sign-in method. Digits are typed into a hidden
 * EditText whose text watcher mirrors each character into four visible circles. Focus on any
 * circle is sent back to the hidden field, and the delete key is handled by hand. After four
 * digits, a delayed step saves the first entry and asks again. The second entry turns the circles
 * green or red, then after one second either tells the host activity it is complete or restarts
 * from the first entry.
 */
package app.login;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.prefs.SecurePrefs;
import app.settings.AccountPrefs;
import app.settings.AccountPrefsRegistry;
import app.settings.AuthMethod;
import b.a.a.d.analytics.AnalyticsManager;

import com.pelderix.pulse.R;

/**
 * Lets the user set up a four digit PIN after login.
 */

public class PinSetupFragment extends LoginBaseFragment
        implements View.OnFocusChangeListener, TextWatcher, View.OnKeyListener
{
    public static final String TAG = PinSetupFragment.class.getSimpleName();

    public TextView passcodeLabel;
    public TextView passcodeMessage;
    public View skipButton;

    public EditText passcodeOne;
    public EditText passcodeTwo;
    public EditText passcodeThree;
    public EditText passcodeFour;
    public EditText pinHiddenEditText;

    /**
     * Keep each screen view from being tracked more than once per fragment instance.
     */
    public boolean pinSetupScreenTracked = false;
    public boolean pinConfirmScreenTracked = false;

    /**
     * Set in onAttach only when the host implements PinSetupListener, and cleared in onDetach;
     * every call site checks it for null.
     */
    public PinSetupListener listener;
    /**
     * True while the first PIN is typed, false during the confirmation entry.
     */
    public Boolean isFirstEntry;
    /**
     * Read from the LOGGED_IN_USERNAME argument and null without arguments. A matching PIN is
     * still stored in that case, but no sign-in preference is changed.
     */
    public String loggedInUsername;
    /**
     * The first entry, held until the confirmation entry is compared with it.
     */
    public String firstPin;

    public SecurePrefs credentialStore;
    public Context context;
    /**
     * Cleared in onDestroy together with its pending runnables.
     */
    public Handler handler;       // used for postDelayed task messages

    @Override
    public void onAttach(Context context)
    {
        // The host is also kept as context for system services; the cast below makes the host the
        // listener only if it implements the interface.
        super.onAttach(context);
        this.context = context;

        if (context instanceof PinSetupListener)
        {
            listener = (PinSetupListener) context;
        }

        credentialStore = SecurePrefs.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
        {
            loggedInUsername = getArguments().getString("LOGGED_IN_USERNAME");
        }

        // Handles the delay and message scheduling
        handler = new Handler();
    }

    /**
     * Inflates the layout, wires all listeners and always starts at the first entry step with
     * empty circles and the keyboard shown, so recreating the view discards a partly typed PIN.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.login_setup_pin, container, false);
        passcodeLabel = (TextView) v.findViewById(R.id.passcode_label);
        passcodeMessage = (TextView) v.findViewById(R.id.passcode_msg);
        skipButton = v.findViewById(R.id.passcode_skip);

        // Passcode circles
        passcodeOne = (EditText) v.findViewById(R.id.passcode_one);
        passcodeTwo = (EditText) v.findViewById(R.id.passcode_two);
        passcodeThree = (EditText) v.findViewById(R.id.passcode_three);
        passcodeFour = (EditText) v.findViewById(R.id.passcode_four);

        // Hidden Passcode editText
        pinHiddenEditText = (EditText) v.findViewById(R.id.pin_hidden_edittext);

        // Applied to the whole layout tree, so touching anything that is not a text field hides
        // the keyboard.
        attachHideKeyboardListener(v.findViewById(R.id.ll_setup_pin));

        // Focus on any circle is redirected to the hidden field
        pinHiddenEditText.addTextChangedListener(this);
        passcodeOne.setOnFocusChangeListener(this);
        passcodeTwo.setOnFocusChangeListener(this);
        passcodeThree.setOnFocusChangeListener(this);
        passcodeFour.setOnFocusChangeListener(this);

        // Key listener handles delete on the hidden field
        pinHiddenEditText.setOnKeyListener(this);
        passcodeOne.setOnKeyListener(this);
        passcodeTwo.setOnKeyListener(this);
        passcodeThree.setOnKeyListener(this);
        passcodeFour.setOnKeyListener(this);

        // The first-screen view is tracked only on the first view creation for this fragment
        // instance.
        if (!pinSetupScreenTracked)
        {
            AnalyticsManager.getInstance().trackScreen("pin_setup_1_screen");
            pinSetupScreenTracked = true;
        }
        isFirstEntry = true;
        firstPin = "";

        passcodeLabel.setText(R.string.passcode_enter_label);
        passcodeMessage.setText(R.string.passcode_memorable);
        passcodeMessage.setTextColor(Color.WHITE);

        clearDigit(passcodeOne);
        clearDigit(passcodeTwo);
        clearDigit(passcodeThree);
        clearDigit(passcodeFour);

        pinHiddenEditText.setText("");
        pinHiddenEditText.setFocusable(true);
        pinHiddenEditText.setFocusableInTouchMode(true);
        // The hidden field must hold focus, since it is the only field whose text changes are
        // watched.
        pinHiddenEditText.requestFocus();
        showKeyboard(pinHiddenEditText);

        // Button Listeners
        skipButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AnalyticsManager.getInstance().logEvent("login", "user_select", "skip_pin_setup", 1);

                // Continue without setting up PIN
                if (listener != null)
                {
                    listener.onPinSetupSkipped();
                }
            }
        });

        return v;
    }

    /**
     * Drops pending delayed steps so none of them runs after the fragment is destroyed.
     */
    @Override
    public void onDestroy()
    {
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroy();
    }

    @Override
    public void onDetach()
    {
        // Cleared so no callback reaches a detached host.
        listener = null;
        context = null;
        super.onDetach();
    }

    /**
     * Whenever any circle gains or loses focus, focus returns to the hidden field and the keyboard
     * is shown, so the circles never take input themselves.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if (pinHiddenEditText == null)
        {
            return;
        }

        pinHiddenEditText.setFocusable(true);
        pinHiddenEditText.setFocusableInTouchMode(true);
        pinHiddenEditText.requestFocus();
        showKeyboard(pinHiddenEditText);
    }

    /**
     * Handles only a delete key press on the hidden field. Other keys, and delete on the circles,
     * return false so normal key handling continues.
     */
    @Override
    public boolean onKey(View newFocus, int keyCode, KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            switch (newFocus.getId())
            {
                case R.id.pin_hidden_edittext:
                    if (keyCode == KeyEvent.KEYCODE_DEL)
                    {
                        // Clears the circle for the last digit, then drops that character. For
                        // "123", the third circle is cleared and the text becomes "12", which then
                        // redraws the circles through onTextChanged.
                        if (pinHiddenEditText.getText().length() == 4)
                        {
                            clearDigit(passcodeFour);
                        }
                        else if (pinHiddenEditText.getText().length() == 3)
                        {
                            clearDigit(passcodeThree);
                        }
                        else if (pinHiddenEditText.getText().length() == 2)
                        {
                            clearDigit(passcodeTwo);
                        }
                        else if (pinHiddenEditText.getText().length() == 1)
                        {
                            clearDigit(passcodeOne);
                        }

                        if (pinHiddenEditText.length() > 0)
                        {
                            pinHiddenEditText.setText(pinHiddenEditText.getText().subSequence(0, pinHiddenEditText.length() - 1));
                        }
                        // Returning true consumes the delete, so the field's own handling does not
                        // remove a second character.
                        return true;
                    }
                    break;
            }
        }

        return false;
    }

    /**
     * Redraws the circles from the length of the hidden text. The circle at the new last position
     * shows its digit and every later circle is cleared. For "12", circle two shows 2 and circles
     * three and four are cleared. Length four runs the step logic, and longer text changes nothing
     * here.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Empty text clears only the first circle; the others were already cleared as the text
        // shrank.
        if (s.length() == 0)
        {
            clearDigit(passcodeOne);
            passcodeOne.setTextColor(Color.WHITE);
        }
        else if (s.length() == 1)
        {
            passcodeTwo.setTextColor(Color.WHITE);
            fillDigit(passcodeOne, s.charAt(0) + "");
            clearDigit(passcodeTwo);
            clearDigit(passcodeThree);
            clearDigit(passcodeFour);
        }
        else if (s.length() == 2)
        {
            passcodeThree.setTextColor(Color.WHITE);
            fillDigit(passcodeTwo, s.charAt(1) + "");
            clearDigit(passcodeThree);
            clearDigit(passcodeFour);
        }
        else if (s.length() == 3)
        {
            passcodeFour.setTextColor(Color.WHITE);
            fillDigit(passcodeThree, s.charAt(2) + "");
            clearDigit(passcodeFour);
        }
        else if (s.length() == 4)
        {
            fillDigit(passcodeFour, s.charAt(3) + "");

            // On the first entry, the switch to the confirmation step waits 300 ms, leaving the
            // fourth digit visible until then.
            if (isFirstEntry)
            {
                // Update message with a duration delay
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        showReenterStep();
                    }
                }, 300);
            }
            else
            {
                // Hide keyboard
                if (pinHiddenEditText != null)
                {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(pinHiddenEditText.getWindowToken(), 0);
                }

                // Match or not?
                if (firstPin.equals(pinHiddenEditText.getText().toString()))
                {
                    // Pin saved with success message
                    setPinColor(Color.GREEN);

                    // Disable skip button
                    skipButton.setEnabled(false);

                    // Store the PIN for this user
                    credentialStore.setEncryptedValue(loggedInUsername, pinHiddenEditText.getText().toString());

                    if (loggedInUsername != null)
                    {
                        // Update the user's easy sign in method preference to PIN
                        AccountPrefs userPrefs = AccountPrefsRegistry.getInstance().getAccountPrefs(loggedInUsername);
                        userPrefs.setEasySignInMethod(AuthMethod.PIN.name());
                    }

                    // Log pin setup success
                    AnalyticsManager.getInstance().logEvent("login", "setup_pin", "success", 1);

                    // The one second delay keeps the green circles visible before the listener is
                    // notified.
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Inform the activity that PIN setup is complete
                            onPinConfirmed();
                        }
                    }, 1000);
                }
                else
                {
                    // Log pin setup fail
                    AnalyticsManager.getInstance().logEvent("login", "setup_pin", "fail", 1);

                    // Pins don't match. Show error & reset have to validate pin again
                    passcodeMessage.setText(R.string.passcode_mismatch);
                    passcodeMessage.setTextColor(Color.RED);

                    // Pin not saved with failure message
                    setPinColor(Color.RED);

                    // After one second the whole setup restarts from the first entry, discarding
                    // firstPin.
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            resetPinEntry();
                        }
                    }, 1000);
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        // Required : TextWatcher
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Required : TextWatcher
    }

    /**
     * Marks a circle as filled with the white background and shows the digit.
     */
    public final void fillDigit(EditText field, String digit)
    {
        field.setBackgroundResource(R.drawable.passcode_bg_white);
        field.setText(digit);
    }

    /**
     * Returns a circle to the empty outline and removes its digit.
     */
    public final void clearDigit(EditText field)
    {
        field.setBackgroundResource(R.drawable.passcode_circle);
        field.setText("");
    }

    /**
     * Moves to the confirmation step. It saves the current four digits as firstPin, tracks the
     * second screen once, and clears the circles and hidden text. Clearing the text fires
     * onTextChanged with length zero.
     */
    public final void showReenterStep()
    {
        if (!pinConfirmScreenTracked)
        {
            AnalyticsManager.getInstance().trackScreen("pin_setup_2_screen");
            pinConfirmScreenTracked = true;
        }
        isFirstEntry = false;

        // Must be read before the hidden text is cleared below.
        firstPin = pinHiddenEditText.getText().toString();

        passcodeLabel.setText(R.string.passcode_reenter_label);
        passcodeMessage.setText("");

        clearDigit(passcodeOne);
        clearDigit(passcodeTwo);
        clearDigit(passcodeThree);
        clearDigit(passcodeFour);

        pinHiddenEditText.setText("");
    }

    /**
     * Returns to the same first-entry state that onCreateView sets up. The first-screen event is
     * not tracked again because onCreateView has already set that flag.
     */
    public final void resetPinEntry()
    {
        if (!pinSetupScreenTracked)
        {
            AnalyticsManager.getInstance().trackScreen("pin_setup_1_screen");
            pinSetupScreenTracked = true;
        }
        isFirstEntry = true;
        firstPin = "";

        passcodeLabel.setText(R.string.passcode_enter_label);
        passcodeMessage.setText(R.string.passcode_memorable);
        passcodeMessage.setTextColor(Color.WHITE);

        clearDigit(passcodeOne);
        clearDigit(passcodeTwo);
        clearDigit(passcodeThree);
        clearDigit(passcodeFour);

        pinHiddenEditText.setText("");
        pinHiddenEditText.setFocusable(true);
        pinHiddenEditText.setFocusableInTouchMode(true);
        pinHiddenEditText.requestFocus();
        showKeyboard(pinHiddenEditText);
    }

    /**
     * Sets a numeric input type on the field and asks for the soft keyboard; a null field is
     * ignored.
     */
    public final void showKeyboard(EditText views)
    {
        if (views == null)
        {
            return;
        }

        views.setInputType(InputType.TYPE_CLASS_NUMBER);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(views, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Only Color.GREEN and Color.RED change anything; any other value leaves the circles
     * untouched.
     */
    public final void setPinColor(int color)
    {
        switch (color)
        {
            case Color.GREEN:
                passcodeOne.setBackgroundResource(R.drawable.passcode_bg_green);
                passcodeTwo.setBackgroundResource(R.drawable.passcode_bg_green);
                passcodeThree.setBackgroundResource(R.drawable.passcode_bg_green);
                passcodeFour.setBackgroundResource(R.drawable.passcode_bg_green);
                passcodeOne.setTextColor(color);
                passcodeTwo.setTextColor(color);
                passcodeThree.setTextColor(color);
                passcodeFour.setTextColor(color);
                break;
            case Color.RED:
                passcodeOne.setBackgroundResource(R.drawable.passcode_bg_red);
                passcodeTwo.setBackgroundResource(R.drawable.passcode_bg_red);
                passcodeThree.setBackgroundResource(R.drawable.passcode_bg_red);
                passcodeFour.setBackgroundResource(R.drawable.passcode_bg_red);
                passcodeOne.setTextColor(color);
                passcodeTwo.setTextColor(color);
                passcodeThree.setTextColor(color);
                passcodeFour.setTextColor(color);
                break;
            default:
                break;
        }
    }

    //----------------------------------------------------------------------------------
    // Interface Callback(s)
    //----------------------------------------------------------------------------------
    public final void onPinConfirmed()
    {
        // Notifies the host only if it is still attached and implements the listener.
        if (listener != null)
        {
            listener.onPinSetupComplete();
        }
    }

    /**
     * Walks the view tree recursively. Every view that is not an EditText gets a touch listener
     * that hides the keyboard for the focused view and returns false, so the touch still reaches
     * the view's own handling.
     */
    public void attachHideKeyboardListener(View view)
    {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText))
        {
            view.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    // Uses the activity's focused view, so nothing happens when no view holds
                    // focus.
                    if (getActivity().getCurrentFocus() != null)
                    {
                        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    }
                    return false;
                }
            });
        }

        // If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup)
        {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                View innerView = ((ViewGroup) view).getChildAt(i);
                attachHideKeyboardListener(innerView);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Requests the keyboard a second time, now that the view has been created.
        super.onViewCreated(view, savedInstanceState);

        showKeyboard(pinHiddenEditText);
    }

    /**
     * Implemented by the host activity. onPinSetupComplete arrives one second after a matching PIN
     * is saved; onPinSetupSkipped arrives when the skip button is pressed.
     */
    public interface PinSetupListener
    {
        void onPinSetupComplete();

        void onPinSetupSkipped();
    }
}
