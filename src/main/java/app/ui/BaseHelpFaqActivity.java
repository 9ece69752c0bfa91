/*
 * Builds the help FAQ screen: it sets the layout, titles the simple toolbar, wires the back icon
 * to back navigation, and adds a FaqFragment to the container once, finding views through a
 * per-activity cache.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.faq.FaqFragment;

import com.pelderix.pulse.R;

import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;

public abstract class BaseHelpFaqActivity extends PulseBaseActivity {
  /**
   * Maps view ids to the views found by findCachedView, and is created on the first lookup.
   */
  public HashMap viewCache;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_help_faq);
    TextView toolbarTitle = (TextView) this.findCachedView(ViewIds.tv_simple_toolbar);
    toolbarTitle.setText(this.getString(R.string.help_faq));
    ImageView backButton = (ImageView) this.findCachedView(ViewIds.iv_back_simple);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        BaseHelpFaqActivity.this.onBackPressed();
      }
    });
    // After recreation the fragment manager restores the existing fragment, so adding one every
    // time would stack a second FaqFragment.
    if (this.getSupportFragmentManager().findFragmentById(R.id.fl_help_faq_container) == null) {
      FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
      transaction.add(R.id.fl_help_faq_container, new FaqFragment());
      transaction.commit();
    }

  }

  public View findCachedView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap<>();
    }

    View view = (View) this.viewCache.get(id);
    // A null result is stored too, so an id with no matching view is searched again on every call.
    if (view == null) {
      view = this.findViewById(id);
      this.viewCache.put(id, view);
    }

    return view;
  }
}
