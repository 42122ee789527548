/*
 * Hosts a mobile job-site page in a WebView so the user can open their resume, then uploads that
 * page's HTML to the backend. MyWebViewClient keeps every navigation inside the WebView. When a
 * page titled 简历预览 finishes on a host under SITE_DOMAIN, it sets sourceRequested and runs
 * JavaScript that hands the page markup to InJavaScriptLocalObj.showSource. showSource stores the
 * markup in html_source only while the flag is set, then clears the flag; a new page start also
 * clears it. The option button calls upLoadResume, which posts the token and any captured HTML and
 * closes the screen on success.
 */
package com.dorraria.r2.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dorraria.r2.R;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.Util;

import cz.msebera.android.httpclient.Header;

public class TeachJob51Activity extends CommonActivity {
    public static final String TAG = TeachJob51Activity.class.getSimpleName();
    private static final String SITE_DOMAIN = "51job.com";
    private WebView webView;
    private WebChromeClient webChromeClient;
    private WebViewClient viewClient;
    /**
     * Last captured markup; it stays null until a qualifying preview page has loaded.
     */
    private String html_source;
    /**
     * Volatile because showSource runs on the WebView's JavaScript thread, while the page
     * callbacks that set and clear the flag run on the UI thread.
     */
    private volatile boolean sourceRequested;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleView().setText("我的简历");
        getBtn_option().setVisibility(View.VISIBLE);
        getBtn_option().setText("上传简历");
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View contentView = LayoutInflater.from(this).
                inflate(R.layout.activity_job51, null);
        getContentView().addView(contentView, params);
        initViews(contentView);
    }

    private void initViews(View contentView) {
        webView = (WebView) contentView.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Registered as local_obj, the name the injected script in onPageFinished calls, and added
        // before the first load.
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        webView.loadUrl("http://m.51job.com/");
        webView.setWebViewClient(new MyWebViewClient());
        progressDialog = new ProgressDialog(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_option:
                upLoadResume();
                break;
        }

    }

    private void upLoadResume() {
        progressDialog.show();
        RequestParams params = new RequestParams();
        // If no token is stored, the literal text "token" is sent.
        params.put("token", AppInit.getContext().getSp().getString("token", "token"));
        // With no captured HTML, or only whitespace, just the token is posted.
        if (html_source != null && html_source.trim().length() > 0) {
            params.put("html", html_source);
        }
        HttpUtil.post("https://www.backend.example/R2houtai/richeng/get51JobHtml", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.d(TAG, "failure:" + responseString);
                Log.d(TAG, "请求网络失败");
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d(TAG, "success:" + responseString);
                if (statusCode == 200) {
                    // A body containing "200" counts as success and closes the screen. Any other
                    // body is parsed as Tongyong and its msg is shown in a toast.
                    if (responseString.contains("200")) {
                        progressDialog.dismiss();
                        Util.showToastSHORT("上传成功");
                        finish();
                    } else {
                        progressDialog.dismiss();
                        Gson gson = new Gson();
                        Tongyong tongyong = gson.fromJson(responseString, Tongyong.class);
                        String msg = tongyong.getMsg();
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    /**
     * Accepts the exact domain or any subdomain, ignoring case. A host like "m." plus the domain
     * passes, while a host that merely ends in the domain text with no dot before it fails, as do
     * null URLs and URLs without a host.
     */
    private static boolean isSiteUrl(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase();
        return host.equals(SITE_DOMAIN) || host.endsWith("." + SITE_DOMAIN);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history and leaves the activity only when no
        // earlier page remains.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    final class InJavaScriptLocalObj {
        @JavascriptInterface
        // 此方法不能少，否则在高版本上不起作用
        public void showSource(String html) {
            // Ignores calls that onPageFinished did not arm, so a page script calling local_obj on
            // its own cannot set html_source; each arming allows one capture.
            if (!sourceRequested) {
                return;
            }
            sourceRequested = false;
            Log.d("HTM------------L", html);
            html_source = html;
            Log.d("-----------", "html::" + html_source);
        }
    }

    final class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link in this WebView instead of another app; returning true marks the
            // navigation as handled.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("WebView", "onPageStarted");
            // Disarms on each new navigation, so a late showSource from the previous page is
            // dropped.
            sourceRequested = false;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d("WebView", "onPageFinished ");
            // Both the page title and the host must match before the markup is requested.
            if (view.getTitle().equals("简历预览") && isSiteUrl(url)) {
                sourceRequested = true;
                // Wraps the html element's innerHTML in head tags and passes it to showSource as
                // one string.
                view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }
        }
    }
}
