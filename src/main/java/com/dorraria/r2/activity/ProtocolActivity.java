/*
 * Shows the user agreement page from AppConfig in a WebView built in code, filling the common
 * title frame's content area.
 */
package com.dorraria.r2.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorraria.r2.helper.AppConfig;

/**
 * The terms of use that RegisterActivity links to, loaded from the server's page.
 */
public class ProtocolActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleView().setText("用户协议");
        // No layout file is used; this WebView is the only content.
        WebView webView = new WebView(this);
        getContentView().addView(webView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(AppConfig.URL_NASHA_PROTOCOL);
    }
}
