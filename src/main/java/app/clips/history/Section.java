/*
 * A titled group of events. Sections sort newest first by the ts of their first item, with empty
 * sections after non-empty ones, and equality and hashing cover both title and items.
 */
package app.clips.history;

import app.dashboard.model.HistoryEventsList;

import java.util.List;

public final class Section implements Comparable<Section>
{
  public final String title;
  public final List<? extends HistoryEventsList> items;

  public Section(String title, List<? extends HistoryEventsList> items)
  {
    if (title == null)
    {
      throw new NullPointerException("title");
    }

    if (items == null)
    {
      throw new NullPointerException("items");
    }
    this.title = title;
    this.items = items;
  }

  @Override
  public int compareTo(Section another)
  {
    // Sharing the same list instance counts as equal without looking at any item.
    if (this == another || items == another.items)
    {
      return 0;
    }

    // An empty section sorts after a non-empty one; two empty sections compare equal.
    if (items.isEmpty())
    {
      return another.items.isEmpty() ? 0 : 1;
    }

    if (another.items.isEmpty())
    {
      return -1;
    }

    final HistoryEventsList thisFirst = items.get(0);
    final HistoryEventsList thatFirst = another.items.get(0);

    if (thisFirst == null && thatFirst == null)
    {
      return 0;
    }

    if (thisFirst == null)
    {
      return 1;
    }

    if (thatFirst == null)
    {
      return -1;
    }

    // Reversed as in EventTimestampComparator: first items at 100 (this) and 200 (another) give 1,
    // so this section sorts after the other.
    final long x = Long.parseLong(thatFirst.ts);
    final long y = Long.parseLong(thisFirst.ts);
    return Long.compare(x, y);
  }

  @Override
  public boolean equals(Object o)
  {
    if (o == this)
    {
      return true;
    }

    if (!(o instanceof Section))
    {
      return false;
    }

    final Section other = (Section) o;

    if (title == null ? other.title != null : !title.equals(other.title))
    {
      return false;
    }

    if (items == null ? other.items != null : !items.equals(other.items))
    {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode()
  {
    int result = 1;
    // Title and items are combined with multiplier 59, so two sections that are equal by equals
    // get the same hash.
    result = result * 59 + (title == null ? 43 : title.hashCode());
    result = result * 59 + (items == null ? 43 : items.hashCode());
    return result;
  }

  @Override
  public String toString()
  {
    return "Section(title=" + title + ", items=" + items + ")";
  }
}
