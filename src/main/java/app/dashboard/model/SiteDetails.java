/*
 * Holds one site's account, time-zone, privacy-link and command data, and turns its list of action
 * commands into site options and site-change requests. getSites and executeSiteChange both search
 * the commands list by name, so both depend on what was set through the constructor or Builder.
 * executeSiteChange builds success and failure handlers that wrap the server's reply in an
 * OperationItem, then posts a request through the shared service config; the handlers run only
 * when a reply or error is delivered. Parceling is delegated to UnitParcelizer, and equals,
 * hashCode and toString cover every instance field.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.command.parameter.ActionCommand;
import app.command.parameter.CommandParameter;
import app.command.parameter.LabelValueOption;
import app.command.parameter.SelectCommandParameter;
import app.net.ApiClient;
import app.net.AppHolder;
import app.net.AuthenticatedJsonRequest;

import com.android.volley.Request;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import rx.functions.Action1;
import app.util.StringUtils;
import com.google.gson.Gson;

public final class SiteDetails implements Parcelable {
    public static final String TAG = SiteDetails.class.getSimpleName();

    /**
     * Parcel reading and writing both go through UnitParcelizer, so the read and write sides there
     * must stay in step.
     */
    public static final Parcelable.Creator<SiteDetails> CREATOR = UnitParcelizer.CREATOR;

    /**
     * Returns the options of the first parameter named site inside a command named setSite,
     * searching commands in order. A setSite command without such a parameter is passed over and
     * the search goes on. Returns null when commands is null or empty or nothing matches, so
     * callers must handle null.
     */
    public List<LabelValueOption> getSites() {
        // finds the commands setSite and parameter site, which contains the site options
        if (!(this.commands == null || this.commands.isEmpty())) {
            for (ActionCommand c: this.commands) {
                if ("setSite".equals(c.name)) {
                    List<CommandParameter> params = c.commandParameterList;
                    if (!(params == null || params.isEmpty())) {
                        for (CommandParameter s : c.commandParameterList) {
                            if ("site".equals(s.getName())) {
                                // A parameter named "site" must be a SelectCommandParameter, or
                                // this cast throws ClassCastException.
                                return ((SelectCommandParameter) s).options;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Finds the command named setSiteAction and POSTs to its action path. Returns that command
     * once the request is queued. Returns null, without calling either callback, when clientType or
     * setSiteAction is null, no command matches, the client check fails, or there is no service
     * config.
     */
    public ActionCommand executeSiteChange(final String clientType, final String setSiteAction, final Map<String, String> params, final OperationItem.Category category, final Action1<OperationItem> successCallback, final Action1<OperationItem> failureCallback) {
        // A one-element array for the first command whose name equals setSiteAction. It stays null
        // if no command matches.
        final ActionCommand matched[] = new ActionCommand[1];
        matched[0] = null;

        // Both names are required. Without either, the method returns null before any lookup.
        if (clientType!=null && setSiteAction!=null) {

            if (commands != null && !commands.isEmpty())  {
                for (ActionCommand c : commands) {
                    // Objects.equals lets a command with a null name be compared without throwing.
                    // The break keeps the first match when several commands share a name.
                    if (Objects.equals(setSiteAction, c.name)) {
                        matched[0] = c;
                        break;
                    }
                }
            }
            // From here on, each path either queues one request or returns null.
            if (matched[0]!=null) {

                final ActionCommand command = matched[0];
                // Read once here so that both handlers label their items with the matched
                // command's busy text.
                final String busyStatusText = matched[0].busyStatusText;

                // A null acknowledgement produces no item and no callback. Otherwise the item
                // carries the server's id, timestamp and status text with status pending.
                // currentSiteName is read from this object when the handler runs, not when the
                // request is sent.
                final Action1<ActionCommandAcknowledgement> onSuccess = response -> {
                    if (response != null) {
                        OperationItem item = new OperationItem(response.id,
                                response.timestamp, "pending", response.statusTxt,
                                category, "SITE_CHANGE_ID", currentSiteName, null, busyStatusText, setSiteAction, null);
                        // Callbacks are optional. With a null successCallback the built item is
                        // dropped.
                        if (successCallback != null) {
                            successCallback.call(item);
                        }
                    }
                };

                // Failure items use the fixed id onFailure, timestamp 0 and status failed, with
                // the error's formatted details as their text, so they never carry a server id.
                final Action1<PulseApiError> onFailure = response -> {
                    OperationItem item = new OperationItem("onFailure", 0, "failed", response.formatDetails(),
                            category, "SITE_CHANGE_ID", currentSiteName, null, busyStatusText, setSiteAction, null);
                    // A null failureCallback drops the failure item.
                    if (failureCallback != null) {
                        failureCallback.call(item);
                    }
                };

                // Only a clientType that matches "rra" (ignoring case) gets past this
                // point. The callbacks built above are simply discarded on this path.
                if (!StringUtils.equalsIgnoreCaseNullSafe("rra", clientType)) {
                    return null;
                }
                // Shared client configuration from AppHolder. Without it no URL can be built, so
                // the method returns null.
                ApiClient serverConfig = AppHolder.instance.serviceConfig;
                if (serverConfig == null)
                    return null;
                // Plain concatenation with no separators added, so the parts must already carry
                // their slashes. For example, baseUrl b, apiPath /p/ and action x give b/p/x.
                String url = serverConfig.baseUrl + serverConfig.apiPath + command.action;
                // The response body is parsed as an ActionCommandAcknowledgement, which is the
                // type onSuccess expects.
                final Class clazz = ActionCommandAcknowledgement.class;

                // A POST built with the acknowledgement class and a new Gson. The success listener
                // casts the parsed body and passes it with onSuccess to ApiClient.deliverResponse.
                // The error listener passes the error with onFailure to ApiClient.deliverError.
                final AuthenticatedJsonRequest request =
                        new AuthenticatedJsonRequest<>(
                                Request.Method.POST,
                                url,
                                clazz,
                                new Gson(),
                                response -> { ApiClient.deliverResponse(onSuccess, (ActionCommandAcknowledgement) response);},
                                error -> {ApiClient.deliverError(onFailure, error);},
                                null);
                // The params map becomes the request's headers, replacing the whole headers field.
                // With null params the field keeps whatever the request already holds.
                if (params != null) {
                    request.headers = params;
                }
                // Queued under the tag multi_site.
                serverConfig.addToRequestQueue(request, "multi_site");

                // The returned command only means the request was queued. The outcome arrives
                // later through the callbacks.
                return command;
            }
        }
        return null;
    }

    public String id;

    public String name;

    public String userName;

    public String locale;

    public String serverVersion;

    public boolean isOwner;

    /**
     * Three long time-zone values, stored, compared and printed exactly as given; nothing in this
     * class converts or checks them.
     */
    public String timeZoneIdentifier;
    public long timeZoneOffsetMillis;
    public long timeZoneLastDSTChangeMillis;
    public long timeZoneOffsetPreDSTChangeMillis;

    public String gatewayVersion;

    public String setSite;
    public String privacyLinkName;
    public String privacyLinkUrl;

    public int clientInactivityTimeoutMins;

    /**
     * Searched by name in getSites and executeSiteChange. When it is null or empty, both return
     * null.
     */
    public List<ActionCommand> commands;
    /**
     * Copied into each OperationItem that executeSiteChange's handlers build, using its value at
     * the moment the handler runs.
     */
    public String currentSiteName;
    public String cmsIdLabel;
    public String cmsId;

    public String postalCode;
    public String panelTypeTxt;

    public String deferredFeatures;

    /**
     * Stores every argument as given, including the commands list reference. Builder.build passes
     * its fields in this same order, so adding or moving a parameter means updating build too.
     */
    public SiteDetails(String id, String name, String userName, String locale, String serverVersion, boolean isOwner, String timeZoneIdentifier, long timeZoneOffsetMillis, long timeZoneLastDSTChangeMillis, long timeZoneOffsetPreDSTChangeMillis, String gatewayVersion, String setSite, String privacyLinkName, String privacyLinkUrl, int clientInactivityTimeoutMins, List<ActionCommand> commands, String currentSiteName, String cmsIdLabel, String cmsId, String postalCode, String panelTypeTxt, String deferredFeatures) {
        this.id = id;
        this.name = name;
        this.userName = userName;
        this.locale = locale;
        this.serverVersion = serverVersion;
        this.isOwner = isOwner;
        this.timeZoneIdentifier = timeZoneIdentifier;
        this.timeZoneOffsetMillis = timeZoneOffsetMillis;
        this.timeZoneLastDSTChangeMillis = timeZoneLastDSTChangeMillis;
        this.timeZoneOffsetPreDSTChangeMillis = timeZoneOffsetPreDSTChangeMillis;
        this.gatewayVersion = gatewayVersion;
        this.setSite = setSite;
        this.privacyLinkName = privacyLinkName;
        this.privacyLinkUrl = privacyLinkUrl;
        this.clientInactivityTimeoutMins = clientInactivityTimeoutMins;
        this.commands = commands;
        this.currentSiteName = currentSiteName;
        this.cmsIdLabel = cmsIdLabel;
        this.cmsId = cmsId;
        this.postalCode = postalCode;
        this.panelTypeTxt = panelTypeTxt;
        this.deferredFeatures = deferredFeatures;
    }

    /**
     * Leaves every field null, false or 0. Because commands stays null, getSites and
     * executeSiteChange return null until it is set.
     */
    public SiteDetails() {
        super();
    }

    /**
     * A mutable builder whose fields are public. Some fields have chained setters, and the rest,
     * such as id and name, are assigned directly. Unset fields stay null, false or 0 in the built
     * SiteDetails.
     */
    public static class Builder {

        public Builder setCmsIdLabel(String cmsIdLabel) {
            this.cmsIdLabel = cmsIdLabel;
            return this;
        }

        public Builder setCurrentSiteName(String currentSiteName) {
            this.currentSiteName = currentSiteName;
            return this;
        }

        public Builder setDeferredFeatures(String deferredFeatures) {
            this.deferredFeatures = deferredFeatures;
            return this;
        }

        public Builder setPanelTypeTxt(String panelTypeTxt) {
            this.panelTypeTxt = panelTypeTxt;
            return this;
        }

        public Builder setPostalCode(String postalCode) {
            this.postalCode = postalCode;
            return this;
        }

        public Builder setPrivacyLinkName(String privacyLinkName) {
            this.privacyLinkName = privacyLinkName;
            return this;
        }

        public Builder setPrivacyLinkUrl(String privacyLinkUrl) {
            this.privacyLinkUrl = privacyLinkUrl;
            return this;
        }

        public Builder setSetSite(String setSite) {
            this.setSite = setSite;
            return this;
        }

        public String id;

        public String name;

        public String userName;

        public String locale;

        public String serverVersion;

        public boolean isOwner;

        public String timeZoneIdentifier;
        public long timeZoneOffsetMillis;
        public long timeZoneLastDSTChangeMillis;
        public long timeZoneOffsetPreDSTChangeMillis;

        public String gatewayVersion;

        public String setSite;
        public String privacyLinkName;
        public String privacyLinkUrl;

        public int clientInactivityTimeoutMins;

        public List<ActionCommand> commands;
        public String currentSiteName;
        public String cmsIdLabel;
        public String cmsId;

        public String postalCode;
        public String panelTypeTxt;
        public String deferredFeatures;

        /**
         * Each call makes a new SiteDetails from the current field values. The commands list is
         * shared by reference with the builder and with any earlier results.
         */
        public SiteDetails build() {
            return new SiteDetails(id, name, userName, locale, serverVersion, isOwner, timeZoneIdentifier, timeZoneOffsetMillis, timeZoneLastDSTChangeMillis, timeZoneOffsetPreDSTChangeMillis, gatewayVersion, setSite, privacyLinkName, privacyLinkUrl, clientInactivityTimeoutMins, commands, currentSiteName, cmsIdLabel, cmsId, postalCode, panelTypeTxt, deferredFeatures);
        }

        public String toString() {
            return "Site.SiteBuilder(id=" + this.id + ", name=" + this.name + ", userName=" + this.userName + ", locale=" + this.locale + ", serverVersion=" + this.serverVersion + ", isOwner=" + this.isOwner + ", timeZoneIdentifier=" + this.timeZoneIdentifier + ", timeZoneOffsetMillis=" + this.timeZoneOffsetMillis + ", timeZoneLastDSTChangeMillis=" + this.timeZoneLastDSTChangeMillis + ", timeZoneOffsetPreDSTChangeMillis=" + this.timeZoneOffsetPreDSTChangeMillis + ", gatewayVersion=" + this.gatewayVersion + ", setSite=" + this.setSite + ", privacyLinkName=" + this.privacyLinkName + ", privacyLinkUrl=" + this.privacyLinkUrl + ", clientInactivityTimeoutMins=" + this.clientInactivityTimeoutMins + ", commands=" + this.commands + ", currentSiteName=" + this.currentSiteName + ", cmsIdLabel=" + this.cmsIdLabel + ", cmsId=" + this.cmsId + ", postalCode=" + this.postalCode + ", panelTypeTxt=" + this.panelTypeTxt + ", deferredFeatures=" + this.deferredFeatures + ")";
        }

        public Builder setClientInactivityTimeoutMins(int clientInactivityTimeoutMins) {
            this.clientInactivityTimeoutMins = clientInactivityTimeoutMins;
            return this;
        }

        public Builder setTimeZoneOffsetPreDSTChangeMillis(long timeZoneOffsetPreDSTChangeMillis) {
            this.timeZoneOffsetPreDSTChangeMillis = timeZoneOffsetPreDSTChangeMillis;
            return this;
        }

        public Builder setCmsId(String cmsId) {
            this.cmsId = cmsId;
            return this;
        }

        public Builder setCommands(List<ActionCommand> commands) {
            this.commands = commands;
            return this;
        }

        public Builder setTimeZoneLastDSTChangeMillis(long timeZoneLastDSTChangeMillis) {
            this.timeZoneLastDSTChangeMillis = timeZoneLastDSTChangeMillis;
            return this;
        }

        public Builder() {
        }
    }

    /**
     * Compares all 22 instance fields, using null-safe equals for objects and == for primitives.
     * commands is compared with List.equals, so element order matters.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SiteDetails)) return false;
        final SiteDetails other = (SiteDetails) o;
        if (this.id == null ? other.id != null : !this.id.equals(other.id)) return false;
        if (this.name == null ? other.name != null : !this.name.equals(other.name)) return false;
        if (this.userName == null ? other.userName != null : !this.userName.equals(other.userName)) return false;
        if (this.locale == null ? other.locale != null : !this.locale.equals(other.locale)) return false;
        if (this.serverVersion == null ? other.serverVersion != null : !this.serverVersion.equals(other.serverVersion)) return false;
        if (this.isOwner != other.isOwner) return false;
        if (this.timeZoneIdentifier == null ? other.timeZoneIdentifier != null : !this.timeZoneIdentifier.equals(other.timeZoneIdentifier))
            return false;
        if (this.timeZoneOffsetMillis != other.timeZoneOffsetMillis) return false;
        if (this.timeZoneLastDSTChangeMillis != other.timeZoneLastDSTChangeMillis) return false;
        if (this.timeZoneOffsetPreDSTChangeMillis != other.timeZoneOffsetPreDSTChangeMillis) return false;
        if (this.gatewayVersion == null ? other.gatewayVersion != null : !this.gatewayVersion.equals(other.gatewayVersion))
            return false;
        if (this.setSite == null ? other.setSite != null : !this.setSite.equals(other.setSite))
            return false;
        if (this.privacyLinkName == null ? other.privacyLinkName != null : !this.privacyLinkName.equals(other.privacyLinkName))
            return false;
        if (this.privacyLinkUrl == null ? other.privacyLinkUrl != null : !this.privacyLinkUrl.equals(other.privacyLinkUrl))
            return false;
        if (this.clientInactivityTimeoutMins != other.clientInactivityTimeoutMins) return false;
        if (this.commands == null ? other.commands != null : !this.commands.equals(other.commands))
            return false;
        if (this.currentSiteName == null ? other.currentSiteName != null : !this.currentSiteName.equals(other.currentSiteName))
            return false;
        if (this.cmsIdLabel == null ? other.cmsIdLabel != null : !this.cmsIdLabel.equals(other.cmsIdLabel))
            return false;
        if (this.cmsId == null ? other.cmsId != null : !this.cmsId.equals(other.cmsId))
            return false;
        if (this.postalCode == null ? other.postalCode != null : !this.postalCode.equals(other.postalCode))
            return false;
        if (this.panelTypeTxt == null ? other.panelTypeTxt != null : !this.panelTypeTxt.equals(other.panelTypeTxt))
            return false;
        if (this.deferredFeatures == null ? other.deferredFeatures != null : !this.deferredFeatures.equals(other.deferredFeatures))
            return false;
        return true;
    }

    /**
     * Mixes the same fields as equals. A null object counts as 43, isOwner counts as 79 or 97, and
     * each long is folded into an int.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.id == null ? 43 : this.id.hashCode());
        result = result * PRIME + (this.name == null ? 43 : this.name.hashCode());
        result = result * PRIME + (this.userName == null ? 43 : this.userName.hashCode());
        result = result * PRIME + (this.locale == null ? 43 : this.locale.hashCode());
        result = result * PRIME + (this.serverVersion == null ? 43 : this.serverVersion.hashCode());
        result = result * PRIME + (this.isOwner ? 79 : 97);
        result = result * PRIME + (this.timeZoneIdentifier == null ? 43 : this.timeZoneIdentifier.hashCode());
        // Each long is folded as its upper 32 bits XOR the value, cut to int. An offset of 3600000
        // has no upper bits and contributes 3600000, while -1 XOR its own upper half leaves only
        // upper bits set, which the cast drops to 0.
        result = result * PRIME + (int) (this.timeZoneOffsetMillis >>> 32 ^ this.timeZoneOffsetMillis);
        result = result * PRIME + (int) (this.timeZoneLastDSTChangeMillis >>> 32 ^ this.timeZoneLastDSTChangeMillis);
        result = result * PRIME + (int) (this.timeZoneOffsetPreDSTChangeMillis >>> 32 ^ this.timeZoneOffsetPreDSTChangeMillis);
        result = result * PRIME + (this.gatewayVersion == null ? 43 : this.gatewayVersion.hashCode());
        result = result * PRIME + (this.setSite == null ? 43 : this.setSite.hashCode());
        result = result * PRIME + (this.privacyLinkName == null ? 43 : this.privacyLinkName.hashCode());
        result = result * PRIME + (this.privacyLinkUrl == null ? 43 : this.privacyLinkUrl.hashCode());
        result = result * PRIME + this.clientInactivityTimeoutMins;
        result = result * PRIME + (this.commands == null ? 43 : this.commands.hashCode());
        result = result * PRIME + (this.currentSiteName == null ? 43 : this.currentSiteName.hashCode());
        result = result * PRIME + (this.cmsIdLabel == null ? 43 : this.cmsIdLabel.hashCode());
        result = result * PRIME + (this.cmsId == null ? 43 : this.cmsId.hashCode());
        result = result * PRIME + (this.postalCode == null ? 43 : this.postalCode.hashCode());
        result = result * PRIME + (this.panelTypeTxt == null ? 43 : this.panelTypeTxt.hashCode());
        result = result * PRIME + (this.deferredFeatures == null ? 43 : this.deferredFeatures.hashCode());
        return result;
    }

    /**
     * Prints every instance field, including the whole commands list, under the label Site.
     */
    public String toString() {
        return "Site(id=" + this.id + ", name=" + this.name + ", userName=" + this.userName + ", locale=" + this.locale + ", serverVersion=" + this.serverVersion + ", isOwner=" + this.isOwner + ", timeZoneIdentifier=" + this.timeZoneIdentifier + ", timeZoneOffsetMillis=" + this.timeZoneOffsetMillis + ", timeZoneLastDSTChangeMillis=" + this.timeZoneLastDSTChangeMillis + ", timeZoneOffsetPreDSTChangeMillis=" + this.timeZoneOffsetPreDSTChangeMillis + ", gatewayVersion=" + this.gatewayVersion + ", setSite=" + this.setSite + ", privacyLinkName=" + this.privacyLinkName + ", privacyLinkUrl=" + this.privacyLinkUrl + ", clientInactivityTimeoutMins=" + this.clientInactivityTimeoutMins + ", commands=" + this.commands + ", currentSiteName=" + this.currentSiteName + ", cmsIdLabel=" + this.cmsIdLabel + ", cmsId=" + this.cmsId + ", postalCode=" + this.postalCode + ", panelTypeTxt=" + this.panelTypeTxt + ", deferredFeatures=" + this.deferredFeatures + ")";
    }

    /**
     * Returns 0, so no special contents such as file descriptors are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order and encoding are set entirely by UnitParcelizer.write, which must match what
     * CREATOR reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        UnitParcelizer.write(this, dest, flags);
    }
}
