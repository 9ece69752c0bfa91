/*
 * Holds an event with its nearest earlier and later events, which findNeighbors finds in one pass
 * over a list by comparing ts values parsed as longs.
 */
package app.clips.history;

import app.dashboard.model.HistoryEventsList;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class EventNeighbors
{
  public final HistoryEventsList before;
  public final HistoryEventsList event;
  public final HistoryEventsList after;

  public EventNeighbors(HistoryEventsList before,
                        HistoryEventsList event,
                        HistoryEventsList after)
  {
    if (event == null)
    {
      Intrinsics.checkParameterIsNotNull(event, "event");
      throw null;
    }

    this.before = before;
    this.event = event;
    this.after = after;
  }

  public static final EventNeighbors findNeighbors(List<? extends HistoryEventsList> events, HistoryEventsList event) {
    if (events == null) {
      Intrinsics.checkParameterIsNotNull(events, "events");
      throw null;
    }
    if (event == null) {
      Intrinsics.checkParameterIsNotNull(event, "event");
      throw null;
    }

    HistoryEventsList eventBefore = null;
    HistoryEventsList eventAfter = null;

    // Every ts must parse as a long, or a NumberFormatException is thrown.
    final long eventTime = Long.parseLong(event.ts);

    // Example: ts values 100, 300, 500 and 700 around an event at 400 give before 300 and after
    // 500; items with an equal ts, the event itself included, are skipped, and a side with no
    // candidate stays null.
    for (HistoryEventsList it: events) {
      final long time = Long.parseLong(it.ts);
      if (time < eventTime) {
        if (eventBefore == null) {
          eventBefore = it;
        } else if (Long.parseLong(eventBefore.ts) < time) {
          eventBefore = it;
        }
      } else if (time > eventTime) {
        if (eventAfter == null) {
          eventAfter = it;
        } else if (Long.parseLong(eventAfter.ts) > time) {
          eventAfter = it;
        }
      }
    }

    return new EventNeighbors(eventBefore, event, eventAfter);
  }
}
