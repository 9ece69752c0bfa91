package com.pelderix.pulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.faq.FaqFragment;

import com.google.android.material.navigation.NavigationView;
import com.pelderix.pulse.tutorial.TutorialDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Signed in to the stand-in, the drawer's Help, Tutorial and App feedback entries. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Rule
    public final AppStart.StandIns standIns = new AppStart.StandIns();

    @Test
    public void helpAndTheTutorialOpenFromTheDrawer() throws Exception {
        NavigationView drawer = AppStart.dashboard(AppStart.signIn(standIns)).findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_help, 0);
        Activity help = AppStart.open(AppStart.nextStarted());
        assertEquals(HelpFAQActivity.class, help.getClass());
        WebView faq = (WebView) ((FaqFragment) ((AppCompatActivity) help).getSupportFragmentManager().findFragmentById(R.id.fl_help_faq_container)).getView();
        assertEquals(FaqFragment.FAQ_URL, shadowOf(faq).getLastLoadedUrl());
        drawer.getMenu().performIdentifierAction(R.id.nav_tutorial, 0);
        Activity tutorial = AppStart.open(AppStart.nextStarted());
        assertEquals(TutorialDetailActivity.class, tutorial.getClass());
        assertTrue(AppStart.describe(tutorial), AppStart.describe(tutorial).contains(tutorial.getString(R.string.tutorial_page1_header)));
    }

    @Test
    public void appFeedbackShowsTheFeedbackServicesAnswer() throws Exception {
        Activity dashboard = AppStart.dashboard(AppStart.signIn(standIns));
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_app_feedback, 0);
        AppStart.settle(dashboard);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(dashboard.getString(R.string.no_app_feedback_survey), message.getText().toString());
    }
}
