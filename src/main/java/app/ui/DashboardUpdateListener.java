package app.ui;

/**
 * A host activity told when the dashboard has applied an update from the server.
 */
public interface DashboardUpdateListener {
    void onDashboardUpdated();
}
