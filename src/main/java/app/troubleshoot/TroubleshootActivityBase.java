package app.troubleshoot;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.ui.PulseBaseActivity;
import app.ui.ViewIds;

import com.pelderix.pulse.R;

import java.util.HashMap;

import kotlin.Metadata;

@Metadata(
   d1 = {"\u0000\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\b&\u0018\u00002\u00020\u0001B\u0005¢\u0006\u0002\u0010\u0002J\u0012\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0014¨\u0006\u0007"},
   d2 = {"Lcom/pelderix/pulse/troubleshoot/BaseTroubleshootActivity;", "Lcom/pelderix/pulse/PulseBaseActivity;", "()V", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "app_envStoreGoogleRelease"},
   mv = {1, 1, 15}
)
public abstract class TroubleshootActivityBase extends PulseBaseActivity {
   public HashMap _$_findViewCache;

   public View _$_findCachedViewById(int viewId) {
      if (this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap();
      }

      View cached = (View)this._$_findViewCache.get(viewId);
      View view = cached;
      if (cached == null) {
         view = this.findViewById(viewId);
         this._$_findViewCache.put(viewId, view);
      }

      return view;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_troubleshoot);
      ((TextView)this._$_findCachedViewById(ViewIds.tv_simple_toolbar)).setText(this.getString(R.string.trouble_shoot_button_lablel));
      ((ImageView)this._$_findCachedViewById(ViewIds.iv_back_simple)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            TroubleshootActivityBase.this.onBackPressed();
         }
      });
      String deviceType = this.getIntent().getStringExtra("deviceType");
      if (this.getSupportFragmentManager().findFragmentById(R.id.troubleshoot_container) == null) {
         FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
         Fragment fragment = new TroubleshootWebFragment();
         Bundle arguments = new Bundle();
         arguments.putString("deviceType", deviceType);
         fragment.setArguments(arguments);
         transaction.add(R.id.troubleshoot_container, fragment);
         transaction.commit();
      }

   }
}
