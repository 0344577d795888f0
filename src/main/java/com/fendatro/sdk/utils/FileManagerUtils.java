/*
 * Deletes channel config files from the per-package folder under /fendatro/ on external storage
 * and reports whether each delete succeeded.
 */
package com.fendatro.sdk.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 删除 CommonUtils 写在 SD 卡上的渠道配置，下次从 assets 重新读取
 */
public class FileManagerUtils {

    private static boolean del(Context context, String name) {
        // delete returns false when the file does not exist, so false also covers a file that was
        // already removed.
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/fendatro/"
                + context.getPackageName() + "/" + name).delete();
    }

    public static boolean delLocalAgentId(Context context) {
        return del(context, "fendatroGameConfig.ini");
    }

    public static boolean delLocalSiteId(Context context) {
        return del(context, "fendatroGamePlace.ini");
    }
}
