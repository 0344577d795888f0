/*
 * Shows one web page in a full-screen WebView with JavaScript and DOM storage enabled. A missing
 * or empty url closes the activity at once, before any WebView is created.
 */
package com.fendatro.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fendatro.sdk.log.Log;

/**
 * 通用网页页面：打开 intent 里的 "url"，页面内的跳转留在本页，返回键先后退网页
 */
public class CommonWebActivity extends Activity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        Log.i("CommonWebActivity url = " + url);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        mWebView = new WebView(this);
        setContentView(mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // mWebView stays null when onCreate returned early on an empty url, so both the back-key
        // handler and this method check it first.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
