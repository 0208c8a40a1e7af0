/*
 * Activity that loads one URL into a WebView with JavaScript and DOM storage enabled;
 * startWebViewActivity passes that URL in the intent under KEY_URL. Each page's title is shown in
 * the title bar. Back steps through the WebView's history before closing the activity, and the
 * WebView is destroyed along with the activity.
 */
package com.app.quba.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.quba.R;
import com.app.quba.base.QubaBaseActivity;
import com.app.quba.view.TitleBar;

/**
 * Shows a web page (the user agreement, the reward page) in the system WebView.
 */
public class X5WebviewActivity extends QubaBaseActivity {

    private static final String KEY_URL = "url";
    private WebView mWebView;

    public static void startWebViewActivity(Context context, String url) {
        Intent intent = new Intent(context, X5WebviewActivity.class);
        intent.putExtra(KEY_URL, url);
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5_webview);
        final TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleBar.setTitle(title);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources when the activity ends.
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    protected String getPageId() {
        return "p_webview";
    }
}
