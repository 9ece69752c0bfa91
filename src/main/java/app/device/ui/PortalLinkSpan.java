/*
 * Clickable text span that opens one of two fixed web addresses in the dialog's activity through
 * TileUtils.openUrl, choosing by portal key.
 */
package app.device.ui;

import android.text.style.ClickableSpan;
import android.view.View;

import app.ui.TileUtils;

public class PortalLinkSpan extends ClickableSpan {

    public final ModesListDialog fragment;
    public final String portalKey;

    public PortalLinkSpan(ModesListDialog fragment, String portalKey) {
        this.fragment = fragment;
        this.portalKey = portalKey;
    }

    @Override
    public void onClick(View widget) {
        // Calling equals on the literal means a null portalKey takes the else branch instead of
        // throwing.
        if ("adtca".equals(portalKey)) {
            TileUtils.openUrl(fragment.requireActivity(), "https://site-ca.example/");
        } else {
            TileUtils.openUrl(fragment.requireActivity(), "https://site.example/");
        }
    }
}
