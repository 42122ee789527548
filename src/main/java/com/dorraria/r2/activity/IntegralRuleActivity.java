/*
 * Shows the points rules as a web page inside the common title frame, titled 积分规则; open is the
 * usual entry point.
 */
package com.dorraria.r2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorraria.r2.R;
import com.dorraria.r2.helper.AppConfig;

/**
 * 积分规则：网页
 */
public class IntegralRuleActivity extends CommonActivity {

    /**
     * Starts the screen with a plain intent; no extras are read.
     */
    public static void open(Context context) {
        context.startActivity(new Intent(context, IntegralRuleActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleView().setText("积分规则");
        View view = LayoutInflater.from(this).inflate(R.layout.activity_integral_rule, null);
        getContentView().addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebView webView = (WebView) view.findViewById(R.id.webview);
        // A default WebViewClient keeps pages the user follows loading in this WebView rather than
        // leaving the app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(AppConfig.URL_SCORERULE);
    }
}
