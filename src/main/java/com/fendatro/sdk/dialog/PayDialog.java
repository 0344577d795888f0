/*
 * Shows the payment dialog for one order and carries the payment from the user's choice of method
 * to a reported result. payDiaShow packs the PayParams, discount bean and platform into fragment
 * arguments; initView reads them, fills in the order text, builds one button per entry of
 * getData_options and loads the scrolling notice. A button click stores the chosen channel in the
 * shared BaseInfo.PayType; getOp then asks the server which op code to use, and toPay fetches pay
 * parameters for that op and hands them to a web activity, a payment plugin, MobileSecurePayer, a
 * mini-program launcher or the QR-code view. Results arrive through onActivityResult, the
 * startPoll/getOrderResult polling loop, or a PayResultEvent on EventBus. Each path passes a code
 * to SDK.onResult (10 success, 11 failure, 33 cancel) and dismisses the dialog.
 */
package com.fendatro.sdk.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmevan.paywftlibrary.WftPayManager;
import com.zenmevan.paywftlibrary.bean.RequestParm;
import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.activity.PayPlugin;
import com.swiftfintech.pay.bean.RequestMsg;
import com.fendatro.PayParams;
import com.fendatro.SDK;
import com.fendatro.alipay.MobileSecurePayer;
import com.fendatro.connect.ConnectSDK;
import com.fendatro.demo.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.ControlCenter;
import com.fendatro.sdk.activity.WebReActivity;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.PayDoPlatform;
import com.fendatro.sdk.model.PayOrderResult;
import com.fendatro.sdk.model.PayParamsResult;
import com.fendatro.sdk.model.PmdResult;
import com.fendatro.sdk.model.WebPayPayquery;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.image.ImageLoader;
import com.fendatro.sdk.net.service.BaseService;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.Constants;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.IsFastClickUtils;
import com.fendatro.sdk.utils.JsonUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.utils.StringHelper;
import com.fendatro.sdk.widget.LoadingDialog;

import java.net.URLEncoder;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付的DiaLog
 *
 */
public class PayDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Argument keys written by payDiaShow and read back in initView; both sides must use the same
     * strings.
     */
    private static final String PAYPARAMS = "payparams";
    private static final String PAYORDERRESULT = "payorderresult";
    /**
     * Channel values that onClick stores in BaseInfo.PayType. getOp and smPay compare them with
     * ==, so a match depends on PayType holding one of these same constant instances, as onClick
     * assigns them.
     */
    private final String PayChannel_ZFB = "ZFB", PayChannel_WX = "WX",PayChannel_HB="HB";

    /**
     * Op codes sent as "op" to the pay URL. Most arrive from the server as pay_do or pay_do_code;
     * the web codes are also used directly as fallbacks. toPay branches on them with equals.
     */
    private final String PayType_WX_XZZF="iPayNowWxApp";//wx新增支付
    private final String PayType_WX_WFT="wftWxApp";//wx固定支付
    private final String PayType_WX_ZFT="ZftWxApp";//wx乐盈支付
    private final String PayType_ZFB_XZZF="iPayNowAliApp";//zfb新增支付
    private final String PayType_ZFB_OFFICAL="AliAppOfficial";//zfb官方支付
    private final String PayType_WEB_WX="w_htm";//web微信支付
    private final String PayType_WEB_ZFB="w_ym";//web支付宝支付
    private final String PAYTYPE_APP_XCX="w_xcx";//app跳转小程序
    private final String PayType_HB_OFFICAL="hb_app";//花呗app支付
    private final String PayType_WEB_HB="hb_h5";//花呗h5支付

    /**
     * One-shot timer that delays each order query by one second; every response path cancels it,
     * purges it and sets it to null.
     */
    private Timer timer;
    private LinearLayout fendatro_ll_notify, fendatro_ll_pay_select_content, fendatro_ll_pay_select, fendatro_ll_saoma;
    private LinearLayout fendatro_ll_roleinfo, fendatro_ll_price;
    private TextView fendatro_tv_game_name, fendatro_tv_price, fendatro_tv_game_hint, fendatro_tv_price_discount;
    private TextView fendatro_tv_saoma, fendatro_tv_service_name, fendatro_tv_notify_paomadeng;
    private ImageView fendatro_iv_close_dia, fendatro_iv_saoma;
    private ImageView fendatro_iv_pay_notify;

    private AnimationDrawable mFrameAnim;
    private PayParams mPayParams;
    private LoadingDialog loadingDialog;

    /**
     * isPollEnd turns true when the two-minute countdown finishes, so the final query's error is
     * reported. isSm turns true when the target app is not installed; it switches toPay to the
     * QR-code flow and keeps failures quiet while polling.
     */
    private boolean isPollEnd, isSm;

    /**
     * Monitor object held around the MobileSecurePayer call in toPay.
     */
    private Object alipayLock = new Object();

    /**
     * Created by startPoll and cancelled and nulled in dismiss, so closing the dialog stops
     * further polling ticks.
     */
    CountDownTimer countDownTimer;


    /**
     * Asks the server which op code to use for the selected channel, then calls toPay. Clicks
     * within 300 ms of the previous one are ignored, so repeated taps do not start duplicate
     * requests.
     */
    private void getOp() {
        if(IsFastClickUtils.isFastClick(300)){
            Log.e("多次点击，返回...................");
            return;
        }

        // An empty name is sent when there is no user or the username is empty; the getUser() null
        // check avoids a crash here.
        String userName = SDK.getInstance().getUser()==null||TextUtils.isEmpty(SDK.getInstance().getUser().getUsername()) ? "" : SDK.getInstance().getUser().getUsername();
        // The "do" value depends on PayType: WX sends "wx_switch", ZFB sends "ali_switch", and any
        // other value, including HB or an unset type, sends "hb_switch".
        HttpUtils.getInstance().postPayChange_URL()
          .addDo(PayChannel_WX.equals(BaseInfo.PayType) ? "wx_switch" : PayChannel_ZFB.equals(BaseInfo.PayType) ? "ali_switch" : "hb_switch")
          .addParams("urN", userName).isShowprogressDia(mContext, true, "正在拉起支付").build().execute(new CallBackAdapter<PayDoPlatform>(PayDoPlatform.class) {
            @Override
            protected void onErrorAfterToast(int code, String message, String detail) {
                // If the server lookup fails, the dialog falls back to a web op: PayType_WEB_WX
                // for WX and PayType_WEB_ZFB for every other type, including HB.
                toPay(BaseInfo.PayType.equals(PayChannel_WX)?PayType_WEB_WX:PayType_WEB_ZFB);
            }

            @Override
            protected void onNext(PayDoPlatform platform) {
                //支付类型为支付宝或者花呗
                if (BaseInfo.PayType == PayChannel_ZFB||BaseInfo.PayType == PayChannel_HB) {
                    if (!CommonUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {//未安装支付宝
                        isSm = true;
                        toPay(platform.getInfo().getPay_do_code());
                    } else {
                        toPay(platform.getInfo().getPay_do());
                    }
                }
                //支付类型是微信
                else if (BaseInfo.PayType == PayChannel_WX) {
                    if (!CommonUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
                        isSm = true;
                        toPay(platform.getInfo().getPay_do_code());
                    } else {
                        toPay(platform.getInfo().getPay_do());
                    }
                }
            }
        });
    }

    /**
     * Runs one order-status query one second later, on the UI thread because of runOnUiThread.
     * isPoll=true (from onActivityResult) shows a loading dialog first; the QR polling loop passes
     * false.
     */
    private void getOrderResult(boolean isPoll) {
        if (isPoll) {
            LoadingDialog.showDialogForLoading(mContext, "支付结果查询中", true);
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    	 // Clears the web-pay flag so that onActivityResult does not start another
                    	 // query unless the flag is set again.
                    	 Constants.ISWEBPAY = false;
                        HttpUtils.getInstance().postPay_URL().addParams("op", "Payquery")
                          .addParams("oi", mPayParams.getOrderID()).addParams("gmi", BaseInfo.gAppId).build().execute(new CallBackAdapter<WebPayPayquery>(WebPayPayquery.class) {
                            @Override
                            protected void onErrorAfterToast(int code, String message, String detail) {
                                if (timer != null) {
                                    timer.cancel();
                                    timer.purge();
                                    timer = null;
                                }
                                // An error closes the dialog as a failure unless QR polling is
                                // still running. In that case it is ignored and the next countdown
                                // tick queries again.
                                if (isPollEnd || !isSm)
                                    payFailDeal(message);
                            }

                            @Override
                            protected void onNext(WebPayPayquery payresult) {
                                LoadingDialog.cancelDialogForLoading();
                                // Only a success value of exactly "1" counts as paid. The result
                                // is reported, shown as a toast, sent as code 10, and the dialog
                                // is dismissed.
                                if (payresult.getInfo()!=null&&payresult.getInfo().getSuccess().equals("1")) {
                                    LogReportUtils.getDefault().onPayReport(mPayParams, BaseInfo.gChannelId, true);
                                    ToastUtils.toastShow(mContext, "支付成功");
                                    SDK.getInstance().onResult(10, "支付成功");
                                    PayDialog.this.dismiss();
                                } else {
                                    if (!isSm) {//如果不是扫码支付，需提交错误订单
                                        // In the non-QR case the failure is reported first. The
                                        // order JSON is then submitted to the query worker, keyed
                                        // by the order ID's hashCode, with 6000L; nothing is
                                        // submitted if serialization gives an empty string.
                                        payFailDeal("支付失败");
                                        String jsonParam = JsonUtils.toJson(mPayParams);
                                        if (!TextUtils.isEmpty(jsonParam)) {
                                            ConnectSDK.getInstance().getQueryWorker().cummit(mPayParams.getOrderID()
                                              .hashCode(), jsonParam, 6000L);
                                        }
                                    }
                                }
                                // The timer is released on both branches, so each call to
                                // getOrderResult leaves no pending timer behind.
                                if (timer != null) {
                                    timer.cancel();
                                    timer.purge();
                                    timer = null;
                                }
                            }
                        });
                    }
                });
            }
        }, 1000);
    }


    /**
     * Builds one payment button per data option. "ymStr" and "htmStr" map to their own labels, and
     * any other option gets the third label. onClick reads these labels back to set PayType, so
     * the texts must match exactly. Three options get 60dp-wide buttons with 5dp margins, two get
     * 80dp with 15dp side margins, and one or more than three get 100dp with no margins.
     */
    private void initButton() {
        List<String> options = mPayParams.getData_options();
        for (int i = 0; i < options.size(); i++) {
            String option = options.get(i);
            TextView btn = new TextView(mContext);
            btn.setOnClickListener(this);
            btn.setGravity(Gravity.CENTER);
            btn.setTextColor(mContext.getResources().getColor(RUtils.addRInfo("color", "fendatro_white")));
            if (option.equals("ymStr"))
                btn.setText("支付宝");
            else if (option.equals("htmStr"))
                btn.setText("微信");
            else
                btn.setText("花呗");
            LinearLayout.LayoutParams lp;
            if (options.size() == 3) {
                lp = new LinearLayout.LayoutParams(RUtils.dip2px(mContext, 60), RUtils.dip2px(mContext, 36));
                lp.setMargins(RUtils.dip2px(mContext, 5), RUtils.dip2px(mContext, 5), RUtils.dip2px(mContext, 5), RUtils
                  .dip2px(mContext, 0));
            } else if (options.size() == 2) {
                lp = new LinearLayout.LayoutParams(RUtils.dip2px(mContext, 80), RUtils.dip2px(mContext, 36));
                lp.setMargins(RUtils.dip2px(mContext, 15), RUtils.dip2px(mContext, 5), RUtils.dip2px(mContext, 15), RUtils
                  .dip2px(mContext, 0));
            } else {
                lp = new LinearLayout.LayoutParams(RUtils.dip2px(mContext, 100), RUtils.dip2px(mContext, 36));
            }
            btn.setLayoutParams(lp);
            btn.setBackgroundResource(RUtils.addRInfo("drawable", "fendatro_shape_blue_all_round"));
            fendatro_ll_pay_select_content.addView(btn);
        }
    }

    /**
     * Creates a new dialog, puts the order, discount and platform into its arguments, and commits
     * it under the tag "payDialog". commitAllowingStateLoss lets the commit proceed even after the
     * activity has saved its state.
     */
    public static final PayDialog payDiaShow(Activity activity, String platform, PayParams payParams, PayOrderResult.DiscountBean discountbean) {
        PayDialog dialog = new PayDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PAYPARAMS, payParams);
        bundle.putSerializable(PAYORDERRESULT, discountbean);
        bundle.putString("PLATFORM", platform);
        dialog.setArguments(bundle);
        if (!dialog.isAdded() && !dialog.isVisible() && !dialog.isRemoving()) {
            activity.getFragmentManager().beginTransaction().add(dialog, "payDialog").commitAllowingStateLoss();
        } else {
            activity.getFragmentManager().beginTransaction().show(dialog).commitAllowingStateLoss();
        }
        return dialog;
    }

    /**
     * Shared failure exit: closes any loading dialog, reports code 11 with the given message, and
     * dismisses.
     */
    private void payFailDeal(String msg) {
        LoadingDialog.cancelDialogForLoading();
        SDK.getInstance().onResult(11, msg);
        PayDialog.this.dismiss();
    }

    /**
     * Fetches the "pmd" notice. On error the whole notice row stays hidden. On success the frame
     * animation starts, and the row shows the title only when one is present; otherwise only the
     * text view is hidden.
     */
    private void setNotifyPaomadeng() {
        HttpUtils.getInstance().postBASE_URL().addDo("pmd").build().execute(new CallBackAdapter<PmdResult>(PmdResult.class) {
            @Override
            protected void onErrorAfterToast(int code, String message, String detail) {
                fendatro_ll_notify.setVisibility(View.INVISIBLE);
            }

            @Override
            protected void onNext(PmdResult pmdResult) {
                mFrameAnim.start();
                if (pmdResult.getInfo() != null && !TextUtils.isEmpty(pmdResult.getInfo().getTitle())) {
                    fendatro_ll_notify.setVisibility(View.VISIBLE);
                    fendatro_tv_notify_paomadeng.setText(pmdResult.getInfo().getTitle());
                } else
                    fendatro_tv_notify_paomadeng.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Switches the dialog to QR-code mode. The mll value is URL-encoded, appended to URL_SM_PAY
     * and given trace and request ids, and the image loaded from that URL goes into the QR
     * ImageView. The order details and method buttons are hidden, and polling begins.
     */
    private void smPay(PayParamsResult payParamsResult) {
        // An empty mll only raises a toast; the QR URL is still built and polling still starts.
        if (TextUtils.isEmpty(payParamsResult.getInfo().getMll()))
            ToastUtils.toastShow(mContext, "网络异常，请重试");
        String smUrl = BaseService.addRequestId(BaseService.addTraceId(BaseService.URL_SM_PAY + URLEncoder.encode(payParamsResult.getInfo().getMll())));
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(smUrl, fendatro_iv_saoma, true);
        // The first hint text is used for any type other than ZFB and HB; those two get the second
        // text.
        if (BaseInfo.PayType != PayChannel_ZFB&& BaseInfo.PayType != PayChannel_HB)
            fendatro_tv_saoma.setText("使用微信扫一扫，快速支付");
        else
            fendatro_tv_saoma.setText("使用支付宝扫一扫，快速支付");
        fendatro_ll_roleinfo.setVisibility(View.GONE);
        fendatro_ll_price.setVisibility(View.GONE);
        fendatro_tv_game_hint.setVisibility(View.GONE);
        fendatro_ll_pay_select.setVisibility(View.GONE);
        fendatro_ll_pay_select_content.setVisibility(View.GONE);
        fendatro_ll_saoma.setVisibility(View.VISIBLE);
        //轮询查询
        isPollEnd = false;
        startPoll();
    }

    /**
     * Polls the order for 2*60*1000 = 120000 ms with a 5*1000 = 5000 ms interval. CountDownTimer
     * also ticks at start, so there are roughly 24 tick queries plus a final one in onFinish, each
     * delayed a further second by getOrderResult. The final query runs with isPollEnd=true so its
     * error is reported.
     */
    private void startPoll() {
        countDownTimer = new CountDownTimer(2 * 60 * 1000, 5 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getOrderResult(false);
            }

            @Override
            public void onFinish() {
                isPollEnd = true;
                getOrderResult(false);
            }
        };
        countDownTimer.start();
    }


    /**
     * Requests payment parameters for op and dispatches on the result. The price is cast to int
     * before sending, so 6.5 is sent as "6". getUser() is dereferenced without a check here, so a
     * logged-in user is required. Any request error ends the dialog as a failure.
     */
    private void toPay(final String op) {
        Log.e("SDK PAY : " + op);
        HttpUtils.getInstance().postPay_URL()
          .addParams("op", op)
          .addParams("oiM", "" + ((int) mPayParams.getPrice()))
          .addParams("uri", SDK.getInstance().getUser().getUserID())
          .addParams("oi", mPayParams.getOrderID())
          .addParams("server_id", mPayParams.getServerId())
          .addParams("urN", SDK.getInstance().getUser().getUsername())
          .isShowprogressDia(mContext, true)
          .build().execute(new CallBackAdapter<PayParamsResult>(PayParamsResult.class) {
            @Override
            protected void onErrorAfterToast(int code, String message, String detail) {
                payFailDeal(message);

            }

            @Override
            protected void onNext(PayParamsResult result) {
                // An empty op only shows a toast; the dispatch below still runs.
                if (TextUtils.isEmpty(op))
                    ToastUtils.toastShow(mContext, "获取支付类型失败，请重试");
                // In QR mode the op branches are skipped, and the response's mll feeds the QR
                // image instead.
                if (isSm) {
                    smPay(result);
                } else {
                    // Web ops open WebReActivity with the pay URL, "now" and sU, using request
                    // code 123. When that activity returns, onActivityResult decides whether to
                    // query the order.
                    if (op.equals(PayType_WEB_WX)||op.equals(PayType_WEB_ZFB)||op.equals(PayType_WEB_HB)) {
                        Intent intent = new Intent(mContext, WebReActivity.class);
                        intent.putExtra("pay_url", result.getInfo().getMll());
                        intent.putExtra("now", "" + result.getInfo().getNow());
                        intent.putExtra("sU", result.getInfo().getsU());
                        startActivityForResult(intent, 123);
                    } else if (op.equals(PayType_WX_WFT)) {//固定微信支付
                        // Builds the plugin request from the integer price and the token id and
                        // order number returned in the response, then opens the plugin's H5
                        // payment.
                        RequestMsg msg = new RequestMsg();
                        msg.setMoney((int) mPayParams.getPrice());
                        msg.setTokenId(result.getInfo().getToken_id());
                        msg.setOutTradeNo(result.getInfo().getOi());
                        //微信wap支付
                        msg.setTradeType(MainApplication.PAY_WX_WAP);
                        PayPlugin.unifiedH5Pay(mContext, msg);
                    }else if (op.equals(PayType_WX_XZZF)||op.equals(PayType_WX_ZFT)){//新增微信/乐盈微信：不做处理
                    }
                    else if (op.equals(PayType_ZFB_XZZF)) {//新增支付宝app
                        Intent intent = new Intent(mContext, WebReActivity.class);
                        intent.putExtra("pay_url", result.getInfo().getMll());
                        intent.putExtra("now", "" + result.getInfo().getNow());
                        intent.putExtra("sU", result.getInfo().getsU());
                        startActivityForResult(intent, 123);
                    } else if (op.equals(PayType_ZFB_OFFICAL)||op.equals(PayType_HB_OFFICAL)) {//官方支付宝支付/花呗
                        // For the official app ops, the mll field holds the order string passed to
                        // MobileSecurePayer.
                        String order = result.getInfo().getMll();
                        Log.e("order : " + order);
                        // The lock keeps two Alipay calls from this dialog from running at the
                        // same time.
                        synchronized (alipayLock) {
                            new MobileSecurePayer().pay(order, mContext);
                        }
                    }
                    else if(op.equals(PAYTYPE_APP_XCX)){
                        //添加反射机制
                        try {
                            // Class.forName checks at runtime that the mini-program library is on
                            // the classpath. A missing class raises ClassNotFoundException, which
                            // is only printed, and the dialog stays open.
                            Class<?> wftPay=Class.forName("com.zenmevan.paywftlibrary.WftPayManager");
                            if (wftPay!=null&&getActivity()!=null){
                                // The mini-program request uses the applet app id, applet id and
                                // applet token id from the response, and it needs a non-null host
                                // activity.
                                RequestParm requestParm=new RequestParm();
                                requestParm.setAppId(result.getInfo().getAppletAppId());//原AppId，不是随机Id
                                requestParm.setProgramId(result.getInfo().getAppletId());//微信原始Id
                                requestParm.setTokenId(result.getInfo().getAppletTokenId());//唤醒小程序所需的token_ID
                                WftPayManager wftPayManager=new WftPayManager(getActivity());
                                wftPayManager.payXcx(requestParm);
                            }else {
                                Log.i( "未注入xcx");
                            }
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {//其他支付类型走网页支付
                        // Any op code not matched above is treated as a web payment, the same way
                        // as the web ops.
                        Intent intent = new Intent(mContext, WebReActivity.class);
                        intent.putExtra("pay_url", result.getInfo().getMll());
                        intent.putExtra("now", "" + result.getInfo().getNow());
                        intent.putExtra("sU", result.getInfo().getsU());
                        startActivityForResult(intent, 123);
                    }
                }
            }
        });
    }

    /**
     * Builds the text {order_id:<oi>} and parses it with org.json, which accepts unquoted keys and
     * values. For example, "A1" becomes {"order_id":"A1"} and "123" becomes the number 123.
     * Returns null if parsing throws. The result is attached to reports "12" and "13".
     */
    public JSONObject addAdditional_parameters(String oi) {
        String additional_parameters = "{order_id:" + oi + "}";
        JSONObject json = null;
        try {
            json = new JSONObject(additional_parameters);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Layout resource name resolved by the base dialog class.
     */
    @Override
    public String getLayoutId() {
        return "fendatro_dialog_pay";
    }

    /**
     * Sets up the dialog from its arguments. Without PayParams it closes at once. The back key
     * reports code 33 and dismisses; the menu key is consumed and does nothing.
     */
    @Override
    public void initView(View rootView) {
        Bundle bundle = getArguments();
        if (bundle == null || bundle.getSerializable(PAYPARAMS) == null) {
            dismissAllowingStateLoss();
            return;
        }
        mPayParams = (PayParams) bundle.getSerializable(PAYPARAMS);

        // Clears the global pay-callback flag each time a payment dialog opens.
        Constants.ISPAYCALLBACK = false;
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.i("onkeydown");
                    SDK.getInstance().onResult(33, "pay cancel");
                    PayDialog.this.dismiss();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                    return true;
                }
                return false;
            }
        });
        // Without an app id the platform is initialized and the dialog closes before any view is
        // bound or EventBus registration happens.
        if (StringHelper.isBlank(BaseInfo.gAppId)) {
            ControlCenter.getInstance().initPlatform(mContext);
            dismiss();
            return;
        }
        // Registered here so onEventMainThread can receive PayResultEvent; onDestroyView
        // unregisters.
        EventBus.getDefault().register(this);
        getDialog().setCanceledOnTouchOutside(false);
        fendatro_ll_notify = rootView.findViewById(RUtils.addRInfo("id", "fendatro_ll_notify"));
        fendatro_ll_notify.setVisibility(View.INVISIBLE);
        fendatro_tv_notify_paomadeng = rootView.findViewById(RUtils.addRInfo("id", "fendatro_tv_notify"));
        fendatro_ll_saoma = rootView.findViewById(RUtils.addRInfo("id", "fendatro_ll_saoma"));
        fendatro_ll_pay_select = rootView.findViewById(RUtils.addRInfo("id", "fendatro_ll_pay_select"));
        fendatro_ll_pay_select_content = rootView.findViewById(RUtils.addRInfo("id", "fendatro_ll_pay_select_content"));
        fendatro_tv_saoma = rootView.findViewById(RUtils.addRInfo("id", "fendatro_tv_saoma"));
        fendatro_iv_pay_notify = rootView.findViewById(RUtils.addRInfo("id", "fendatro_iv_pay_notify"));
        fendatro_iv_saoma = rootView.findViewById(RUtils.addRInfo("id", "fendatro_iv_saoma"));
        // The notify animation is attached here but only started by setNotifyPaomadeng on a
        // successful response.
        mFrameAnim = (AnimationDrawable) getResources().getDrawable(RUtils.addRInfo("drawable", "fendatro_pay_notify_anim"));
        fendatro_iv_pay_notify.setImageDrawable(mFrameAnim);
        // The notice request runs only when the user has both a username and a session id.
        if (SDK.getInstance().getUser() != null && !TextUtils.isEmpty(SDK.getInstance().getUser().getUsername())
          && !TextUtils.isEmpty(SDK.getInstance().getUser().getSessionid()))//保证已经登录
            setNotifyPaomadeng();

        fendatro_iv_close_dia = rootView.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        fendatro_iv_close_dia.setOnClickListener(this);
        fendatro_ll_roleinfo = rootView.findViewById(RUtils.addRInfo("id", "fendatro_ll_roleinfo"));
        fendatro_ll_price = rootView.findViewById(RUtils.addRInfo("id", "fendatro_ll_price"));
        fendatro_tv_service_name = rootView.findViewById(RUtils.addRInfo("id", "fendatro_tv_service_name"));
        fendatro_tv_service_name.setOnClickListener(this);

        fendatro_tv_game_name = rootView.findViewById(RUtils.addRInfo("id", "fendatro_tv_game_name"));
        fendatro_tv_price = rootView.findViewById(RUtils.addRInfo("id", "fendatro_tv_price"));
        fendatro_tv_game_hint = rootView.findViewById(RUtils.addRInfo("id", "fendatro_tv_game_hint"));
        fendatro_tv_price_discount = rootView.findViewById(RUtils.addRInfo("id", "fendatro_tv_price_discount"));
        // The buttons are added before the texts are set. The price text set next may be replaced
        // by the discounted amount below.
        initButton();
        fendatro_tv_price.setText("金额：" + mPayParams.getPrice() + "元");
        fendatro_tv_service_name.setText("【" + mPayParams.getServerName() + "】" + "- ");
        fendatro_tv_game_hint.setText(mPayParams.getProductDesc());
        fendatro_tv_game_name.setText(mPayParams.getRoleName());

        // Order report only for channels 1 and 68, and only when FENDATRO_JRTT_APPIID in the manifest
        // meta-data is non-zero.
        if((BaseInfo.gChannelId.equals("1") || BaseInfo.gChannelId.equals("68"))&& CommonUtils.getIntFromMateData(getActivity(), "FENDATRO_JRTT_APPIID")!=0){
            //今日头条上报
            LogReportUtils.getDefault().getOrderReport(mPayParams);
        }
        // A discount bean with has_discount == 1 shows its label and replaces the price text with
        // after_discount_money. A null bean or any other value hides the label.
        if (fendatro_tv_price_discount != null) {
            PayOrderResult.DiscountBean discountbean = (PayOrderResult.DiscountBean) getArguments().get(PAYORDERRESULT);
            if (discountbean != null && discountbean.getHas_discount() == 1) {
                fendatro_tv_price_discount.setVisibility(View.VISIBLE);
                fendatro_tv_price_discount.setText(discountbean.getDiscount_label());
                fendatro_tv_price.setText(discountbean.getAfter_discount_money());
            } else
                fendatro_tv_price_discount.setVisibility(View.GONE);
        }
        // Sends report "12" with the order id once the view is ready.
        onInflateFinishReport(rootView, addAdditional_parameters(mPayParams.getOrderID()), "12");
    }

    /**
     * Called when WebReActivity (request code 123) or another started activity returns. The order
     * is queried, with a loading dialog, only while Constants.ISWEBPAY is true.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult");
        if(Constants.ISWEBPAY)
           getOrderResult(true);
    }

    /**
     * Handles the close button and the method buttons. Close reports code 33 and returns. A
     * TextView's label selects the channel; unknown text leaves PayType unchanged. The
     * service-name TextView also reaches here, and since its text matches no label, getOp runs
     * with the earlier PayType. Report "13" is sent before getOp.
     */
    @Override
    public void onClick(View v) {
    	Constants.TWPAYDIALOGSHOWING = true;
        if (v == fendatro_iv_close_dia) {
            PayDialog.this.dismiss();
            SDK.getInstance().onResult(33, "支付取消");
            return;
        }
        if (v instanceof TextView) {
            String cont = ((TextView) v).getText().toString();
            if (!TextUtils.isEmpty(cont)) {
                if (cont.equals("支付宝"))
                    BaseInfo.PayType = PayChannel_ZFB;
                else if (cont.equals("微信"))
                    BaseInfo.PayType = PayChannel_WX;
                else if (cont.equals("花呗"))
                    BaseInfo.PayType = PayChannel_HB;
            }
        }
        LogReportUtils.getDefault().onReportInterval("13", addAdditional_parameters(mPayParams.getOrderID()));
        getOp();
    }

    /**
     * Clears the dialog-showing flag and stops the polling countdown so no more ticks query the
     * order after the dialog is gone.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        Constants.TWPAYDIALOGSHOWING = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Unregisters from EventBus to match the registration in initView, and clears the showing flag
     * again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        Constants.TWPAYDIALOGSHOWING = false;
    }

    /**
     * EventBus calls this on the main thread because of its onEventMainThread name. Code 10 sends
     * the success report; codes 11 and 33 submit the order JSON to the query worker, keyed by the
     * order ID hash with 6000L. Every code, including unknown ones, is then forwarded to
     * SDK.onResult and the dialog is dismissed.
     */
    public void onEventMainThread(PayResultEvent event) {
        Log.i("onEventMainThread - PayResultEvent=" + event.getPayCode());
        String jsonParam;
        switch (event.getPayCode()) {
            case 10:
                LogReportUtils.getDefault().onPayReport(mPayParams, BaseInfo.gChannelId, true);
                break;
            case 11:
                jsonParam = JsonUtils.toJson(mPayParams);
                ConnectSDK.getInstance().getQueryWorker().cummit(mPayParams.getOrderID().hashCode(), jsonParam, 6000L);
                break;
            case 33:
                jsonParam = JsonUtils.toJson(mPayParams);
                ConnectSDK.getInstance().getQueryWorker().cummit(mPayParams.getOrderID().hashCode(), jsonParam, 6000L);
                break;
            default:
                break;
        }
        SDK.getInstance().onResult(event.getPayCode(), event.getMsg());
        PayDialog.this.dismiss();
    }
    
    /**
     * Does nothing beyond the superclass; polling is stopped only by dismiss.
     */
    @Override
    public void onPause() {
    	super.onPause();
    }
}
