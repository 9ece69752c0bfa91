// Stand-in for Urban Airship's message web view (urbanairship-core): a WebView that loads a
// message center message's body.
package com.urbanairship.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.urbanairship.richpush.RichPushMessage;

public class UAWebView extends WebView {

    public UAWebView(Context context) {
        super(context);
    }

    public UAWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadRichPushMessage(RichPushMessage message) {
        if (message != null) {
            loadUrl(message.getMessageBodyUrl());
        }
    }
}
