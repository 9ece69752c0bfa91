/*
 * Renders one tutorial page: it reads its index from the "KEY_POSITION" argument, looks up that
 * TutorialPage and shows its header, description and image, picking the tablet or phone image from
 * DeviceState.
 */
package app.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.device.ui.DeviceState;

import com.bumptech.glide.Glide;

import com.pelderix.pulse.R;

public class TutorialPageFragment extends Fragment {
    public ImageView pageImage;

    public TextView headerView;
    public TextView descriptionView;
    public int position =0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.tutorial_pager_item, container, false);

        pageImage = rootView.findViewById(R.id.tutorial_image);
        headerView = rootView.findViewById(R.id.tv_header);
        descriptionView = rootView.findViewById(R.id.tv_desc);

        if(getArguments() != null) {
            // Without arguments, position stays 0 and the first page is shown.
            position = getArguments().getInt("KEY_POSITION");
        }

        // The index must be within the enum's range, or this lookup throws.
        TutorialPage page  = TutorialPage.values()[position];

        boolean isDeviceTablet = DeviceState.getInstance().isTablet;

        int imageResId = isDeviceTablet ? page.tabletImageRes() : page.phoneImageRes();

        Glide.with(getContext())
                .load(imageResId)
                .into(pageImage);

        headerView.setText(page.headerText());
        descriptionView.setText(page.descriptionText());

        return rootView;
    }


}
