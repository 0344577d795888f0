/*
 * Lists gift codes the user already has. initView builds the adapter and then calls initData,
 * which fetches "gamecode" results, drops entries whose had flag is not 1 and hands the rest to
 * the adapter. Tapping a row opens GetGiftCodeDialog with that row's code. The inflated view is
 * cached and reused across onCreateView calls, a GiftDatas event triggers a reload, and the first
 * visible layout sends one interval report.
 */
package com.fendatro.sdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;

import de.greenrobot.event.EventBus;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.adapter.CommonAdapter;
import com.fendatro.sdk.adapter.ViewHolder;
import com.fendatro.sdk.model.GiftDatas;
import com.fendatro.sdk.model.GiftFragmentJBean;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;

public class NumberCaseFrgment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener{

    private ListView fendatro_lv_number_case;
    protected CommonAdapter<GiftDatas> commonAdapter;
    private Context mContext;
    private View mConvertView;

    private void initData() {
        HttpUtils.getInstance().postBASE_URL().addDo("gamecode").build().execute(new CallBackAdapter<GiftFragmentJBean>(GiftFragmentJBean.class) {
            @Override
            protected void onNext(GiftFragmentJBean data) {
                if (data.getData()!=null){
                    // The loop walks backwards so that removing index i never shifts an entry
                    // still to be checked. For example, had values 1,0,1 go i=2 keep, i=1 remove,
                    // i=0 keep, leaving two rows.
                    for(int i=data.getData().size()-1;i>=0;i--){
                        if (data.getData().get(i).getHad()!=1){
                            data.getData().remove(i);
                        }
                    }
                    // commonAdapter is set by this point because initView creates it before
                    // calling initData.
                    commonAdapter.setDatas(data.getData());
                }
            }
        });
    }
    private void initView(){
        fendatro_lv_number_case = mConvertView.findViewById(RUtils.addRInfo("id","fendatro_lv_number_case"));

        // A new adapter is built on every onCreateView and replaces the one on the cached
        // ListView.
        commonAdapter = new CommonAdapter<GiftDatas>(mContext, RUtils.addRInfo("layout", "fendatro_item_number_case")) {
            @Override
            public void convert(ViewHolder holder, GiftDatas item, int position, View convertView) {
                holder.setText(RUtils.addRInfo("id","fendatro_tv_gift_name"),item.getName());
                holder.setText(RUtils.addRInfo("id","fendatro_tv_end_time"),item.getE_date());
                holder.setText(RUtils.addRInfo("id","fendatro_tv_gift_content"),item.getContent());
                holder.setText(RUtils.addRInfo("id","fendatro_tv_gift_code"),item.getCode());
            }
        };
        fendatro_lv_number_case.setAdapter(commonAdapter);
        fendatro_lv_number_case.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GiftDatas item=(GiftDatas)parent.getAdapter().getItem(position);
                GetGiftCodeDialog getGiftCodeDialog = new GetGiftCodeDialog(item.getCode());
                getGiftCodeDialog.show(getFragmentManager(), "getGiftCodeDialog");
            }
        });
        //初始化数据
        initData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The context is needed to build the adapter. onAttach runs before onCreateView, so it is
        // set by the time initView uses it.
        this.mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run more than once for the same fragment, and EventBus rejects a second
        // registration of the same subscriber, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        if (mConvertView == null){
            mConvertView = inflater.inflate(RUtils.addRInfo("layout","fendatro_fragment_number_case"), null);
        }

        // A cached view may still sit in its previous container. A view can have only one parent,
        // so it must be detached before it is returned.
        ViewGroup parent = (ViewGroup) mConvertView.getParent();
        if (parent != null) {
            parent.removeView(mConvertView);
        }
        initView();
        mConvertView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        return mConvertView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(GiftDatas giftDatas){
        initData();
    }

    @Override
    public void onGlobalLayout() {
        // Layout passes before the fragment is visible are ignored. The first visible pass reports
        // and then removes the listener, so the report is sent once for each onCreateView.
        if(isVisible()){
            LogReportUtils.getDefault().onReportInterval("450");
            if (mConvertView != null) {
                mConvertView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

        }
    }
}
