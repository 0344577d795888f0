/*
 * Shows the contact rows taken from the init response. initView clears the red dot and starts the
 * request; when the response arrives, row() looks up each TextView through the saved root view
 * mView, so mView is set before the request is sent.
 */
package com.fendatro.sdk.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fendatro.demo.eventbus.CustomRedDotEvent;
import com.fendatro.sdk.activity.CommonWebActivity;
import com.fendatro.sdk.model.Initialation;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;

import de.greenrobot.event.EventBus;

/**
 * 联系客服：显示初始化配置(do=init)里kf_info的联系方式；有链接的一行打开链接，否则复制内容。
 * 打开即清除客服红点。
 */
public class ContactCustomerServicesDialog extends BaseDialogFragment {

    private View mView;

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_contact_customer_services";
    }

    @Override
    public void initView(View view) {
        mView = view;
        view.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Posted before the request, so the red dot clears even if the request fails or returns no
        // kf_info.
        EventBus.getDefault().post(new CustomRedDotEvent(false));
        HttpUtils.getInstance().postBASE_URL().addDo("init").isShowprogressDia(mContext, true).build()
                .execute(new CallBackAdapter<Initialation>(Initialation.class) {
                    @Override
                    protected void onNext(Initialation data) {
                        Initialation.InfoBean.KfInfoBean kf = data.getInfo() == null ? null : data.getInfo().getKf_info();
                        // The response can arrive after the dialog is dismissed; isAdded stops
                        // row() from touching the views and mContext of a detached fragment. A
                        // missing info or kf_info leaves every row as the layout defines it.
                        if (kf == null || !isAdded()) return;
                        row("fendatro_tv_kfq", "客服QQ群：", kf.getKfq(), kf.getKfq_url());
                        row("fendatro_tv_kft", "客服电话：", kf.getKft(), null);
                        row("fendatro_tv_pyq", "微信公众号", "", kf.getPyq_url());
                        row("fendatro_tv_contact", "在线客服", "", kf.getContactURL());
                    }
                });
    }

    /**
     * A row is shown only when it has text or a link. For example, the phone row passes url null,
     * so a non-empty number shows as label plus number and a tap copies it. The WeChat row passes
     * empty text, so it appears only when a link exists, shows the bare label, and a tap opens the
     * link.
     */
    private void row(String id, String label, final String text, final String url) {
        TextView tv = mView.findViewById(RUtils.addRInfo("id", id));
        if (TextUtils.isEmpty(text) && TextUtils.isEmpty(url)) return;
        tv.setVisibility(View.VISIBLE);
        tv.setText(TextUtils.isEmpty(text) ? label : label + text);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(url)) {
                    mContext.startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url", url));
                } else {
                    ((ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("kf", text));
                    Toast.makeText(mContext, "已复制：" + text, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // 按内容高度显示
        getDialog().getWindow().setLayout(RUtils.dip2px(mContext, 300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
