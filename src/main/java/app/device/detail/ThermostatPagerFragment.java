/*
 * Pages through the thermostats, showing one ThermostatControlFragment per DeviceItem and a row of
 * dots that marks the current page. It copies the shared thermostat group's items into its own
 * list when the view is created, and again whenever PulseUserObject reports a new group. Each
 * time, it rebuilds the dots and notifies the pager adapter, which reads the same list instance.
 * The optional "ID" argument picks the starting page.
 */
package app.device.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.dashboard.model.DeviceItem;
import app.dashboard.model.DeviceItemGroup;
import app.dashboard.model.ThermostatGroup;
import app.parcel.PulseUserObject;
import app.device.ui.CollectionsKt;
import app.device.ui.Marker;
import app.device.ui.PagerListenerStub;

import com.pelderix.pulse.R;
import com.pelderix.pulse.utils.CustomViewPager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the thermostats in a pager with page dots.
 */
public class ThermostatPagerFragment extends Fragment implements PulseUserObject.OnPanelConfigChange {

    public static final String TAG = ThermostatPagerFragment.class.getSimpleName();

    /**
     * Null when the "ID" argument is missing, in which case no page is preselected.
     */
    public String thermostatId;
    /**
     * The adapter holds this same instance, so clear and addAll here change the adapter's data
     * before it is notified.
     */
    public final List<DeviceItem> items = new ArrayList<>();

    public CustomViewPager viewPager;
    public ThermostatPagerAdapter pagerAdapter;
    public LinearLayout dotsContainer;

    /**
     * Replaced on every updateDots call; it holds one view per item only when there is more than
     * one item.
     */
    public List<View> dotViews;

    @Override
    public void onAttach( Context context )
    {
        super.onAttach( context );

        if( context instanceof Marker )
        {
            Marker detail = ((Marker)context);
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        Bundle args = getArguments();

        if( args != null && args.containsKey( "ID" ) )
        {
            // The ID selects the page the pager starts on
            thermostatId = args.getString( "ID" );
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View view = inflater.inflate( R.layout.fragment_thermostat_detail_main, container, false );

        dotsContainer = view.findViewById( R.id.pagerDots );

        // Registered while the view exists and removed in onDestroyView, so onChanged only
        // runs while dotsContainer and viewPager are set.
        PulseUserObject.getInstance().thermostatGroupListeners.add(this);

        DeviceItemGroup thermostatGroup = PulseUserObject.getInstance().state.thermostatGroup;
        // With no group, the list stays empty, since onDestroyView clears it.
        if( thermostatGroup != null )
        {
            // Copy our list so that we can clear it when new ones arrive...
            items.clear();
            items.addAll( thermostatGroup.items );
        }

        viewPager = view.findViewById( R.id.thermoViewPager );

        // The true argument reverses the drawing order of the pages.
        viewPager.setPageTransformer(true, new PagerListenerStub());

        pagerAdapter = new ThermostatPagerAdapter(getChildFragmentManager(), items);
        viewPager.setAdapter( pagerAdapter );

        // Must follow the viewPager assignment, because updateDots reads its current item.
        updateDots();

        if( viewPager != null ) {
            viewPager.addOnPageChangeListener( new TabPageChangeListener(this) );
        }

        // Only seeks when there is more than one page. For example, with items a, b and c and ID
        // "c", the pager opens on page 2; an unknown ID falls back to page 0.
        if( thermostatId != null && items.size() > 1 )
        {
            Integer selectedIndex = CollectionsKt.indexOfFirst(items, i -> i.id.equals( thermostatId ));
            int position = selectedIndex != null ? selectedIndex : 0;

            viewPager.setCurrentItem( position );
        }

        return view;
    }

    @Override
    public void onDestroyView()
    {
        // The listener is removed first so onChanged cannot touch the views being dropped, and the
        // list is cleared so the next view starts fresh.
        PulseUserObject.getInstance().thermostatGroupListeners.remove(this);
        pagerAdapter = null;
        viewPager = null;
        dotsContainer = null;
        items.clear();
        dotViews = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    public final void updateDots()
    {
        // With 0 or 1 items the container is hidden. With 3 items, 3 dots are added and only the
        // dot at the current page is activated.
        int count = items.size();

        dotsContainer.removeAllViews();
        dotViews = new ArrayList<>();

        if( count > 1 )
        {
            for( int i = 0; i < count; i++ )
            {
                View dot = new View( getContext() );
                dot.setBackgroundResource( R.drawable.pager_dots );
                dot.setActivated( i == viewPager.getCurrentItem() );
                // Width and height both come from one dimension, so each dot is square.
                int widthPx = getContext().getResources().getDimensionPixelSize( R.dimen.thermo_pager_dot_size );
                int heightPx = getContext().getResources().getDimensionPixelSize( R.dimen.thermo_pager_dot_size );
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        widthPx, heightPx );
                dotsContainer.addView( dot, layoutParams );
                dotViews.add( dot );
            }

            dotsContainer.setVisibility( View.VISIBLE );
        }
        else
        {
            dotsContainer.setVisibility( View.GONE );
        }
    }

    @Override
    public void onChanged(ThermostatGroup thermostatGroup) {
        // A null group is ignored and leaves the current pages in place.
        if (thermostatGroup == null) return;

        items.clear();
        items.addAll(thermostatGroup.items);

        items.size();

        updateDots();

        // The adapter is null once the view is destroyed.
        if( pagerAdapter != null )
        {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    public class ThermostatPagerAdapter extends FragmentStatePagerAdapter
            implements ThermostatControlFragment.ThermostatListener {

        public final String tag = TAG + "." + ThermostatPagerAdapter.class.getSimpleName();

        /**
         * The same list instance as the fragment's items, so getCount always reflects the latest
         * copy.
         */
        public final List<DeviceItem> items;

        public ThermostatPagerAdapter(FragmentManager fm, List<DeviceItem> items) {
            super(fm);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Fragment getItem(int i) {
            DeviceItem item = items.get(i);
            // The page index and item are handed to the new control fragment, and the adapter is
            // set as its listener.
            ThermostatControlFragment frag = ThermostatControlFragment.newInstance(i, item);
            frag.listener = this;
            return frag;
        }

        /**
         * Since every page reports POSITION_NONE, notifyDataSetChanged destroys and recreates all
         * pages through getItem, so each page gets the fresh item.
         */
        @Override
        public int getItemPosition( Object object) {
            // POSITION_NONE: pages are recreated whenever the data set changes
            return -2;
        }
    }
}
