package com.pelderix.pulse;

import org.robolectric.annotation.Config;

/**
 * The same walk through every activity in a tablet configuration, where many screens take their own
 * branches (layout params, spans, texts). A class of its own, so it runs in a JVM of its own.
 */
@Config(qualifiers = AppStart.TABLET)
public class ActivitiesOpenOnATabletTest extends ActivitiesOpenTest {
}
