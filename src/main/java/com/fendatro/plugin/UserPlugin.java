/*
 * Holds the channel user plugin built by reflection and forwards login, logout, exit and role data
 * to it. Before init, or when the class fails to load, these calls are skipped without notice and
 * isSupport answers false. startGameCenter ignores the plugin altogether and only logs.
 */
package com.fendatro.plugin;

import com.fendatro.PluginFactory;
import com.fendatro.UserAdapter;
import com.fendatro.UserExtraData;
import com.fendatro.sdk.log.Log;

/**
 * 渠道用户插件（com.fendatro.third.TUser）的入口
 */
public class UserPlugin {
    private static UserPlugin instance;
    private UserAdapter userPlugin;

    public static UserPlugin getInstance() {
        if (instance == null) {
            instance = new UserPlugin();
        }
        return instance;
    }

    public void init() {
        // A class that loads but does not extend UserAdapter throws ClassCastException at this
        // cast.
        userPlugin = (UserAdapter) PluginFactory.getInstance().initPlugin("com.fendatro.third.TUser");
    }

    public boolean isSupport(String method) {
        return userPlugin != null && userPlugin.isSupportMethod(method);
    }

    public void login() {
        if (userPlugin != null) userPlugin.login();
    }

    public void logout() {
        if (userPlugin != null) userPlugin.logout();
    }

    public void exit() {
        if (userPlugin != null) userPlugin.exit();
    }

    public void submitExtraData(UserExtraData data) {
        if (userPlugin != null) userPlugin.submitExtraData(data);
    }

    /** 渠道插件没有游戏中心接口，只记录 */
    public void startGameCenter(String channelId) {
        Log.i("startGameCenter not supported by channel " + channelId);
    }
}
