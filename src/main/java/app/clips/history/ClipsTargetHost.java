package app.clips.history;

import app.dashboard.model.HistoryEventsList;

/**
 * A history screen that shows media events and is told when one of them was deleted.
 */
public interface ClipsTargetHost {
    void onHistoryEvent(HistoryEventsList event);
}
