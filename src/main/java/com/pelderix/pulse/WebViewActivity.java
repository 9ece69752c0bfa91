/*
 * Shows a page in a WebView under a simple toolbar. The intent extras may carry ACTIVITY_TITLE, a
 * string resource id for the title, and OPEN_URL, the address to load; without OPEN_URL the view
 * stays empty.
 */
package com.pelderix.pulse;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class WebViewActivity extends AppCompatActivity {

    public final static String TAG = WebViewActivity.class.getSimpleName();

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        Intent intentData = getIntent();
        Bundle args = intentData.getExtras();

        TextView titleView = (TextView) findViewById(R.id.tv_simple_toolbar);
        ImageView backButton = findViewById(R.id.iv_back_simple);
        backButton.setOnClickListener(v -> finish());
        if (args != null && args.containsKey("ACTIVITY_TITLE")) {
            // Read with getInt because the title arrives as a resource id, which setText(int)
            // resolves.
            titleView.setText(args.getInt("ACTIVITY_TITLE"));
        }

        WebView webView = (WebView) findViewById(R.id.web_view);
        WebSettings webViewSettings = webView.getSettings();
        webViewSettings.setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        if (args != null && args.getString("OPEN_URL") != null) {
            webView.loadUrl(args.getString("OPEN_URL"));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the cookies of every site in the app's shared WebView cookie store, not just this
        // page's. The null argument means no completion callback is wanted.
        CookieManager.getInstance().removeAllCookies(null);
    }
}
