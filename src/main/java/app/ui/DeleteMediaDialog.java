/*
 * Asks the user to confirm deleting a clip's media, then posts a mediaEventDelete operation for
 * the event's device and timestamp through the user's History. The success and failure callbacks
 * are stored in fields and handed to postOperation, and the progress controller then shows either
 * progress or an error. On a phone in landscape the media counts as full screen, so the system UI
 * is kept hidden while the dialog shows and again after it closes.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import app.dashboard.model.History;
import app.dashboard.model.HistoryEventsList;
import app.dashboard.model.OperationItem;
import app.device.ui.DeviceState;
import app.parcel.PulseUserObject;

import com.pelderix.pulse.R;

import java.util.LinkedHashMap;

import rx.functions.Action1;

/**
 * Manages operation requests to delete media items associated with Clips history events.
 */
public final class DeleteMediaDialog {
    public final PulseBaseActivity host;
    public final DeleteMediaDialog.ProgressViewController progressViewController;
    /**
     * Replaced on each delete, so they always refer to the most recent request.
     */
    public Action1<OperationItem> onDeleteItemSuccess;
    public Action1<OperationItem> onDeleteItemFailure;
    
    public final void showItemDeleteDialog(HistoryEventsList historyEvent,
            DeleteMediaDialog.DeleteOperationListener deleteOperationListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(host);
        builder.setTitle(R.string.clip_delete_tile);
        builder.setMessage(R.string.clip_delete_message);
        builder.setPositiveButton(R.string.clip_delete_positive,
                (dialogInterface, which) -> deleteItem(historyEvent, deleteOperationListener));
        builder.setNegativeButton(R.string.clip_delete_negative, (dialogInterface, which) -> {
        });
        // On dismissal over full screen media, the host hides the system UI again.
        builder.setOnDismissListener(dialogInterface -> {
            if (isMediaOnFullScreen()) {
                host.hideSystemUi();
            }
        });
        Dialog dialog = builder.create();
        if (isMediaOnFullScreen()) {
            // Keep the status bar hidden while the dialog is shown over full screen media.
            Window window = dialog.getWindow();
            if (window != null) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
        dialog.show();
    }
    
    /**
     * Sends the delete request; shows progress when the request was issued, an error otherwise.
     */
    private void deleteItem(HistoryEventsList historyEvent, DeleteMediaDialog.DeleteOperationListener deleteOperationListener) {
        PulseUserObject userObject = PulseUserObject.getInstance();
        History history = userObject.state.history;
        // LinkedHashMap keeps deviceId ahead of eventTs, in insertion order, when the params reach
        // postOperation.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("deviceId", historyEvent.deviceId);
        params.put("eventTs", historyEvent.ts);
        // With no history yet, nothing happens: no request, no progress and no error are shown.
        if (history != null) {
            onDeleteItemSuccess = new DeleteSuccessAction<>(deleteOperationListener, historyEvent, userObject);
            onDeleteItemFailure = new DeleteFailureAction<>(deleteOperationListener, historyEvent);
            if (history.postOperation("rra", "mediaEventDelete", params, OperationItem.Category.HISTORY,
                    onDeleteItemSuccess, onDeleteItemFailure) != null) {
                progressViewController.showProgress();
            } else {
                progressViewController.showDeleteError();
            }
        }
    }
    
    /**
     * True only when the is_landscape resource is set and the device is a phone; a tablet in
     * landscape gives false.
     */
    public final boolean isMediaOnFullScreen() {
        if (host.getResources().getBoolean(R.bool.is_landscape)) {
            DeviceState deviceState = DeviceState.getInstance();
            if (deviceState.isPhone) {
                return true;
            }
        }
        return false;
    }
    
    public DeleteMediaDialog(PulseBaseActivity host,
            DeleteMediaDialog.ProgressViewController progressViewController) {
        this.host = host;
        this.progressViewController = progressViewController;
    }
    
    /**
     * Implemented by the host screen, which is told to show progress or an error once the request
     * has been posted.
     */
    public interface ProgressViewController {
        
        void showProgress();
        
        void showDeleteError();
    }
    
    /**
     * Failure may arrive from the post's failure callback or later from the operation's onFailed
     * hook.
     */
    public interface DeleteOperationListener {
        
        void onDeleteSuccess(HistoryEventsList historyEvent, OperationItem operationItem);
        
        void onDeleteFailure(HistoryEventsList historyEvent, OperationItem operationItem);
    }
}
