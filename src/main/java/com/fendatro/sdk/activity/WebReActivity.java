/*
 * finishPay is the single exit: the empty-url check, a return-url match, onRestart after a wallet
 * launch and the back key all call it, and it never passes a real result. isToApp links the
 * WebViewClient to onRestart: it is set only when a non-http link successfully starts an outside
 * activity.
 */
package com.fendatro.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.Constants;

/**
 * H5 收银台：打开 "pay_url"（网址或表单页），weixin:// alipays:// 等交给钱包 App。到达返回地址 "sU"、
 * 从钱包 App 回来或按返回键时结束。页面不知道支付结果，一律按未支付（pay_result=NOTPAY）返回，
 * Constants.ISWEBPAY 让 PayDialog 向服务器查单
 */
public class WebReActivity extends Activity {
    private WebView mWebView;
    private String mReturnUrl;
    private boolean isToApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the empty-url check, so even an immediate finish is flagged as a web payment.
        Constants.ISWEBPAY = true;
        String payUrl = getIntent().getStringExtra("pay_url");
        mReturnUrl = getIntent().getStringExtra("sU");
        Log.i("WebReActivity now = " + getIntent().getStringExtra("now") + " sU = " + mReturnUrl);
        if (TextUtils.isEmpty(payUrl)) {
            finishPay();
            return;
        }
        mWebView = new WebView(this);
        setContentView(mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This prefix test covers both http and https. Such links load in place unless
                // they start with the return url, and every other scheme is offered to an outside
                // app.
                if (url.startsWith("http")) {
                    if (!TextUtils.isEmpty(mReturnUrl) && url.startsWith(mReturnUrl)) {
                        finishPay();
                        return true;
                    }
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    // Set only after startActivity succeeds. If no app handles the link, the
                    // exception skips this line, a toast shows and the page stays open.
                    isToApp = true;
                } catch (Exception e) {
                    ToastUtils.toastShow(WebReActivity.this, "未安装支付应用");
                }
                return true;
            }
        });
        // A pay_url without the http prefix is treated as raw HTML, such as a form page, and is
        // rendered with no base URL.
        if (payUrl.startsWith("http")) {
            mWebView.loadUrl(payUrl);
        } else {
            mWebView.loadDataWithBaseURL(null, payUrl, "text/html", "UTF-8", null);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart also runs after other trips away from this activity, but only a launched
        // wallet app sets isToApp.
        if (isToApp) {
            finishPay();
        }
    }

    @Override
    public void onBackPressed() {
        finishPay();
    }

    private void finishPay() {
        setResult(RESULT_OK, new Intent().putExtra("pay_result", "NOTPAY"));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Null when pay_url was empty and onCreate finished before creating the view.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
