/*
 * Shows a real-name verification form as one shared dialog instance. initView reads the optional
 * logoutAfterClose and canClose arguments, binds the name and ID fields, and routes the close and
 * submit buttons to onClick. Submitting posts the trimmed name, the trimmed ID number and the
 * current username with the action setFcm. On a reply that has info, the session is marked
 * verified, the adult flag is copied, the listener gets onSuccess and the dialog closes. Closing
 * in normal mode reports onFail; in forced mode it goes through logout. setForce, setUnForce and
 * the onDismiss reset let callers switch mode on the reused instance.
 */
package com.fendatro.sdk.dialog;

import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fendatro.SDK;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.FcmData;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.IsFastClickUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.utils.SPUtils;
import com.fendatro.sdk.widget.CustomEditText;

public class AuthenticationDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * One instance for the whole process, so its flag fields outlive each showing; initView and
     * onDismiss therefore reset them.
     */
    private static AuthenticationDialog mInstance;
    private CustomEditText fendatro_et_authentication;
    private CustomEditText fendatro_et_input_id;
    private Button fendatro_btn_submit;
    private ImageView fendatro_iv_close_dia;//关闭窗口按键
    /**
     * When true, the close button goes through logout instead of simply reporting failure; set
     * from arguments or by setForce.
     */
    private boolean logoutAfterClose = false;

    private TextView fendatro_tv_top_title;
    /**
     * False makes the dialog non-cancelable by back press or outside touch; the value is mirrored
     * into setCancelable.
     */
    private boolean canClose = true;

    /**
     * Created on first call and returned unchanged afterwards, so arguments and a listener set by
     * one caller carry into the next show.
     */
    public static AuthenticationDialog getInstance() {
        if (mInstance == null) mInstance = new AuthenticationDialog();
        return mInstance;
    }

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_authentication";
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void initView(View view) {
        // Defaults come first, so a show without arguments is non-forced even if the previous show
        // was forced; canClose falls back to true when its key is absent, and a missing
        // logoutAfterClose reads as false.
        logoutAfterClose = false;
        canClose = true;
        if(getArguments()!=null){
            logoutAfterClose = getArguments().getBoolean("logoutAfterClose");
            canClose = getArguments().getBoolean("canClose",true);
            if(canClose)setCancelable(true);
            else setCancelable(false);
        }

        Log.i("logoutAfterClose is "+logoutAfterClose);

        // Views are looked up by resource name through RUtils instead of generated R ids.
        fendatro_iv_close_dia = view.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        fendatro_iv_close_dia.setOnClickListener(this);
        fendatro_et_authentication = view.
                findViewById(RUtils.addRInfo("id", "fendatro_et_authentication"));
        fendatro_et_input_id = view.findViewById(RUtils.addRInfo("id", "fendatro_et_input_id"));

        fendatro_btn_submit = view.findViewById(RUtils.addRInfo("id", "fendatro_btn_submit"));
        fendatro_btn_submit.setOnClickListener(this);
        fendatro_tv_top_title = view.findViewById(RUtils.addRInfo("id", "fendatro_tv_top_title"));

        // Reports the finished inflation with code "350" through the base class.
        onInflateFinishReport(view,"350");
    }


    @Override
    public void onClick(View v) {
        // In forced mode logout decides whether this click really closes the form; otherwise the
        // caller is told verification failed and the form closes.
        if (v == fendatro_iv_close_dia) {
            if(logoutAfterClose){
                logout();
            }else {
                if (authenticationListener != null) authenticationListener.onFail();
                dismissAllowingStateLoss();
            }
        } else if (v == fendatro_btn_submit) {
            // An empty field shows its own hint text as the toast, so the prompt always matches
            // the layout's wording.
            if(TextUtils.isEmpty(fendatro_et_authentication.getText())){
                Toast.makeText(mContext,fendatro_et_authentication.getHint(),Toast.LENGTH_SHORT).show();
                return;
            }
            if(TextUtils.isEmpty(fendatro_et_input_id.getText())){
                Toast.makeText(mContext,fendatro_et_input_id.getHint(),Toast.LENGTH_SHORT).show();
                return;
            }
            // The "360" report is sent before the request, whatever the request's outcome.
            LogReportUtils.getDefault().onReportInterval("360");
            // A progress dialog is shown in mContext while the request runs.
            HttpUtils.getInstance().postBASE_URL()
                    .addDo("setFcm")
                    .addParams("uname", SDK.getInstance().getUser().getUsername())
                    .isShowprogressDia(mContext, true)
                    .addParams("idcard", fendatro_et_input_id.getText().toString().trim())
                    .addParams("truename", fendatro_et_authentication.getText().toString().trim())
                    .build()
                    .execute(new CallBackAdapter<FcmData>(FcmData.class) {
                        @Override
                        protected void onNext(FcmData entity) {
                            // A null reply or one without info leaves the form open and the
                            // session unchanged.
                            if (entity == null || entity.getInfo() == null) return;
                            // The session is updated before the listener runs, so onSuccess
                            // already sees fcm 1 and the new adult value.
                            BaseInfo.gSessionObj.getInfo().setFcm(1);
                            BaseInfo.gSessionObj.getInfo().setAdult(entity.getInfo().getAdult());
                            Toast.makeText(mContext, "认证成功", Toast.LENGTH_SHORT).show();
                            if (authenticationListener != null) {
                                authenticationListener.onSuccess(entity.getInfo());
                            }
                            dismiss();
                        }
                    });
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cleared here, cancelable included, so the next reuse of the shared instance starts
        // non-forced unless arguments or setForce say otherwise.
        logoutAfterClose = false;
        canClose = true;
        setCancelable(true);
    }

    /**
     * 认证回调的接口
     */

    public interface AuthenticationListener {
        /**
         * 认证成功
         *
         * @param fcmInfo 正常的返回值
         */
        void onSuccess(FcmData.FcmDataInfo fcmInfo);

        /**
         * 认证失败（点击关闭按钮）
         */
        void onFail();
    }

    /**
     * A single listener slot; the last caller to set it wins, and AuthenticationNoticeDialogn
     * passes its own listener in here before showing.
     */
    private AuthenticationListener authenticationListener;

    public void setAuthenticationListener(AuthenticationListener authenticationListener) {
        this.authenticationListener = authenticationListener;
    }




    /**
     * 是否是强制实名制，非强制时直接关闭弹窗
     */
    public boolean isForce() {
        // Has a side effect: in non-forced mode it closes the form and returns false; in forced
        // mode it leaves the form open and returns true.
        if (!logoutAfterClose && canClose) {
            dismiss();
            return false;
        }
        return true;
    }

    /**
     * 是否强制，不能直接关闭
     */
    public boolean check() {
        // The same forced test as isForce, but without dismissing anything.
        return logoutAfterClose||!canClose;
    }

    /**
     *  强制实名制
     */
    public void setForce(){
        // A form already showing follows the new mode: back no longer closes it.
        logoutAfterClose = true;
        canClose = false;
        setCancelable(false);
    }

    /**
     * 非强制实名制
     */
    public void setUnForce(){
        // Takes effect at once, so a form already showing becomes closable by back press again.
        logoutAfterClose = false;
        canClose = true;
        setCancelable(true);
    }

    /**
     * 账号注销
     */
    private void logout(){
        // Unless isFastClick(2000L) reports a fast click, this close only shows a toast warning
        // that the game requires real-name verification and that closing again logs out; nothing
        // is closed.
        if(!IsFastClickUtils.isFastClick(2000L)){
            ToastUtils.toastShow(BaseInfo.gContext, "游戏强制实名认证，再关闭将会注销游戏");
            return;
        }
        // Sends result code 8 with "logout success" to the SDK and stores isautologin as false.
        SDK.getInstance().onResult(8, "logout success");
        SPUtils.put(BaseInfo.gContext,"isautologin", false);
        // Cleared before dismissing so the shared instance does not stay in logout mode for its
        // next show.
        logoutAfterClose = false;
        if (authenticationListener != null) authenticationListener.onFail();
        dismissAllowingStateLoss();
        // Also closes the dialogs tagged accountDialog and userCenterDialog if they exist, so no
        // account screen stays open after logout.
        FragmentManager fragmentManager = SDK.getInstance().getActivity().getFragmentManager();
        AccountDialog accountDialog = (AccountDialog) fragmentManager.findFragmentByTag("accountDialog");
        if (accountDialog != null) {
            accountDialog.dismissAllowingStateLoss();
        }
        UserCenterDialog userCenterDialog = (UserCenterDialog) fragmentManager.findFragmentByTag("userCenterDialog");
        if (userCenterDialog != null) {
            userCenterDialog.dismissAllowingStateLoss();
        }


    }


}
