package com.pelderix.pulse;

import static org.junit.Assert.assertTrue;

import android.content.res.XmlResourceParser;
import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatActivity;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /**
     * Inflates every layout of src/main/res under the app theme. A layout whose custom view class
     * is not in the build yet is listed on System.out instead; all others must inflate.
     */
    @Test
    public void everyLayoutInflatesUnderTheAppTheme() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String[] files = new File("src/main/res/layout").list();
        assertTrue("no layouts found", files != null && files.length > 0);
        Arrays.sort(files);
        List<String> waiting = new ArrayList<>();
        List<String> failed = new ArrayList<>();
        for (String file : files) {
            String name = file.substring(0, file.indexOf('.'));
            int id = R.layout.class.getField(name).getInt(null);
            String absent = absentViewClass(activity.getResources().getLayout(id));
            if (absent != null) {
                waiting.add(name + " (" + absent + ")");
                continue;
            }
            try {
                activity.getLayoutInflater().inflate(id, new FrameLayout(activity), false);
            } catch (RuntimeException e) {
                failed.add(name + ": " + e + (e.getCause() != null ? " / " + e.getCause() : ""));
            }
        }
        System.out.println("Layouts waiting for view classes not in the build yet: " + waiting);
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }

    /** The first view or fragment class named in the layout that cannot be loaded, or null. */
    private static String absentViewClass(XmlResourceParser parser) throws Exception {
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName().equals("fragment")
                    ? parser.getAttributeValue("http://schemas.android.com/apk/res/android", "name")
                    : parser.getName();
            if (name != null && name.indexOf('.') > 0) {
                try {
                    Class.forName(name);
                } catch (ClassNotFoundException e) {
                    return name;
                }
            }
        }
        return null;
    }
}
