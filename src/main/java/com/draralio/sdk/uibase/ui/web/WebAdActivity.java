/*
 * Opens a URL in its own activity. start packs the URL and an optional bar title into the intent,
 * and onCreate shows that title and loads the URL with JavaScript and DOM storage turned on. When
 * no title was passed, each page's title fills the bar as it arrives. Back first walks the
 * WebView's history and closes the activity only when there is nothing left to go back to.
 */
package com.draralio.sdk.uibase.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.draralio.sdk.ui.R;

/** An ad's landing page in the system WebView, under a bar with Back and the page's title. */
public class WebAdActivity extends Activity {

    private static final String KEY_URL = "url";
    private static final String KEY_TITLE = "title";
    private WebView mWebView;

    /** @param title shown in the bar; empty for the page's own title */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebAdActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        // Android refuses to start an activity from a non-activity context, such as the
        // application, unless this flag is set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yl_activity_web_ad);
        final TextView title = (TextView) findViewById(R.id.yl_web_title);
        title.setText(getIntent().getStringExtra(KEY_TITLE));
        findViewById(R.id.yl_web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mWebView = (WebView) findViewById(R.id.yl_web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing the URL to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // The extra is read again on each callback, so an empty or missing title lets
                // every new page's title replace the bar text.
                if (TextUtils.isEmpty(getIntent().getStringExtra(KEY_TITLE))) title.setText(pageTitle);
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
        // Released before super.onDestroy; mWebView must not be touched after this line.
        mWebView.destroy();
        super.onDestroy();
    }
}
