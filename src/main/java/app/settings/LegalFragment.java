package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import app.net.ServerOverride;

/**
 * Legal notices, in a web view; privacy policy and terms of use open from the settings list.
 */
public final class LegalFragment extends Fragment {

    public static final String LEGAL_URL = "https://www.legal.example/legal";

    public WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(ServerOverride.rewrite(LEGAL_URL));
        return webView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView = null;
    }
}
