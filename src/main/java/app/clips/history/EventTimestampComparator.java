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
  public Integer compareItems(HistoryEventsList o1, HistoryEventsList o2)
  {
    return compare(o1, o2);
  }

  @Override
  public Integer call(HistoryEventsList o1, HistoryEventsList o2)
  {
    return compare(o1, o2);
  }

  @Override
  public int compare(HistoryEventsList o1,
                     HistoryEventsList o2)
  {
    if (o1 == null && o2 == null)
    {
      return 0;
    }

    if (o1 == null)
    {
      return 1;
    }

    if (o2 == null)
    {
      return -1;
    }

    // The arguments are swapped, so a larger ts sorts first: 200 comes before 100. Each ts must
    // parse as a long, or NumberFormatException is thrown.
    final long x = Long.parseLong(o2.ts);
    final long y = Long.parseLong(o1.ts);
    return Long.compare(x, y);
  }
}
