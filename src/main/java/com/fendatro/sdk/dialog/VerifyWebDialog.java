/*
 * Runs a web-based verification in a dialog whose WebView loads the given URL with JavaScript and
 * DOM storage on. An AndExt bridge is registered under the JavaScript name AndExt with this dialog
 * as its listener. When onCheckVerifyResult is called, the dialog closes and hands the TicketData
 * to the callback passed to the constructor. The window is a square sized from the screen's
 * shorter side.
 */
package com.fendatro.sdk.dialog;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fendatro.TicketData;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.net.net.NetworkCheck;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.webview.js.AndExt;
import com.fendatro.sdk.widget.LoadingDialog;

/**
 * Describe: 网页验证的dialog
 */
@SuppressLint("ValidFragment")
public class VerifyWebDialog extends BaseDialogFragment implements AndExt.CheckVerifyListner {
   private WebView  fendatro_webview_verify;
    private String url;
    private ITicketDataResult iTicketDataResult;
    public interface ITicketDataResult{
        void onTicketData(TicketData ticketData);
    }
    /**
     * Both values are kept in fields: the URL is loaded in initView and the callback is used in
     * onCheckVerifyResult.
     */
    public VerifyWebDialog(String url,ITicketDataResult iTicketDataResult) {
        this.url=url;
        this.iTicketDataResult=iTicketDataResult;
    }
    @Override
    public String getLayoutId() {
        return "fendatro_dialog_verify";
    }

    @Override
    public void initView(View view) {
        fendatro_webview_verify = view.findViewById(RUtils.addRInfo("id", "fendatro_webview_verify"));

        fendatro_webview_verify.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        fendatro_webview_verify.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        fendatro_webview_verify.getSettings().setDomStorageEnabled(true);

        fendatro_webview_verify.getSettings().setAllowFileAccess(true);
        fendatro_webview_verify.getSettings().setSupportZoom(true);
        fendatro_webview_verify.getSettings().setBuiltInZoomControls(true);
        fendatro_webview_verify.getSettings().setLoadWithOverviewMode(true);
        fendatro_webview_verify.getSettings().setAppCacheEnabled(true);
        fendatro_webview_verify.getSettings().setDatabaseEnabled(true);

        // setSafeBrowsingEnabled exists only from API 26, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            fendatro_webview_verify.getSettings().setSafeBrowsingEnabled(false);
        }
        // The cache mode is chosen once, at setup. When offline, LOAD_CACHE_ONLY serves only
        // cached content and makes no network request.
        if (NetworkCheck.isNetworkAvailable(mContext)) {
            fendatro_webview_verify.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            fendatro_webview_verify.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }
        fendatro_webview_verify.getSettings().setJavaScriptEnabled(true);
        fendatro_webview_verify.setWebChromeClient(new WebChromeClient());
        fendatro_webview_verify.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("load finish");
                // The shared loading dialog is cancelled only when a real page finishes; an empty
                // URL or about:blank leaves it showing.
                if (!TextUtils.isEmpty(view.getUrl()) && !view.getUrl().equals("about:blank")) {
                    LoadingDialog.cancelDialogForLoading();
                }
                super.onPageFinished(view, url);
            }

        });
        fendatro_webview_verify.loadUrl(url);
        // The page calls back through this bridge, which reaches onCheckVerifyResult on this
        // dialog.
        fendatro_webview_verify.addJavascriptInterface(new AndExt(mContext,this), "AndExt");

    }

    @Override
    public void onCheckVerifyResult(TicketData ticketData) {
        // The dialog is dismissed before the callback runs, and a null callback is skipped.
        dismiss();
        if(iTicketDataResult!=null){
            iTicketDataResult.onTicketData(ticketData);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Both branches use the shorter side, so 1920x1080 and 1080x1920 both give a 1026x1026
            // window.
            if (metrics.widthPixels > metrics.heightPixels) {
                getDialog().getWindow().setLayout((int) (metrics.heightPixels * 0.95), (int) (metrics.heightPixels * 0.95));
            } else {
                getDialog().getWindow().setLayout((int) (metrics.widthPixels * 0.95), (int) (metrics.widthPixels * 0.95));
            }
        }
    }
}
