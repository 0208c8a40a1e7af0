/*
 * Callback through which web page script hands a single string tag to native code.
 */
package com.app.quba.webview.view;

/**
 * function：h5交互
 */
public interface WebViewJavaScriptFunction {
    void onJsFunctionCalled(String tag);
}
