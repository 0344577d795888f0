/*
 * Shows a tabbed gift list. initView wires the views, builds the list adapter, selects the
 * all-gifts tab and requests the gift list, whose data replaces the adapter contents when it
 * arrives. Tapping a row either reopens an already claimed code or claims it with a second
 * request, then updates that row in place and shows the code in GetGiftCodeDialog. The mine tab
 * hosts a child fragment that is created once.
 */
package com.fendatro.sdk.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatro.sdk.adapter.CommonAdapter;
import com.fendatro.sdk.adapter.ViewHolder;
import com.fendatro.sdk.model.GiftCodeJBean;
import com.fendatro.sdk.model.GiftDatas;
import com.fendatro.sdk.model.GiftFragmentJBean;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;

import de.greenrobot.event.EventBus;

/**
 * 礼包：全部礼包(do=gamecode)，点击领取(do=get_gamecode)后显示礼包码；"我的礼包"页为NumberCaseFrgment
 */
public class GiftBagDialog extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView fendatro_tv_gift_all, fendatro_tv_gift_mine;
    private View fendatro_iv_close_dia, fendatro_fl_gift;
    private ListView fendatro_lv_gift;
    /**
     * Holds the same GiftDatas objects that onItemClick changes after a claim, so redrawing the
     * list is enough to show the new code.
     */
    private CommonAdapter<GiftDatas> adapter;
    private NumberCaseFrgment numberCaseFrgment;

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_gift_bag";
    }

    @Override
    public void initView(View view) {
        fendatro_tv_gift_all = view.findViewById(RUtils.addRInfo("id", "fendatro_tv_gift_all"));
        fendatro_tv_gift_mine = view.findViewById(RUtils.addRInfo("id", "fendatro_tv_gift_mine"));
        fendatro_iv_close_dia = view.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        fendatro_fl_gift = view.findViewById(RUtils.addRInfo("id", "fendatro_fl_gift"));
        fendatro_lv_gift = view.findViewById(RUtils.addRInfo("id", "fendatro_lv_gift"));
        fendatro_tv_gift_all.setOnClickListener(this);
        fendatro_tv_gift_mine.setOnClickListener(this);
        fendatro_iv_close_dia.setOnClickListener(this);
        adapter = new CommonAdapter<GiftDatas>(mContext, RUtils.addRInfo("layout", "fendatro_item_number_case")) {
            @Override
            public void convert(ViewHolder holder, GiftDatas item, int position, View convertView) {
                holder.setText(RUtils.addRInfo("id", "fendatro_tv_gift_name"), item.getName());
                holder.setText(RUtils.addRInfo("id", "fendatro_tv_end_time"), item.getE_date());
                holder.setText(RUtils.addRInfo("id", "fendatro_tv_gift_content"), item.getContent());
                // The last column shows the code for claimed gifts (had == 1) and the claim label
                // otherwise.
                holder.setText(RUtils.addRInfo("id", "fendatro_tv_gift_code"), item.getHad() == 1 ? item.getCode() : "领取");
            }
        };
        fendatro_lv_gift.setAdapter(adapter);
        fendatro_lv_gift.setOnItemClickListener(this);
        // Selecting the all-gifts tab first lets the list show, still empty, until the data
        // arrives; this request shows no progress dialog.
        selectTab(false);
        HttpUtils.getInstance().postBASE_URL().addDo("gamecode").build().execute(new CallBackAdapter<GiftFragmentJBean>(GiftFragmentJBean.class) {
            @Override
            protected void onNext(GiftFragmentJBean data) {
                adapter.setDatas(data.getData());
            }
        });
    }

    /**
     * 切换"礼包"/"我的礼包"；我的礼包首次打开时加入NumberCaseFrgment
     */
    private void selectTab(boolean mine) {
        fendatro_lv_gift.setVisibility(mine ? View.GONE : View.VISIBLE);
        fendatro_fl_gift.setVisibility(mine ? View.VISIBLE : View.GONE);
        // The two color constants swap between the tabs, so the selected tab and the other one
        // show opposite styles.
        fendatro_tv_gift_all.setBackgroundColor(mine ? 0xFFFFFFFF : 0xFF3389EC);
        fendatro_tv_gift_all.setTextColor(mine ? 0xFF3389EC : 0xFFFFFFFF);
        fendatro_tv_gift_mine.setBackgroundColor(mine ? 0xFF3389EC : 0xFFFFFFFF);
        fendatro_tv_gift_mine.setTextColor(mine ? 0xFFFFFFFF : 0xFF3389EC);
        // Switching back to the all tab only hides the frame; the child fragment stays added and
        // later switches to mine reuse it. commitAllowingStateLoss lets the add go through even
        // after the state was saved.
        if (mine && numberCaseFrgment == null) {
            numberCaseFrgment = new NumberCaseFrgment();
            getChildFragmentManager().beginTransaction().add(fendatro_fl_gift.getId(), numberCaseFrgment, "numberCaseFrgment").commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == fendatro_iv_close_dia) {
            dismiss();
        } else {
            // Any click other than close comes from a tab, and only the mine tab selects it, so
            // the all tab passes false.
            selectTab(v == fendatro_tv_gift_mine);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Final so that the callback can mark this same object as claimed.
        final GiftDatas item = adapter.getItem(position);
        if (item.getHad() == 1) {
            new GetGiftCodeDialog(item.getCode()).show(getFragmentManager(), "getGiftCodeDialog");
            return;
        }
        HttpUtils.getInstance().postBASE_URL().addDo("get_gamecode").addParams("id", "" + item.getId())
                .isShowprogressDia(mContext, true, "正在领取").build()
                .execute(new CallBackAdapter<GiftCodeJBean>(GiftCodeJBean.class) {
                    @Override
                    protected void onNext(GiftCodeJBean data) {
                        // Setting had and code before notifyDataSetChanged makes the row redraw
                        // with the code; a later tap on it opens the code dialog without a new
                        // request.
                        item.setHad(1);
                        item.setCode(data.getInfo().getCode());
                        adapter.notifyDataSetChanged();
                        // "我的礼包"收到后重新加载
                        EventBus.getDefault().post(item);
                        // The response may arrive after this dialog has closed, when there is no
                        // fragment manager to show the code dialog on.
                        if (isAdded()) new GetGiftCodeDialog(item.getCode()).show(getFragmentManager(), "getGiftCodeDialog");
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
