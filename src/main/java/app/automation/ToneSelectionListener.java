package app.automation;

import androidx.appcompat.app.AlertController;

import app.command.parameter.ActionCommand2;
import app.dashboard.model.DeviceItem;
import app.dashboard.model.OperationItem;
import app.parcel.PulseUserObject;

import com.pelderix.pulse.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Passes tone picks from the option list back to the dialog. An index pick only records the tone
 * id. A name pick also plays the tone on the chime.
 */
public final class ToneSelectionListener implements OptionAdapter.OnToneSelectedListener {
    public final PromptDialog fragment;
    public final ArrayList toneIds;

    public ToneSelectionListener(PromptDialog promptDialog, ArrayList arrayList) {
        this.fragment = promptDialog;
        this.toneIds = arrayList;
    }

    @Override
    public void onToneIndexSelected(int selectIndex) {
        String tag = PromptDialog.tag;
        // selectIndex must be a valid index into toneIds, or get throws. toneId becomes null when
        // the dialog has no name map or the name is not in it.
        String selectedName = (String) this.toneIds.get(selectIndex);
        HashMap<String, String> hashMap = this.fragment.nameToIdMap;
        this.fragment.toneId = hashMap != null ? (String) hashMap.get(this.toneIds.get(selectIndex)) : null;
        return;
    }

    @Override
    public void onToneIdSelected(String selectedId) {
        // A null name throws before any dialog state changes.
        if (selectedId == null) {
            e.u.c.i_2.a("selectedToneId");
            throw null;
        }
        String tag = PromptDialog.tag;
        HashMap<String, String> nameToIdMap = this.fragment.nameToIdMap;
        String toneId = nameToIdMap != null ? (String) nameToIdMap.get(selectedId) : null;
        // If the name has no id, or the dialog has no map, nothing is sent and no progress is
        // shown.
        if (toneId != null) {
            // The test command always carries volume "100" and the tone id resolved from the name.
            e.i_2<String, String> volumePair = new e.i_2<>("volume", "100");
            e.i_2<String, String> tonePair = new e.i_2<>("toneId", toneId);
            HashMap map = new HashMap<>(e.r.f.a(2));
            e.r.f.a(map, new e.i_2[]{volumePair, tonePair});
            String playToneMessage = "onPlayToneButton: " + map;
            DeviceItem panelState = this.fragment.getPulseUserObject().getPanelState(this.fragment.chimeId);
            // The dialog is added as a lock listener before the chime state is checked, so it is
            // added even when no state is found.
            this.fragment.getPulseUserObject().lockListeners.add(this.fragment);
            ActionCommand2 testChimeCommand2 = null;
            if (panelState != null) {
                PulseUserObject pulseUserObject = this.fragment.getPulseUserObject();
                e.u.c.i_2.a((Object) pulseUserObject, "pulseUserObject");
                this.fragment.operationFailListener = pulseUserObject.addOperationListener;
                PulseUserObject pulseUserObject2 = this.fragment.getPulseUserObject();
                e.u.c.i_2.a((Object) pulseUserObject2, "pulseUserObject");
                this.fragment.operationItemListener = pulseUserObject2.failedOperationListener;
                // An offline, unknown or installing chime gets no command. An alert shows the
                // device name and its status text instead, or device_offline when statusText is
                // null or judged empty.
                if (e.u.c.i_2.a((Object) panelState.icon, (Object) "devStatOffline") || e.u.c.i_2.a((Object) panelState.icon, (Object) "devStatUnknown") || e.u.c.i_2.a((Object) panelState.icon, (Object) "devStatInstalling")) {
                    String statusLabel = panelState.statusText;
                    boolean isEmpty = statusLabel == null || e.y.j_2.c(statusLabel) ? true : false;
                    if (!isEmpty) {
                        statusLabel = panelState.statusText;
                    } else {
                        statusLabel = this.fragment.getString(R.string.device_offline);
                    }
                    g.b.k.f.a builder = new g.b.k.f.a(this.fragment.requireContext());
                    String string = panelState.name;
                    AlertController.b_2 alertParams = builder.a;
                    alertParams.f = string;
                    alertParams.h = statusLabel;
                    builder.b(17039370, new DismissDialogListener(this.fragment));
                    builder.b();
                } else {
                    testChimeCommand2 = panelState.executeCmd3("rra", "testChimeVolume", map, OperationItem.ComponentType.LOCK, this.fragment.operationFailListener, this.fragment.operationItemListener);
                }
            }
            // Progress shows only when executeCmd3 returned a command. A missing state or a chime
            // that is not ready leaves the dialog as it is.
            if (testChimeCommand2 != null) {
                this.fragment.showProgress();
                return;
            }
            return;
        }
    }
}
