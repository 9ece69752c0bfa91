package app.shared.core;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the device page whose address comes in the "DEVICE_DATA" extra.
 */
public abstract class BaseHomeViewPopupActivity extends AppCompatActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String deviceUrl = getIntent().getStringExtra("DEVICE_DATA");
        if (deviceUrl != null) {
            webView.loadUrl(deviceUrl);
        } else {
            finish();
        }
    }
}
