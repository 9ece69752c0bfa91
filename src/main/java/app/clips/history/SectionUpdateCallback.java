package app.clips.history;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;

import java.util.ArrayList;

/**
 * Passes section-level diff results on to the sectioned adapter. Item-level changes are patched
 * only when the payload is a DiffResult.
 */
public final class SectionUpdateCallback implements ListUpdateCallback
{
  public final b.d.a.a sectionAdapter;

  public SectionUpdateCallback(b.d.a.a sectionAdapter)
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
    // back to sectionAdapter.k(i).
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
            sectionAdapter.h();
            ArrayList<b.d.a.a.d> sections = sectionAdapter.a_5;
            if (sections != null)
            {
              b.d.a.a.d section = sections.get(sectionIndex);
              if (position >= 0)
              {
                int size = section.b;
                // Needs 0 <= position < size and position + count <= size, or
                // IndexOutOfBoundsException is thrown, including for position equal to size.
                // Example: section.a 10, position 2, count 3 notifies rows 13 to 15.
                if (position < size)
                {
                  if (endIndex > size)
                  {
                    throw new IndexOutOfBoundsException("Invalid index " + endIndex + ", size is " + section.b);
                  }
                  sectionAdapter.notifyItemRangeInserted(section.a + position + 1, count);
                  return;
                }
              }
              throw new IndexOutOfBoundsException("Invalid index " + position + ", size is " + section.b);
            }
            sectionAdapter.j();
          }

          @Override
          public void onRemoved(int position, int count)
          {
            final int endIndex = position + count;
            String.format("notifySectionItemRangeRemoved: %d [%d \u2013 %d]",
                          sectionIndex, position, endIndex - 1);
            ArrayList<b.d.a.a.d> sections = sectionAdapter.a_5;
            if (sections != null)
            {
              b.d.a.a.d section = sections.get(sectionIndex);
              if (position >= 0)
              {
                int size = section.b;
                if (position < size)
                {
                  if (endIndex > size)
                  {
                    throw new IndexOutOfBoundsException("Invalid index " + endIndex + ", size is " + section.b);
                  }
                  sectionAdapter.h();
                  sectionAdapter.notifyItemRangeRemoved(section.a + position + 1, count);
                  return;
                }
              }
              throw new IndexOutOfBoundsException("Invalid index " + position + ", size is " + section.b);
            }
            sectionAdapter.h();
            sectionAdapter.j();
          }

          @Override
          public void onMoved(int fromPosition, int toPosition)
          {
            // A move inside a section refreshes the whole section through k instead of sending a
            // move notification.
            String.format("notifySectionDataSetChanged(moved): %d", sectionIndex);
            sectionAdapter.k(sectionIndex);
          }

          @Override
          public void onChanged(int position, int count, Object payload)
          {
            // Each item in the range goes to g separately.
            for (int i = position; i < position + count; i++)
            {
              String.format("notifySectionItemChanged: %d [%d]",
                            sectionIndex, position);
              sectionAdapter.g(sectionIndex, i);
            }
          }
        });
      }
      else
      {
        String.format("notifySectionDataSetChanged(no payload): %d", i);
        sectionAdapter.k(i);
      }
    }
  }

  @Override
  public void onInserted(int position, int count)
  {
    String.valueOf(position);
    String.valueOf(count);

    // Inserted sections are notified one at a time in ascending order, each using section.a and
    // section.c after h().
    for (int i = position; i < position + count; i++)
    {
      String.format("notifySectionInserted: %d [%d items]",
                    i, sectionAdapter.j(i));
      sectionAdapter.h();
      ArrayList<b.d.a.a.d> sections = sectionAdapter.a_5;
      if (sections == null)
      {
        sectionAdapter.j();
      }
      else
      {
        b.d.a.a.d section = sections.get(i);
        sectionAdapter.notifyItemRangeInserted(section.a, section.c);
      }
    }
  }

  @Override
  public void onMoved(int fromPosition, int toPosition)
  {
    String.valueOf(fromPosition);
    String.valueOf(toPosition);
    // Any section move falls back to a full data set change.
    sectionAdapter.h();
    sectionAdapter.notifyDataSetChanged();
  }

  @Override
  public void onRemoved(int position, int count)
  {
    String.valueOf(position);
    String.valueOf(count);

    final int total = sectionAdapter.i();

    if (total == 0)
    {
      sectionAdapter.j();
    }
    else
    {
      // Runs from the last removed index down to position, so higher indices are notified first.
      // It stops at once on an index not below total.
      for (int i = position + count - 1; i >= position && i < total; i--)
      {
        ArrayList<b.d.a.a.d> sections = sectionAdapter.a_5;
        if (sections == null)
        {
          sectionAdapter.h();
          sectionAdapter.j();
        }
        else
        {
          b.d.a.a.d section = sections.get(i);
          sectionAdapter.h();
          sectionAdapter.notifyItemRangeRemoved(section.a, section.c);
        }
      }
    }
  }
}
