// Stand-in for Urban Airship's web view client (urbanairship-core): a plain WebViewClient.
package com.urbanairship.widget;

import android.webkit.WebViewClient;

public class UAWebViewClient extends WebViewClient {
}
