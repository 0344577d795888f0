/*
 * Shows a non-cancelable notice asking the user to complete real-name verification, with a
 * server-chosen set of buttons. openFCM accepts either a JSON string or a base-data and message
 * pair and turns it into a HeartBeat. show pops the notice only when the return code is 100002 or
 * 1, is_sm_pop is 1, and there is at least one button and a non-empty message. A new notice
 * receives the HeartBeat as an argument that initView reads; a non-forced notice already on screen
 * has its buttons and text refreshed in place. The button set decides isForce, which controls
 * whether the verify button opens the shared AuthenticationDialog in forced mode.
 */
package com.fendatro.sdk.dialog;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendatro.SDK;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.AuthenMsg;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.model.HeartBeat;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.JsonUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.utils.SPUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 实名认证提示弹窗
 */
public class AuthenticationNoticeDialogn extends BaseDialogFragment implements View.OnClickListener {

    /**
     * One shared notice; show and onClick both work through this instance.
     */
    private static AuthenticationNoticeDialogn mInstance;
    private AuthenticationDialog.AuthenticationListener authenticationListener;
    /**
     * Set when the add transaction is committed and cleared on dismiss; this blocks a second add
     * while the first transaction is still pending and isAdded or isVisible are not yet true.
     */
    private boolean show;
    /**
     * True when the current button set has neither the wait button nor the close button, so the
     * notice can be left only by verifying or logging out.
     */
    private boolean isForce;
    TextView fendatro_banner_title_center_tv;//公告标题
    TextView fendatro_txt_authentication_content;//公告内容
    LinearLayout fendatro_tv_tips_button;
    ImageView fendatro_banner_title_close;//右上角关闭按键，不启用

    Button btn_wait_autonym;//等待实名认证
    Button btn_autonym;//去实名认证
    Button btn_submit_logout;//立即强制退出游戏
    Button btn_submit_close_dialog;//关闭弹框


    public static AuthenticationNoticeDialogn getInstance() {
        if (mInstance == null) mInstance = new AuthenticationNoticeDialogn();
        return mInstance;
    }

    public void setAuthenticationListener(AuthenticationDialog.AuthenticationListener authenticationListener) {
        this.authenticationListener = authenticationListener;
    }

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_account_authenticationnotice_n";
    }

    @Override
    public void initView(View view) {
        // Never cancelable by back press or outside touch; only the shown buttons close the
        // notice.
        setCancelable(false);
        fendatro_banner_title_center_tv = view.findViewById(RUtils.addRInfo(getActivity(), "id", "fendatro_banner_title_center_tv"));
        fendatro_banner_title_center_tv.setText("温馨提示");
        fendatro_txt_authentication_content  = view.findViewById(RUtils.addRInfo(getActivity(), "id", "fendatro_txt_authentication_content"));
        if(fendatro_txt_authentication_content !=null){
            // Lets a long message scroll inside its text view.
            fendatro_txt_authentication_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        fendatro_tv_tips_button = view.findViewById(RUtils.addRInfo(getActivity(), "id", "fendatro_tv_tips_button"));
        fendatro_banner_title_close  = view.findViewById(RUtils.addRInfo(getActivity(), "id", "fendatro_banner_title_close"));
        fendatro_banner_title_close.setVisibility(View.INVISIBLE);
        btn_wait_autonym = view.findViewById(RUtils.addRInfo(getActivity(), "id", "btn_wait_autonym"));
        btn_autonym = view.findViewById(RUtils.addRInfo(getActivity(), "id", "btn_autonym"));
        btn_submit_logout = view.findViewById(RUtils.addRInfo(getActivity(), "id", "btn_submit_logout"));
        btn_submit_close_dialog  = view.findViewById(RUtils.addRInfo(getActivity(), "id", "btn_submit_close_dialog"));
        // Each tag equals the button key the server sends, so onClick switches on the tag and
        // setButtonContent matches the same strings.
        btn_wait_autonym.setTag("btn_wait_autonym");
        btn_autonym.setTag("btn_autonym");
        btn_submit_logout.setTag("btn_submit_logout");
        btn_submit_close_dialog.setTag("btn_submit_close_dialog");
        btn_wait_autonym.setOnClickListener(this);
        btn_autonym.setOnClickListener(this);
        btn_submit_logout.setOnClickListener(this);
        btn_submit_close_dialog.setOnClickListener(this);
        // Without arguments, a default of the verify and close buttons with a fixed anti-addiction
        // message is used; this default is non-forced because it includes the close button.
        if(getArguments()!=null){
            HeartBeat heartBeat = (HeartBeat) getArguments().getSerializable("heartBeat");
            setButtonContent(heartBeat.getInfo().getSm_buttons(),heartBeat.getInfo().getSm_message());
        } else setButtonContent(Arrays.asList("btn_autonym", "btn_submit_close_dialog"), "根据国家防沉迷规定，请完成实名认证");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing show lets a later openFCM add the notice again; isForce is reset so the next
        // notice starts non-forced.
        show = false;
        isForce = false;
    }

    /*
    * 刷新显示数据
    * */
    private void reFleshData(List<String> sm_buttons,String sm_message){
        // All buttons are hidden first because setButtonContent only turns buttons on; otherwise
        // buttons from the previous set would stay visible.
        reSetButton();
        isForce = false;
        setButtonContent(sm_buttons,sm_message);
    }

   /*
   * 重置所有按键
   * */
   private void reSetButton(){
       btn_wait_autonym.setVisibility(View.GONE);
       btn_autonym.setVisibility(View.GONE);
       btn_submit_logout.setVisibility(View.GONE);
       btn_submit_close_dialog.setVisibility(View.GONE);
   }

   /*
   * 设置弹窗按键内容
   * */
   private void setButtonContent(List<String> sm_buttons,String sm_message){
       // An empty list leaves isForce and every button unchanged; only the message can still
       // change.
       if(sm_buttons.size()>0){
           // Any dismiss-type button makes the notice non-forced; for example, [btn_autonym,
           // btn_submit_logout] gives isForce true, while [btn_autonym, btn_submit_close_dialog]
           // gives false.
           if(sm_buttons.contains("btn_wait_autonym")||sm_buttons.contains("btn_submit_close_dialog")) {
               isForce = false;//不强制
           }else {
               isForce = true;
           }
           // Unknown keys are ignored, and buttons are only ever made visible here.
           for(String value:sm_buttons){
               if(value.equals("btn_wait_autonym")){
                   btn_wait_autonym.setVisibility(View.VISIBLE);
               }else if(value.equals("btn_autonym")){
                   btn_autonym.setVisibility(View.VISIBLE);
               }else if(value.equals("btn_submit_logout")){
                   btn_submit_logout.setVisibility(View.VISIBLE);
               }else if(value.equals("btn_submit_close_dialog")){
                   btn_submit_close_dialog.setVisibility(View.VISIBLE);
               }
           }
       }
       // An empty message keeps whatever text the content view already shows.
       if(!TextUtils.isEmpty(sm_message)){
           fendatro_txt_authentication_content.setText(sm_message);
       }
   }


    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        switch (tag){
            case "btn_wait_autonym"://等待实名认证
                dismissAllowingStateLoss();
                break;
            case "btn_autonym"://去实名认证
                 AuthenticationDialog autonymDialg = AuthenticationDialog.getInstance();
                // If the form is already showing under the tag authenticationDialog, only its mode
                // is switched to match this notice and the notice closes, so the same instance is
                // never added twice.
                if (autonymDialg != null && autonymDialg.isAdded() && autonymDialg.isVisible() && SDK.getInstance().getActivity().getFragmentManager().findFragmentByTag("authenticationDialog") != null) {
                    if(!isForce){
                        autonymDialg.setUnForce();
                    }else {
                        autonymDialg.setForce();
                    }
                    dismissAllowingStateLoss();
                    return;
                }
                // A forced notice opens the form with logoutAfterClose true and canClose false;
                // otherwise the bundle stays empty, which initView reads as non-forced.
                Bundle bundle = new Bundle();
                if(isForce){
                    bundle.putBoolean("logoutAfterClose", true);
                    bundle.putBoolean("canClose",false);
                }
                autonymDialg.setArguments(bundle);
                // The notice's listener replaces whatever listener the shared form held.
                autonymDialg.setAuthenticationListener(authenticationListener);
                autonymDialg.show(getFragmentManager(), "authenticationDialog");
                dismissAllowingStateLoss();
                break;
            case "btn_submit_logout"://退出游戏
                // Same logout steps as AuthenticationDialog.logout, but without the second-click
                // confirmation.
                SDK.getInstance().onResult(8, "logout success");
                SPUtils.put(BaseInfo.gContext,"isautologin", false);
                if (authenticationListener != null) authenticationListener.onFail();
                dismissAllowingStateLoss();
                // Also closes a verification form opened from an earlier notice, so no form
                // remains after logout.
                if(AuthenticationDialog.getInstance()!=null && SDK.getInstance().getActivity().getFragmentManager().findFragmentByTag("authenticationDialog") != null){
                    AuthenticationDialog.getInstance().dismissAllowingStateLoss();
                }
                FragmentManager fragmentManager = SDK.getInstance().getActivity().getFragmentManager();
                AccountDialog accountDialog = (AccountDialog) fragmentManager.findFragmentByTag("accountDialog");
                if (accountDialog != null) {
                    accountDialog.dismissAllowingStateLoss();
                }
                UserCenterDialog userCenterDialog = (UserCenterDialog) fragmentManager.findFragmentByTag("userCenterDialog");
                if (userCenterDialog != null) {
                    userCenterDialog.dismissAllowingStateLoss();
                }
                break;
            case "btn_submit_close_dialog"://关闭弹框
                dismissAllowingStateLoss();
                break;
        }
    }

    /*
   * 由接口数据构造心跳数据
   * */
    private static <T extends BaseData, D extends AuthenMsg> HeartBeat makeHeartBeat(T baseData, D authenMsg) {
        // Copies only ret, msg, is_sm_pop, sm_message and sm_buttons; other HeartBeat info fields
        // keep their defaults.
        HeartBeat heartBeat = new HeartBeat();
        heartBeat.setRet(baseData.getRet());
        heartBeat.setMsg(baseData.getMsg());
        HeartBeat.InfoBean info = new HeartBeat.InfoBean();
        info.setIs_sm_pop(authenMsg.getIs_sm_pop());
        info.setSm_message(authenMsg.getSm_message());
        info.setSm_buttons(authenMsg.getSm_buttons());
        heartBeat.setInfo(info);
        return heartBeat;
    }
    private void show(HeartBeat heartBeat) {
        if (heartBeat == null) return;
        if (heartBeat.getInfo() == null) return;
        // For example, ret 1, is_sm_pop 1, buttons [btn_wait_autonym] and a non-empty message pass
        // this test; ret 0 or an empty button list does nothing.
        if ((heartBeat.getRet() == 100002 || heartBeat.getRet() == 1) && heartBeat.getInfo().getIs_sm_pop() ==1&&heartBeat.getInfo().getSm_buttons().size()>0&&!TextUtils.isEmpty(heartBeat.getInfo().getSm_message())) {
            AuthenticationNoticeDialogn autonymNoticeDialg = getInstance();
            if (autonymNoticeDialg != null && autonymNoticeDialg.isAdded() && autonymNoticeDialg.isVisible() && SDK.getInstance().getActivity().getFragmentManager().findFragmentByTag("authenticationNoticeDialogn") != null) {
                // A forced notice already on screen is left as it is, so a later heartbeat cannot
                // turn it into a non-forced one.
                if(!autonymNoticeDialg.isForce) {
                    reFleshData(heartBeat.getInfo().getSm_buttons(),heartBeat.getInfo().getSm_message());
                }
            } else {
                // Prevents a duplicate add between commit and attach.
                if (show) return;
                show = true;
                Log.i("新创建authenticationNoticeDialogn");
                Bundle bundle = new Bundle();
                bundle.putSerializable("heartBeat", heartBeat);
                autonymNoticeDialg.setArguments(bundle);
                // commitAllowingStateLoss lets the add go through even after the activity has
                // saved its state; the HeartBeat travels to initView as a serializable argument.
                SDK.getInstance().getActivity().getFragmentManager().beginTransaction().add(autonymNoticeDialg, "authenticationNoticeDialogn").commitAllowingStateLoss();
            }
        }
    }
    public <T extends BaseData, D extends AuthenMsg> void openFCM(T baseData, D authenMsg) {
        // Null input is ignored and no notice is shown.
        if (baseData == null || authenMsg == null) return;
        show(makeHeartBeat(baseData, authenMsg));
    }

    public boolean openFCM(String authenMsg) {
        // Returns true for an empty string, for missing info or when parsing throws; otherwise it
        // returns true only when use_heart is 1.
        if (TextUtils.isEmpty(authenMsg)) return true;
        try {
            HeartBeat heartBeat = JsonUtils.fromJson(authenMsg, HeartBeat.class);
            show(heartBeat);
            if (heartBeat.getInfo() != null)
                return heartBeat.getInfo().getUse_heart() == 1;
            else return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public boolean isForce() {
        return isForce;
    }

    private HeartBeat test() {
        HeartBeat heartBeat = new HeartBeat();
        heartBeat.setRet(1);
        heartBeat.setMsg("測試非強制信息");
        HeartBeat.InfoBean info = new HeartBeat.InfoBean();
        info.setIs_sm_pop(1);
        List<String> sm_buttons = new ArrayList<>();
        sm_buttons.add("btn_wait_autonym");
        sm_buttons.add("btn_submit_close_dialog");
        info.setSm_buttons(sm_buttons);
        info.setSm_message("測試內容測試內容測試內容測試內容測試內容測試內容測試內容");
        heartBeat.setInfo(info);
        heartBeat.setRet(1);
        return heartBeat;
    }


}
