/*
 * Turns one custom-message poll response into shared UI state. It parses the JSON, sets the
 * BaseInfo show and red-dot flags, merges the message list with the one kept from earlier polls,
 * posts the red-dot events on the EventBus, and hands the poll settings to LogReportUtils. A parse
 * failure or a non-success response returns before any state changes. The merged list is held in a
 * static field, so every instance that build() creates shares it.
 */
package com.fendatro.sdk.account.custommsg;

import android.text.TextUtils;

import com.fendatro.SDK;
import com.fendatro.basecommonlibrary.model.HeartCallbackWraper;
import com.fendatro.basecommonlibrary.model.MaxIdAccount;
import com.fendatro.basecommonlibrary.util.MaxIdFileUtil;
import com.fendatro.demo.eventbus.CustomRedDotEvent;
import com.fendatro.demo.eventbus.MsgRedDotEvent;
import com.fendatro.demo.eventbus.RedDotInFloatViewEvent;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.dialog.MsgDialog;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.CustomerAndMsgBean;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 客服与消息中心轮询结果的处理: 红点、消息列表、轮询设置
 */
public class CustomMsgBus {
    /**
     * Last merged list. It is replaced by the incoming list object after each merge, not copied,
     * so the next poll merges into whatever MsgDialog was given.
     */
    private static List<CustomerAndMsgBean.DataBean.MessageListBean.ListBean> messages = new ArrayList<>();

    public static CustomMsgBus build() {
        return new CustomMsgBus();
    }

    public void invoke(HeartCallbackWraper wraper) {
        CustomerAndMsgBean bean;
        try {
            bean = JsonUtils.fromJson(wraper.getData(), CustomerAndMsgBean.class);
        } catch (Exception e) {
            Log.e("custom_msg parse error: " + e.getMessage());
            return;
        }
        // Only ret == 1 with non-null data counts as success; anything else leaves the flags, the
        // list and the dots as they were.
        if (bean == null || bean.getRet() != 1 || bean.getData() == null) {
            return;
        }
        CustomerAndMsgBean.DataBean data = bean.getData();
        BaseInfo.isCustomShow = data.getHeart_custom_status() == 1;
        BaseInfo.isMsgShow = data.getHeart_message_status() == 1;
        BaseInfo.isCustomRedPoint = data.getCustom_red_point() == 1;
        // The message dot stays until the account reads its messages (FloatViewExecutor.setMaxIdState).
        MaxIdAccount.MaxIdWraper maxId = SDK.getInstance().getUser() == null ? null
                : MaxIdFileUtil.getMaxIdWraper(SDK.getInstance().getApplication(), SDK.getInstance().getUser().getUsername());
        // With no logged-in user, or no cached max_id record for that username, the message dot is
        // off.
        BaseInfo.isMsgRedPoint = maxId != null && maxId.isUnRead();
        CustomerAndMsgBean.DataBean.MessageListBean list = data.getMessage_list();
        if (list != null && list.getList() != null) {
            // Later polls bring only the messages above the last max_id: the earlier ones stay below them.
            for (CustomerAndMsgBean.DataBean.MessageListBean.ListBean old : messages) {
                boolean known = false;
                for (CustomerAndMsgBean.DataBean.MessageListBean.ListBean item : list.getList()) {
                    known |= TextUtils.equals(item.getId(), old.getId());
                }
                if (!known) list.getList().add(old);
            }
            messages = list.getList();
            MsgDialog.setMsglist(list);
        }
        boolean custom = BaseInfo.isCustomShow && BaseInfo.isCustomRedPoint;
        // Each dot lights only when its entry is both enabled and flagged; the float-view event
        // carries both results and is on when either one is.
        boolean msg = BaseInfo.isMsgShow && BaseInfo.isMsgRedPoint;
        EventBus.getDefault().post(new CustomRedDotEvent(custom));
        EventBus.getDefault().post(new MsgRedDotEvent(msg));
        EventBus.getDefault().post(new RedDotInFloatViewEvent(custom || msg, new CustomRedDotEvent(custom), new MsgRedDotEvent(msg)));

        Map<String, Object> values = new HashMap<>();
        values.put("heart_custom_status", data.getHeart_custom_status());
        values.put("heart_message_status", data.getHeart_message_status());
        // A heart_time of 0 or less is left out, so setData then receives only the two status
        // values.
        if (data.getHeart_time() > 0) {
            values.put("customMsg_heart_time", (long) data.getHeart_time());
        }
        LogReportUtils.getDefault().setData(values);
    }
}
