package app.troubleshoot;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.pelderix.pulse.R;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(
   d1 = {"\u00008\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\u0000 \u00122\u00020\u0001:\u0001\u0012B\u0005¢\u0006\u0002\u0010\u0002J&\u0010\u0007\u001a\u0004\u0018\u00010\b2\u0006\u0010\t\u001a\u00020\n2\b\u0010\u000b\u001a\u0004\u0018\u00010\f2\b\u0010\r\u001a\u0004\u0018\u00010\u000eH\u0016J\u001a\u0010\u000f\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\b2\b\u0010\r\u001a\u0004\u0018\u00010\u000eH\u0017R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e¢\u0006\u0002\n\u0000R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e¢\u0006\u0002\n\u0000¨\u0006\u0013"},
   d2 = {"Lcom/pelderix/pulse/troubleshoot/TroubleshootFragment;", "Landroidx/fragment/app/Fragment;", "()V", "deviceType", "", "webView", "Landroid/webkit/WebView;", "onCreateView", "Landroid/view/View;", "inflater", "Landroid/view/LayoutInflater;", "container", "Landroid/view/ViewGroup;", "savedInstanceState", "Landroid/os/Bundle;", "onViewCreated", "", "view", "Companion", "app_envStoreGoogleRelease"},
   mv = {1, 1, 15}
)
public final class TroubleshootWebFragment extends Fragment {
   public String deviceType;
   public WebView webView;

   @Override
   public void onDestroyView() {
      WebView target = this.webView;
      if (target != null) {
         target.stopLoading();
         target.destroy();
         this.webView = null;
      }
      super.onDestroyView();
   }

   @Override
   @SuppressLint({"SetJavaScriptEnabled"})
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      WebView target = this.webView;
      if (target != null) {
         WebSettings settings = target.getSettings();
         settings.setJavaScriptEnabled(true);
         target.setWebViewClient(new WebViewClient());
         target.setWebChromeClient(new WebChromeClient());
         if (Intrinsics.areEqual(this.deviceType, "camera")) {
            target.loadUrl("https://www.youtube.com/watch?v=cLZPeW9Y1jc&list=PLL3l4Fkuup0pYatuQhxAN7mpkWbJXlhCI&index=15");
         } else {
            target.loadUrl("https://support.example/help/361");
         }
      }

      // Shows the web view once the page has had a moment to load.
      (new Handler()).postDelayed(new Runnable() {
         @Override
         public final void run() {
            WebView shown = TroubleshootWebFragment.this.webView;
            if (shown != null) {
               shown.setVisibility(View.VISIBLE);
            }

         }
      }, 1000L);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Bundle arguments = this.getArguments();
      String type;
      if (arguments != null) {
         type = arguments.getString("deviceType");
      } else {
         type = null;
      }

      this.deviceType = type;
      View view = inflater.inflate(R.layout.troubleshoot_webview, container, false);
      this.webView = (WebView)view.findViewById(R.id.troubleshootWebView);
      return view;
   }
}
