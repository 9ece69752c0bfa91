package com.pelderix.pulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import app.ui.ViewIds;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void inflatesLayoutUnderAppThemeAndFindsViewByPinnedId() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(ViewIds.version_text, R.id.version_text);
        View root = LayoutInflater.from(activity).inflate(R.layout.activity_app_flip_splash, null);
        View version = root.findViewById(ViewIds.version_text);
        assertTrue(version instanceof TextView);
        assertEquals("Version 8.9.4", activity.getString(R.string.version_name, "8.9.4"));
        assertEquals(R.style.AppTheme, activity.getApplicationInfo().theme);
    }
}
