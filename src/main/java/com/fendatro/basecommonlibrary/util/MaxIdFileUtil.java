/*
 * Keeps per-account message state in one JSON file in the app's files directory. Every call reads
 * and parses the whole file. saveInfo then updates or adds the account's entry and rewrites the
 * whole list. Reading and saving are both synchronized on the class, so one save's
 * read-modify-write does not interleave with another save or a read.
 */
package com.fendatro.basecommonlibrary.util;

import android.content.Context;

import com.fendatro.basecommonlibrary.model.MaxIdAccount;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 按账号缓存消息中心 max_id 与未读状态 (files/fendatro_maxid.json)
 */
public class MaxIdFileUtil {
    private static final String FILE = "fendatro_maxid.json";

    /**
     * Never null; empty when nothing is cached or the file can't be read.
     */
    public static synchronized List<MaxIdAccount> getInfoFormCache(Context context) {
        try {
            File file = new File(context.getFilesDir(), FILE);
            // The whole file is read in one call; a missing file makes the stream constructor
            // throw, which ends in the empty list.
            byte[] bytes = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            in.read(bytes);
            in.close();
            // Gson returns null for empty text, such as an empty file, and that case also falls
            // through to the empty list.
            List<MaxIdAccount> list = new Gson().fromJson(new String(bytes, "UTF-8"), new TypeToken<List<MaxIdAccount>>() {}.getType());
            if (list != null) return list;
        } catch (Exception ignored) {
        }
        return new ArrayList<>();
    }

    /**
     * The cached entry of the account, or null.
     */
    public static MaxIdAccount.MaxIdWraper getMaxIdWraper(Context context, String account) {
        for (MaxIdAccount a : getInfoFormCache(context)) {
            // Names must match exactly, case included; a null account matches nothing and gives
            // null.
            if (a.getAccount().equals(account)) return a.getMaxIdWraper();
        }
        return null;
    }

    /**
     * Stores the account's unread state and, when maxId >= 0, its max_id.
     */
    public static synchronized void saveInfo(Context context, String account, long maxId, boolean unRead) {
        if (account == null) return;
        List<MaxIdAccount> list = getInfoFormCache(context);
        MaxIdAccount item = null;
        for (MaxIdAccount a : list) {
            // If the list holds the same account twice, the last match is the one updated.
            if (a.getAccount().equals(account)) item = a;
        }
        if (item == null) list.add(item = new MaxIdAccount(account));
        // A negative maxId such as -1 changes only the unread flag, so a new entry keeps max id 0.
        if (maxId >= 0) item.getMaxIdWraper().setMaxId(maxId);
        item.getMaxIdWraper().setUnRead(unRead);
        // The file is rewritten in full; a write failure is only printed, and the change made in
        // memory is lost.
        try {
            FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), FILE));
            out.write(new Gson().toJson(list).getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
