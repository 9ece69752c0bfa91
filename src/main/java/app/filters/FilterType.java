package app.filters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.devicegroups.adapter.FilterFragment;
import app.filter.time.TimeFilterFragment;

import com.pelderix.pulse.R;

/**
 * The pages of the filter dialog, in the order they are shown: the pager looks a page up by its
 * ordinal. Each page opens on the settings in force.
 */
public enum FilterType implements FilterPage {
    TIME_FILTER {
        @Override
        public Fragment createFragment(String deviceGroupKey, FilterSettings settings) {
            TimeFilterFragment fragment = TimeFilterFragment.newInstance();
            if (settings != null && settings.timePeriod != null) {
                fragment.getArguments().putParcelable("TIME_PERIOD", settings.timePeriod);
            }
            return fragment;
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.filter_page_time);
        }
    },
    CATEGORY_FILTER {
        @Override
        public Fragment createFragment(String deviceGroupKey, FilterSettings settings) {
            FilterFragment fragment = new FilterFragment();
            Bundle args = new Bundle();
            args.putString("DEVICE_GROUP", deviceGroupKey);
            if (settings != null && settings.selectedDevice != null) {
                args.putParcelable("SELECTED_DEVICE", settings.selectedDevice);
            } else if (settings != null && settings.selectedDeviceGroup != null) {
                args.putParcelable("SELECTED_DEVICE_GROUP", settings.selectedDeviceGroup);
            }
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.filter_page_category);
        }
    }
}
