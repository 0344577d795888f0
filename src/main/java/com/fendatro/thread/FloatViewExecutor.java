package com.fendatro.thread;

import com.fendatro.SDK;
import com.fendatro.basecommonlibrary.util.MaxIdFileUtil;

/**
 * 悬浮窗消息状态
 */
public class FloatViewExecutor {
    /**
     * Sets the logged-in account's unread-message flag in the max_id cache (false = messages read).
     */
    public static void setMaxIdState(boolean unRead) {
        if (SDK.getInstance().getUser() != null) {
            MaxIdFileUtil.saveInfo(SDK.getInstance().getApplication(), SDK.getInstance().getUser().getUsername(), -1, unRead);
        }
    }
}
