/*
 * Splash screen that gates the game on permissions. onCreate sets the layout, may swap the
 * background from meta-data, and initializes the permission manager. When no permission request is
 * needed it sets up the web-view cache and the X5 kernel at once; otherwise that setup waits until
 * onRequestPermissionsResult with request code 1 reports every permission granted. Both X5 success
 * and failure lead to startActivity, which opens MainActivity after one second and finishes the
 * splash.
 */
package com.fendatro.wanzih5.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.fendatro.cache.WebviewCacheUtils;
import com.fendatro.sdk.API;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.permission.PermissionListener;
import com.fendatro.sdk.permission.PermissionManager;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.widget.LoadingDialog;
import com.fendatro.wanzih5.R;
import com.fendatro.wanzih5.base.BaseActivity;
import com.x5.x5webview.TimerUtil;
import com.x5.x5webview.X5InitListener;
import com.x5.x5webview.X5Manager;

/**
 * 闪屏页，用于处理请求权限和加载信息
 */

public class SplashActivity extends BaseActivity {
    /**
     * An instance field, so it starts false for each new SplashActivity and is set true by the
     * first onCreate.
     */
    boolean isInit ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("SplashActivity oncreate");
        setContentView(R.layout.activity_splash);
        // 判断是否需要切换闪屏
        setBackground();
        PermissionManager.getDefault().init(this);
        if(!isInit){
            isInit = true;
            Log.i("SplashActivity init");
            // When a request is needed nothing more starts here, and cache and X5 setup run from
            // onAllPermissionGranted instead.
            if(!PermissionManager.getDefault().isNeedrequestPermissons(SplashActivity.this)){
                initCache();
                initX5();
            }
        }
    }

    private void initCache() {
        /**
         *   需要初始化缓存功能
         */
        WebviewCacheUtils.init(getApplication().getApplicationContext());
    }

    private void initX5() {
        // 初始化X5内核
        X5Manager.getdefault().createBuilder(SplashActivity.this)
                .build().init(new X5InitListener() {
            @Override
            public void onInitFail() {
                Log.i("x5初始化失败");
                // Failure leads on to the game as well, so the splash never waits on a failed X5
                // init.
                startActivity();
            }

            @Override
            public void onX5CoreInstalled() {
            }

            @Override
            public void onInitStart() {
            }

            @Override
            public void onInitSuccess() {
                Log.i("x5初始化成功");
                startActivity();
            }

        });
    }

    private void startActivity(){
        /**
         *  缓存、x5加载完毕后继续游戏
         */
        new TimerUtil().startTimer(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        },1000L);
    }

    /**
     * 切换闪屏
     */
    private void setBackground() {
        // The meta-data flag IS_SPLASH_BG picks the splash image; otherwise the layout's own
        // background stays.
        if(CommonUtils.getBooleanFromMateData(SplashActivity.this,"IS_SPLASH_BG")){
            findViewById(R.id.llGame).setBackgroundResource(R.drawable.splashbg);
        }
    }

    /**
     * 生命周期函数
     */

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("onResume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("splash ondestroy");
        LoadingDialog.cancelDialogForLoading();
        PermissionManager.getDefault().onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the permission manager, with no super call.
        PermissionManager.getDefault().onActivityForResult(SplashActivity.this,requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        Log.i("onRequestPermissionsResult");
        // Only request code 1 is handled, and cache and X5 setup run before the SDK receives the
        // result.
        if (requestCode == 1) {
            PermissionManager.getDefault().onRequestPermissionsResult(SplashActivity.this, 1, permissions, grantResults, new PermissionListener() {
                @Override
                public void onAllPermissionGranted() {
                    initCache();
                    initX5();
                    /**
                     * 回调onRequestPermissionsResult
                     */
                    API.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
                }
            });
        }
    }

}
