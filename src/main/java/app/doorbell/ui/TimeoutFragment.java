/*
 * Base for the doorbell overlays: holds a timeout length and a handler, fires listener.onTimeout
 * from timeoutRunnable, and cancels pending work on detach.
 */
package app.doorbell.ui;

import android.os.Handler;

import androidx.fragment.app.Fragment;

public class TimeoutFragment extends Fragment {

    public long timeoutMs;
    public Handler handler;

    public Runnable timeoutRunnable = new Runnable() {

        @Override
        public void run() {
            if (listener != null) {
                listener.onTimeout();
            }
        }
    };

    public TimeoutListener listener;

    public interface TimeoutListener {

        void onTimeout();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // A null token removes every pending runnable and message, so no timeout or dismissal
        // fires after detach.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    };

}
