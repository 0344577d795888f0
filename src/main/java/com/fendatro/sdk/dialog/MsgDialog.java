/*
 * Shows a message list in a dialog. Callers store a MessageListBean through the static setMsglist,
 * and the constructor takes a snapshot of it with getClone. initView finds the views and lets
 * initData bind that snapshot to a CommonAdapter. Tapping an entry opens its URL in
 * CommonWebActivity, and the close icon dismisses the dialog.
 */
package com.fendatro.sdk.dialog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.fendatro.sdk.activity.CommonWebActivity;
import com.fendatro.sdk.adapter.CommonAdapter;
import com.fendatro.sdk.adapter.ViewHolder;
import com.fendatro.sdk.model.CustomerAndMsgBean;
import com.fendatro.sdk.utils.RUtils;

public class MsgDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Shared by all instances but read only in the constructor, so it must be set before the
     * dialog is created.
     */
    private static CustomerAndMsgBean.DataBean.MessageListBean messageListBean;
    CustomerAndMsgBean.DataBean.MessageListBean messageListBeanClone;
    private ImageView fendatro_iv_close_dia;

    public MsgDialog(){
        // The copy is taken once here, so later setMsglist or setEmptyMsg calls change only the
        // static field, not a dialog that already exists.
        if (messageListBean != null) {
            messageListBeanClone = messageListBean.getClone();
        }else {
            messageListBeanClone = null;
        }
    }
    ListView fendatro_user_center_lv;
    private CommonAdapter<CustomerAndMsgBean.DataBean.MessageListBean.ListBean> adapter;

    private void initData() {

        // With no list, the ListView gets neither an adapter nor a click listener, so onItemClick
        // never runs against a null clone.
        if (messageListBeanClone == null) {
            return;
        }
        adapter = new CommonAdapter<CustomerAndMsgBean.DataBean.MessageListBean.ListBean>(mContext, RUtils.addRInfo("layout", "fendatro_item_msg")) {

            @Override
            public void convert(ViewHolder holder, CustomerAndMsgBean.DataBean.MessageListBean.ListBean s, int position, View convertView) {
                holder.setText(RUtils.addRInfo("id", "fendatro_msg_title"), s.getTitle());
                holder.setText(RUtils.addRInfo("id", "fendatro_msg_content"), s.getContent());
                holder.setText(RUtils.addRInfo("id", "fendatro_msg_time"), s.getCreate_time());
            }

        };
        adapter.setDatas(messageListBeanClone.getList());
        fendatro_user_center_lv.setAdapter(adapter);
        // setDivider(null) resets the divider height to 0, so the 30-pixel gap only takes effect
        // because it is set afterwards.
        fendatro_user_center_lv.setDivider(null);
        fendatro_user_center_lv.setDividerHeight(30);
        fendatro_user_center_lv.setOnItemClickListener(this);
    }
    public static void setEmptyMsg() {
        messageListBean =null;
    }
    public static void setMsglist(CustomerAndMsgBean.DataBean.MessageListBean messageListBean) {
       MsgDialog.messageListBean =messageListBean;
    }

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_msg";
    }

    @Override
    public void initView(View view) {

        fendatro_user_center_lv = view.findViewById(RUtils.addRInfo("id","fendatro_user_center_lv"));
        fendatro_iv_close_dia = view.findViewById(RUtils.addRInfo("id","fendatro_iv_close_dia"));
        fendatro_iv_close_dia.setOnClickListener(this);
        initData();
    }

    @Override
    public void onClick(final View v) {
        if(fendatro_iv_close_dia == v) {
            dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the clone's list directly, which lines up because the adapter was
        // filled from that same list.
        String url = messageListBeanClone.getList().get(position).getUrl();
        // Entries whose URL is null or empty are ignored.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mContext.startActivity(new Intent(mContext,CommonWebActivity.class).putExtra("url",url));
    }
}
