/*
 * Payment record dialog. initView binds the header, list and buttons, builds an adapter for
 * PayRecordResult entries and loads records with an empty date. initData posts "get_yb_list" with
 * the current user's session id and name plus the date, shows a progress dialog during the call,
 * and fills the header and list from the response. The filter icon opens SelectPayRecordDialog,
 * and an EventDoubleInt from EventBus reloads the records for its year and month.
 */
package com.fendatro.sdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendatro.SDK;
import com.fendatro.demo.eventbus.EventDoubleInt;
import de.greenrobot.event.EventBus;
import com.fendatro.sdk.adapter.CommonAdapter;
import com.fendatro.sdk.adapter.ViewHolder;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.PayRecordResult;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;

public class PayRecordFrgment extends BaseDialogFragment {

    private TextView fendatro_pay_record_date;
    private TextView fendatro_pay_record_money;
    private ListView fendatro_lv_pay_record;
    private ImageView fendatro_img_select;
    protected CommonAdapter commonAdapter;
    private RelativeLayout fendatro_rl_payrecord;
    private TextView fendatro_tv_top_title;
    private ImageView fendatro_iv_close_dia;
    private Activity mActivity;

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_pay_record";
    }

    @Override
    public void initView(View view) {

        fendatro_pay_record_date = view.findViewById(RUtils.addRInfo("id", "fendatro_pay_record_date"));
        fendatro_rl_payrecord = view.findViewById(RUtils.addRInfo("id", "fendatro_rl_payrecord"));

        fendatro_tv_top_title = view.findViewById(RUtils.addRInfo("id", "fendatro_tv_top_title"));
        // Only channels other than "1" and "68" get the blue title bar. The title view is
        // null-checked here, unlike the other views.
        if (!BaseInfo.gChannelId.equals("1") && !BaseInfo.gChannelId.equals("68")) {
            if (fendatro_tv_top_title != null) {
                // Clearing the resource first makes setBackgroundColor install a fresh
                // ColorDrawable instead of recoloring the layout's background.
                fendatro_tv_top_title.setBackgroundResource(0);
                fendatro_tv_top_title.setBackgroundColor(0xFF3389EC);
            }
        }
        fendatro_pay_record_money = view.findViewById(RUtils.addRInfo("id", "fendatro_pay_record_money"));
        fendatro_pay_record_money.setTextColor(getResources().getColor(RUtils.addRInfo("color", "fendatro_main_text_hint")));
        fendatro_lv_pay_record = view.findViewById(RUtils.addRInfo("id", "fendatro_lv_pay_record"));
        fendatro_img_select = view.findViewById(RUtils.addRInfo("id", "fendatro_img_select"));
        fendatro_img_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectPayRecordDialog selectPayRecordDialog = new SelectPayRecordDialog();
                selectPayRecordDialog.show(getFragmentManager(), "selectPayRecordDialog");
            }
        });
        fendatro_iv_close_dia = view.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        fendatro_iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        commonAdapter = new CommonAdapter<PayRecordResult.DataBean>(mContext, RUtils.addRInfo("layout", "fendatro_item_pay_record")) {
            @Override
            public void convert(ViewHolder holder, PayRecordResult.DataBean dataBean, int position, View convertView) {
                holder.setText(RUtils.addRInfo("id", "fendatro_pay_record_title"), dataBean.getPrdN());
                holder.setText(RUtils.addRInfo("id", "fendatro_pay_record_time"), dataBean.getDate());
                holder.setTextColorRes(RUtils.addRInfo("id", "fendatro_pay_record_time"), RUtils.addRInfo("color", "fendatro_main_text_hint"));
                // ".00" is appended as text, so an oiM of 88 is shown as ￥88.00.
                holder.setText(RUtils.addRInfo("id", "fendatro_tv_pay_record_money"), "￥" + dataBean.getOiM() + ".00");
            }
        };
        fendatro_lv_pay_record.setAdapter(commonAdapter);

        // The first load sends an empty string as the date parameter.
        initData("");
    }

    private void initData(String date) {
        // Null and empty dates both become an empty parameter.
        HttpUtils.getInstance().postBASE_URL().addDo("get_yb_list").
                addParams("phpsessid",SDK.getInstance().getUser().getSessionid()).
                addParams("uname",SDK.getInstance().getUser().getUsername()).addParams("date", TextUtils.isEmpty(date) ? "" : date)
                .isShowprogressDia(mContext,true, "正在查询...").build().execute(new CallBackAdapter<PayRecordResult>(PayRecordResult.class) {
            @Override
            protected void onNext(PayRecordResult data) {
                Log.i("date : " + data.getDate());
                Log.i("money : " + data.getAllM());
                // The header date and total update only when the response carries a date, while
                // the list is replaced on every response.
                if (!TextUtils.isEmpty(data.getDate()))
                {
                    fendatro_pay_record_date.setText(data.getDate());
                    fendatro_pay_record_money.setText("累计充值￥"+data.getAllM());
                }
                commonAdapter.setDatas(data.getData());
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        this.mActivity = activity;
        // Registered before super.onAttach and unregistered in onDestroy, so filter events reach
        // the dialog for as long as it exists.
        EventBus.getDefault().register(this);

        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * In greenrobot EventBus, a plain onEvent method is delivered on the posting thread.
     */
    public void onEvent(EventDoubleInt event)
    {
        // Year and month are joined with a hyphen, so year Y and month M are sent as "Y-M" in
        // whatever form their getters return.
        initData(event.getYear() + "-" + event.getMonth());
    }

}
