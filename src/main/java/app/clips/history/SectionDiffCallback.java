/*
 * Diffs two section lists for DiffUtil: sections match by title and are unchanged when title and
 * items are equal. For a matched section whose items differ, getChangePayload returns a nested
 * DiffResult of its items, computed with EventDiffCallback.
 */
package app.clips.history;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;
import java.util.Objects;

public final class SectionDiffCallback extends DiffUtil.Callback
{
  public final List<? extends Section> oldSections;
  public final List<? extends Section> newSections;

  public SectionDiffCallback(List<? extends Section> oldSections,
                             List<? extends Section> newSections)
  {
    this.oldSections = oldSections;
    this.newSections = newSections;
  }

  @Override
  public boolean areContentsTheSame(int oldItemPosition, int newItemPosition)
  {
    return Objects.equals(oldSections.get(oldItemPosition), newSections.get(newItemPosition));
  }

  @Override
  public boolean areItemsTheSame(int oldItemPosition, int newItemPosition)
  {
    final Section oldSection = oldSections.get(oldItemPosition);
    final Section newSection = newSections.get(newItemPosition);
    // Matching by title lets a section whose events changed be reported as changed, and so receive
    // a payload, instead of being removed and inserted.
    return Objects.equals(oldSection.title, newSection.title);
  }

  @Override
  public Object getChangePayload(int oldItemPosition, int newItemPosition)
  {
    final Section oldSection = oldSections.get(oldItemPosition);
    final Section newSection = newSections.get(newItemPosition);
    // DiffUtil asks for this payload only for sections that match by title but differ in content;
    // the nested diff runs synchronously on the calling thread.
    return DiffUtil.calculateDiff(new EventDiffCallback(oldSection.items, newSection.items));
  }

  @Override
  public int getNewListSize()
  {
    return newSections.size();
  }

  @Override
  public int getOldListSize()
  {
    return oldSections.size();
  }
}
