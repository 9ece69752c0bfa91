/*
 * Wires a detail toolbar controller to the shared header manager, a SiteDetailFragment held in
 * PulseUserObject state. The constructor looks up the site, issue and notable-event views in the
 * two layouts, hands them to the header manager through bindDropdowns and asks it to populate
 * sites. register rebinds the pill and dropdowns and subscribes to user setting changes, which
 * call updateGreeting; unregister releases the bindings, clears the shared header layout and
 * activity only if they still point at this controller's, then resets the paged list.
 * Notable-event views take part only when greetingEnabled is set.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.model.User;
import app.parcel.PulseUserObject;
import app.security.tile.SecurityTile;
import app.site.detail.LayoutViews;
import app.site.detail.SiteDetailFragment;

import com.pelderix.pulse.R;

import androidx.fragment.app.FragmentActivity;

public class RendaRelFragment extends DetailToolbarController implements PulseUserObject.OnUserSettingChange
{
	public static final String TAG = RendaRelFragment.class.getSimpleName();

	public View sitesView;

	public View issuesView;
	
	/**
	 * Compared by identity with the header manager's activity in unregister, so another screen's
	 * binding is not cleared.
	 */
	public FragmentActivity host;

	public CheckBox siteNameCheck;
	
	public CheckBox issuesReportedCheck;
	
	public ListView siteDropdownList;

	public ListView issueDropdownList;

	public LinearLayout siteDropdownLayout;

	public LinearLayout issueDropdownLayout;

	public FrameLayout sitesDropdownFrame;

	public FrameLayout issuesDropdownFrame;

	public FrameLayout rendaRelFrame;
	
	public RelativeLayout rendaRelLayout;
	
	public ProgressBar rendaRelProgress;
	
	public LinearLayout listDropdownLayout;
	
	public TextView noRendaRelText;
		
	public CheckBox rendaRelCheck;
	
	public RecyclerView rendaRelRecycler;
	
	/**
	 * sitesLayout holds checks and frames, issuesLayout lists and layouts. issuesLayout must
	 * contain ll_list_dropdown, whose visibility is set unconditionally.
	 */
	public RendaRelFragment(FragmentActivity activity,View rootView,View sitesLayout,View issuesLayout,View title,
			DetailToolbarController.BackListener back)
	{
		super(activity, rootView, title, back);
		
		sitesView = sitesLayout;
		 issuesView = issuesLayout;
		 host = activity;
		
		siteNameCheck = (CheckBox)sitesView.findViewById(R.id.cb_site_name);
		
		issuesReportedCheck = (CheckBox)sitesView.findViewById(R.id.cb_issues_reported);
		siteDropdownList = (ListView)issuesView.findViewById(R.id.lv_site_dropdown);
		issueDropdownList = (ListView)issuesView.findViewById(R.id.lv_issue_dropdown);
		sitesDropdownFrame = (FrameLayout)sitesView.findViewById(R.id.fl_sites_dropdown);
		
		rendaRelCheck = (CheckBox)sitesView.findViewById(R.id.cb_notable_events);
		rendaRelRecycler = (RecyclerView)issuesView.findViewById(R.id.rv_notable_events_dropdown);
		// The divider between notable-event rows is added only when both the drawable and the
		// recycler exist; a layout without rv_notable_events_dropdown skips it.
		Drawable divider = ContextCompat.getDrawable(activity, R.drawable.line_blue_divider);
		if (divider != null && rendaRelRecycler != null)
		{
			RecyclerView.ItemDecoration decoration = new DividerDecoration(divider);
			rendaRelRecycler.addItemDecoration(decoration);
		}
		rendaRelFrame = (FrameLayout)sitesView.findViewById(R.id.fl_notable_events_dropdown);
		siteDropdownLayout = (LinearLayout)issuesView.findViewById(R.id.ll_site_dropdown);
		
		rendaRelLayout = (RelativeLayout)issuesView.findViewById(R.id.rl_notable_events);
		
		issueDropdownLayout = (LinearLayout)issuesView.findViewById(R.id.ll_issue_dropdown);
		rendaRelProgress = (ProgressBar)issuesView.findViewById(R.id.pb_notable_events);
		
		issuesDropdownFrame = (FrameLayout)sitesView.findViewById(R.id.fl_issues_dropdown);
		
		listDropdownLayout = (LinearLayout)issuesView.findViewById(R.id.ll_list_dropdown);
		// This view becomes the header manager's headerLayout in bindDropdowns.
		listDropdownLayout.setVisibility(View.GONE);
		
		noRendaRelText = (TextView)issuesView.findViewById(R.id.tv_no_notable_events);
		
		// Without greetingEnabled the notable-events frame keeps its layout visibility.
		if (greetingEnabled)
		rendaRelFrame.setVisibility(View.VISIBLE);

		// Binding comes first, so the header manager holds this controller's views when it is
		// asked to populate sites.
		bindDropdowns();
		
		PulseUserObject.getInstance().state.headerManager.populateSites();
	}

	/**
	 * Only called while registered, that is between register and unregister.
	 */
	@Override
	public void onChanged(User user)
	{
		updateGreeting();
	}

	/**
	 * Only hides the shared header manager; the bindings stay until unregister.
	 */
	public void unbindFilter()
	{
		PulseUserObject.getInstance().state.
			headerManager.hide();
	}

	/**
	 * bindDropdowns overwrites whatever views the shared header manager held, so the most recently
	 * registered controller owns it.
	 */
	public void register() 
	{
		bindPill();
		bindDropdowns();

		PulseUserObject.getInstance().userListeners.add(this);
	}

	/**
	 * Undoes register and bindDropdowns, then resets the paged list and stops listening for
	 * setting changes.
	 */
	public void unregister()
	{
		SecurityTile securityTile = PulseUserObject.getInstance().state.securityManager;
		
		// Releases the pill views and the title badge from the shared security tile.
		securityTile.unbindViews(pillStatusIcon, pillStatusText, pillContainer);
		
		securityTile.unbindBadge((TextView)titleView);
	
		SiteDetailFragment sd = 
				PulseUserObject.getInstance().state.headerManager;
		
		// Release the shared header only if it still belongs to this controller.
		if (sd.views.
			headerLayout != null && 
			 sd.views.headerLayout==listDropdownLayout	)		
		
			sd.views.headerLayout = null;
		
		// Passed in the same groups that bindDropdowns assigned: site list, footer, frame and
		// check, then the issue list, layout, frame and check.
		sd.unbindSiteViews(siteDropdownList,
				siteDropdownLayout,sitesDropdownFrame,siteNameCheck);
		
		sd.unbindIssueViews(issueDropdownList,
				issueDropdownLayout,issuesDropdownFrame,issuesReportedCheck);
		
		// Mirrors the greetingEnabled test in bindDropdowns.
		if (greetingEnabled)
			
		sd.unbindNotableViews(rendaRelRecycler, rendaRelFrame,
					rendaRelLayout,  rendaRelCheck,rendaRelProgress,noRendaRelText);
		
		// The activity is cleared only if no other screen has bound it since.
		if (sd.activity == host)		
			sd.activity = null;
				
		// Runs after the unbinding, whether or not the header still belonged to this controller.
		sd.initPagedList();
	
		PulseUserObject.getInstance().userListeners.remove(this);
	}
	
	/**
	 * Points the header manager's LayoutViews slots at this controller's views, the first set for
	 * sites and the second for issues.
	 */
	public final void bindDropdowns()
	{
		SiteDetailFragment sd = 
				PulseUserObject.getInstance().state.headerManager;
		
		sd.activity = host;
		LayoutViews views = sd.views;
		views.headerLayout = listDropdownLayout;		
	
		views.listView = siteDropdownList;
		views.footerLayout = siteDropdownLayout;
		views.emptyFrame = sitesDropdownFrame;
		views.checkBox = siteNameCheck;
		
		views.secondListView = issueDropdownList;
		views.secondLayout = issueDropdownLayout;
		views.secondFrame = issuesDropdownFrame;
		views.secondCheckBox = issuesReportedCheck;
		
		if (greetingEnabled)
		sd.bindNotableViews(rendaRelRecycler, rendaRelFrame,
				rendaRelLayout,  rendaRelCheck,rendaRelProgress,noRendaRelText);
	}
	
	@Override
	public void onClick(View view)
	{
		view.getId();
		super.onClick(view);
	}
}
