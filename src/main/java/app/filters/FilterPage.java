/*
 * A pager page: builds its fragment from key and settings, and names itself.
 */
package app.filters;

import android.content.Context;

import androidx.fragment.app.Fragment;

public interface FilterPage {
    Fragment createFragment(String deviceGroupKey,
                            FilterSettings settings);

    String getTitle(Context context);
}
