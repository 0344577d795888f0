/*
 * Turns server replies about anti-addiction checks into a notice dialog, and tells the caller
 * whether heartbeat mode stays on. One openFcmNotice form parses a JSON string into a HeartBeat;
 * the other copies fields from a BaseData and AuthenMsg pair. Both pass the result to show. Open
 * dialogs are tracked in a static map keyed by fragment tag, so a new notice can dismiss the ones
 * already showing or give way to them. The dialog appears on SDK's current Activity, which must be
 * set before a notice arrives.
 */
package com.fendatro.sdk;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;

import com.fendatro.SDK;
import com.fendatro.sdk.dialog.AuthenticationDialog;
import com.fendatro.sdk.dialog.AuthenticationNoticeDialogn;
import com.fendatro.sdk.model.AuthenMsg;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.model.HeartBeat;
import com.fendatro.sdk.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class FcmManager {

    private static FcmManager instance;

    /**
     * Static and shared by all callers. It holds at most one dialog per tag, because addFragment
     * rejects a tag that is already present.
     */
    private static Map<String, DialogFragment> fragments = new HashMap<>();

    public static FcmManager getInstance() {
        if (instance == null) {
            instance = new FcmManager();
        }
        return instance;
    }


    /**
     * Copies only ret, msg and the three popup fields; use_heart is left unset on the new info.
     */
    private static  <T extends BaseData, D extends AuthenMsg> HeartBeat makeHeartBeat(T baseData, D authenMsg) {
        HeartBeat heartBeat = new HeartBeat();
        heartBeat.setRet(baseData.getRet());
        heartBeat.setMsg(baseData.getMsg());
        HeartBeat.InfoBean infoBean = new HeartBeat.InfoBean();
        infoBean.setIs_sm_pop(authenMsg.getIs_sm_pop());
        infoBean.setSm_message(authenMsg.getSm_message());
        infoBean.setSm_buttons(authenMsg.getSm_buttons());
        heartBeat.setInfo(infoBean);
        return heartBeat;
    }


    /**
     * Dismisses the notice with state loss allowed, so this still works after the Activity has
     * saved its state. Both entries are then dropped, even when they were missing.
     */
    private void removeFragments() {
        AuthenticationNoticeDialogn authenticationNoticeDialogn = (AuthenticationNoticeDialogn) fragments.get("authenticationNoticeDialogn");
        AuthenticationDialog authenticationDialog = (AuthenticationDialog) fragments.get("authenticationDialog");


        if (authenticationNoticeDialogn != null) {
            authenticationNoticeDialogn.dismissAllowingStateLoss();
        }

        if (authenticationDialog != null) {
            authenticationDialog.dismiss();
        }

         fragments.remove("authenticationNoticeDialogn");
        fragments.remove("authenticationDialog");

    }

    /**
     * Returns false only when ret is 100002 or 1 and info's use_heart is not 1; null input, a null
     * info or any other ret returns true. For example, ret 1, is_sm_pop 1, buttons [btn_autonym],
     * a message and use_heart 0 clears the old dialogs, shows a new notice and returns false.
     */
    private boolean show(HeartBeat heartBeat) {
        if (heartBeat == null) {
            return true;
        }
        if (heartBeat.getInfo() == null) {
            return true;
        }
        if (heartBeat.getRet() == 100002 || heartBeat.getRet() == 1) {
            HeartBeat.InfoBean info = heartBeat.getInfo();
            if (info.getIs_sm_pop()==1) {  // 反沉迷弹窗模式 1 弹窗  0 不弹
                // A popup needs at least one button and a non-empty message. Without them nothing
                // is shown, but the heartbeat check below still runs.
                if (info.getSm_buttons().size() > 0) {
                    if (!TextUtils.isEmpty(info.getSm_message())) {
                        for (String button : info.getSm_buttons()) {
                            // These buttons close tracked dialogs so the new notice replaces them.
                            // Any other button leaves an open dialog in place and skips this
                            // notice; tracked dialogs the user already closed are forgotten. Button
                            // order matters: an earlier other button returns before a later one can
                            // clear the dialogs.
                            if (button.equals("btn_autonym")||button.equals("btn_submit_logout")) { //btn_autonym-打开实名认证，  btn_submit_logout-退出
                                removeFragments();
                            } else {
                                if (isAdded("authenticationNoticeDialogn") || isAdded("authenticationDialog")) {
                                  return true;
                                }
                                removeFragments();
                            }
                        }
                        // Every loop pass either cleared the tracked entries or returned, so this
                        // add always succeeds and records the new dialog.
                        AuthenticationNoticeDialogn authenticationNoticeDialogn = new AuthenticationNoticeDialogn();
                        addFragment("authenticationNoticeDialogn", authenticationNoticeDialogn);
                        Bundle bundle = new Bundle();
                        // The whole HeartBeat goes to the dialog as a Serializable argument under
                        // the key heartBeat.
                        bundle.putSerializable("heartBeat", heartBeat);
                        authenticationNoticeDialogn.setArguments(bundle);
                        // Uses the framework FragmentManager of SDK's current Activity.
                        authenticationNoticeDialogn.show(SDK.getInstance().getActivity().getFragmentManager(), "authenticationNoticeDialogn");
                    }
                }
            }

            if (heartBeat.getInfo().getUse_heart()!=1){  ////使用心跳模式  0-否  1-是 使用方式：短连接（无心跳） 0/长连接(心跳) 1
                return false;
            }
        }

        return true;
    }

    /**
     * Keeps the first fragment for a key: a second add under the same key returns false and leaves
     * the map unchanged.
     */
    public synchronized boolean addFragment(String key, DialogFragment fragment) {
        DialogFragment existing = fragments.get(key);
        if (existing != null) {
            return false;
        }
        fragments.put(key, fragment);
        return true;
    }

    /**
     * A tracked dialog that is still added; one the user closed no longer counts.
     */
    private synchronized boolean isAdded(String key) {
        DialogFragment fragment = fragments.get(key);
        return fragment != null && fragment.isAdded();
    }

    /**
     * Returns the tracked dialog or null. A dialog the user closed stays in the map until
     * removeFragments runs.
     */
    public synchronized  DialogFragment getFragment(String key) {
        if (fragments.get(key) != null) {
            return fragments.get(key);
        }
        return null;
    }


    /**
     * Null input is ignored. The result of show is discarded, so this form cannot report the
     * heartbeat mode.
     */
    public <T extends BaseData, D extends AuthenMsg> void openFcmNotice(T baseData, D authenMsg) {
        if (baseData == null ||  authenMsg == null) {
            return ;
        }
        HeartBeat heartBeat = makeHeartBeat(baseData, authenMsg);
        show(heartBeat);
    }


    /**
     * Returns true when the result is empty or does not parse as a HeartBeat, so only a parsed
     * reply can turn the heartbeat off.
     */
    public boolean openFcmNotice(String result) {

        if (!TextUtils.isEmpty(result)) {
            try {
                HeartBeat heartBeat = JsonUtils.fromJson(result, HeartBeat.class);
                if (show(heartBeat)) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                //数据结构异常
                e.printStackTrace();
                return true;
            }
        }
        else {   //数据获取异常
            return true;
        }
    }


}
