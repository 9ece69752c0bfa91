/*
 * Shows a message from a string resource as an overlay tip and dismisses it through the listener
 * on touch or after a timer. onCreateView reads the message and timeout from the arguments and
 * positions the text. onActivityCreated then starts the dismissal timer only when a non-zero
 * timeout was given. Each dismissal path casts toastListener to DoorbellController and calls
 * removeToast.
 */
package app.doorbell.ui;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.device.drawer.DoorbellController;

import com.pelderix.pulse.R;

import java.util.concurrent.TimeUnit;

/**
 * Presents the text, if available, as a screen tip that is removed on touch or after a timeout.
 */
public class ToastFragment extends TimeoutFragment {
    /**
     * String resource id read from the "xtra_message" argument.
     */
    public int messageRes;
    public TextView messageView;

    public interface ToastListener {

    }

    public ToastListener toastListener;

    public ToastFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.doorbell_toast_fragment, container, false);

        handler = new Handler();
        // Any touch asks the controller to remove the toast and is consumed; toastListener must be
        // a DoorbellController.
        view.setOnTouchListener((v, event) -> {
            // delegate event to listener
            if (toastListener != null) {
                DoorbellController controller = (DoorbellController) toastListener;
                controller.removeToast();
            }
            return true;
        });

        // enable access to text view
        messageView = (TextView) view.findViewById(R.id.toast_message_text);

        Bundle args = getArguments();
        if (args != null) {
            messageRes = args.getInt("xtra_message");
            // A missing "xtra_timeout" reads as 0, which later disables the automatic dismissal.
            timeoutMs = args.getInt("xtra_timeout");

            Resources resources = view.getContext().getResources();

            // The message is looked up from messageRes.
            String message = resources.getString(messageRes);
            if (messageView != null && !TextUtils.isEmpty(message)) {
                messageView.setText(message);
            }
        }

        // Runs whether or not arguments were given.
        updateLayoutForOrientation(messageView.getContext().getResources().getConfiguration());

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A timeout of 0 means the toast stays until touched; any other value is replaced by 8
        // seconds below.
        if (timeoutMs == 0)
            return;

        // small exposure time for a toast
        timeoutMs = TimeUnit.SECONDS.toMillis (8);
        // This handler replaces the one from onCreateView; TimeoutFragment.onDetach clears the
        // pending dismissal from this current handler.
        handler = new Handler();
        handler.postDelayed(dismissRunnable, timeoutMs);
    }

    /**
     * Timed dismissal; it goes through the same removeToast call as a touch.
     */
    public final Runnable dismissRunnable = new Runnable() {

        @Override
        public void run() {

            if (toastListener != null) {
                DoorbellController controller = (DoorbellController) toastListener;
                controller.removeToast();
            }
        }
    };

    /**
     * Positions the message vertically for the current screen orientation.
     */
    public void updateLayoutForOrientation(Configuration config) {
        int displayHeight;
        // Uses the system display height, not the fragment's container height.
        displayHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

        // The text moves down 60% of the height in landscape and 50% otherwise; for a 1000 px
        // display, that is 600 or 500 px.
        float offsetY = config.orientation == Configuration.ORIENTATION_LANDSCAPE ? .60f * displayHeight : .5f * displayHeight;
        if (messageView != null) {
            messageView.setTranslationY(offsetY);
        }
    }
}
