/*
 * Shows the maintenance screen: creating the view logs a screen-view event and inflates the
 * layout, then onViewCreated fills a title and a message from the shared user object's config
 * message. Either one falls back to a bundled string when it is missing or blank. Views are found
 * through a per-fragment cache that is emptied when the view is destroyed.
 */
package app.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ui.ViewIds;
import b.a.a.d.analytics.AnalyticsManager;
import app.parcel.AppFlipResult;
import app.parcel.PulseUserObject;

import com.pelderix.pulse.R;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

public final class MaintenanceFragment extends Fragment
{
  /**
   * Maps a view id to the view found for it; created on first lookup and cleared in onDestroyView
   * so no view from a destroyed layout is handed back.
   */
  public HashMap viewCache;

  @Override
  @NotNull
  public View onCreateView(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState)
  {
    AnalyticsManager.getInstance().trackScreen("maintenance_screen");
    return inflater.inflate(R.layout.fragment_login_maintenance, container, false);
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();

    if (viewCache != null)
    {
      viewCache.clear();
    }
  }

  @Override
  public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    PulseUserObject userObject = PulseUserObject.getInstance();
    AppFlipResult messages = userObject.state.pulseConfigMessage;

    TextView messageTitle = (TextView) findViewCached(ViewIds.messageTitle);
    String title = messages != null ? messages.title : null;
    // A title of only whitespace, such as "  ", counts as empty and falls back to the maintenance
    // title resource.
    boolean titleEmpty = title == null || StringsKt.isBlank(title);

    String maintTitle = getString(R.string.maintenance_message_title);
    messageTitle.setText(titleEmpty ? maintTitle : messages != null ? messages.title : null);

    TextView messageText = (TextView) findViewCached(ViewIds.messageText);
    String text = messages != null ? messages.text : null;
    boolean textEmpty = text == null || StringsKt.isBlank(text);

    String maintText = getString(R.string.maintenance_message_text);
    messageText.setText(textEmpty ? maintText : messages != null ? messages.text : null);
  }

  public View findViewCached(int resId)
  {
    if (viewCache == null)
    {
      viewCache = new HashMap();
    }

    View view = (View) viewCache.get(resId);
    if (view == null)
    {
      // Before onCreateView has returned a view there is nothing to search, so null is returned
      // and nothing is cached; a later call searches again.
      View containerView = this.getView();
      if (containerView == null)
      {
        return null;
      }
      view = containerView.findViewById(resId);
      viewCache.put(resId, view);
    }

    return view;
  }
}
