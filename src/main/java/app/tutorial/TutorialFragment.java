/*
 * Hosts the onboarding tutorial: a ViewPager of TutorialPage screens over a background image, a
 * row of dot indicators and a single button. The dots and the button text are set for page 0 at
 * creation and updated through onPageSelected as the user swipes. The button's action depends on
 * the "from" argument. From login, it stores a launch marker in preferences and opens the
 * dashboard for result. From anywhere else, it simply finishes the host activity. Any dialog held
 * in the dialog field is dismissed when the fragment stops.
 */
package app.tutorial;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.ui.TileUtils;
import app.login.LoginBaseFragment;
import app.navigation.NavigatorHolder;
import app.prefs.SecurePrefs;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.pelderix.pulse.R;

public class TutorialFragment extends LoginBaseFragment implements ViewPager.OnPageChangeListener {

    public SecurePrefs tutorialPreferences;

    public ImageView backgroundImage;
    public ViewPager viewPager;
    public LinearLayout dotsLayout;
    public TextView[] dotViews;
    public Button pagerButton;
    /**
     * Value of the "from" argument, or null when no arguments were given, in which case the button
     * just finishes the activity.
     */
    public String launchSource;


    public Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tutorial, container, false);

        ((InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(rootView.getWindowToken(), 0);


        if (getArguments() != null) {
            launchSource = getArguments().getString("from");
        }

        tutorialPreferences = SecurePrefs.getInstance();

        backgroundImage = rootView.findViewById(R.id.ivTutorialBackground);
        dotsLayout = rootView.findViewById(R.id.layoutDots);
        pagerButton = rootView.findViewById(R.id.btn_pager);
        viewPager = rootView.findViewById(R.id.viewpager);

        final RequestOptions options = new RequestOptions().centerCrop();

        Glide.with(this).load(R.drawable.tutorial_bg).apply(options)
                .into(backgroundImage);


        final TutorialPagerAdapter adapter = new TutorialPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);

        // one dot per tutorial page
        dotViews = new TextView[TutorialPage.values().length];
        for (int i = 0; i < dotViews.length; i++) {
            dotViews[i] = new TextView(getContext());
            String dot = String.valueOf(TileUtils.parseHtml("&#8226;"));
            dotViews[i].setText(dot);
            dotViews[i].setTextSize(35);
            dotViews[i].setTextColor(Color.parseColor("#FFFFFF"));
            dotsLayout.addView(dotViews[i]);
        }

        // The pager starts on page 0 without firing onPageSelected, so the first dot and the
        // button text are set directly.
        highlightDot(0);
        updatePagerButtonText(0);
        pagerButton.setOnClickListener(view -> {
            // Coming from login, the button writes 1000 under LAUNCH_TUTORIAL and opens the
            // dashboard with request code 3000. Any other source, including null, finishes the
            // host activity.
            if ("PARAM_FROM_LOGIN".equals(launchSource)) {
                tutorialPreferences.prefsStore.editor
                        .putInt("LAUNCH_TUTORIAL", 1000).apply();

                NavigatorHolder.getInstance().navigator
                        .openDashboardForResult(getActivity(), 3000);
            } else {
                getActivity().finish();
            }
        });

        return rootView;
    }

    /**
     * Resets every dot to white and then colors only the selected one green. position must be
     * below the number of dots, or the array access throws.
     */
    public final void highlightDot(int position) {
        for (int i = 0; i < dotViews.length; i++) {
            dotViews[i].setTextColor(Color.parseColor("#FFFFFF"));
        }
        int green = ContextCompat.getColor(getContext(), R.color.colorGreen);
        dotViews[position].setTextColor(green);
    }

    public final void updatePagerButtonText(int position) {
        // Only the last page shows "done", and every earlier page shows "skip". With three pages,
        // position 2 shows done and positions 0 and 1 show skip.
        if (position == TutorialPage.values().length - 1) {
            pagerButton.setText(R.string.done);
        } else {
            pagerButton.setText(R.string.skip);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        highlightDot(position);
        updatePagerButtonText(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onStop() {
        // The dialog is dismissed and the field cleared before stopping, so a later stop does not
        // dismiss it again.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        super.onStop();
    }

}
