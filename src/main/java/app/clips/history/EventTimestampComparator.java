/*
 * Sorting with it puts the largest ts first, comparing ts parsed as longs; compareItems and call
 * both delegate to compare, so every entry point follows one rule.
 */
package app.clips.history;

import app.dashboard.model.HistoryEventsList;
import app.device.ui.ComparingFunction;

/**
 * Orders events by timestamp, newest first; null events go last.
 */
public final class EventTimestampComparator implements ComparingFunction<HistoryEventsList>
{
  public static final EventTimestampComparator INSTANCE =
      new EventTimestampComparator();

  @Override
  public Integer compareItems(HistoryEventsList first, HistoryEventsList second)
  {
    return compare(first, second);
  }

  @Override
  public Integer call(HistoryEventsList first, HistoryEventsList second)
  {
    return compare(first, second);
  }

  @Override
  public int compare(HistoryEventsList first,
                     HistoryEventsList second)
  {
    if (first == null && second == null)
    {
      return 0;
    }

    if (first == null)
    {
      return 1;
    }

    if (second == null)
    {
      return -1;
    }

    final long secondTs = Long.parseLong(second.ts);
    final long firstTs = Long.parseLong(first.ts);
    // The arguments are swapped for descending order: first 100 and second 200 give
    // Long.compare(200, 100) = 1, so first sorts after second.
    return Long.compare(secondTs, firstTs);
  }
}
