/*
 * Pager adapter whose page list fixes the count, titles and fragments; each page builds its
 * fragment from the shared key and settings. instantiateItem records a weak reference to the
 * fragment at each position and destroyItem drops it. As a result, getFragmentAt can reach a live
 * page without keeping it alive.
 */
package app.filters;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * A pager adapter which retains references to its pages' fragments.
 */
public final class FilterPagerAdapter extends FragmentStatePagerAdapter {
    public final Context context;
    public final FilterSettings settings;
    public final String key;
    public final List<? extends FilterPage> pages;
    /**
     * Keyed by page position; the references are weak, so this map alone never keeps a fragment in
     * memory.
     */
    public final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<>();

    public FilterPagerAdapter(Context context,
                              FragmentManager fragmentManager,
                              String key,
                              FilterSettings settings,
                              List<? extends FilterPage> pages) {
        super(fragmentManager);
        this.context = context;
        this.settings = settings;
        this.key = key;
        this.pages = pages;
    }

    /**
     * Returns null when the position was never instantiated, has been destroyed, or its fragment
     * was already collected.
     */
    public Fragment getFragmentAt(int position) {
        WeakReference<Fragment> ref = fragmentRefs.get(position);
        if (ref == null) return null;
        return ref.get();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Clean up previous weak reference (if any) to avoid memory leaks.
        fragmentRefs.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment; the base adapter asks for one when it holds no fragment
        // for the position.
        return pages.get(position).createFragment(key, settings);

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The super implementation returns the page's fragment; keep a weak reference to it.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentRefs.put(position, new WeakReference<>(fragment));
        return fragment;
    }
}
