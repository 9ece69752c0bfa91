/*
 * Runs a four-digit PIN setup dialog: digits typed into a hidden numeric field are mirrored one
 * per box into four visible boxes. A full first entry schedules, after 300 ms, a switch to a
 * re-enter step; a matching second entry is passed to securePrefs under the current username, the
 * account's sign-in method is saved as "PIN", and the listener is told. A mismatch turns the boxes
 * red and returns to the first step after one second. isCreating and firstPasscode carry the step
 * between the two entries, and timerSubscription holds the pending delayed step. onCreateView must
 * find the views before onViewStateRestored wires the listeners and runs the first reset.
 */
package app.settings.credentials;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.parcel.PulseUserObject;
import app.prefs.SecurePrefs;
import app.settings.AccountPrefs;
import app.settings.AccountPrefsRegistry;

import com.pelderix.pulse.R;


import java.util.concurrent.TimeUnit;

import rx.Completable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * One instance handles the text changes, focus changes and key events of all five fields.
 */
public final class PasscodeDialogFragment extends DialogFragment implements TextWatcher, View.OnFocusChangeListener, View.OnKeyListener {
    public EditText pinOne;
    public EditText pinTwo;
    public EditText pinThree;
    public EditText pinFour;
    public EditText hiddenInput;
    public TextView labelView;
    public TextView messageView;
    /**
     * Null until resetPasscode first runs; onTextChanged unboxes it at four characters, so the
     * reset in onViewStateRestored has to come first.
     */
    public Boolean isCreating;
    public Listener listener;
    public SecurePrefs securePrefs;
    public AccountPrefs accountPrefs;
    public InputMethodManager inputMethodManager;
    public Subscription timerSubscription;
    /**
     * Holds the first entry while the second is typed; it is empty during the first step.
     */
    public String firstPasscode;

    /**
     * Returns to the first step; it runs when the view state is restored and one second after a
     * mismatch.
     */
    public final void resetPasscode() {
        this.isCreating = Boolean.valueOf(true);
        this.firstPasscode = "";
        this.labelView.setText(R.string.passcode_create_passcode);
        this.messageView.setText(R.string.passcode_memorable);
        clearDigit(this.pinOne);
        clearDigit(this.pinTwo);
        clearDigit(this.pinThree);
        clearDigit(this.pinFour);
        // Clearing the text re-runs onTextChanged with length 0, which clears pinOne again and
        // makes its text transparent.
        this.hiddenInput.setText("");
        this.hiddenInput.setFocusable(true);
        this.hiddenInput.setFocusableInTouchMode(true);
        this.hiddenInput.requestFocus();
        EditText editText = this.hiddenInput;
        if (editText != null) {
            // The numeric input class, so the soft keyboard offers digits.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            this.inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Runs 300 ms after the first four digits are entered, on the main thread.
     */
    public final void promptReenter() {
        this.isCreating = Boolean.valueOf(false);
        // The entry is read before the field is cleared below; the other order would store an
        // empty first passcode.
        this.firstPasscode = this.hiddenInput.getText().toString();
        this.labelView.setText(R.string.passcode_reenter_label);
        this.messageView.setText("");
        clearDigit(this.pinOne);
        clearDigit(this.pinTwo);
        clearDigit(this.pinThree);
        clearDigit(this.pinFour);
        this.hiddenInput.setText("");
    }

    /**
     * An empty box shows the white circle drawable and no text.
     */
    public final void clearDigit(EditText editText) {
        editText.setBackgroundResource(R.drawable.circle_passcode_white);
        editText.setText("");
    }

    /**
     * A filled box swaps the circle for a transparent background so the digit shows.
     */
    public final void showDigit(EditText editText, String digit) {
        editText.setBackgroundResource(R.drawable.passcode_bg_transparent);
        editText.setText(digit);
    }

    /**
     * Only Color.RED and Color.GREEN change anything; any other value leaves all four boxes as
     * they are.
     */
    public final void setPinColor(int color) {
    	switch(color) {
    	case Color.RED:
            this.pinOne.setBackgroundResource(R.drawable.passcode_bg_gray_red);
            this.pinTwo.setBackgroundResource(R.drawable.passcode_bg_gray_red);
            this.pinThree.setBackgroundResource(R.drawable.passcode_bg_gray_red);
            this.pinFour.setBackgroundResource(R.drawable.passcode_bg_gray_red);
            this.pinOne.setTextColor(color);
            this.pinTwo.setTextColor(color);
            this.pinThree.setTextColor(color);
            this.pinFour.setTextColor(color);
    		break;
     	case Color.GREEN:
            this.pinOne.setBackgroundResource(R.drawable.passcode_bg_gray_green);
            this.pinTwo.setBackgroundResource(R.drawable.passcode_bg_gray_green);
            this.pinThree.setBackgroundResource(R.drawable.passcode_bg_gray_green);
            this.pinFour.setBackgroundResource(R.drawable.passcode_bg_gray_green);
            this.pinOne.setTextColor(color);
            this.pinTwo.setTextColor(color);
            this.pinThree.setTextColor(color);
            this.pinFour.setTextColor(color);
			break;
    	}
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    /**
     * Releases the view references so they are not kept past the destroyed view.
     */
    public void onDestroyView() {

        this.pinOne = null;
        this.pinTwo = null;
        this.pinThree = null;
        this.pinFour = null;
        this.hiddenInput = null;
        this.labelView = null;
        this.messageView = null;
        // The pending re-enter or reset timer is unsubscribed here, after the views it would touch are
        // released.
        if (this.timerSubscription != null && !this.timerSubscription.isUnsubscribed()) this.timerSubscription.unsubscribe();
        super.onDestroyView();
    }

    /**
     * Undoes the assignment made in onAttach, so later callbacks are skipped until the fragment
     * attaches again.
     */
    public void onDetach() {

        this.listener = null;

        super.onDetach();
    }

    public void onDismiss(DialogInterface dialogInterface) {

        // The listener is told only after the dialog has handled its own dismissal.
        super.onDismiss(dialogInterface);
        Listener listener = this.listener;
        if (listener != null) {

            listener.onDialogDismissed();
        }
    }

    public void onAttach(Context context) {

        super.onAttach(context);
        // A host that does not implement Listener leaves the field null, and every listener call
        // is then skipped.
        if (context instanceof Listener) {

            this.listener = (Listener) context;
        }
        this.securePrefs = SecurePrefs.getInstance();
    }

    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        this.inputMethodManager = (InputMethodManager) getContext().getSystemService("input_method");
        // Taken once here; a successful second entry saves the sign-in method through it.
        this.accountPrefs = AccountPrefsRegistry.getInstance().getCurrentAccountPrefs();
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        View view = layoutInflater.inflate(R.layout.fragment_settings_easysignin_pin, viewGroup, false);
        this.labelView = (TextView) view.findViewById(R.id.pin_label_settings_pin);
        this.messageView = (TextView) view.findViewById(R.id.pin_msg_settings_pin);
        this.pinOne = (EditText) view.findViewById(R.id.pin_one_settings_pin);
        this.pinTwo = (EditText) view.findViewById(R.id.pin_two_settings_pin);
        this.pinThree = (EditText) view.findViewById(R.id.pin_three_settings_pin);
        this.pinFour = (EditText) view.findViewById(R.id.pin_four_settings_pin);
        this.hiddenInput = (EditText) view.findViewById(R.id.pin_hidden_edittext_settings);
        return view;
    }

    /**
     * hasFocus is ignored, so gaining or losing focus on any of the four boxes sends the focus
     * back to the hidden field and asks for the keyboard again.
     */
    public void onFocusChange(View view, boolean hasFocus) {

        // Digits are typed into the hidden field, so it always takes the focus
        if (this.hiddenInput != null) {

            this.hiddenInput.setFocusable(true);
            this.hiddenInput.setFocusableInTouchMode(true);
            this.hiddenInput.requestFocus();
            EditText editText = this.hiddenInput;
            if (editText != null) {

                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                this.inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

        // Acts on key down only, so one press deletes one digit.
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {

            return false;
        }
        // Keys reaching the four boxes go unhandled here.
        if (view.getId() != R.id.pin_hidden_edittext_settings) {

            return false;
        }
        // For "123" delete clears pinThree and shortens the text to "12". The
        // change then re-runs onTextChanged.
        if (keyCode == KeyEvent.KEYCODE_DEL) {

            // The box cleared is the one at index length minus one, the last filled box.
            if (this.hiddenInput.getText().length() == 4) {

                clearDigit(this.pinFour);
            } else if (this.hiddenInput.getText().length() == 3) {

                clearDigit(this.pinThree);
            } else if (this.hiddenInput.getText().length() == 2) {

                clearDigit(this.pinTwo);
            } else if (this.hiddenInput.getText().length() == 1) {

                clearDigit(this.pinOne);
            }
            // The guard stops subSequence from being called with an end of -1 when the field is
            // already empty.
            if (this.hiddenInput.length() > 0) {

                EditText editText = this.hiddenInput;
                editText.setText(editText.getText().subSequence(0, this.hiddenInput.length() - 1));
            }
            return true;
        }
        // Returning false lets the field handle other keys itself, so digits are still typed into
        // it.
        return false;
    }

    /**
     * Each box's text colour is set to transparent just before it gets a digit. This also
     * undoes the red or green from a previous attempt.
     */
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        // The boxes are driven by the text length alone: typing "7" gives length 1, so pinOne
        // shows "7" and the other three are cleared; length 0 clears pinOne.
        if (charSequence.length() == 0) {

            clearDigit(this.pinOne);
            this.pinOne.setTextColor(Color.TRANSPARENT);
        } else if (charSequence.length() == 1) {

            this.pinTwo.setTextColor(Color.TRANSPARENT);
            showDigit(this.pinOne, "" + charSequence.charAt(0));
            clearDigit(this.pinTwo);
            clearDigit(this.pinThree);
            clearDigit(this.pinFour);
        } else if (charSequence.length() == 2) {

            this.pinThree.setTextColor(Color.TRANSPARENT);
            showDigit(this.pinTwo, "" + charSequence.charAt(1));
            clearDigit(this.pinThree);
            clearDigit(this.pinFour);
        } else if (charSequence.length() == 3) {

            this.pinFour.setTextColor(Color.TRANSPARENT);
            showDigit(this.pinThree, "" + charSequence.charAt(2));
            clearDigit(this.pinFour);
        } else if (charSequence.length() == 4) {

            showDigit(this.pinFour, "" + charSequence.charAt(3));
            if (this.isCreating.booleanValue()) {

                // Ask for the passcode again after a short delay
                Completable timer = Completable.timer(300L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread());
                Action0 onTimerDone = this::promptReenter;
                // The subscription is kept so onDestroyView can cancel the switch if the view goes
                // first.
                this.timerSubscription = timer.subscribe(onTimerDone);
            } else if (this.firstPasscode.equals(this.hiddenInput.getText().toString())) {

                setPinColor(Color.GREEN);
                // The value is keyed by the username in the PulseUserObject singleton's state.
                this.securePrefs.setEncryptedValue(PulseUserObject.getInstance().state.username, this.hiddenInput.getText().toString());
                AccountPrefs accountPrefs = this.accountPrefs;
                // The key comes from buildKey on the current account's prefs.
                accountPrefs.prefs.onSave(accountPrefs.buildKey("EASY_SIGN_IN_METHOD"), "PIN");
                Listener listener = this.listener;
                if (listener != null) {

                    listener.onPinConfirmed();
                }
                if (this.hiddenInput != null) {

                    // Only the keyboard is hidden here; the dialog itself stays until dismissed
                    // elsewhere.
                    this.inputMethodManager.hideSoftInputFromWindow(this.hiddenInput.getWindowToken(), 0);
                }
            } else {

                this.messageView.setText(R.string.passcode_mismatch);
                this.messageView.setTextColor(Color.RED);
                setPinColor(Color.RED);
                // After one second resetPasscode clears the boxes and firstPasscode, so both
                // entries must be typed again.
                this.timerSubscription = Completable.timer(1000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(this::resetPasscode);
            }
        }
    }

    /**
     * super restores the saved view state before the text watcher is added, so restored text does
     * not reach onTextChanged, and the reset then clears it.
     */
    public void onViewStateRestored(Bundle bundle) {

        super.onViewStateRestored(bundle);
        this.hiddenInput.addTextChangedListener(this);
        this.pinOne.setOnFocusChangeListener(this);
        this.pinTwo.setOnFocusChangeListener(this);
        this.pinThree.setOnFocusChangeListener(this);
        this.pinFour.setOnFocusChangeListener(this);
        this.hiddenInput.setOnKeyListener(this);
        this.pinOne.setOnKeyListener(this);
        this.pinTwo.setOnKeyListener(this);
        this.pinThree.setOnKeyListener(this);
        this.pinFour.setOnKeyListener(this);
        resetPasscode();
    }

    /**
     * Implemented by the host context; onAttach picks it up only then.
     */
    public interface Listener {
        void onDialogDismissed();
        void onPinConfirmed();
    }
}
