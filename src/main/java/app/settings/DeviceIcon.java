package app.settings;

import app.model.api.envelope.PcsProviderConnectObject;
import app.parcel.PulseUserData;
import app.parcel.PulseUserObject;

import com.pelderix.pulse.R;

/**
 * Partner providers, each with its name as PCS sends it, its logo, title and button texts. The add
 * device page is the authorization address of the provider's connect answer.
 */
public enum DeviceIcon {
    RING("Ring", R.drawable.ring_logo_blue, R.string.ring),
    NEST("Nest", R.drawable.ic_nest_blue, R.string.nest),
    PELVOVIK_STAGING("Pelvovik Staging", R.drawable.ic_pelvovik_logo, R.string.pelvovik_staging),
    PELVOVIK("Pelvovik", R.drawable.ic_pelvovik_logo, R.string.pelvovik),
    UNKNOWN("", 0, R.string.nav_partners);

    private final String title;
    private final int iconRes;
    private final int titleRes;

    DeviceIcon(String title, int iconRes, int titleRes) {
        this.title = title;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getAddText() {
        return R.string.partner_add_device;
    }

    public int getRemoveText() {
        return R.string.partner_remove_devices;
    }

    public int getDeauthText() {
        return R.string.partner_deauthorize;
    }

    public int getDevicesHeader() {
        return R.string.partner_devices_header;
    }

    public String getAddDeviceUrl() {
        PulseUserData state = PulseUserObject.getInstance().state;
        PcsProviderConnectObject connect;
        switch (this) {
            case RING:
                connect = state.pcsRingConnect;
                break;
            case NEST:
                connect = state.pcsNestConnect;
                break;
            case PELVOVIK_STAGING:
                connect = state.pcsPelvovikStagingConnect;
                break;
            case PELVOVIK:
                connect = state.pcsPelvovikConnect;
                break;
            default:
                connect = null;
        }
        return connect == null ? null : connect.authorizationUri;
    }
}
