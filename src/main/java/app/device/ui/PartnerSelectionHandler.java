package app.device.ui;

import app.model.api.envelope.PartnerList;
import app.model.api.envelope.PcsProviderListObject;

/**
 * Told when the partner providers of the user change: the PCS provider list and the Ring partners.
 */
public interface PartnerSelectionHandler {

    void onPartnerListChanged(PcsProviderListObject providerList);

    void onRingChanged(PartnerList partnerList);
}
