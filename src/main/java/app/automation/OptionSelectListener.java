/*
 * Reports a tapped option's string to the adapter's listener through onToneIdSelected and does
 * nothing when no listener is set. It changes no adapter selection state.
 */
package app.automation;

import android.view.View;

public final class OptionSelectListener implements View.OnClickListener {
   public final OptionAdapter.OptionViewHolder holder;
   public final String option;

   @Override
   public final void onClick(View it) {
      OptionAdapter.OnToneSelectedListener listener = this.holder.adapter.listener;
      if (listener != null) {
         listener.onToneIdSelected(this.option);
      }

   }

   public OptionSelectListener(OptionAdapter.OptionViewHolder holder, String option) {
      this.holder = holder;
      this.option = option;
   }
}
