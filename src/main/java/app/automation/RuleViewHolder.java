/*
 * Looks up a quick-rule row's toggle, title, enabled label, customize text and device name once,
 * so list binding can reuse the references, and keeps the QuickRuleDetailFragment passed in.
 */
package app.automation;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ViewIds;

import kotlin.jvm.internal.Intrinsics;

/**
 * ViewHolder for a quick rule row.
 */

public final class RuleViewHolder extends RecyclerView.ViewHolder {
    public final QuickRuleDetailFragment fragment;
    public final TextView deviceNameView;
    public final TextView customizeView;
    public final TextView titleView;
    public final TextView enabledLabel;
    public final SwitchCompat enabledToggle;

    public RuleViewHolder(View itemView, QuickRuleDetailFragment fragment) {
        super(itemView);

        // A null itemView or fragment raises Kotlin's null-parameter exception here, so the throw
        // after it is never reached.
        if (itemView == null) {
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            throw null;
        }

        if ((fragment == null)) {
            Intrinsics.checkParameterIsNotNull(fragment, "fragment");
            throw null;
        }
        this.fragment = fragment;
        // findViewById returns null when an id is absent from the row layout, and that field then
        // stays null.
        enabledToggle = itemView.findViewById(ViewIds.toggleEnable);
        titleView = itemView.findViewById(ViewIds.quickRuleTitle);
        enabledLabel = itemView.findViewById(ViewIds.enabledRule);
        customizeView = itemView.findViewById(ViewIds.quickRulesCustomize);
        deviceNameView = itemView.findViewById(ViewIds.deviceItemName);
    }
}
