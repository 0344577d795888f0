/*
 * A WebView set up to load an H5 game page and to answer calls from that page. The constructors
 * apply the settings, expose a WebJs bridge under the name "h5And", attach a client that reports
 * when a page finishes loading, and attach a chrome client that shows a loading dialog while
 * progress is below 100. The IWebjsCallback methods each build a small JSON object and pass it to
 * a named JavaScript function through load. The Context must be an Activity, because it is cast to
 * one for the bridge and the dialog.
 */
package com.fendatro.sdk.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.FcmData;
import com.fendatro.sdk.net.net.NetworkCheck;
import com.fendatro.sdk.webview.callback.WebViewLoadProcess;
import com.fendatro.sdk.webview.js.WebJs;
import com.fendatro.sdk.widget.LoadingDialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支持自定义的webview
 */

public class H5Webview extends WebView implements WebJs.IWebjsCallback {
	RelativeLayout.LayoutParams layoutParams;
	private String mBasicUrl;
	private Context mContext;
	private WebViewLoadProcess mH5WebviewLoadCallback;
	/**
	 * True while the loading dialog is open, so it is shown once per load rather than on every
	 * progress step.
	 */
	boolean isShowLoading = false;
	private int mWebCnt;
	private LinearLayout mLlgame;
	private int cnt;

	/**
	 * Accepts only a dotted chain of identifiers such as "game.onVerify"; brackets, quotes, spaces
	 * and parentheses are rejected, so nothing but a plain function name is placed into the
	 * javascript: URL.
	 */
	private static final Pattern JS_FUNCTION_NAME = Pattern.compile("^[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*$");

	/**
	 * Values the verify callbacks write under the key chosen by the caller.
	 */
	@Retention(RetentionPolicy.CLASS)
	public @interface RenderVERIFYMSG {
		int VERIFY_FAIL = 0;// 验证失败
		int VERIFY_SUCCESS = 1;// 验证成功
	}

	public H5Webview(Context context) {
		super(context);
		Log.i("normal webview");
		this.mContext = context;
		initwebview();
	}

	public H5Webview(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.i("normal webview");
		this.mContext = context;
		initwebview();
	}

	private H5Webview initwebview() {
		// setMediaPlaybackRequiresUserGesture exists only from API 17, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			getSettings().setMediaPlaybackRequiresUserGesture(false);// 播放webview中的音频或视频时不需要用户操作
		}

		setLayerType(LAYER_TYPE_HARDWARE, null);
		getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		getSettings().setDomStorageEnabled(true);
		getSettings().setAllowFileAccess(true);
		getSettings().setSupportZoom(true);
		getSettings().setBuiltInZoomControls(true);
		getSettings().setLoadWithOverviewMode(true);
		// h5缓存
		getSettings().setAppCacheEnabled(true);
		getSettings().setDatabaseEnabled(true);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// The cache mode is chosen once, at construction: online uses the normal cache rules,
		// while offline prefers cached copies even if they are stale.
		if (NetworkCheck.isNetworkAvailable(mContext)) {
			getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		// Throws ClassCastException here if the view was created with a Context that is not an
		// Activity.
		addJavascriptInterface(new WebJs((Activity) mContext, null), "h5And");
		
		// Replaced when setCallback installs the client from H5WebviewManager.
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				Log.i("load finish");
				// A blank page, such as the one loadBlank loads, does not count as a finished
				// load.
				if (TextUtils.isEmpty(view.getUrl()) || view.getUrl().equals("about:blank")) {

				} else {
					if (mH5WebviewLoadCallback != null) {
						mH5WebviewLoadCallback.onLoadFinish();
					}
				}
				super.onPageFinished(view, url);
			}
		});
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				try {
					// At 100 the dialog closes and the flag resets; any lower value opens it once.
					// Failures such as a non-Activity context are caught and only logged.
					if (newProgress == 100) {
						isShowLoading = false;
						LoadingDialog.cancelDialogForLoading();
					} else {
						if (!isShowLoading) {
							isShowLoading = true;
							LoadingDialog.showDialogForLoading((Activity) mContext, "加载游戏中...", true);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return this;
	}

	/**
	 * 调用JS中的方法
	 * 
	 * @param webjsname
	 * @param jsStr
	 */
	private void load(final String webjsname, final String jsStr) {
		if (webjsname == null || !JS_FUNCTION_NAME.matcher(webjsname).matches()) {
			Log.i("invalid js function name");
			return;
		}
		// For example, name "onVerify" and text {"auth":1} give javascript:onVerify({"auth":1});
		// JSON text is also a valid JavaScript object literal, so it can be passed as the argument
		// directly.
		final String jscall = "javascript:" + webjsname + "(" + jsStr + ")";
		Log.i("jscall = " + jscall);
		loadwebUrl(jscall);
	}

	public void loadBlank() {
		Log.i("gameUrl is loadBlank");
		loadUrl("about:blank");
	}

	public void loadwebUrl(String gameUrl) {
		loadUrl(gameUrl);
	}

	/**
	 * id认证回调
	 */
	@Override
	public void onAuthenticationVerify(final String keyname, String webjsname, FcmData.FcmDataInfo obj) {
		// With keyname "status" and an age of 20 the page receives {"status":1,"age":20}; a null
		// obj gives {"status":0}.
		JSONObject json = new JSONObject();
		try {
			if (obj != null) {
				json.put(keyname, RenderVERIFYMSG.VERIFY_SUCCESS);
				json.put("age", obj.getAge());
			} else {
				json.put(keyname, RenderVERIFYMSG.VERIFY_FAIL);
			}
			load(webjsname, json.toString());//回调js
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onDestroy() {
		// Drops only the Context and callback references and does not destroy the WebView; after
		// this, progress updates that need the Activity fail inside their try block.
		this.mContext = null;
		mH5WebviewLoadCallback = null;
	}

	/**
	 * 获取设备信息的回调
	 */
	@Override
	public void onGetDeviceInfo(String systemversion, String devicebrand, String model, String webjsname) {
		JSONObject json = new JSONObject();
		try {
			json.put("systemversion", systemversion);
			json.put("devicebrand", devicebrand);
			json.put("model", model);
			load(webjsname, json.toString());// 调用js方法
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 认证手机
	 */
	@Override
	public void onPhoneVerify(final String keyname, String webjsname, boolean issuccess) {
		// Sends {keyname:1} on success and {keyname:0} otherwise.
		JSONObject json = new JSONObject();
		try {
			if (issuccess) {
				json.put(keyname, RenderVERIFYMSG.VERIFY_SUCCESS);
			} else {
				json.put(keyname, RenderVERIFYMSG.VERIFY_FAIL);
			}
			load(webjsname, json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setBackgroundResource(int resid) {
		super.setBackgroundResource(resid);
	}

	public void setCallback(WebViewLoadProcess callback) {
		this.mH5WebviewLoadCallback = callback;
		// Replaces the client set in initwebview, so the blank-page check there no longer applies
		// and load-finish reporting is left to the client from H5WebviewManager.
		WebViewClient webViewClient = H5WebviewManager.getWebViewClient(this, callback);
		setWebViewClient(webViewClient);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	public void setWebViewLoadProcess(WebViewLoadProcess callback) {
		// Only stores the callback and keeps the client from initwebview, unlike setCallback.
		this.mH5WebviewLoadCallback = callback;
	}

}
