package app.dashboard.model;

/**
 * The server reported an operation as failed. Carries the operation so the handler can read its
 * status text.
 */
public class OperationFailException extends Exception {
    public final OperationItem operation;

    public OperationFailException(OperationItem operation, String message) {
        super(message);
        this.operation = operation;
    }
}
