package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

/**
 * Tablet dashboard graphic shown in place of the camera tile when the site has no cameras: the
 * site's picture, or the default picture when none is stored.
 */
public final class GraphicFragment extends Fragment {
    public ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so a picture changed on the dashboard tile shows here too.
        if (getActivity() instanceof PulseBaseActivity) {
            ((PulseBaseActivity) getActivity()).loadPhoto(imageView);
        }
    }

    @Override
    public void onDestroyView() {
        imageView = null;
        super.onDestroyView();
    }
}
