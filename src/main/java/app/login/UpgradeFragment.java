/*
 * Shows the forced-upgrade screen, logging a screen view on creation. The upgrade button sends the
 * user to the app's store listing, and two links open portal web pages; the version label is
 * filled in after the view is created.
 */
package app.login;

import timber.log.Timber;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import b.a.a.d.analytics.AnalyticsManager;
import app.ui.TileUtils;

import com.pelderix.pulse.R;

public class UpgradeFragment extends Fragment
{
    public UpgradeFragment() {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AnalyticsManager.getInstance().trackScreen("force_upgrade_screen");
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState
    )
    {
        View view = inflater.inflate(R.layout.login_upgrade, container, false);

        view.findViewById(R.id.goto_button_container).setOnClickListener(v ->
        {
            Activity activity = UpgradeFragment.this.getActivity();
            if (activity != null)
            {
                String appPackageName = activity.getPackageName();
                Timber.d("onGotoPlayStoreClicked() App:%s", appPackageName);

                Intent appStoreIntent = new Intent("android.intent.action.VIEW",
                    Uri.parse("market://details?id=" + appPackageName));
                // A store app is launched, and the host activity then finished, only when
                // something can handle the market: link; if nothing resolves, the web listing
                // opens and the activity stays.
                if (appStoreIntent.resolveActivity(activity.getPackageManager()) != null)
                {
                    // Starts the store in its own task so it is not stacked inside this app's
                    // task.
                    appStoreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(appStoreIntent);
                    activity.finish();
                }
                else
                {
                    // form the Play Store URL
                    String url = "https://play.google.com/store/apps/details?id=" + appPackageName;
                    // open up in a web browser instead
                    TileUtils.openUrl(activity, url);
                }
            }
        });

        // Each portal link opens through TileUtils.openUrl with the hosting activity, which
        // requireActivity demands is attached at click time.
        view.<TextView>findViewById(R.id.web_portal).setOnClickListener(v ->
            TileUtils.openUrl(requireActivity(), "https://portal.alarm-service.example/")
        );

        view.<TextView>findViewById(R.id.mobile_portal).setOnClickListener(v ->
            TileUtils.openUrl(requireActivity(), "https://mobile.alarm-service.example/")
        );

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        TextView versionText = view.findViewById(R.id.version_text);
        // The null check lets a layout without this label skip the version line.
        if (versionText != null)
            versionText.setText(getString(R.string.version_name, "8.9.4"));
    }
}
