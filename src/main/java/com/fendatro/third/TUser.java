/*
 * User-system adapter that delegates login, logout, exit and data submission to the Tsdk
 * singleton, and starts SDK init as soon as it is constructed, using the SDK's parameters. Which
 * methods are supported comes from a comma-separated list read through CommonUtils.getControlType.
 */
package com.fendatro.third;

import android.app.Activity;

import com.fendatro.SDK;
import com.fendatro.UserAdapter;
import com.fendatro.UserExtraData;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.utils.Arrays;
import com.fendatro.sdk.utils.CommonUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

/**
 * 第三方用户系统的用户系统类
 * 
 */
public class TUser extends UserAdapter {

    private Object mObj;
    private Class<?> cls;

    @SuppressWarnings("rawtypes")
    Constructor[] constructors;

    public TUser(Activity act) {
        Log.i("reflect user constronter");
        Tsdk.getInstance().initSDK(SDK.getInstance().getSDKParams());

    }

    @Override
    public void exit() {
        Log.i("f exit sdk");
        Tsdk.getInstance().exit();
    }

    @Override
    public boolean isSupportMethod(String method) {
        Log.i("method : isSupportMethod");
        String str = CommonUtils.getControlType(SDK.getInstance().getActivity());
        ArrayList<String> arr = new ArrayList<String>();
        int index;
        // Splits on commas by hand: "login,pay" yields "login" and "pay"; empty pieces are kept,
        // so "a,,b" gives three entries.
        while (str.contains(",")) {
            index = str.indexOf(",");
            String methodformService = str.substring(0, index);
            str = str.substring(str.indexOf(",") + 1, str.length());
            arr.add(methodformService);
        }
        // The text after the last comma, or the whole string when there is no comma, becomes the
        // final entry.
        arr.add(str);
        String result[] = new String[arr.size()];
        for (int i = 0; i < arr.size(); i++) {
            result[i] = arr.get(i);
            Log.i("method : " + result[i]);

        }
        return Arrays.contain(result, method);
    }

    @Override
    public void login() {
        Log.i("f login sdk");
        Tsdk.getInstance().loginSDK();
    }

    @Override
    public void logout() {
        Log.i("f logout sdk");
        Tsdk.getInstance().logoutSDK();
    }

    @Override
    public void submitExtraData(UserExtraData data) {
        // 数据上报
        Tsdk.getInstance().submitExtraData(data);
    }

}
