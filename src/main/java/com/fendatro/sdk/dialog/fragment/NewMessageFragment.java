/*
 * Shows a notice page in an embedded WebView: each NoticeBean event loads the URL of its first
 * data entry, and any navigation the page then starts goes to CommonWebActivity instead. The root
 * view is inflated once and reused when the view is recreated, and the WebView settings are
 * applied again on each onCreateView. Events arrive between the register call in onCreateView and
 * the unregister in onDestroy.
 */
package com.fendatro.sdk.dialog.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.greenrobot.event.EventBus;
import com.fendatro.sdk.activity.CommonWebActivity;
import com.fendatro.sdk.model.NoticeBean;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.RUtils;

/**
 * Description : 公告
 */
public class NewMessageFragment extends Fragment{

    private WebView fendatro_wv_notice;
    /**
     * Set by whichever onAttach overload the platform calls; NewWebViewClient uses it to build the
     * Intent.
     */
    private Context mContext;
    private View mConvertView;
    private String noticeUrl;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subscribes to NoticeBean events handled in onEventMainThread. The subscription is
        // dropped in onDestroy, not when the view goes away, so a recreated view keeps it.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // Inflated with a null root, so the view takes no layout params from container; later
        // calls reuse it.
        if (mConvertView == null) {
            mConvertView = inflater.inflate(RUtils.addRInfo("layout","fendatro_fragment_notice_newmessage"), null);
        }
        ViewGroup parent = (ViewGroup) mConvertView.getParent();
        // A reused view may still be attached to the container of an earlier view, and the
        // framework's addView would throw IllegalStateException for a child that already has a
        // parent.
        if (parent != null) {
            parent.removeView(mConvertView);
        }
        initView(mConvertView);
        return mConvertView;
    }
    private void initView(View view) {
        fendatro_wv_notice = view.findViewById(RUtils.addRInfo("id","fendatro_wv_notice"));
        fendatro_wv_notice.getSettings().setJavaScriptEnabled(true);
        fendatro_wv_notice.getSettings().setSupportZoom(true);
        fendatro_wv_notice.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Serves cached pages even when stale and goes to the network only when nothing is cached.
        fendatro_wv_notice.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        fendatro_wv_notice.setWebViewClient(new NewWebViewClient());
        fendatro_wv_notice.getSettings().setBuiltInZoomControls(false);
        fendatro_wv_notice.getSettings().setUseWideViewPort(true);
        fendatro_wv_notice.setInitialScale(70);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(NoticeBean noticeBean){

        // Events without data entries are ignored and the current page stays loaded; only entry 0
        // is used.
        if (null != noticeBean && noticeBean.getData().size() > 0) {
            noticeUrl = noticeBean.getData().get(0).getURL();
        } else {
            return;
        }

        String url = noticeBean.getData().get(0).getURL();

        if (BaseInfo.gSessionObj != null && BaseInfo.gSessionObj.getInfo().getUid() != null) {
            fendatro_wv_notice.loadUrl(url);
        } else {
            fendatro_wv_notice.loadUrl(url);
        }
    }

    class NewWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops this WebView from following the link, so the link opens only in
            // the new activity and this WebView stays on its page.
            startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url", url));
            return true;
        }
    }


}
