package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * Shows an empty root at once and inflates the fragment's layout into it on the next main-thread
 * turn, so the screen appears before its content is built. Subclasses name the layout and set up
 * their views in onViewLazilyCreated; dispatchViewCreatedCallback sees the empty root first.
 */
public abstract class AsyncInflateFragment extends Fragment {

    public abstract int getLayoutResId();

    public abstract void onViewLazilyCreated(View rootView, ViewGroup container, Bundle savedInstanceState);

    /**
     * Called with the still empty root; subclasses use it for a placeholder look. The base adds
     * nothing to the root.
     */
    public void dispatchViewCreatedCallback(LayoutInflater inflater, View rootView, Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        dispatchViewCreatedCallback(inflater, root, savedInstanceState);
        root.post(() -> {
            // The view may have been destroyed before this turn came.
            if (getView() == root) {
                inflater.inflate(getLayoutResId(), root, true);
                onViewLazilyCreated(root, container, savedInstanceState);
            }
        });
        return root;
    }
}
