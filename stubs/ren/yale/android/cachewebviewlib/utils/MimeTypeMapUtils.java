/*
 * Stand-in for CacheWebView (ren.yale.android.cachewebviewlib.utils.MimeTypeMapUtils, 2.x, not on Maven Central):
 * file extension and MIME type of a URL.
 */
package ren.yale.android.cachewebviewlib.utils;

import android.webkit.MimeTypeMap;

public class MimeTypeMapUtils {

    public static String getFileExtensionFromUrl(String url) {
        String path = url.replaceFirst("[?#].*$", "");
        int slash = path.lastIndexOf('/'), dot = path.lastIndexOf('.');
        return dot > slash ? path.substring(dot + 1).toLowerCase() : "";
    }

    public static String getMimeTypeFromUrl(String url) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtensionFromUrl(url));
    }
}
