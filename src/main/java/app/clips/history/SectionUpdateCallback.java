package app.clips.history;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;

import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter;

/**
 * Passes section-level diff results on to the sectioned adapter. Item-level changes are patched
 * only when the payload is a DiffResult.
 */
public final class SectionUpdateCallback implements ListUpdateCallback
{
  public final StickyHeaderGridAdapter sectionAdapter;

  public SectionUpdateCallback(StickyHeaderGridAdapter sectionAdapter)
  {
    this.sectionAdapter = sectionAdapter;
  }

  @Override
  public void onChanged(int position, int count, Object payload)
  {
    String.valueOf(position);
    String.valueOf(count);
    String.valueOf(payload);

    // Each changed section either replays its nested diff or, without a DiffResult payload, falls
    // back to notifySectionDataSetChanged(i).
    for (int i = position; i < position + count; i++)
    {
      if (payload instanceof DiffUtil.DiffResult)
      {
        DiffUtil.DiffResult result = (DiffUtil.DiffResult) payload;

        // Copied to a final local so the anonymous callback can capture it.
        final int sectionIndex = i;

        result.dispatchUpdatesTo(new ListUpdateCallback()
        {
          @Override
          public void onInserted(int position, int count)
          {
            final int endIndex = position + count;
            String.format("notifySectionItemRangeInserted: %d [%d \u2013 %d]",
                          sectionIndex, position, endIndex - 1);
            sectionAdapter.notifySectionItemRangeInserted(sectionIndex, position, count);
          }

          @Override
          public void onRemoved(int position, int count)
          {
            final int endIndex = position + count;
            String.format("notifySectionItemRangeRemoved: %d [%d \u2013 %d]",
                          sectionIndex, position, endIndex - 1);
            sectionAdapter.notifySectionItemRangeRemoved(sectionIndex, position, count);
          }

          @Override
          public void onMoved(int fromPosition, int toPosition)
          {
            // A move inside a section refreshes the whole section instead of sending a
            // move notification.
            String.format("notifySectionDataSetChanged(moved): %d", sectionIndex);
            sectionAdapter.notifySectionDataSetChanged(sectionIndex);
          }

          @Override
          public void onChanged(int position, int count, Object payload)
          {
            // Each item in the range is notified separately.
            for (int i = position; i < position + count; i++)
            {
              String.format("notifySectionItemChanged: %d [%d]",
                            sectionIndex, position);
              sectionAdapter.notifySectionItemChanged(sectionIndex, i);
            }
          }
        });
      }
      else
      {
        String.format("notifySectionDataSetChanged(no payload): %d", i);
        sectionAdapter.notifySectionDataSetChanged(i);
      }
    }
  }

  @Override
  public void onInserted(int position, int count)
  {
    String.valueOf(position);
    String.valueOf(count);

    // Inserted sections are notified one at a time in ascending order.
    for (int i = position; i < position + count; i++)
    {
      String.format("notifySectionInserted: %d [%d items]",
                    i, sectionAdapter.getSectionItemCount(i));
      sectionAdapter.notifySectionInserted(i);
    }
  }

  @Override
  public void onMoved(int fromPosition, int toPosition)
  {
    String.valueOf(fromPosition);
    String.valueOf(toPosition);
    // Any section move falls back to a full data set change.
    sectionAdapter.notifyAllSectionsDataSetChanged();
  }

  @Override
  public void onRemoved(int position, int count)
  {
    String.valueOf(position);
    String.valueOf(count);

    final int total = sectionAdapter.getSectionCount();

    // A removed section's rows are read from the section table still held, which the call then
    // rebuilds from the new sections; so several removed at once get a full reload.
    if (total == 0 || count > 1)
    {
      sectionAdapter.notifyAllSectionsDataSetChanged();
    }
    else
    {
      sectionAdapter.notifySectionRemoved(position);
    }
  }
}
