/*
 * Notice dialog with two tabs, each a child fragment stacked in one container and switched by
 * hiding one and showing the other. onCreate registers on EventBus and calls initFragment, which
 * creates or restores both fragments and then requests the notice data. The response is posted on
 * EventBus instead of being bound here, and a RedPointShowEvent triggers a fresh request. When the
 * channel id is neither "1" nor "68", the title bar and tab buttons get a solid blue and white
 * color scheme.
 */
package com.fendatro.sdk.dialog;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fendatro.demo.eventbus.RedPointShowEvent;
import de.greenrobot.event.EventBus;
import com.fendatro.sdk.adapter.CommonAdapter;
import com.fendatro.sdk.dialog.fragment.NewMessageFragment;
import com.fendatro.sdk.dialog.fragment.NoticeListFragment;
import com.fendatro.sdk.model.NoticeBean;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;

public class NoticeDialog extends BaseDialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private CommonAdapter commonAdapter;
    private ImageView fendatro_iv_close_dia;
    private RadioGroup fendatro_rg_notice;
    private RadioButton fendatro_rb_new_notice;
    private RadioButton fendatro_rb_select_history;
    private WebView fendatro_wv_notice;
    private NewMessageFragment newMessageFragment;
    private NoticeListFragment noticeListFragment;
    private String noticeUrl;
    private Fragment currentFragment;
    private TextView fendatro_tv_top_title;

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_notice";
    }

    @Override
    public void initView(View view) {
        fendatro_rg_notice = view.findViewById(RUtils.addRInfo("id", "fendatro_rg_notice"));
        fendatro_rb_new_notice = view.findViewById(RUtils.addRInfo("id", "fendatro_rb_new_notice"));
        fendatro_rb_select_history = view.findViewById(RUtils.addRInfo("id", "fendatro_rb_select_history"));
        // The listener is attached before the first tab is checked, so checking it runs
        // onCheckedChanged and shows the new-notice page. That step relies on initFragment having
        // already set both fragment fields.
        fendatro_rg_notice.setOnCheckedChangeListener(this);
        fendatro_rb_new_notice.setChecked(true);
        fendatro_iv_close_dia = view.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        fendatro_iv_close_dia.setOnClickListener(this);

        fendatro_tv_top_title = view.findViewById(RUtils.addRInfo("id", "fendatro_tv_top_title"));

        if (!BaseInfo.gChannelId.equals("1") && !BaseInfo.gChannelId.equals("68")) {
            // setBackground exists only from API 16. The background is cleared first so that
            // setBackgroundColor installs a fresh ColorDrawable instead of recoloring the layout's
            // background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                fendatro_tv_top_title.setBackground(null);
            }

            fendatro_tv_top_title.setBackgroundColor(0xFF3389EC);
        }
    }

    private void initData() {
        // Requests action "get_gg" with type "1" and posts the parsed NoticeBean on the default
        // EventBus, so it reaches whatever subscribes to that type, not this dialog's views.
        HttpUtils.getInstance().postBASE_URL().addDo("get_gg")
                .addParams("type", "1")
                .build().execute(new CallBackAdapter<NoticeBean>(NoticeBean.class) {
            @Override
            protected void onNext(NoticeBean data) {
                    EventBus.getDefault().post(data);
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction fragmentTransaction = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            fragmentTransaction = getChildFragmentManager().beginTransaction();

        }
        // Below API 17 there is no child fragment manager, so no tab pages were added.
        if (fragmentTransaction == null) return;
        // Both branches use hide and show rather than replace, so each page keeps its state
        // between tab switches. commitAllowingStateLoss lets the switch go through even after
        // state has been saved.
        if (checkedId == fendatro_rb_new_notice.getId()) {
            // Same channel check as in initView. Only then are the colors swapped, so the checked
            // tab is blue with white text and the other tab is the reverse.
            if (!BaseInfo.gChannelId.equals("1") && !BaseInfo.gChannelId.equals("68")) {
                fendatro_rb_new_notice.setBackgroundColor(0xFF3389EC);
                fendatro_rb_new_notice.setTextColor(0xFFFFFFFF);
                fendatro_rb_select_history.setBackgroundColor(0xFFFFFFFF);
                fendatro_rb_select_history.setTextColor(0xFF3389EC);
            }

            fragmentTransaction.hide(noticeListFragment);
            fragmentTransaction.show(newMessageFragment);
            fragmentTransaction.commitAllowingStateLoss();
            currentFragment = newMessageFragment;
        } else if (checkedId == fendatro_rb_select_history.getId()) {
            if (!BaseInfo.gChannelId.equals("1") && !BaseInfo.gChannelId.equals("68")) {
                fendatro_rb_select_history.setBackgroundColor(0xFF3389EC);
                fendatro_rb_select_history.setTextColor(0xFFFFFFFF);
                fendatro_rb_new_notice.setBackgroundColor(0xFFFFFFFF);
                fendatro_rb_new_notice.setTextColor(0xFF3389EC);
            }
            fragmentTransaction.hide(newMessageFragment);
            fragmentTransaction.show(noticeListFragment);
            fragmentTransaction.commitAllowingStateLoss();
            currentFragment = noticeListFragment;
        }
    }

    @Override
    public void onClick(final View v) {
        if(fendatro_iv_close_dia == v) {
            dismiss();
        }
    }

    private void initFragment(Bundle savedInstanceState) {
        FragmentTransaction ft = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ft = getChildFragmentManager().beginTransaction();
        }
        // On recreation the system has already restored the child fragments, so they are looked up
        // by the tags used in add instead of being created a second time.
        if (savedInstanceState != null){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                newMessageFragment = (NewMessageFragment) getChildFragmentManager().findFragmentByTag("newMessageFragment");
                noticeListFragment = (NoticeListFragment) getChildFragmentManager().findFragmentByTag("noticeListFragment");
            }

        }else if (ft != null) {
            newMessageFragment = new NewMessageFragment();
            noticeListFragment = new NoticeListFragment();

            // Both pages go into the same container, and these tags are the names the restore path
            // looks them up by.
            ft.add(RUtils.addRInfo("id", "fendatro_fl_notice"), newMessageFragment, "newMessageFragment");
            ft.add(RUtils.addRInfo("id", "fendatro_fl_notice"), noticeListFragment, "noticeListFragment");
        }
        // The commit runs on both paths, as an empty transaction when restoring.
        if (ft != null) ft.commit();

        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so RedPointShowEvent reloads arrive for
        // the dialog's whole lifetime.
        EventBus.getDefault().register(this);
        initFragment(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * The event's content is unused; it only triggers a refetch.
     */
    public void onEventMainThread(RedPointShowEvent event) {
        initData();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

}
