package app.crime;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.PulseBaseActivity;
import app.ui.ViewIds;
import b.a.a.d.analytics.AnalyticsManager;

import com.pelderix.pulse.R;

import java.util.HashMap;

import kotlin.Metadata;

@Metadata(
   d1 = {"\0\u001a\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\b&\u0018\0 \b2\u00020\u0001:\u0001\bB\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0014J\b\u0010\u0007\u001a\u00020\u0004H\u0002\u00a8\u0006\t"},
   d2 = {"Lcom/pelderix/pulse/crime/BaseAdtCrimeMapActivity;", "Lcom/pelderix/pulse/PulseBaseActivity;", "()V", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "setUpWebView", "Companion", "app_envStoreGoogleRelease"},
   mv = {1, 1, 15}
)
public abstract class BaseCrimeMapActivity extends PulseBaseActivity {
   public HashMap _$_findViewCache;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_pulse_crime);
      AnalyticsManager.getInstance().trackScreen("adt_crime_map");
      TextView toolbarTitle = (TextView)this._$_findCachedViewById(ViewIds.tv_simple_toolbar);
      toolbarTitle.setText(this.getString(R.string.tile_crime));
      ((ImageView)this._$_findCachedViewById(ViewIds.iv_back_simple)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            BaseCrimeMapActivity.this.onBackPressed();
         }
      });
      WebView webView = (WebView)this._$_findCachedViewById(ViewIds.wv_crime_map);
      WebSettings webSettings = webView.getSettings();
      webSettings.setLoadsImagesAutomatically(true);
      webSettings.setJavaScriptEnabled(true);
      webView = (WebView)this._$_findCachedViewById(ViewIds.wv_crime_map);
      webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
      webView = (WebView)this._$_findCachedViewById(ViewIds.wv_crime_map);
      webView.setWebViewClient(new WebViewClient());
      ((WebView)this._$_findCachedViewById(ViewIds.wv_crime_map)).loadUrl("https://crimemap.example/apps-crimemap");
   }

   public View _$_findCachedViewById(int id) {
      if(this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap();
      }

      View view = (View)this._$_findViewCache.get(id);
      if(view == null) {
         view = this.findViewById(id);
         this._$_findViewCache.put(id, view);
      }

      return view;
   }
}
