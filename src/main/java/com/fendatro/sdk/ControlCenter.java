/*
 * Holds the account, platform setup and payment logic behind the API facade, as a lazily created
 * singleton. initPlatform copies the app id, key, third-party ids and channel from manifest
 * meta-data into BaseInfo statics, which other code then reads. Registration reuses the auto-login
 * path in LoginControl. pay asks the server which payment platform to use, then shows an SDK pay
 * dialog or hands the order to PayPlugin. The dialog helpers attach listeners and show framework
 * DialogFragments, and setScreenOrientation stores an Android orientation constant in BaseInfo.
 */
package com.fendatro.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import com.fendatro.PayParams;
import com.fendatro.SDK;
import com.fendatro.connect.ConnectSDK;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.plugin.PayPlugin;
import com.fendatro.sdk.dialog.AuthenticationDialog;
import com.fendatro.sdk.dialog.AuthenticationNoticeDialogn;
import com.fendatro.sdk.dialog.BindingPhoneDialog;
import com.fendatro.sdk.dialog.PayDialog;
import com.fendatro.sdk.dialog.PayDialogZFB;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.PayOrderResult;
import com.fendatro.sdk.model.PayTypeResult;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.HttpUtils;

public class ControlCenter {
	private static final String TAG = "TwControlCenter";
	private static ControlCenter instance;

	public static ControlCenter getInstance() {
		if (instance == null) {
			instance = new ControlCenter();
		}
		return instance;
	}

	/**
	 * A new account is logged in at once through autoLogin, with the same credentials, channel and
	 * session id.
	 */
	public void registerSuccess(Context context, String username, String
			password, boolean isInput, String channelId, String phpsessid) {
			autoLogin(context, username,password, isInput, channelId, phpsessid);
	}

	public void autoLogin(Context context, String username, String password, boolean isInput,
	                      String channelId, String phpsessid){
		LoginControl.getInstance()
				.startAutoLogin(context, username, password, isInput, channelId, phpsessid);
	}

	/**
	 * Returns the user name from the stored session. It returns an empty string when there is no
	 * session or when any step of the lookup throws.
	 */
	public String getAccount(Context context) {
		String account =  "";
		try {
			if(BaseInfo.gSessionObj !=  null)
				account = BaseInfo.gSessionObj.getInfo().getUname();
		}catch (Exception e){
			e.printStackTrace();
			Log.e("getAccount:LoginReturn is null");
		}
		return account;
	}


	/**
	 * Needs a valid Activity, which is also kept as the shared context in BaseInfo. The int
	 * meta-data values are stored as decimal strings.
	 */
	public void initPlatform(Activity act){
		BaseInfo.gContext = act;
		BaseInfo.gAppId ="" +CommonUtils.getIntFromMateData(act, "FENDATRO_GAME_ID");
		BaseInfo.gAppKey =CommonUtils.getStringFromMateData(act, "FENDATRO_APP_KEY");
		BaseInfo.gWXAppId =CommonUtils.getStringFromMateData(act, "FENDATRO_WXAPPID");
		BaseInfo.gQQAppId =CommonUtils.getStringFromMateData(act, "FENDATRO_QQAPPID");
		// A channel id read as 0 becomes "1"; for example, meta-data 7 gives "7" and 0 gives "1".
		BaseInfo.gChannelId =(CommonUtils.getIntFromMateData(act, "FENDATRO_CHANNELID")==0?1:CommonUtils.getIntFromMateData(act, "FENDATRO_CHANNELID"))+"";
	}

	private boolean isContinue = true;

	public boolean isContinue() {
		return isContinue;
	}

	public void setContinue(boolean aContinue) {
		isContinue = aContinue;
	}

	/**
	 * 获取当前登录用户的ID
	 * @return 未登录时返回null
	 */
	public String getUserID() {
		// Decides by whether an SDK user exists, but takes the uid from BaseInfo.gSessionObj, so
		// login must set both.
		if(SDK.getInstance().getUser() !=  null){
			return BaseInfo.gSessionObj.getInfo().getUid();
		}
		return null;
	}

	/**
	 * Requires a logged-in user, because the user name is read without a null check. It also
	 * requires an orderResult with info whenever a dialog is chosen. The platform in the server's
	 * reply picks the path; for example, platform "1" opens the SDK dialog with the order discount
	 * even on a non-official build.
	 */
	public void pay(Activity activity, PayParams payParams, PayOrderResult orderResult) {
		 HttpUtils.getInstance().postLOGIN_URL().addDo("pay")
				 .addParams("uname", SDK.getInstance().getUser().getUsername())
						 .addParams("platform", BaseInfo.gChannelId )
				 .isShowprogressDia(activity,true,"下单成功，正在启动支付")
				 .build()
						 .execute(new CallBackAdapter<PayTypeResult>(PayTypeResult.class) {
						 	@Override
										public void onErrorData(int errorcode, String msg, String requestUrl, String requestParams) {
										// A failure is only reported to LogReportUtils along with
										// the request URL and parameters; no pay UI opens.
										LogReportUtils.getDefault().doPayErrorReport(msg, requestUrl, requestParams);
									}

									@Override
										protected void onNext(PayTypeResult status) {
										// A reply without info does nothing at all.
										if (status.getInfo() != null) {
												Log.i("PayType result: "+status.getInfo().getPlatform());
											// The trailing else pairs with this outer if. Official
											// builds or platform "1" show the SDK pay dialog with
											// the order discount, using the ZFB variant when
											// FENDATRO_ZFB_PAYDIALOG is true. All other cases go to
											// PayPlugin.
											if (ConnectSDK.getInstance().isOffical()||status.getInfo().getPlatform().equals("1"))
									        	if(CommonUtils.getBooleanFromMateData(activity,"FENDATRO_ZFB_PAYDIALOG")){
								                    PayDialogZFB.payDiaShow(activity,status.getInfo().getPlatform(), payParams,orderResult.getInfo().getDiscount());
							                }else{
								                    PayDialog.payDiaShow(activity, status.getInfo().getPlatform(), payParams,orderResult.getInfo().getDiscount());
							                }
								           else{
												if(ConnectSDK.getInstance().isOffical())
									          	PayPlugin.getInstance().pay(payParams);
									          else
													PayPlugin.getInstance().pay(payParams);
								           }
								        }
								    }
				 });
	}



	/**
	 * Shows the dialog under the tag bindingPhoneDialog; the caller learns the result only through
	 * the listener.
	 */
	public void bindPhone(Activity activity, final BindingPhoneDialog.BindPhoneListener bindPhoneListener) {
		BindingPhoneDialog bindingPhoneDialog = new BindingPhoneDialog();
		bindingPhoneDialog.setBindPhoneListener(bindPhoneListener);
		bindingPhoneDialog.show(activity.getFragmentManager(), "bindingPhoneDialog");
	}

    /**
     * Opens the notice dialog rather than AuthenticationDialog itself, passing the listener on to
     * it.
     */
    public void authentication(Activity activity, final AuthenticationDialog.AuthenticationListener authenticationListener) {
		AuthenticationNoticeDialogn authenticationNoticeDialogn = new AuthenticationNoticeDialogn();
		authenticationNoticeDialogn.setAuthenticationListener(authenticationListener);
		authenticationNoticeDialogn.show(activity.getFragmentManager(), "authenticationNoticeDialogn");
    }

	/**
	 * Only stores the mapped constant in BaseInfo; nothing here applies it to an Activity. Each
	 * choice is sensor based, so landscape (1) becomes SENSOR_LANDSCAPE and still allows either
	 * landscape side.
	 */
	public void setScreenOrientation(int screenOrientation) {
		int sensor;
		switch (screenOrientation) {
			case API.SCREEN_ORIENTATION_AUTO:
				sensor = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
					break;
			case API.SCREEN_ORIENTATION_LANDSCAPE:
				sensor = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
				break;
			case API.SCREEN_ORIENTATION_PORTRAIT:
				sensor = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
				break;

			// Unknown values fall back to full sensor rotation, the same as AUTO (2); for example,
			// 5 gives SCREEN_ORIENTATION_SENSOR.
			default:
				sensor = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
				break;
		}
		BaseInfo.screenOrientation=sensor;
	}
}
