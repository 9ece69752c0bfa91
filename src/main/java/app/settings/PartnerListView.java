/*
 * Keeps the partner section of the settings screen in step with two partner sources held by
 * PulseUserObject. Provider entries that pass the per-partner checks go into enabledPartners, and
 * matching partner-list entries go into ringPartners. refreshVisiblePartners merges the two into
 * visiblePartners, which is the list the adapter shows and the view holders read on a tap. Each
 * source change rebuilds its own list, merges again, updates visibility and notifies the adapter.
 */
package app.settings;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.DividerDecoration;
import app.device.ui.CollectionsKt;
import app.device.ui.PartnerSelectionHandler;
import app.model.api.envelope.PartnerList;
import app.model.api.envelope.PcsPartnerObject;
import app.model.api.envelope.PcsProviderAuthObject;
import app.model.api.envelope.PcsProviderListObject;
import app.parcel.PulseUserObject;

import com.pelderix.pulse.R;

import java.util.ArrayList;
import java.util.List;

public final class PartnerListView implements PartnerSelectionHandler, PulseUserObject.OnSensorStateChange, PulseUserObject.OnCommandChange, PartnerSection {
    /**
     * Filled by addPartners from the provider list.
     */
    public List<String> enabledPartners = new ArrayList();
    /**
     * Filled by addRingPartners from the partner list.
     */
    public List<String> ringPartners = new ArrayList();
    /**
     * The same list instance is handed to PartnerAdapter and read by PartnerViewHolder. It is
     * cleared and refilled in place, never replaced, so both always see the current contents.
     */
    public List<String> visiblePartners = new ArrayList();
    public Activity activity;
    public View rootView;
    public LinearLayout partnerLayout;
    public PartnerListener listener;
    public RecyclerView partnerList;
    public PartnerAdapter partnerAdapter;

    public interface PartnerListener {
        void onPartnerSelected(String partner);
    }

    public PartnerListView(Activity hostActivity, View view, PartnerListener partnerListener) {
        activity = hostActivity;
        rootView = view;
        listener = partnerListener;
        partnerLayout = (LinearLayout) rootView.findViewById(R.id.grp_partner_layout);
        partnerList = (RecyclerView) rootView.findViewById(R.id.rv_partners);
        // The lists were just created empty, so these blocks seed them from whatever state
        // PulseUserObject already holds; a null source leaves its list empty.
        if (enabledPartners.isEmpty()) {
            PcsProviderListObject pcsProviderListObject = PulseUserObject.getInstance().state.pcsProviders;
            if (pcsProviderListObject != null) {
                addPartners(pcsProviderListObject);
            }
        }
        if (ringPartners.isEmpty()) {
            PartnerList currentPartnerList = PulseUserObject.getInstance().state.pcsPartners;
            if (currentPartnerList != null) {
                addRingPartners(currentPartnerList);
            }
        }
        refreshVisiblePartners();
        updateVisibility();
        // Registration comes after the initial fill; from here on, changes to either source arrive
        // through the two onChanged overloads.
        PulseUserObject.getInstance().pcsProvidersListeners.add(this);
        PulseUserObject.getInstance().partnerListeners.add(this);
    }

    @Override
    public void onChanged(PcsProviderListObject pcsProviderListObject) {
        // Only the provider-derived list is rebuilt; ringPartners keeps its contents until the
        // partner list changes.
        enabledPartners.clear();
        addPartners(pcsProviderListObject);
        refreshVisiblePartners();
        updateVisibility();
        // The adapter stays null until visiblePartners first becomes non-empty; updateVisibility
        // above may have just created it.
        if (partnerAdapter != null) {
            partnerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onChanged(PartnerList partnerList) {
        // Mirrors the provider handler, for the partner-list side.
        ringPartners.clear();
        addRingPartners(partnerList);
        refreshVisiblePartners();
        updateVisibility();
        if (partnerAdapter != null) {
            partnerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ring is kept if hasMultipleSitesCheck passes or the provider is authenticated. Nest needs
     * hasMultipleSites, and both Pelvovik names need hasMultipleSitesOther. Other names are
     * ignored. Duplicate entries are added twice.
     */
    public final void addPartners(PcsProviderListObject pcsProviderListObject) {
        // Matching here is exact and case-sensitive, unlike the adapter's logo lookup.
        List<PcsProviderAuthObject> list = pcsProviderListObject.providerList;
        list.toString();
        for (int i = 0; i < list.size(); i++) {
            String name = list.get(i).providerName;
            if ("Ring".equals(name) && (PulseUserObject.getInstance().hasMultipleSitesCheck() || list.get(i).userAuthenticated)) {
                enabledPartners.add(name);
            } else if ("Nest".equals(name) && PulseUserObject.getInstance().hasMultipleSites()) {
                enabledPartners.add(name);
            } else if ("Pelvovik Staging".equals(name) && PulseUserObject.getInstance().hasMultipleSitesOther()) {
                enabledPartners.add(name);
            } else if ("Pelvovik".equals(name) && PulseUserObject.getInstance().hasMultipleSitesOther()) {
                enabledPartners.add(name);
            }
        }
    }

    /**
     * Keeps only entries whose clientName equals the first partner name checked in addPartners,
     * and only when partnerList.hasPartner confirms that name; each matching entry adds one copy.
     */
    public final void addRingPartners(PartnerList partnerList) {
        List<PcsPartnerObject> list = partnerList.partners;
        list.toString();
        for (int i = 0; i < list.size(); i++) {
            String name = list.get(i).clientName;
            if ("Ring".equals(name) && partnerList.hasPartner("Ring")) {
                ringPartners.add(name);
            }
        }
    }

    public final void refreshVisiblePartners() {
        visiblePartners.clear();
        // Worked example: if the provider list holds the first partner name unauthenticated and
        // hasMultipleSitesCheck is false, enabledPartners stays empty. If the partner list also
        // holds that name, ringPartners gets it, so visiblePartners still receives an entry
        // through the union and the section is shown.
        visiblePartners.addAll(CollectionsKt.union(enabledPartners, ringPartners));
        visiblePartners.size();
    }

    /**
     * A null selection leaves every row unselected on the next bind.
     */
    public void clearSelection() {
        if (partnerAdapter != null) {
            partnerAdapter.selectedPartner = null;
            partnerAdapter.notifyDataSetChanged();
        }
    }

    public final void updateVisibility() {
        // An empty list hides the whole section; a non-empty list shows it.
        boolean isEmpty = visiblePartners.isEmpty();
        partnerLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        // The adapter, its divider and its listener are set up once, the first time there is
        // something to show. Later calls reuse them, and an empty list after that only hides the
        // layout.
        if (!isEmpty && partnerList != null && partnerAdapter == null) {
            partnerAdapter = new PartnerAdapter(visiblePartners);
            partnerList.setAdapter(partnerAdapter);
            partnerList.addItemDecoration(new DividerDecoration(activity));
            partnerAdapter.listener = this;
        }
    }
}
