/*
 * Feeds the tutorial ViewPager one TutorialPageFragment per TutorialPage value, passing each
 * page's index as an argument.
 */
package app.tutorial;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class TutorialPagerAdapter extends FragmentStatePagerAdapter {
    public TutorialPagerAdapter(FragmentManager fm){
        super(fm);
    }

    @Override
    public int getCount() {
        return TutorialPage.values().length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new TutorialPageFragment();
        Bundle bundle = new Bundle();
        // The key must match the one TutorialPageFragment reads back, or every page falls back to
        // position 0.
        bundle.putInt("KEY_POSITION", position);
        fragment.setArguments(bundle);

        return fragment;
    }
}
