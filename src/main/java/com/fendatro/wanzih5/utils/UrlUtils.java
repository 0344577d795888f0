/*
 * Builds the game-page URL after login: a base address from BaseService with trace and request ids
 * added, followed by a query string of app credentials, device details and the logged-in user's
 * token, name and id.
 */
package com.fendatro.wanzih5.utils;

import android.app.Activity;
import android.net.Uri;

import com.fendatro.sdk.model.SDKUser;
import com.fendatro.sdk.net.service.BaseService;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.net.utilss.MD5;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.SystemUtil;

public class UrlUtils {
    public static String getUrl(Activity activity,SDKUser user) {

        // Seconds, not milliseconds; the same value fills the time parameter, the signed input
        // gAppKey followed by these digits, and the path segment, so all three match.
        long nowTime = System.currentTimeMillis() / 1000;
        // Brand, model, token and username go through Uri.encode, while the other values are
        // appended as they are returned.
        String query = "appid=" + BaseInfo.gAppId
                + "&time=" + nowTime
                + "&sign=" + MD5.getMD5String(BaseInfo.gAppKey + nowTime)
                + "&os=" + "android"
                + "&devicebrand=" + Uri.encode(SystemUtil.getDeviceBrand())
                + "&model=" + Uri.encode(SystemUtil.getSystemModel())
                + "&system_version=" + SystemUtil.getSystemVersion()
                + "&mnos=" + SystemUtil.getNetwordType(activity)
                + "&mtype=" + BaseInfo.gChannelId
                + "&uuid=" + CommonUtils.getDeviceParams(activity)
                + "&app_version=" + CommonUtils.getVersion(activity)
                + "&phpsessid=" + Uri.encode(user.getToken())
                + "&agent_id=" + CommonUtils.getAgentId(activity)
                + "&site_id=" + CommonUtils.getSiteId(activity)
                + "&uname=" + Uri.encode(user.getUsername())
                + "&uid=" + user.getUserID()
                + "&adid=" + ""
                + "&turn=" + ""
                + "&g_ext"
                + "&sdk_version=1.4.0";

        String url = BaseService.addRequestId(BaseService.addTraceId(BaseService.COMMON_DOMAIN_FACE + "/h_g/" + nowTime));

        // The query is joined with an ampersand, not a question mark.
        return url + "&" + query;
    }
}
