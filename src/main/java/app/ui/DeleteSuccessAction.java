package app.ui;

import app.dashboard.model.HistoryEventsList;
import app.dashboard.model.OperationItem;
import app.parcel.PulseUserObject;

import rx.functions.Action1;

/**
 * Callback run when a delete operation request was accepted; it hooks the listener to the
 * operation's outcome and tracks the operation.
 */
public final class DeleteSuccessAction<T> implements Action1<OperationItem> {
    public final DeleteMediaDialog.DeleteOperationListener listener;
    public final HistoryEventsList historyEvent;
    public final PulseUserObject userObject;
    
    /**
     * Acceptance is not completion: the listener is wired to the operation's own callbacks and
     * reports the outcome later.
     */
    @Override
    public void call(OperationItem op) {
        op.onSuccess = operation -> listener.onDeleteSuccess(historyEvent, operation);
        op.onFailed = operation -> listener.onDeleteFailure(historyEvent, operation);
        // Callbacks are set before the operation is listed as pending, so it is never pending
        // without them.
        userObject.addOperationItemListener.call(op);
    }
    
    public DeleteSuccessAction(DeleteMediaDialog.DeleteOperationListener listener,
            HistoryEventsList historyEvent, PulseUserObject userObject) {
        this.listener = listener;
        this.historyEvent = historyEvent;
        this.userObject = userObject;
    }
}
