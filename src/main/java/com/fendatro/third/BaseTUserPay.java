/*
 * Base class for a third-party user and payment SDK: subclasses implement init, login, logout, pay
 * and exit, then call the matching success, cancel or fail methods, which move a state machine and
 * forward result codes to SDK.onResult. State is a single static field shared by every instance,
 * and its checks compare enum ordinals. A login requested before init completes is remembered and
 * replayed by initSucc.
 */
package com.fendatro.third;

import com.fendatro.PayParams;
import com.fendatro.SDK;
import com.fendatro.SDKParams;
import com.fendatro.SDKTools;
import com.fendatro.UserExtraData;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.utils.CommonUtils;

import org.json.JSONObject;

/**
 * 第三方接口
 *
 */
public abstract class BaseTUserPay {


	private final String TAG = "fendatro";
	
	private boolean loginAfterInit;
	
	/**
	 * Declared in lifecycle order; isInited, isLogined and isInvokeLogin compare ordinals, so
	 * reordering these constants changes their results.
	 */
	protected enum SDKState {
		StateDefault, StateIniting, StateInited, StateLogin, StateLogined
	};

	public static SDKState state = SDKState.StateDefault;

	/**
	 * True for StateInited, StateLogin and StateLogined.
	 */
	private boolean isInited() {
		return state.ordinal() >= SDKState.StateInited.ordinal();
	}

	protected abstract void init();
	
	protected void initSucc() {
		state = SDKState.StateInited;
		SDK.getInstance().onResult(1, "initThird success");
		Log.i(TAG, "initThird success");
		// The flag is cleared before calling loginSDK; with state now StateInited that call
		// proceeds to login, or returns early without network, and then the deferred login is not
		// requested again.
		if (loginAfterInit) {
			loginAfterInit = false;
			loginSDK();
		}
	}

	protected abstract void getParams(SDKParams params);

	protected abstract void login();

	protected void loginSucc() {
		state = SDKState.StateLogined;
	}
	
	public boolean isLogined() {
		return state.ordinal() >= SDKState.StateLogined.ordinal();
	}
	
	public boolean isInvokeLogin() {
		// True only while state is StateLogin, after login() was invoked but before loginSucc.
		return state.ordinal() >= SDKState.StateLogin.ordinal() && state.ordinal() < SDKState.StateLogined.ordinal();
	}

	protected abstract void logout();
	
	protected void logoutSucc()	{
		SDK.getInstance().onResult(8, "logout success");
	}

	protected abstract void exit();
	
	protected void exitSucc() {
		SDK.getInstance().onResult(34, "exit success");
	}

	protected abstract void pay(PayParams params);

	protected void paySucc() {
		SDK.getInstance().onResult(10, "pay success");
	}

	protected void payCancel() {
		SDK.getInstance().onResult(33, "pay cancel");
	}

	protected void payFail() {
		SDK.getInstance().onResult(11, "pay fail");
	}
	
	protected abstract void submitExtraData(UserExtraData data);

	private void parseSDKParams(SDKParams params) {
		Log.i(TAG, "f get params");
		getParams(params);
	}
	
	/**
	 * If init is not done, login is deferred. The flag is set and init started unless it is already
	 * in progress, and initSucc retries login once init succeeds. Without network this returns
	 * without changing state.
	 */
	public void loginSDK() {
		Log.i(TAG, "f login sdk");
		if (!isInited()) {
			Log.e(TAG, "not initThird");
			loginAfterInit = true;
			if (state != SDKState.StateIniting) {
				state = SDKState.StateIniting;
				init();
			}
			return;
		}
		if(!SDKTools.isNetworkAvailable(SDK.getInstance().getActivity())) return;
		state = SDKState.StateLogin;
		login();
	}
	
	public void logoutSDK() {
		Log.i(TAG, "f logout sdk");
		logout();
	}
	
	public void paySDK(PayParams params) {
		Log.i(TAG, "f pay sdk");
		pay(params);
	}
	
	/**
	 * The subclass receives its parameters through getParams before init runs; state becomes
	 * StateIniting regardless of its previous value.
	 */
	public void initSDK(SDKParams params) {
		parseSDKParams(params);
		Log.i(TAG, "f initThird sdk");
		state = SDKState.StateIniting;
		init();
	}

	/**
	 * Builds the login JSON with openid, accesstoken and device, agent and site fields; if a put
	 * throws, the keys already added are still returned.
	 */
	protected String getThirdLoginParam(String openid, String accesstoken) {
		JSONObject lpJson = new JSONObject();
		try {
			lpJson.put("openid", openid);
			lpJson.put("accesstoken", accesstoken);
			lpJson.put("uuid", CommonUtils.getDeviceParams(SDK.getInstance().getActivity()));
			lpJson.put("agent_id", CommonUtils.getAgentId(SDK.getInstance().getActivity()));
			lpJson.put("site_id", CommonUtils.getSiteId(SDK.getInstance().getActivity()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lpJson.toString();
	}

}
