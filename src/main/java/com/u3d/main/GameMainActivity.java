/*
 * Bridges a Unity game to a login and payment SDK reached through API.getInstance(). Each
 * lifecycle callback of the activity first calls super and then forwards the same event to the
 * SDK. Static methods let game code start init, login, logout, pay, role-data reporting and the
 * account center. Most of them do any JSON parsing on the calling thread and then post the SDK
 * call to the UI thread of currentActivity, so onCreate must have run before any of them is
 * called. SDK results come back through the callback registered in initGame and reach Unity as
 * UnitySendMessage calls to the U3D_Mediation object.
 */
package com.u3d.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.fendatro.PayParams;
import com.fendatro.SDKCallBack;
import com.fendatro.UserExtraData;
import com.fendatro.sdk.API;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.ExtensionBean;
import com.fendatro.sdk.model.SDKUser;
import com.fendatro.sdk.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GameMainActivity extends UnityPlayerActivity {

    /**
     * Static, holding what the latest payGame call parsed; the UI-thread runnable in payGame pays
     * the copy its own call took.
     */
    private static PayParams params;

    /**
     * The static entry points below all go through this. It is assigned in onCreate and
     * again in onResume, so it holds a value once the activity has been created.
     */
    public static GameMainActivity currentActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("UnityPlayerActivity onCreate");
        currentActivity = this;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the SDK add its own entries to the bundle after the base class has written its
        // state.
        API.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        API.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        API.getInstance().onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        API.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        API.getInstance().onDestroy(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reassigning on every resume keeps the static field pointing at whichever instance
        // resumed last.
        currentActivity = this;
        Log.i("unity onResume");
        API.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("unity onPause");
        API.getInstance().onPause(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        API.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        API.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // The SDK exit flow is queued on the UI thread; the exit confirmation finishes the activity.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                API.getInstance().exit(GameMainActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        API.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        API.getInstance().onNewIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key down starts the same SDK exit flow as onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    API.getInstance().exit(GameMainActivity.this);
                }
            });
        }
        // False reports the key as not consumed, and super.onKeyDown is never called for any key.
        return false;
    }

    /**
     * 初始化SDK
     */
    public static void initGame(int gameOrientation) {
        Log.i("UnityPlayerActivity initGame");
        // The orientation reaches the SDK on the calling thread before init is posted, so it is
        // already set when initSDK runs.
        API.getInstance().setScreenOrientation(gameOrientation);
        // currentActivity is dereferenced here, so a call before onCreate throws
        // NullPointerException.
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Registers the callback through which init, login, logout, pay and exit results
                // come back; an empty Bundle is passed as the init extras.
                API.getInstance().initSDK(currentActivity, new Bundle(), new SDKCallBack() {
                    @Override
                    public void onInitResult(int code) {
                        // Sends initSuc only for code 1; a failed init sends nothing.
                        if (code != 1) {
                            return;
                        }
                        Log.i("fendatro init suc");
                        UnityPlayer.UnitySendMessage("U3D_Mediation", "initSuc", "initSuc");
                    }

                    @Override
                    public void onLoginResult(SDKUser sdkUser) {

                        Log.i("sdk login suc");
                        // Builds an object with uid and token keys; org.json drops a key whose
                        // value is null, and a JSONException is only printed, so whatever was put
                        // before it is still sent.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("uid", sdkUser.getUserID());
                            jsonObject.put("token", sdkUser.getToken());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String sendStr = jsonObject.toString();
                        UnityPlayer.UnitySendMessage("U3D_Mediation", "loginSuc", sendStr);
                        Log.e("send to untiy suc : " + sendStr);
                    }

                    @Override
                    public void onLogoutResult(int code) {
                        // code is not checked, so logoutSuc is sent for every logout result.
                        Log.e("unity logout suc");
                        UnityPlayer.UnitySendMessage("U3D_Mediation", "logoutSuc", "logout");
                    }

                    @Override
                    public void onPayResult(int code) {
                        // The code is sent as its decimal text, for example -1 becomes "-1".
                        UnityPlayer.UnitySendMessage("U3D_Mediation", "payResult", code + "");
                    }

                    @Override
                    public void onExitResult(boolean isExit) {//实现退出逻辑
                        Log.e("unity exit suc");
                        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
                        builder.setTitle("退出确认");
                        builder.setMessage("确定退出游戏？");
                        builder.setCancelable(true);
                        // The continue button's listener is empty, so the click only dismisses the
                        // dialog and the game keeps running.
                        builder.setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Finishes the activity and then ends the whole process with
                                // status 0.
                                currentActivity.finish();
                                System.exit(0);
                            }
                        });
                        builder.show();
                    }

                    @Override
                    public void onExtension(ExtensionBean extensionBean) {

                    }
                });
            }
        });
    }

    /**
     * 登录游戏
     */
    public static void loginGame() {
        Log.i("unity loginGame");
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The login result arrives later through onLoginResult, which sends uid and token
                // to Unity.
                API.getInstance().login(currentActivity);
            }
        });
    }

    /**
     * 登出游戏
     */
    public static void logoutGame() {
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The outcome is reported through onLogoutResult rather than returned here.
                API.getInstance().logout(currentActivity);
            }
        });
    }

    /**
     * 支付
     *
     * @param payParamsStr
     */
    public static void payGame(String payParamsStr) {
        Log.i("payParamsStr : " + payParamsStr);
        try {
            // Parses the JSON into the static params; an exception is printed and not rethrown.
            params = JsonUtils.fromJson(payParamsStr, PayParams.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without parsed params no payment is started and nothing is sent to Unity.
        if (params == null) {
            return;
        }
        // Buy count and coin count are fixed at 1 and 100 whatever the JSON held.
        params.setBuyNum(1);
        params.setCoinNum(100);
        params.setExtension(params.getExtension());
        params.setPrice(params.getPrice());
        // The product id handed to the SDK is the order id from the JSON.
        params.setProductId(params.getOrderID());
        params.setProductName(params.getProductName());
        params.setProductDesc(params.getProductDesc());
        params.setRoleId(params.getRoleId());
        params.setRoleLevel(params.getRoleLevel());
        params.setRoleName(params.getRoleName());
        params.setServerId(params.getServerId());
        params.setServerName(params.getServerName());
        params.setVip(params.getVip());

        final PayParams payParams = params;
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                API.getInstance().pay(currentActivity, payParams);
            }
        });
    }

    /**
     * 提交角色数据
     *
     * @param extraDataStr
     */
    public static void submitExtendData(String extraDataStr) {
        Log.i("extraDataStr : " + extraDataStr);
        UserExtraData data = null;
        try {
            // A parse error is printed and leaves data null, which the check below turns into a
            // silent return.
            data = JsonUtils.fromJson(extraDataStr, UserExtraData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data == null) {
            return;
        }
        data.setDataType(data.getDataType());
        data.setServerID(data.getServerID());
        data.setServerName(data.getServerName());
        data.setRoleName(data.getRoleName());
        data.setRoleLevel(data.getRoleLevel());
        data.setRoleID(data.getRoleID());
        data.setMoneyNum(data.getMoneyNum());
        try {
            // The rct string is parsed as a decimal long, for example "12345" becomes 12345L, and
            // stored as the role create time.
            data.setRoleCreateTime(Long.valueOf(data.getRct()));
        } catch (Exception e) {
            // rct missing or not a number: the roleCreateTime the JSON held stays, 0 if none.
        }
        data.setGuildId(data.getGuildId());
        data.setGuildName(data.getGuildName());
        data.setGuildLevel(data.getGuildLevel());
        data.setVip(data.getVip());

        final UserExtraData extraData = data;
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The report is made on the UI thread with the object this call parsed.
                API.getInstance().reportUserInfo(currentActivity, extraData);
            }
        });
    }

    /**
     * 统计那些函数执行了
     *
     * @param str
     */
    public static void logSuc(String str) {
        // Only writes the string to the SDK log at error level; nothing is sent to Unity or to the
        // SDK.
        Log.e("logSuc : " + str);
    }

    public static void accountCenter() {
        Log.i("unity accountCenter");
        // Same pattern as loginGame: the account center opens on the UI thread for
        // currentActivity.
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                API.getInstance().accountCenter(currentActivity);
            }
        });
    }
}
