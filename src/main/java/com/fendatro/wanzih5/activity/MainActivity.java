/*
 * Hosts the game: a clickable container holds an X5 web view, and the SDK singleton drives init,
 * login, pay, logout and exit through one callback built in initSDK. onCreate fixes portrait
 * orientation, builds the views, then starts init. A successful init (code 1) sets isOnInitResult
 * and calls login, and a login result builds the game URL with UrlUtils and loads it, after which
 * the container stops taking taps. A logout with code 8 blanks and hides the web view and asks for
 * login again. Lifecycle, result, intent and configuration events are forwarded to the SDK after
 * the superclass call.
 */
package com.fendatro.wanzih5.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.fendatro.SDKCallBack;
import com.fendatro.sdk.API;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.ExtensionBean;
import com.fendatro.sdk.model.SDKUser;
import com.fendatro.sdk.utils.DisplayUtil;
import com.fendatro.sdk.webview.callback.WebViewLoadProcess;
import com.fendatro.wanzih5.R;
import com.fendatro.wanzih5.base.BaseActivity;
import com.fendatro.wanzih5.utils.UrlUtils;
import com.x5.x5webview.H5X5CacheWebview;

/**
 * sdk调用
 */

public class MainActivity extends BaseActivity{

    /**
     * Kept from onCreate so that a later initSDK, started by a tap after a failed init, passes the
     * SDK the same bundle.
     */
    private Bundle savedInstanceState;
    /**
     * Set only in onInitResult, when init reports success (code 1). It decides whether initLogin logs
     * in or first initializes again.
     */
    private boolean isOnInitResult = false;
    /**
     * Both the parent of the web view and the tap target that retries init or login; it is not
     * clickable while a game page is loaded.
     */
    private LinearLayout llGame;
    /**
     * Created in initView, which onCreate runs before initSDK, because the SDK callbacks below
     * dereference this field and llGame.
     */
    private H5X5CacheWebview mWebView;
    /**
     * Reached from a tap on llGame or from a successful init. Before any successful init it
     * retries initSDK, whose success callback calls back into this method, which then takes the
     * login branch.
     */
    private void initLogin() {

        if(isOnInitResult){
            API.getInstance().login(MainActivity.this);
        }else {
            initSDK();
        }
    }

    private void initSDK() {
        // A new callback object is built on every call. The init, login, pay, logout and exit
        // results handled below all arrive through the callback passed here.
        API.getInstance().initSDK(MainActivity.this, savedInstanceState, new SDKCallBack() {
            @Override
            public void onExtension(ExtensionBean bean) {

            }

            @Override
            public void onInitResult(int resultCode) {
                // Any other code is a failed init: no login, and a later tap on llGame calls initSDK again.
                if (resultCode != 1) {
                    return;
                }
                Log.i("init success");
                // Set before initLogin so that the call logs in instead of starting init again,
                // which would loop.
                isOnInitResult = true;
                initLogin();
            }

            @Override
            public void onLoginResult(SDKUser user) {
                /**
                 * 用户登录
                 */
                String url = UrlUtils.getUrl(MainActivity.this,user);
                Log.i("gameUrl loaded");
                mWebView.loadwebUrl(url);
                // Turning clicks off keeps taps on the running game from reaching initLogin and
                // starting a second login; onLogoutResult turns them back on.
                llGame.setClickable(false);
            }

            @Override
            public void onPayResult(int resultCode) {
                // Codes 10, 11 and 33 are only logged, any other code is ignored, and no game or
                // view state changes here.
                switch(resultCode)
                {
                    case 10:
                        Log.i("pay success");
                        break;
                    case 11:
                        Log.i("pay fail");
                        break;
                    case 33:
                        Log.i("pay cancel");
                        break;
                }
            }

            @Override
            public void onLogoutResult(int resultCode) {
                // Clickability comes back for every logout code, so even after a failed logout a
                // tap calls initLogin, which logs in because init already succeeded.
                llGame.setClickable(true);
                if (resultCode == 8) {
                    Log.i("onLogoutResult success");
                    // Only code 8 clears the game. Loading a blank page drops the running game,
                    // and the view stays hidden until onLoadFinish for the next URL makes it
                    // visible.
                    mWebView.loadBlank();
                    mWebView.setVisibility(View.GONE);
                    // 重新登陆
                    API.getInstance().login(MainActivity.this);

                }
            }

            // cancelExit is not read: a confirm dialog is shown on every exit result, and exit is
            // requested from onKeyDown and onBackPressed.
            @Override
            public void onExitResult(boolean cancelExit) {
                /**
                 *  可让用户选择退出
                 */
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle("退出提示")
                        .setMessage("确定退出游戏")
                        .setCancelable(true)
                        .setPositiveButton("取消退出", new DialogInterface.OnClickListener() {
                            // The positive button is labelled as cancelling the exit and only
                            // closes the dialog.
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setNeutralButton("继续退出", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // finish closes the activity, then System.exit(0) ends the app's
                                // process.
                                finish();
                                System.exit(0);
                            }
                        })
                        .show();
            }


        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.savedInstanceState = savedInstanceState;
        Log.i("mian oncreate");
        // The orientation lock is applied only when DisplayUtil reports the switch open, while the
        // SDK is told portrait in either case.
        if(DisplayUtil.isScreenChangeOpen(MainActivity.this)){
            // 横竖屏切换开关打开
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        API.getInstance().setScreenOrientation(API.SCREEN_ORIENTATION_PORTRAIT);
        // initView must come first because the callbacks registered by initSDK use llGame and
        // mWebView.
        initView();
        initSDK();
    }

    private void initView() {
        // MATCH_PARENT in both directions so the web view fills llGame.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);

        /**
         * 登录页面
         */
        llGame = findViewById(R.id.llGame);

        llGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               initLogin();
            }
        });

        // Built in code and added into llGame, so the game page sits inside the same view that
        // takes login taps.
        mWebView = new H5X5CacheWebview(this);

        mWebView.setCallback(new WebViewLoadProcess() {
            @Override
            public void onLoadFinish() {
                Log.i("onLoadFinish");
                // The view becomes visible only once a page finishes loading; onLogoutResult hides
                // it again.
                mWebView.setVisibility(View.VISIBLE);
            }
        });
        mWebView.setLayoutParams(params);
        llGame.addView(mWebView);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        // This drawable replaces the transparent color as background; onConfigurationChanged swaps
        // it between the portrait and landscape images.
        mWebView.setBackgroundResource(R.drawable.loadingbg);
        Log.i("getX5WebViewExtension " + mWebView.getX5WebViewExtension());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on so the SDK receives results of activities it started from here.
        API.getInstance().onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the SDK's exit flow, whose onExitResult shows the confirm dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e("KEYCODE_BACK");
            API.getInstance().exit(MainActivity.this);
        }
        // false is returned for every key, so no key press, back included, is reported as handled
        // here.
        return false;
    }

    @Override
    public void onBackPressed() {
        Log.e("onBackPressed");
        API.getInstance().exit(MainActivity.this);
    }

    /**
     * 生命周期函数
     */

    @Override
    protected void onRestart() {
        super.onRestart();
        // This and each lifecycle method below call super first, then hand the activity to the SDK
        // method of the same name.
        API.getInstance().onRestart(MainActivity.this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        API.getInstance().onStart(MainActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        API.getInstance().onResume(MainActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        API.getInstance().onPause(MainActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        API.getInstance().onStop(MainActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("mainAcitivity onDestroy");
        // The web view is released before the SDK's own teardown.
        mWebView.onDestroy();
        API.getInstance().onDestroy(MainActivity.this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation is read from the current resources rather than newConfig; orientations other
        // than landscape and portrait leave the background unchanged.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            mWebView.setBackgroundResource(R.drawable.loadingbg_land);

        }else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            mWebView.setBackgroundResource(R.drawable.loadingbg);
        }
        API.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        API.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        API.getInstance().onNewIntent(intent);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        API.getInstance().onSaveInstanceState(outState);
    }

}
