package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.clips.history.ClipsDetailsFragment;
import app.dashboard.model.HistoryEventsList;
import app.device.detail.VisibilityListener;
import app.device.ui.DeviceState;

import com.pelderix.pulse.R;

/**
 * Screen responsible for Clips section
 */
public final class ClipsFragment extends ClipsDetailsFragment 
{

    public VisibilityListener listener;
    
    /**
     * True only for a landscape configuration on a device that is not a tablet.
     */
    public final boolean isPhoneLandscape(Configuration paramConfiguration)
    {
        boolean bool = true;
        if ((paramConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) && (!DeviceState.getInstance().isTablet)) {
            return bool;
        }
       
        return false;
    }
    
    /**
     * Selecting an item expands the details (stopping the clip that plays), then plays the item
     * (super), which slides the details below the player.
     */
    @Override
    public void onItemSelected(HistoryEventsList h, int position)
    {
    	expandDetails();
    	super.onItemSelected(h, position);
    }
    
    /**
     * Collapsing re-enables the header, which the expanding paths leave disabled.
     */
    @Override
    public void collapseDetails()
    {
    	super.collapseDetails();
    	
       RelativeLayout localRelativeLayout = this.headerLayout;
        localRelativeLayout.setEnabled(true);
    }

    @Override
    public void onAttach(Context context)
    {
        // The listener is set only if the host implements VisibilityListener. Otherwise visibility
        // events are dropped.
        super.onAttach(context);
        VisibilityListener localVisibilityListener;
        if ((context instanceof VisibilityListener)) {
            localVisibilityListener = (VisibilityListener)context;
        } else {
            localVisibilityListener = null;
        }
        this.listener = localVisibilityListener;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        
        // Every configuration change sends exactly one event: onShown in phone landscape, onHidden
        // otherwise.
        if (isPhoneLandscape(newConfig))
        {
            VisibilityListener localVisibilityListener = this.listener;
            if (localVisibilityListener != null) {
                localVisibilityListener.onShown();
            }
        }
        else
        {
            VisibilityListener localVisibilityListener = this.listener;
            if (localVisibilityListener != null) {
                localVisibilityListener.onHidden();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState)
    {
         View v =
        inflater.inflate(R.layout.fragment_activity_clips, container, false);

       bindViews(v);
    	// The header starts disabled until details are collapsed.
    	RelativeLayout localRelativeLayout = this.headerLayout;
        localRelativeLayout.setEnabled(false);
 
       return v;
    }

    @Override
    public void onDestroyView()
    {
    	super.onDestroyView();
    }
    
    @Override
    public void onDetach()
    {
    	// Cleared so no visibility event reaches a detached host.
    	this.listener = null;
    	super.onDetach();
    }

    /**
     * Returns true (back consumed) only when rotating out of phone landscape. Otherwise the
     * default policy runs and false is returned. Called by the host activity's back handling.
     */
    public boolean onBackPressed()
    {
        Configuration configuration = getResources().getConfiguration();
        
		if (isPhoneLandscape(configuration)) {
			Activity localActivity = requireActivity();
			// Force portrait, then hand rotation back to the sensor within portrait; a sensor
			// setting that allows landscape would undo the request while the phone is held so.
			localActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			localActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
			return true;
		} 

	DefaultPolicy.handleBack(this);
	return false;
    }

	@Override
	public void setupTouch()
	{
		// Order: the touch listener first, then the orientation layout, then the expanded details
		// with the header disabled.
		headerLayout.setOnTouchListener(touchListener);
		
		applyLayoutForOrientation();
		
		expandDetails();
	
		RelativeLayout localRelativeLayout = this.headerLayout;
        localRelativeLayout.setEnabled(false);
	}

	@Override
	public void onCollapseRequested()
	{
		collapseDetails();

		RelativeLayout localRelativeLayout = this.headerLayout;
        localRelativeLayout.setEnabled(true);
	}

	@Override
	public void onItemDeselected(HistoryEventsList historyEventsList)
	{
		expandDetails();

		expandDetails();
	}
}
