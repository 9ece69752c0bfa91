package app.automation;

import kotlin.Metadata;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.PulseBaseActivity;
import app.ui.ViewIds;
import b.a.a.d.analytics.AnalyticsManager;

import com.pelderix.pulse.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

@Metadata(d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\b&\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0014\u00a8\u0006\u0007", d2 = {"Lcom/pelderix/pulse/automation/BaseAutomationActivity;",
        "Lcom/pelderix/pulse/PulseBaseActivity;", "()V", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;",
        "app_envStoreGoogleRelease"}, mv = {1, 1, 15})
public abstract class BaseAutomationActivity extends PulseBaseActivity {
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_automation);
        AnalyticsManager.getInstance().trackScreen("automations");
        ((ImageView) findCachedView(ViewIds.iv_back_simple)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BaseAutomationActivity.this.onBackPressed();
            }
        });
        TextView textView = (TextView) findCachedView(ViewIds.tv_simple_toolbar);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_simple_toolbar");
        textView.setText(getString(R.string.automations));
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_automation_container) == null) {
            androidx.fragment.app.FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            QuickRuleFragment automationListFragment = new QuickRuleFragment();
            beginTransaction.add(R.id.fragment_automation_container, automationListFragment);
            beginTransaction.commit();
        }
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }
}
