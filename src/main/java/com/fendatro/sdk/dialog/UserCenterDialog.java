/*
 * Shows a user-center menu dialog anchored at the bottom left, built from a fixed list of labels
 * with the customer-service and message rows removed when BaseInfo disables them. Red-dot state
 * lives in static BaseInfo flags: the flags are seeded from the fragment arguments, updated by
 * EventBus events while the dialog is registered, and posted back to the float view as one
 * RedDotInFloatViewEvent in onDestroyView, just before unregistering. Showing the dialog hides the
 * float view, and dismissing it brings the float view back unless a logout caused the close.
 * Tapping a row opens a sub-dialog or calls the logout endpoint.
 */
package com.fendatro.sdk.dialog;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatro.SDK;
import com.fendatro.demo.eventbus.AccountChangeEvent;
import com.fendatro.demo.eventbus.AccountUpgradeEvent;
import com.fendatro.demo.eventbus.CustomRedDotEvent;
import com.fendatro.demo.eventbus.MsgRedDotEvent;
import com.fendatro.demo.eventbus.RedDotInFloatViewEvent;
import com.fendatro.demo.eventbus.RedPointShowEvent;
import de.greenrobot.event.EventBus;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.activity.CommonWebActivity;
import com.fendatro.sdk.adapter.CommonAdapter;
import com.fendatro.sdk.adapter.ViewHolder;
import com.fendatro.sdk.dialog.callback.LogOutListern;
import com.fendatro.sdk.floatView.FloatView;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.model.NoticeBean;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.utils.SPUtils;
import com.fendatro.thread.FloatViewExecutor;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 用户中心Dialog
 */
public class UserCenterDialog extends BaseDialogFragment implements  View.OnClickListener,
        AdapterView.OnItemClickListener {

    private TextView  fendatro_tv_forum, fendatro_tv_official_website;


    private ImageView fendatro_iv_personicon, fendatro_iv_close_dia, fendatro_iv_red_dot;
    private LinearLayout fendatro_ll_top;
    private TextView fendatro_tv_account, fendatro_tv_announcement, fendatro_tv_user_account, fendatro_tv_gift_bag, fendatro_tv_customer_service;
    private TextView fendatro_user_center_banner_tv, fendatro_user_center_account;
    private String time;
    /**
     * The rows are plain label strings, and convert picks each row's icon and red dot by comparing
     * the label text.
     */
    private CommonAdapter<String> adapter;
    /**
     * Row order follows this array. Each label is also the key matched in convert and onItemClick,
     * so a renamed label has to be changed in all three places.
     */
    private String[] datasArrays = {"账号", "客服", "礼包", "消息", "注销"};
    private ListView fendatro_user_center_lv;
    /**
     * A mutable copy, because the fixed-size list from Arrays.asList would throw
     * UnsupportedOperationException on the removals below.
     */
    private ArrayList<String> datas;

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_user_center_n";
    }

    /**
     * Set true only on the two logout paths, before dismiss, so onDismiss can tell a logout close
     * from an ordinary one.
     */
    private boolean isLogOut = false;



    @Override
    public void initView(View view) {
        /**
         * 这部分数据为了FloatView的红点提示
         */
        Bundle args = getArguments();
        // getBoolean returns false for a missing key, so arguments without these keys clear both
        // red-dot flags.
        if (args != null) {
            BaseInfo.isCustomRedPoint = args.getBoolean("isLocalCustomRedDot");
            BaseInfo.isMsgRedPoint = args.getBoolean("isLocalMsgRedDot");
        }
        // Events are delivered from here until the unregister at the end of onDestroyView.
        EventBus.getDefault().register(this);


        fendatro_user_center_account = view.findViewById(RUtils.addRInfo("id", "fendatro_user_center_account"));
        // With no user or an empty username, the account text keeps the layout's default.
        if (SDK.getInstance().getUser() != null && !TextUtils.isEmpty(SDK.getInstance().getUser().getUsername())) {
            fendatro_user_center_account.setText(SDK.getInstance().getUser().getUsername());
        }
        datas = new ArrayList<>(Arrays.asList(datasArrays));
        fendatro_user_center_lv = view.findViewById(RUtils.addRInfo("id", "fendatro_user_center_lv"));
        adapter = new CommonAdapter<String>(mContext, RUtils.addRInfo("layout", "fendatro_item_account")) {
            @Override
            public void convert(ViewHolder helper, String item, int position, View convertView) {

                helper.setText(RUtils.addRInfo("id", "fendatro_account_tv"), item);

                // Only the customer-service and message rows touch the red dot, and they set it
                // both ways from the BaseInfo flags, so notifyDataSetChanged refreshes it after a
                // flag changes.
                if (item.equals("账号")) {
                    helper.setImageResource(RUtils.addRInfo("id", "fendatro_account_iv"), RUtils.addRInfo("drawable", "fendatro_account_account"));

                } else if (item.equals("客服")) {
                    helper.setImageResource(RUtils.addRInfo("id", "fendatro_account_iv"), RUtils.addRInfo("drawable", "fendatro_account_service"));
                    if (BaseInfo.isCustomRedPoint) {
                        helper.setVisible(RUtils.addRInfo("id", "fendatro_account_reddot_iv"), true);
                    } else {
                        helper.setVisible(RUtils.addRInfo("id", "fendatro_account_reddot_iv"), false);
                    }
                } else if (item.equals("礼包")) {
                    helper.setImageResource(RUtils.addRInfo("id", "fendatro_account_iv"), RUtils.addRInfo("drawable", "fendatro_account_gift"));

                } else if (item.equals("消息")) {
                    helper.setImageResource(RUtils.addRInfo("id", "fendatro_account_iv"), RUtils.addRInfo("drawable", "fendatro_account_service"));
                    if (BaseInfo.isMsgRedPoint) {
                        helper.setVisible(RUtils.addRInfo("id", "fendatro_account_reddot_iv"), true);
                    } else {
                        helper.setVisible(RUtils.addRInfo("id", "fendatro_account_reddot_iv"), false);
                    }
                } else if (item.equals("注销")) {
                    helper.setImageResource(RUtils.addRInfo("id", "fendatro_account_iv"), RUtils.addRInfo("drawable", "fendatro_account_logout"));

                }
            }

        };

        // remove(Object) drops the first matching label and does nothing if it is absent. The
        // removals run before setDatas, so the adapter never sees the hidden rows.
        if (!BaseInfo.isMsgShow) {
            datas.remove("消息");
        }
        if (!BaseInfo.isCustomShow) {
            datas.remove("客服");
        }
        adapter.setDatas(datas);
        fendatro_user_center_lv.setAdapter(adapter);
        fendatro_user_center_lv.setDivider(null);
        // With the divider drawable cleared, the 30 px divider height acts only as a gap between
        // rows.
        fendatro_user_center_lv.setDividerHeight(30);
        fendatro_user_center_lv.setOnItemClickListener(this);


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().getAttributes().windowAnimations = RUtils.addRInfo(mContext, "style", "FragmentDialogAnimation");
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onDestroyView() {


        // Handles the four flag combinations. Msg only gives msg true and custom false; custom
        // only gives the reverse. When both are set, neither inner branch matches, so both events
        // stay null while the outer event still carries true. When neither is set, the
        // single-argument event is posted.
        super.onDestroyView();
        /**
         * 解注册前发送EVENTBUS类型通知给FloatView，
         * 根据当前红点状态决定通知内容
         */
        if (BaseInfo.isMsgRedPoint || BaseInfo.isCustomRedPoint) {
            MsgRedDotEvent msgRedDotEvent = null;
            CustomRedDotEvent customRedDotEvent = null;

            if (BaseInfo.isMsgRedPoint && !BaseInfo.isCustomRedPoint) {
                msgRedDotEvent = new MsgRedDotEvent(true);
                customRedDotEvent = new CustomRedDotEvent(false);
            }
            if (!BaseInfo.isMsgRedPoint && BaseInfo.isCustomRedPoint) {
                msgRedDotEvent = new MsgRedDotEvent(false);
                customRedDotEvent = new CustomRedDotEvent(true);
            }
            EventBus.getDefault().post(new RedDotInFloatViewEvent(true, customRedDotEvent, msgRedDotEvent));
        } else {
            EventBus.getDefault().post(new RedDotInFloatViewEvent(false));
        }

        // Unregistering after the post keeps the handlers active until the final red-dot state has
        // been sent.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // 注销引起的关闭不恢复悬浮窗弹出
        if (!isLogOut) {
            FloatView.getInstance().resumePop();
        }
    }


    /**
     * 账号升级后关闭用户中心
     *
     * @param event
     */
    public void onEvent(AccountUpgradeEvent event) {
        dismiss();
    }


    /**
     * 收到红点提醒，未读时请求红点消息
     */
    public void onEvent(RedPointShowEvent event) {
        // equals is called on getRead(), so a null read value would throw here.
        if (event.getRead().equals("0")) {
            initRedPoint();
        }

    }

    /**
     * 请求红点消息
     */
    private void initRedPoint() {
        // Requests do=get_gg with type=0. onNext logs the unread count and shows the red dot only
        // when the count is above zero; it returns early while the view field is null.
        HttpUtils.getInstance().postBASE_URL().addDo("get_gg").addParams("type", "0").build()
                .execute(new CallBackAdapter<NoticeBean>(NoticeBean.class) {
                    @Override
                    protected void onNext(final NoticeBean noticeBean) {
                        Log.e("未读消息数量:" + noticeBean.getNums());
                        if (fendatro_iv_red_dot == null) {
                            return;
                        }
                        if (noticeBean.getNums() > 0) {
                            fendatro_iv_red_dot.setVisibility(View.VISIBLE);
                        } else {
                            fendatro_iv_red_dot.setVisibility(View.GONE);
                        }
                    }
                });
    }


    public void onEventMainThread(AccountChangeEvent event) {
        dismiss();
    }

    /**
     * Becomes true after a show event and makes later hide events be ignored until the
     * customer-service row is tapped, which resets it.
     */
    boolean isLatestCustom;

    public void onEventMainThread(CustomRedDotEvent event) {
        // The class-wide lock serialises the flag and adapter updates across every instance of
        // this dialog.
        synchronized (UserCenterDialog.class) {
            if (!BaseInfo.isCustomShow) {
                return;
            }
            // The event is ignored while the fragment is not attached or is being removed, so the
            // flag changes only while the list is on screen.
            if (isAdded() && !isRemoving() && !isDetached()) {
                if (event.isRedDot()) {
                    BaseInfo.isCustomRedPoint = true;
                    isLatestCustom = true;  //记录最近一次为显示红点，忽略之后的隐藏通知
                    adapter.notifyDataSetChanged();
                } else {
                    if (isLatestCustom) {
                        return;
                    }
                    BaseInfo.isCustomRedPoint = false;
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void onEventMainThread(MsgRedDotEvent event) {
        // With messages disabled the row is absent, so the event is dropped and the flag stays
        // unchanged.
        if (!BaseInfo.isMsgShow) {
            return;
        }
        if (isAdded() && !isRemoving() && !isDetached()) {
            BaseInfo.isMsgRedPoint = event.isRedDot();

            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The tag is the ViewHolder the adapter attached. The row is identified by its label, not
        // its position, because removed rows shift positions; with customer service removed, the
        // gift row sits at position 1.
        ViewHolder holder = (ViewHolder) view.getTag();
        TextView fendatro_user_center_item_tv = (TextView) holder.getView(RUtils.addRInfo("id", "fendatro_account_tv"));
        if (fendatro_user_center_item_tv == null) {
            return;
        }
        if (fendatro_user_center_item_tv.getText().equals("账号")) {
            LogReportUtils.getDefault().onReportInterval("190");
            AccountDialog dialog = new AccountDialog();
            // A logout started from the account dialog marks isLogOut before dismissing, so the
            // float view stays hidden.
            dialog.setLogOutListern(new LogOutListern() {
                @Override
                public void logOut() {
                    isLogOut = true;
                    dismiss();
                }
            });
            dialog.show(getFragmentManager(), "accountDialog");
        } else if (fendatro_user_center_item_tv.getText().equals("客服")) {
            LogReportUtils.getDefault().onReportInterval("530");
            ContactCustomerServicesDialog customerDia = new ContactCustomerServicesDialog();
            // Clearing the flag lets later hide events for the customer-service red dot take
            // effect again.
            isLatestCustom = false;
            customerDia.show(mContext.getFragmentManager(), "contactCustomerServicesDialog");
        } else if (fendatro_user_center_item_tv.getText().equals("礼包")) {
            LogReportUtils.getDefault().onReportInterval("400");
            GiftBagDialog giftBagDialog = new GiftBagDialog();
            giftBagDialog.show(getFragmentManager(), "giftBagDialog");
        } else if (fendatro_user_center_item_tv.getText().equals("消息")) {
            // The message red dot is cleared and redrawn before the message dialog opens.
            BaseInfo.isMsgRedPoint = false;
            FloatViewExecutor.setMaxIdState(false);
            adapter.notifyDataSetChanged();

            MsgDialog msgDialog = new MsgDialog();
            msgDialog.show(getFragmentManager(), "msgDialog");

        } else if (fendatro_user_center_item_tv.getText().equals("注销")) {
            LogReportUtils.getDefault().onReportInterval("370");
            // On success the SDK result gets code 8 and auto-login is switched off. isLogOut is set
            // before dismiss, so onDismiss does not resume the float view.
            HttpUtils.getInstance().postBASE_URL().addDo("unlogin")
                    .isShowprogressDia(mContext, true, "正在注销").build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(LoginReturn modeldata) {
                            SDK.getInstance().onResult(8, "logout success");
                            SPUtils.put(mContext, "isautologin", false);
                            isLogOut = true;
                            dismiss();
                        }
                    });

        }

    }


    private void startWeb(String title, String url) {
        Intent intent = new Intent(mContext, CommonWebActivity.class)
                .putExtra("url", url);
        mContext.startActivity(intent);

    }


    private void setCustomState(boolean state) {

    }

    /**
     * Anchors the window at the bottom left and sizes it from the screen height in landscape:
     * 1920x1080 gives 918x972. In portrait, 1080x1920 gives 756x1824.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.LEFT | Gravity.BOTTOM;
            window.setAttributes(params);
            if (metrics.widthPixels > metrics.heightPixels) {
                getDialog().getWindow().setLayout((int) (metrics.heightPixels * 0.85), (int) (metrics.heightPixels * 0.9));

            } else {
                getDialog().getWindow().setLayout((int) (metrics.widthPixels * 0.7), (int) (metrics.heightPixels * 0.95));
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Hiding the float view here pairs with resumePop in onDismiss.
        FloatView.getInstance().ondismiss();
    }

}
