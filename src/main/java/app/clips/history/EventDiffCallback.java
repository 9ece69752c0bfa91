/*
 * Compares two event lists for DiffUtil: rows are the same event when their ts strings match, and
 * unchanged when the events are equal by equals. SectionDiffCallback uses it to diff the items of
 * one section.
 */
package app.clips.history;

import androidx.recyclerview.widget.DiffUtil;

import app.dashboard.model.HistoryEventsList;

import java.util.List;
import java.util.Objects;

public final class EventDiffCallback extends DiffUtil.Callback
{
  public final List<? extends HistoryEventsList> oldList;
  public final List<? extends HistoryEventsList> newList;

  public EventDiffCallback(List<? extends HistoryEventsList> oldList,
                           List<? extends HistoryEventsList> newList)
  {
    this.oldList = oldList;
    this.newList = newList;
  }

  @Override
  public boolean areContentsTheSame(int oldItemPosition, int newItemPosition)
  {
    return Objects.equals(oldList.get(oldItemPosition), newList.get(newItemPosition));
  }

  @Override
  public boolean areItemsTheSame(int oldItemPosition, int newItemPosition)
  {
    final HistoryEventsList oldItem = oldList.get(oldItemPosition);
    final HistoryEventsList newItem = newList.get(newItemPosition);
    // Matching by ts means an event whose other fields change is reported as changed in place, not
    // as a removal plus an insertion.
    return Objects.equals(oldItem.ts, newItem.ts);
  }

  @Override
  public int getNewListSize()
  {
    return newList.size();
  }

  @Override
  public int getOldListSize()
  {
    return oldList.size();
  }
}
