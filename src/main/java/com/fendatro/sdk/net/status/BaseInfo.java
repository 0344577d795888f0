/*
 * Process-wide mutable state shared by the SDK through static fields. The shown code reads
 * gContext for toasts and the default server list, and gAppKey for the request key and the trace
 * id. gOAId, gDes, tempPhpsessid and PayType start empty, LOG starts at 1, and the float view is
 * shown by default.
 */
package com.fendatro.sdk.net.status;

import android.content.Context;

import com.fendatro.sdk.model.LoginReturn;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 运行时的全局信息
 */
public class BaseInfo {
    public static Context gContext;
    public static String gAppId;
    public static String gAppKey;
    public static String gWXAppId;
    public static String gQQAppId;
    public static String gChannelId;
    public static String gOAId = "";
    public static String gDes = "";
    public static LoginReturn gSessionObj;
    public static String tempPhpsessid = "";
    public static int LOG = 1;
    public static String PayType = "";
    public static boolean isCustomRedPoint, isMsgRedPoint;
    public static boolean isMsgShow, isCustomShow;
    public static boolean isShowFloatView = true;
    public static int screenOrientation;
    public static int check_login_virtual, virtual_check_type;
    public static String check_login_virtual_url;
    public static List<String> internal_imei = new ArrayList<>();
}
