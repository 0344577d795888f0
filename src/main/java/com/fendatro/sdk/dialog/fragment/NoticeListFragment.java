/*
 * Lists the notices of each NoticeBean event as date and title rows, coloured by read state, and
 * handles taps on them. A tap opens the notice URL in CommonWebActivity and then posts a
 * notice_read request with its notice_id. A successful reply posts RedPointShowEvent and redraws
 * the list. The root view and the adapter are kept across view recreations, and the EventBus
 * subscription lasts from onCreateView to onDestroy.
 */
package com.fendatro.sdk.dialog.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fendatro.demo.eventbus.RedPointShowEvent;
import de.greenrobot.event.EventBus;
import com.fendatro.sdk.activity.CommonWebActivity;
import com.fendatro.sdk.adapter.CommonAdapter;
import com.fendatro.sdk.adapter.ViewHolder;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.model.NoticeBean;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;

/**
 * Description : 公告列表
 */
public class NoticeListFragment extends Fragment {
    private Context mContext;
    private View mConvertView;
    private ListView listView;
    private WebView fendatro_wv_notice;
    private String noticeUrl;
    private String urlHead;
    /**
     * Values compared with each item's getRead(); any other value sets no text colour in convert.
     */
    private final int READ = 1;
    private final int NOREAD = 0;
    /**
     * Created once in initView and filled by onEventMainThread through setDatas.
     */
    private CommonAdapter<NoticeBean.DataBean> commonAdapter;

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
        // Subscribes to NoticeBean events. The matching unregister is in onDestroy, not tied to
        // this view, so it survives view recreation.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        if (mConvertView == null) {
            mConvertView = inflater.inflate(RUtils.addRInfo("layout", "fendatro_fragment_notice_list"), null);
        }
        ViewGroup parent = (ViewGroup) mConvertView.getParent();
        if (parent != null) {
            parent.removeView(mConvertView);
        }
        initView();
        return mConvertView;
    }

    private void initView() {
        listView = mConvertView.findViewById(RUtils.addRInfo("id", "listView"));
        if (listView != null) {
            listView.setBackgroundColor(Color.WHITE);
            listView.setCacheColorHint(Color.WHITE);
            listView.setVerticalFadingEdgeEnabled(false);
            listView.setHorizontalFadingEdgeEnabled(false);
        }

        // Each row shows date and title. Unread rows are orange and read rows are grey.
        // A recreated view keeps the adapter and the notices it already holds.
        if (commonAdapter == null) commonAdapter = new CommonAdapter<NoticeBean.DataBean>(mContext, RUtils.addRInfo("layout", "fendatro_item_notice")) {
            @Override
            public void convert(ViewHolder helper, NoticeBean.DataBean item, int position, View view) {
                helper.setText(RUtils.addRInfo("id", "fendatro_tv_time"), item.getTdate());
                helper.setText(RUtils.addRInfo("id", "fendatro_tv_title"), item.getTitle());

                if (item.getRead() == NOREAD){
                    Log.i("第" + position + "条消息未读");
                    helper.setTextColor(RUtils.addRInfo("id", "fendatro_tv_time"),0xFFFF9A17);
                    helper.setTextColor(RUtils.addRInfo("id", "fendatro_tv_title"),0xFFFF9A17);
                }else if (item.getRead() == READ){
                    Log.i("第" + position + "条消息已读");
                    helper.setTextColor(RUtils.addRInfo("id", "fendatro_tv_time"),0xFF616161);
                    helper.setTextColor(RUtils.addRInfo("id", "fendatro_tv_title"),0xFF616161);
                }
            }
        };
        // Attached again on every view creation, so a recreated list shows the notices already
        // received.
        listView.setAdapter(commonAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read from the adapter by tapped position; final so the request callback can log
                // and report the same notice.
                final NoticeBean.DataBean dataBean = (NoticeBean.DataBean) parent.getAdapter().getItem(position);
                //跳转到消息详情界面
                mContext.startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url", dataBean.getURL()));
                // The detail page opens before this report and whatever its outcome; only onNext
                // is overridden, so none of the handling below runs when the request fails.
                HttpUtils.getInstance().postBASE_URL().addDo("notice_read").addParams("notice_id", dataBean.getNotice_id()).build().execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData data) {
                        Log.i("已读消息上报成功 : " + dataBean.getNotice_id() );
                        // Posted once per successful report, with the string "0" as its argument.
                        EventBus.getDefault().post(new RedPointShowEvent("0"));
                        //刷新界面数据
                        if(commonAdapter != null){
                            // Rebinds the rows from the items already held; this callback changes
                            // no item's read value itself, so row colours follow whatever the
                            // items report.
                            commonAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Replaces the whole list with the event's entries; a null event is ignored. The adapter
     * exists by then, because onCreateView registers and builds it in one main-thread call and
     * this method runs on the main thread.
     */
    public void onEventMainThread(NoticeBean noticeBean) {
        if (null != noticeBean) {
            commonAdapter.setDatas(noticeBean.getData());
        }
    }


}
