package com.pelderix.pulse;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAdapterView;

/**
 * Lets Android's own AbsSpinner.setSelection run under Robolectric (robolectric.properties names
 * this shadow): Robolectric's calls the selection listener at once, before the spinner has laid out
 * its selected item, where a device calls it after the layout.
 */
@Implements(AbsSpinner.class)
public class AndroidSpinner extends ShadowAdapterView<android.widget.SpinnerAdapter> {
}
