/*
 * Runs the runtime-permission flow for the game's Activity. isNeedrequestPermissons asks for
 * whatever is missing; the Activity forwards results to onRequestPermissionsResult, which checks
 * again and either reports success or shows a blocking dialog offering another request or the
 * app's settings page. onActivityForResult checks again after settings. The singleton keeps only
 * the latest listener and dialog, and init or onDestroy clears both.
 */
package com.fendatro.sdk.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.fendatro.sdk.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：缺少的权限以请求码 1 申请；被拒绝时提示重新申请或去设置页开启，全部授予后回调 PermissionListener
 */
public class PermissionManager {
    /**
     * Request code for permission prompts; results with any other code are ignored.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * Request code for the settings page, matched in onActivityForResult.
     */
    private static final int SETTING_CODE = 2;
    private static PermissionManager defaultInstance;
    private PermissionListener mListener;
    private AlertDialog mDialog;

    public static PermissionManager getDefault() {
        // Lazily creates one shared instance; the lock is taken only while it is still null.
        if (defaultInstance == null) {
            synchronized (PermissionManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new PermissionManager();
                }
            }
        }
        return defaultInstance;
    }

    /** 新页面开始：丢掉上一个页面留下的提示框和回调 */
    public void init(Activity activity) {
        onDestroy();
    }

    /** 设备信息需要电话权限；Android 10 以下下载更新包还需要存储权限 */
    private List<String> getDeniedPermissions(Activity activity) {
        List<String> denied = new ArrayList<>();
        // Before Android 6 permissions are granted at install, so nothing is reported missing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return denied;
        }
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        for (String permission : permissions) {
            // Status is read from the system on each call, not from earlier results.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * @return true 表示还缺权限，已发起申请（结果到 Activity.onRequestPermissionsResult）
     */
    public boolean isNeedrequestPermissons(Activity activity) {
        List<String> denied = getDeniedPermissions(activity);
        if (denied.isEmpty()) {
            return false;
        }
        Log.i("request permissions " + denied);
        // The answer arrives later through the Activity's onRequestPermissionsResult, so true
        // means pending, not denied.
        activity.requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
        return true;
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, PermissionListener listener) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        mListener = listener;
        // The decision comes from a fresh check, so the permissions and grantResults arguments are
        // not read.
        final List<String> denied = getDeniedPermissions(activity);
        if (denied.isEmpty()) {
            // Uses the listener argument; mListener is kept for the settings-page path.
            listener.onAllPermissionGranted();
            return;
        }
        showTipDialog(activity, denied);
    }

    private void showTipDialog(final Activity activity, final List<String> denied) {
        boolean canAsk = false;
        for (String permission : denied) {
            // shouldShowRequestPermissionRationale is false once the user chose not to be asked
            // again, so if every denied permission is in that state only settings is offered.
            canAsk |= activity.shouldShowRequestPermissionRationale(permission);
        }
        final boolean askAgain = canAsk;
        // Not cancelable, so the user must pick one of the two buttons.
        mDialog = new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("游戏需要电话和存储权限才能正常运行，请允许")
                .setCancelable(false)
                .setPositiveButton(askAgain ? "重新申请" : "去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (askAgain) {
                            // Asking again reuses REQUEST_CODE, so the result returns to
                            // onRequestPermissionsResult and the loop repeats until all are
                            // granted or the user quits.
                            activity.requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
                        } else {
                            // Opens this app's details page in system settings; its return is
                            // tagged SETTING_CODE.
                            activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.getPackageName(), null)), SETTING_CODE);
                        }
                    }
                })
                .setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Quitting only finishes the Activity; the listener is not called.
                        activity.finish();
                    }
                })
                .show();
    }

    /** 从设置页返回后再检查一次 */
    public void onActivityForResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // If anything is still missing, isNeedrequestPermissons asks again and the flow moves to
        // onRequestPermissionsResult; the listener fires only when nothing is missing. A null
        // mListener, as after onDestroy, skips the check entirely.
        if (requestCode == SETTING_CODE && mListener != null && !isNeedrequestPermissons(activity)) {
            mListener.onAllPermissionGranted();
        }
    }

    public void onDestroy() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
        // Clearing the listener keeps a later settings result from calling a previous page's
        // listener.
        mListener = null;
    }
}
