package app.doorbell.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.device.drawer.DoorbellController;

import com.pelderix.pulse.R;

import androidx.fragment.app.FragmentTransaction;

import java.util.concurrent.TimeUnit;
import androidx.fragment.app.FragmentActivity;

/**
 * Displays a modal progress indication to the user for a limited maximum time.
 * The user may also press the displayed abort button.
 */
public final class ProgressFragment extends TimeoutFragment {

    public static final String TAG = ProgressFragment.class.getSimpleName();

    public interface ProgressListener {

    }

    public ProgressListener progressListener;

    /**
     * Catch-all touch listener for the progress fragment consumes all touch events. This prevents
     * any view under this window from performing actions (i.e. "touch eater").
     *
     * @param view   The view that had been touched.
     * @param event  The touch motion event as it was reported.
     *
     * @return       Always true.
     */
    public static boolean consumeTouch(View view, final MotionEvent event) {

        return true;
    }

    public ProgressFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.doorbell_fragment_progress, container, false);

        handler = new Handler();
        // The progress overlay closes via timeoutRunnable after 20 seconds unless aborted first.
        timeoutMs = TimeUnit.SECONDS.toMillis(20);

        view.setOnTouchListener(TouchBlocker.INSTANCE);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        handler = new Handler();
        // Scheduled here so the timeout counts from activity creation rather than view inflation.
        handler.postDelayed(timeoutRunnable, timeoutMs);

        if (getView() != null) {
            ((ImageView) getView().findViewById(R.id.btnAbort)).setOnClickListener(v -> {

                // kill progress
                FragmentActivity activity = getActivity();
                // The fragment is removed only while still attached to an activity.
                if (activity != null) {
                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    transaction.remove(ProgressFragment.this);
                    transaction.commitAllowingStateLoss();
                }

                // The session state change needs progressListener to be a DoorbellController; the cast
                // fails otherwise.
                if (progressListener != null) {
                    DoorbellController controller = (DoorbellController) progressListener;
                    controller.setSessionState(9);
                }
            });
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }
}
