/*
 * Keeps a list of logged-in accounts as one Java-serialized ArrayList in a file on external
 * storage. Each save reads the whole list, removes entries with the same user name, puts the new
 * entry first and rewrites the file. Lookups read the file again on every call.
 */
package com.fendatro.sdk.utils;

import android.app.Activity;
import android.os.Environment;

import com.fendatro.sdk.model.LoginInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * 登录过的账号记录，序列化保存在 SD 卡 /fendatro/login_info.ini，同一设备上的游戏共用
 */
public class LoginInfoUtils {

    private static File file() {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/fendatro/login_info.ini");
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<LoginInfo> getLoginInfos() {
        // A missing, unreadable or incompatible file gives an empty list, so the first save starts
        // a new list.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file()))) {
            return (ArrayList<LoginInfo>) in.readObject();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /** 保存账号，已有的同名账号移到最前；不保存密码时密码记为空 */
    public static void addLoginInfoToSDCard(Activity activity, String uname, String psd, boolean isSavePwd) {
        ArrayList<LoginInfo> list = getLoginInfos();
        // Walks backwards so that removing an index does not skip the entry after it.
        for (int i = list.size() - 1; i >= 0; i--) {
            // uname must not be null, because equals is called on it.
            if (uname.equals(list.get(i).getU())) {
                list.remove(i);
            }
        }
        LoginInfo info = new LoginInfo();
        info.setU(uname);
        info.setP(isSavePwd ? psd : "");
        list.add(0, info);
        // Creates the /fendatro folder first; write errors are only printed and are not reported
        // to the caller.
        file().getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file()))) {
            out.writeObject(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isHaveAccountFormSDCard(String uname) {
        for (LoginInfo info : getLoginInfos()) {
            if (info.getU() != null && info.getU().equals(uname)) {
                return true;
            }
        }
        return false;
    }
}
