/*
 * Shows the settings detail screen for one partner integration, chosen by a name passed in the
 * fragment arguments, and lets the user deauthorize the partner or add and remove its provider
 * devices. The name is mapped once to a DeviceIcon that supplies the icon, titles and button
 * texts. All visible state is recomputed from the shared PulseUserObject state and the
 * DeviceNetworkManager. onCreateView draws the first state, onViewStateRestored subscribes so
 * later changes re-run the update methods, and onDestroyView unsubscribes. An activated button
 * container marks its action as available to tap.
 */
package app.settings.partner;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.ui.DividerDecoration;
import app.data.rx.DeviceNetworkManager;
import app.device.ui.MessageDialogFragment;
import app.parcel.PulseUserObject;
import app.settings.DeviceIcon;
import app.dashboard.model.DeviceItemGroup;
import app.dashboard.model.PcsProviderDevice;
import app.dashboard.model.PcsProviderDeviceList;
import app.dashboard.model.SiteDetails;
import app.dashboard.model.ThermostatGroup;
import app.model.api.envelope.PartnerList;
import app.model.api.envelope.PcsPartnerObject;
import app.model.api.envelope.PcsProviderListObject;
import app.model.api.envelope.PcsTokenObject;
import app.util.StringUtils;

import com.pelderix.pulse.R;
import com.pelderix.pulse.WebViewActivity;
import com.pelderix.pulse.utils.RecyclerViewEmptySupport;

import java.util.ArrayList;
import java.util.List;

public final class PartnerDetailFragment extends Fragment implements View.OnClickListener,
                                                                     DeviceNetworkManager.PartnerListener,
                                                                     DeviceNetworkManager.PartnerCallback,
                                                                     PulseUserObject.OnSensorStateChange,
                                                                     PulseUserObject.OnDashboardUpdate,
                                                                     PulseUserObject.OnDashboardGroupChange,
                                                                     PulseUserObject.OnCommandChange,
                                                                     PulseUserObject.OnPanelConfigChange,
                                                                     PulseUserObject.OnDashboardSensorChange
{
    public static final String TAG = PartnerDetailFragment.class.getSimpleName();
    /**
     * Argument key that newInstance writes and onCreate reads back.
     */
    private static final String KEY_DEVICE_NAME_ARG = "DEVICE_NAME";
    /**
     * Request code for the add-device page; onActivityResult reacts only to results that carry
     * this code.
     */
    private static final int PARTNER_ADD_DEVICE_ACTIVITY_REQUEST_ID = 5050;

    /**
     * Partner name taken from the arguments. It is compared exactly in the switches and callbacks,
     * and ignoring case against partner client names; it stays null when no argument was given.
     */
    public String deviceName;
    public DeviceIcon deviceType;
    public Button addRemoveButton;
    public Button deauthButton;
    public LinearLayout providerLayout;
    public FrameLayout providerButtonLayout;
    public FrameLayout partnerButtonLayout;
    /**
     * Created lazily by startBlink and shared by both action buttons, so cancelBlink stops it for
     * whichever button is running it.
     */
    public AlphaAnimation blinkAnimation;

    public PartnerDeviceAdapter adapter;

    public TextView noDevicesText;

    public RecyclerViewEmptySupport connectedDevicesList;
    public TextView deviceLocation;
    public TextView deviceLocationHeader;
    public TextView deviceHeader;
    public TextView siteOwnerMessage;
    public ImageView deviceIcon;

    public DeviceNetworkManager partnerManager;
    public PulseUserObject settingsManager;

    /**
     * Puts the name in the arguments bundle, which Android keeps when it re-creates the fragment,
     * so onCreate can always read it.
     */
    public static PartnerDetailFragment newInstance(String deviceName) {
        PartnerDetailFragment fragment = new PartnerDetailFragment();
        Bundle args = new Bundle();
        args.putString(KEY_DEVICE_NAME_ARG, deviceName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            deviceName = args.getString(KEY_DEVICE_NAME_ARG);
            if (deviceName != null) {
                // Exact, case-sensitive match, so for example "ring" falls through to UNKNOWN. The
                // same literal names select behaviour in updateProviderView, updateDeviceList and
                // the list callbacks.
                switch (deviceName) {
                    case "Ring":
                        deviceType = DeviceIcon.RING;
                        break;
                    case "Nest":
                        deviceType = DeviceIcon.NEST;
                        break;
                    case "Pelvovik Staging":
                        deviceType = DeviceIcon.PELVOVIK_STAGING;
                        break;
                    case "Pelvovik":
                        deviceType = DeviceIcon.PELVOVIK;
                        break;
                    default:
                        deviceType = DeviceIcon.UNKNOWN;
                        break;
                }
            } else {
                deviceType = DeviceIcon.UNKNOWN;
            }
        } else {
            deviceType = DeviceIcon.UNKNOWN;
        }
        // Shared instances from getInstance; the rest of the class reads their state and joins
        // their listener lists.
        partnerManager = DeviceNetworkManager.getInstance();
        settingsManager = PulseUserObject.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_partner_detail, container, false);
        providerLayout = (LinearLayout) view.findViewById(R.id.ll_provider);
        deviceIcon = (ImageView) view.findViewById(R.id.iv_device_icon);
        siteOwnerMessage = (TextView) view.findViewById(R.id.tv_site_owner_msg);
        noDevicesText = (TextView) view.findViewById(R.id.tv_no_devices);
        deviceLocationHeader = (TextView) view.findViewById(R.id.tv_device_location_header);
        deviceLocation = (TextView) view.findViewById(R.id.tv_device_location);
        deviceHeader = (TextView) view.findViewById(R.id.tv_device_header);

        connectedDevicesList = (RecyclerViewEmptySupport) view.findViewById(R.id.rv_connected_devices);
        addRemoveButton = (Button) view.findViewById(R.id.btn_provider_add_remove_device);
        providerButtonLayout = (FrameLayout) view.findViewById(R.id.fl_btn_provider);
        deauthButton = (Button) view.findViewById(R.id.btn_partner_auth_deauth);
        partnerButtonLayout = (FrameLayout) view.findViewById(R.id.fl_btn_partner);
        // onCreate sets deviceType on every path and runs before onCreateView, so deviceType is
        // never null here.
        deviceIcon.setImageResource(deviceType.getIconRes());
        deviceIcon.setContentDescription(getString(deviceType.getTitleRes()));

        // When no site is loaded, the location text keeps its layout default.
        SiteDetails sites = settingsManager.state.site;
        if (sites != null) {
            deviceLocation.setText(sites.name);
        }

        // A new adapter is made for each view; setDevices and the list callbacks fill it only once
        // it exists.
        adapter = new PartnerDeviceAdapter();
        connectedDevicesList.setAdapter(adapter);
        connectedDevicesList.setEmptyView(noDevicesText);
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            connectedDevicesList.addItemDecoration(new DividerDecoration(fragmentActivity));
        }

        // Draws the first state from data already loaded; later changes arrive through the
        // listeners added in onViewStateRestored.
        updateDeauthButton();
        updateProviderView();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Leaves every list joined in onViewStateRestored before the views are released below, so
        // no callback runs against nulled views.
        partnerManager.partnerListeners.remove(this);
        settingsManager.pcsProvidersListeners.remove(this);
        settingsManager.stagingDeviceListeners.remove(this);
        settingsManager.ringDeviceListeners.remove(this);
        settingsManager.thermostatGroupListeners.remove(this);
        settingsManager.pelvovikDeviceListeners.remove(this);
        partnerManager.resultListeners.remove(this);
        settingsManager.partnerListeners.remove(this);

        addRemoveButton = null;
        deauthButton = null;
        providerLayout = null;
        deviceIcon = null;
        deviceLocation = null;
        partnerButtonLayout = null;
        providerButtonLayout = null;
        noDevicesText = null;
        connectedDevicesList = null;
        deviceHeader = null;
        siteOwnerMessage = null;

        super.onDestroyView();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Adds click handling and all eight listener subscriptions, each matched by a removal in
        // onDestroyView. This runs after onCreateView, so the buttons already exist.
        addRemoveButton.setOnClickListener(this);
        deauthButton.setOnClickListener(this);
        partnerManager.partnerListeners.add(this);
        settingsManager.pcsProvidersListeners.add(this);
        settingsManager.stagingDeviceListeners.add(this);
        settingsManager.ringDeviceListeners.add(this);
        settingsManager.thermostatGroupListeners.add(this);
        settingsManager.pelvovikDeviceListeners.add(this);
        partnerManager.resultListeners.add(this);
        settingsManager.partnerListeners.add(this);
    }

    /**
     * Shows the deauthorize button only when both checks pass: a non-null partner in the loaded
     * list has a clientName equal to deviceName ignoring case, and
     * PartnerList.hasPartner(deviceName) is true. A null deviceName, or a missing or empty list,
     * hides the button. The partner container is only ever set activated here, never cleared.
     */
    public final void updateDeauthButton() {
        boolean showDeauthButton = false;
        PartnerList partners = settingsManager.state.pcsPartners;
        if(partners != null) {
            if(deviceName != null && partners.partners != null && !partners.partners.isEmpty()) {
                for (PcsPartnerObject pcspartner : partners.partners) {
                    if (pcspartner != null && StringUtils.equalsIgnoreCaseNullSafe(pcspartner.clientName, deviceName)) {
                        showDeauthButton = true;
                        break;
                    }
                }
            }
        }
        deauthButton.setVisibility(showDeauthButton && isPartnerAuthorized() ? View.VISIBLE : View.GONE);
        if(showDeauthButton && isPartnerAuthorized()) {
            // Activation lets onClick accept the next tap on the deauthorize button.
            partnerButtonLayout.setActivated(true);
            deauthButton.setText(deviceType.getDeauthText());
        }
    }

    public final boolean isPartnerAuthorized() {
        // False while no partner list is loaded; otherwise the lookup is left to
        // PartnerList.hasPartner.
        boolean partnerAuthorized = false;
        PartnerList partners = settingsManager.state.pcsPartners;
        if(partners != null) {
            partnerAuthorized = partners.hasPartner(deviceName);
        }
        return partnerAuthorized;
    }

    /**
     * Decides for each partner whether provider devices apply, then sets visibility from
     * isProviderEnabled (the site's isOwner) and isProviderAvailable (provider authenticated).
     * Supported, owner and authenticated: the section, remove button and device list show and the
     * owner message hides. Supported, not owner, authenticated: the section, owner message and
     * list show with no button. Unsupported: the section hides and the owner message shows.
     */
    public final void updateProviderView() {
        boolean providerSupported = false;

        // A String switch throws NullPointerException on null, so deviceName must be set here.
        // Ring is supported if the multiple-sites check passes or Ring is already authenticated.
        // Names not listed fall back to whether the provider list holds a provider with that name.
        switch (deviceName) {
            case "Ring": {
                final PcsProviderListObject providerList = settingsManager.state.pcsProviders;
                providerSupported = settingsManager.hasMultipleSitesCheck() || (providerList != null && providerList.isProviderAuthenticated("Ring"));
                break;
            }
            case "Nest": {
                providerSupported = settingsManager.hasMultipleSites();
                break;
            }
            case "Pelvovik":
            case "Pelvovik Staging": {
                providerSupported = settingsManager.hasMultipleSitesOther();
                break;
            }
            case "GoogleNest": {
                providerSupported = false;
                break;
            }
            default: {
                final PcsProviderListObject providerList = settingsManager.state.pcsProviders;
                if (providerList != null) {
                    providerSupported = providerList.hasProviderNamed(deviceName);
                }
                break;
            }
        }

        providerLayout.setVisibility(providerSupported && (isProviderEnabled() || isProviderAvailable()) ? View.VISIBLE : View.GONE);
        siteOwnerMessage.setVisibility(providerSupported && isProviderEnabled() ? View.GONE : View.VISIBLE);
        // Only the supported case touches the button, its activation and the device list;
        // otherwise they keep their earlier state.
        if (providerSupported) {
            providerButtonLayout.setActivated(true);
            if (isProviderEnabled()) {
                addRemoveButton.setVisibility(View.VISIBLE);
                // An authenticated provider has devices to list and remove; otherwise the button
                // offers adding and the list stays hidden.
                if (isProviderAvailable()) {
                    setConnectedDevicesVisible(true);
                    addRemoveButton.setText(deviceType.getRemoveText());
                } else {
                    setConnectedDevicesVisible(false);
                    addRemoveButton.setText(deviceType.getAddText());
                }
            } else {
                addRemoveButton.setVisibility(View.GONE);
                if (isProviderAvailable()) {
                    setConnectedDevicesVisible(true);
                }
            }
        }
    }

    /**
     * Rebuilds the adapter rows from the cached source list that belongs to deviceName, mapping
     * each source device to a DeviceItem. A missing or empty source gives an empty list, which
     * clears the rows. Names outside the four cases leave the adapter as it was.
     */
    public final void updateDeviceList() {
        switch (deviceName) {
            case "Ring":
                List<DeviceItem> ringDevices = new ArrayList<>();
                final PcsProviderDeviceList ringList = settingsManager.state.pcsRingDevices;
                if (ringList != null && !ringList.providerDeviceList.isEmpty()) {
                    for (PcsProviderDevice device : ringList.providerDeviceList) {
                        // Ring rows use the device label; Pelvovik rows below use the device name.
                        DeviceItem item = new DeviceItem(device.description, device.status);
                        ringDevices.add(item);
                    }
                }
                setDevices(ringDevices);
                break;
            case "Nest":
                List<DeviceItem> sortedDevices = new ArrayList<>();
                DeviceItemGroup itemGroup = settingsManager.state.nestThermostatGroup;
                if (itemGroup != null && !itemGroup.items.isEmpty()) {
                    List<app.dashboard.model.DeviceItem> tempList = new ArrayList<>();
                    for (app.dashboard.model.DeviceItem item : itemGroup.items) {
                        // Keeps only items whose whole tag string equals "nest,thermostat"
                        // ignoring case: "Nest,Thermostat" passes, "nest,thermostat,x" does not.
                        if ("nest,thermostat".equalsIgnoreCase(item.getTags())) {
                            tempList.add(item);
                        }
                    }
                    for (app.dashboard.model.DeviceItem item : tempList) {
                        DeviceItem di = new DeviceItem(item.name, item.statusText);
                        sortedDevices.add(di);
                    }
                }
                setDevices(sortedDevices);
                break;
            case "Pelvovik Staging":
                List<DeviceItem> pelvovikDevices = new ArrayList<>();
                final PcsProviderDeviceList skydeviceList = settingsManager.state.pcsPelvovikStagingDevices;
                if (skydeviceList != null && !skydeviceList.providerDeviceList.isEmpty()) {
                    for (PcsProviderDevice device : skydeviceList.providerDeviceList) {
                        DeviceItem item = new DeviceItem(device.name, device.status);
                        pelvovikDevices.add(item);
                    }
                }
                setDevices(pelvovikDevices);
                break;
            case "Pelvovik":
                List<DeviceItem> pelvovikOtherDevices = new ArrayList<>();
                final PcsProviderDeviceList skydevicepList = settingsManager.state.pcsPelvovikDevices;
                if (skydevicepList != null && !skydevicepList.providerDeviceList.isEmpty()) {
                    for (PcsProviderDevice device : skydevicepList.providerDeviceList) {
                        DeviceItem item = new DeviceItem(device.name, device.status);
                        pelvovikOtherDevices.add(item);
                    }
                }
                setDevices(pelvovikOtherDevices);
                break;
        }
    }

    /**
     * Replaces the rows in place and redraws all of them. It does nothing before onCreateView has
     * created the adapter.
     */
    public final void setDevices(List<DeviceItem> devices) {
        if (adapter != null) {
            adapter.devices.clear();
            adapter.devices.addAll(devices);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fades the button from full to 0.3 alpha over 500 ms and back again, repeating until
     * cancelled, so one dim-and-restore cycle takes 1000 ms. A null button is ignored.
     */
    public final void startBlink(TextView button) {
        if (button != null) {
            if (blinkAnimation == null) {
                blinkAnimation = new AlphaAnimation(1.0f, 0.3f);
                blinkAnimation.setRepeatCount(Animation.INFINITE);
                blinkAnimation.setRepeatMode(Animation.REVERSE);
                blinkAnimation.setDuration(500);
                blinkAnimation.setStartOffset(0);
            }
            button.startAnimation(blinkAnimation);
        }
    }

    /**
     * Stops and rewinds the shared animation. The button argument is only checked for null; the
     * shared animation is what gets cancelled.
     */
    public final void cancelBlink(TextView button) {
        if (button != null && blinkAnimation != null) {
            blinkAnimation.cancel();
            blinkAnimation.reset();
        }
    }

    public final boolean isProviderEnabled() {
        // Returns the site's isOwner flag, or false while no site is loaded. updateProviderView
        // uses it to decide whether the add/remove button may show.
        boolean isEnabled = false;

        final SiteDetails site = settingsManager.state.site;
        if (site != null) {
            isEnabled = site.isOwner;
        }

        return isEnabled;
    }

    public final void setConnectedDevicesVisible(boolean isVisible) {
        // Showing the list also rebuilds its rows through updateDeviceList, so its contents
        // refresh each time updateProviderView reveals it.
        if (isVisible) {
            deviceHeader.setVisibility(View.VISIBLE);
            deviceHeader.setText(deviceType.getDevicesHeader());
            connectedDevicesList.setVisibility(View.VISIBLE);
            updateDeviceList();
        } else {
            deviceHeader.setVisibility(View.GONE);
            connectedDevicesList.setVisibility(View.GONE);
        }
    }

    public final boolean isProviderAvailable() {
        // False while no provider list is loaded; otherwise whether the provider named deviceName
        // is authenticated.
        boolean providerAvailable = false;
        final PcsProviderListObject partnerList = settingsManager.state.pcsProviders;
        if (partnerList != null) {
            providerAvailable = partnerList.isProviderAuthenticated(deviceName);
        }
        return providerAvailable;
    }

    @Override
    public void onClick(View view) {
        // Each action runs only while its container is activated. The first tap clears the
        // activation and starts the blink, so more taps are ignored until a result callback or an
        // update method activates the container again.
        switch (view.getId()) {
            case R.id.btn_partner_auth_deauth:
                if (partnerButtonLayout.isActivated()) {
                    startBlink(deauthButton);
                    partnerButtonLayout.setActivated(false);
                    if (isPartnerAuthorized()) {
                        DeviceNetworkManager manager = partnerManager;
                        String name = deviceName;
                        // Without an initialized, logged-in manager no request is tried, and a
                        // failed deauthorization is reported through the manager at once.
                        if (manager.initialized && manager.loggedIn) {
                            if (!manager.hasValidToken()) {
                                // the token is refreshed first, the deauthorization follows in the callbacks
                                PcsTokenObject token = manager.userObject.state.pcsToken;
                                manager.tokenService.refreshToken(token, result -> manager.onDeauthTokenRefreshed(name, result), error -> manager.onDeauthTokenError(name, error));
                            } else {
                                manager.deauthorizePartner(name);
                            }
                        } else {
                            manager.notifyDeauthResult(false);
                        }
                    }
                }
                break;
            case R.id.btn_provider_add_remove_device:
                if (providerButtonLayout.isActivated()) {
                    startBlink(addRemoveButton);
                    providerButtonLayout.setActivated(false);
                    if (isProviderAvailable()) {
                        DeviceNetworkManager manager = partnerManager;
                        String name = deviceName;
                        // Same guard as for deauthorization; a failed removal is reported at once
                        // when the manager is not ready.
                        if (manager.initialized && manager.loggedIn) {
                            if (!manager.hasValidToken()) {
                                // the token is refreshed first, the removal follows in the callbacks
                                PcsTokenObject token = manager.userObject.state.pcsToken;
                                manager.tokenService.refreshToken(token, result -> manager.onRemoveTokenRefreshed(name, result), error -> manager.onRemoveTokenError(name, error));
                            } else {
                                manager.removeProviderDevices(name);
                            }
                        } else {
                            manager.notifyProviderRemoved(false);
                        }
                    }  else {
                        // No provider is authenticated yet, so the tap opens the partner's
                        // add-device page in WebViewActivity, with the URL and title resource as
                        // extras. If this partner has no URL, an alert is shown and the blink and
                        // activation are undone at once so the user can tap again.
                        String url = deviceType.getAddDeviceUrl();
                        if(url != null) {
                            Intent intent = new Intent(getContext(), WebViewActivity.class);
                            intent.putExtra("OPEN_URL", url);
                            intent.putExtra("ACTIVITY_TITLE", deviceType.getTitleRes());
                            startActivityForResult(intent, PARTNER_ADD_DEVICE_ACTIVITY_REQUEST_ID);
                        } else {
                            showAlert("Unable to open URL");
                            cancelBlink(addRemoveButton);
                            providerButtonLayout.setActivated(true);
                        }
                    }
                }
                break;
        }
    }

    public final void showAlert(String message) {
        // Shows a dialog titled with the partners string and this partner's icon, attached to the
        // child fragment manager under a fixed tag.
        FragmentManager fm = getChildFragmentManager();
        MessageDialogFragment alert = MessageDialogFragment.newInstanceWithIcon(getString(R.string.nav_partners), message, deviceType.getIconRes());
        alert.show(fm, "custom_alert_dialogs");

    }

    @Override
    public void onChanged(PartnerList partners) {
        // A change to the partner list affects only the deauthorize button.
        updateDeauthButton();
    }

    @Override
    public void onDeauthResult(boolean success) {
        // On success the partner container stays deactivated; only a failure activates it again so
        // the user can retry. Both cases stop the blink and show an alert that names the partner.
        if(success) {
            cancelBlink(deauthButton);
            showAlert(getString(R.string.partner_deauth_success) + " " + deviceName);
        } else {
            partnerButtonLayout.setActivated(true);
            cancelBlink(deauthButton);
            showAlert("Unable to deauthorize " + deviceName);
        }
    }

    @Override
    public void onProviderRemoved(boolean success) {
        // Same pattern as onDeauthResult, applied to the add/remove button and its container.
        if(success) {
            cancelBlink(addRemoveButton);
            showAlert(getString(R.string.provider_successfully_removed) + " " + deviceName + " " + getString(R.string.devices));
        } else {
            providerButtonLayout.setActivated(true);
            cancelBlink(addRemoveButton);
            showAlert(getString(R.string.provider_failed_to_remove) + " " + deviceName + " " + getString(R.string.devices));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever the result code, returning from the add-device page stops the blink, keeps the
        // button deactivated and asks the manager to refresh the provider list. updateProviderView
        // is what sets the container activated again.
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == PARTNER_ADD_DEVICE_ACTIVITY_REQUEST_ID) {
            providerButtonLayout.setActivated(false);
            cancelBlink(addRemoveButton);
            partnerManager.refreshProviderList();
        }
    }

    @Override
    public void onChanged(PcsProviderListObject pcsProviderListObject) {
        String logMessage = "onPcsProviderListUpdated() " + pcsProviderListObject;
        // Provider authentication may have changed, so the whole provider section is recomputed.
        updateProviderView();
    }

    @Override
    public void onPelvovikDevicesChanged(PcsProviderDeviceList pcsProviderDeviceList) {
        // Each device-list callback ignores null lists and events that arrive before the adapter
        // exists. It rebuilds rows only when the list belongs to the partner on screen, here the
        // Pelvovik list.
        if(pcsProviderDeviceList != null && adapter != null) {
            if(deviceName.equals("Pelvovik")) {
                updateDeviceList();
            }
        }
    }

    @Override
    public void onChanged(PcsProviderDeviceList pcsProviderDeviceList) {
        // Same filter, applied to the Pelvovik Staging list.
        if(pcsProviderDeviceList != null && adapter != null) {
            if(deviceName.equals("Pelvovik Staging")) {
                updateDeviceList();
            }
        }
    }

    @Override
    public void onRingDevicesChanged(PcsProviderDeviceList pcsProviderDeviceList) {
        String logMessage = "onPcsRingListUpdated() " + pcsProviderDeviceList;
        // Same filter, applied to the Ring list.
        if(pcsProviderDeviceList != null && adapter != null) {
            if(deviceName.equals("Ring")) {
                updateDeviceList();
            }
        }
    }

    @Override
    public void onChanged(ThermostatGroup nestDevices) {
        // Same filter, applied to the Nest thermostat group.
        if (nestDevices != null && adapter != null) {
            if(deviceName.equals("Nest")) {
                updateDeviceList();
            }
        }
    }
}
