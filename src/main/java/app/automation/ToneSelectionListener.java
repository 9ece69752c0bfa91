/*
 * Receives picks from the tone selection dialog and stores them on, or acts through, that dialog
 * fragment. An index pick maps the entry at that index through the fragment's name-to-id map and
 * saves the result as its toneId. A pick by key looks up the tone id and, if the panel state for
 * the fragment's chimeId is ready, runs a test chime command at volume 100; for states marked
 * offline, unknown or installing it shows an alert with the status text instead.
 */
package app.automation;

import com.pelderix.pulse.automation.QRSelectToneDialogFragment;
import kotlin.Pair;
import kotlin.collections.MapsKt;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.app.AlertDialog;

import app.command.parameter.ActionCommand;
import app.dashboard.model.DeviceItem;
import app.dashboard.model.OperationItem;
import app.parcel.PulseUserObject;

import com.pelderix.pulse.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class ToneSelectionListener implements OptionAdapter.OnToneSelectedListener {
    public final QRSelectToneDialogFragment fragment;
    /**
     * Its entries are used as keys into nameToIdMap, so their order must match the order the
     * dialog shows them in.
     */
    public final ArrayList toneIds;

    public ToneSelectionListener(QRSelectToneDialogFragment promptDialog, ArrayList arrayList) {
        this.fragment = promptDialog;
        this.toneIds = arrayList;
    }

    @Override
    public void onToneIndexSelected(int selectIndex) {
        String tag = QRSelectToneDialogFragment.tag;
        String selectedName = (String) this.toneIds.get(selectIndex);
        HashMap<String, String> hashMap = this.fragment.nameToIdMap;
        // An index outside the list throws; a missing map or an unknown key leaves toneId null.
        this.fragment.toneId = hashMap != null ? (String) hashMap.get(this.toneIds.get(selectIndex)) : null;
        return;
    }

    @Override
    public void onToneIdSelected(String selectedId) {
        if (selectedId == null) {
            Intrinsics.checkParameterIsNotNull(selectedId, "selectedToneId");
            throw null;
        }
        String tag = QRSelectToneDialogFragment.tag;
        HashMap<String, String> nameToIdMap = this.fragment.nameToIdMap;
        // The given value is used as a key into nameToIdMap; if no id is found the method does
        // nothing.
        String toneId = nameToIdMap != null ? (String) nameToIdMap.get(selectedId) : null;
        if (toneId != null) {
            // The test plays at a fixed volume of "100" with the chosen tone id.
            Pair<String, String> volumePair = new Pair<>("volume", "100");
            Pair<String, String> tonePair = new Pair<>("toneId", toneId);
            HashMap map = new HashMap<>(2);
            MapsKt.putAll(map, new Pair[]{volumePair, tonePair});
            String playToneMessage = "onPlayToneButton: " + map;
            // With no state for chimeId, no command runs and no progress is shown.
            DeviceItem panelState = this.fragment.getPulseUserObject().getPanelState(this.fragment.chimeId);
            ActionCommand testChimeCommand = null;
            if (panelState != null) {
                PulseUserObject pulseUserObject = this.fragment.getPulseUserObject();
                Intrinsics.checkExpressionValueIsNotNull(pulseUserObject, "pulseUserObject");
                // Both listeners are stored on the fragment first because executeCmd below reads
                // them from the fragment's fields.
                this.fragment.operationFailListener = pulseUserObject.addOperationItemListener;
                PulseUserObject currentUserObject = this.fragment.getPulseUserObject();
                Intrinsics.checkExpressionValueIsNotNull(currentUserObject, "pulseUserObject");
                this.fragment.operationItemListener = currentUserObject.failedOperationItemListener;
                // Any of these three icon values means the chime cannot play, so the user gets an
                // alert instead of a command.
                if (Intrinsics.areEqual(panelState.icon, "devStatOffline") || Intrinsics.areEqual(panelState.icon, "devStatUnknown") || Intrinsics.areEqual(panelState.icon, "devStatInstalling")) {
                    String statusLabel = panelState.statusText;
                    // A null or blank status falls back to the device_offline string.
                    boolean isEmpty = statusLabel == null || kotlin.text.StringsKt.isBlank(statusLabel) ? true : false;
                    if (!isEmpty) {
                        statusLabel = panelState.statusText;
                    } else {
                        statusLabel = this.fragment.getString(R.string.device_offline);
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.requireContext());
                    String deviceName = panelState.name;
                    builder.setTitle(deviceName);
                    builder.setMessage(statusLabel);
                    // The OK button is handled by a DismissDialogListener built with this
                    // fragment.
                    builder.setPositiveButton(android.R.string.ok, new DismissDialogListener(this.fragment));
                    builder.show();
                } else {
                    testChimeCommand = panelState.executeCmd("rra", "testChimeVolume", map, OperationItem.Category.LOCK, this.fragment.operationFailListener, this.fragment.operationItemListener);
                }
            }
            // Progress shows only when executeCmd returned a command. A missing state or a chime
            // that is not ready leaves the dialog as it is.
            if (testChimeCommand != null) {
                this.fragment.showProgress();
                return;
            }
            return;
        }
    }
}
