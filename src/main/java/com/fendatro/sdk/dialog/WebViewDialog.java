/*
 * Builds an alert dialog whose body is a JavaScript-enabled WebView; the page is loaded each time
 * onCreateDialog runs.
 */
package com.fendatro.sdk.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 公告框：显示的网址就是弹窗的 tag
 */
public class WebViewDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside the WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getTag());
        return new AlertDialog.Builder(getActivity()).setTitle("公告").setView(webView).setPositiveButton("关闭", null).create();
    }
}
