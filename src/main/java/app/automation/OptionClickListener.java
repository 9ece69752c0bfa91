/*
 * Handles a tap on one option row. It makes that row the adapter's selection, reports the row
 * index to the adapter's listener if one is set, and redraws the row that was selected before.
 */
package app.automation;

import android.view.View;

public final class OptionClickListener implements View.OnClickListener {
   public final OptionAdapter.OptionViewHolder holder;
   public final String option;
   public final int position;

   @Override
   public final void onClick(View it) {
      OptionAdapter adapter = this.holder.adapter;
      adapter.selectedOption = this.option;
      // The old position is saved before it is overwritten so that row can be redrawn. For
      // example, moving from row 2 to row 5 leaves previousPosition 2 and selectedPosition 5.
      adapter.previousPosition = adapter.selectedPosition;
      int selected = adapter.selectedPosition = this.position;
      OptionAdapter.OnToneSelectedListener listener = adapter.listener;
      if (listener != null) {
         listener.onToneIndexSelected(selected);
      }

      // Only the previously selected row is rebound here.
      this.holder.adapter.notifyItemChanged(this.holder.adapter.previousPosition);
   }

   public OptionClickListener(OptionAdapter.OptionViewHolder holder, String option, int position) {
      this.holder = holder;
      this.option = option;
      this.position = position;
   }
}
