/*
 * A WebView that turns JavaScript on in its XML-inflation constructor, so pages shown in it can
 * run scripts.
 */
package com.tortaren.sdk.tool.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView of the SDK's web screen, with JavaScript on.
 */
public class QfqBaseWebView extends WebView {

    public QfqBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
