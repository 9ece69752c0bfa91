/*
 * Full-screen overlay fragment whose view swallows every touch and reports it to curtainListener.
 */
package app.doorbell.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelderix.pulse.R;

/**
 * Full-screen overlay that reports any touch through curtainListener, separate from the timeout
 * listener.
 */
public class CurtainFragment extends TimeoutFragment {

    public interface CurtainListener {
        void onCurtainTouched();
    }

    /**
     * Optional; when null, touches are still consumed but no one is told.
     */
    public CurtainListener curtainListener;

    public CurtainFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.curtain_fragment, container, false);

        view.setOnTouchListener(((v, event) -> {
            if (curtainListener != null) {
                curtainListener.onCurtainTouched();
            }
            // Returning true consumes each event, so views underneath never receive it.
            return true;
        }));

        return view;
    }
}
