/*
 * Hands out one cached data-access object per class name, all backed by the same SQLite database
 * file and version. getInstance lazily builds a single shared factory; getDao then fills a
 * DBConfig and builds the object on the first request for a key, so later calls with the same
 * class get the same instance.
 */
package com.fendatro.reporter.db;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据库生成工厂
 */

public class DbFactroy {
    private static String dbName = "fendatro_report.db";
    private static int dbVersion = 1;
    private static volatile DbFactroy instance;
    Map<String,IDB> dbCache;


    public DbFactroy() {
        if (dbCache == null) {
            dbCache = new HashMap<>();
        }
    }
    public static DbFactroy getInstance() {
        if (instance == null) {
            synchronized (DbFactroy.class) {
                if (instance == null) {
                    instance = new DbFactroy();
                }
            }
        }
        return instance;
    }

    /**
     * Always builds a ReportDao whatever class is passed; the class name serves only as the cache
     * key.
     */
    public IDB getDao(Context context, Class<?> clazz) {
        if (dbCache.get(clazz.getName()) == null) {
            synchronized (dbCache) {
                if (dbCache.get(clazz.getName()) == null) {
                    DBConfig config = new DBConfig();
                    config.setContext(context);
                    config.setDbName(dbName);
                    config.setFactory(null);
                    config.setDbVersion(dbVersion);
                    ReportDao reportDao = new ReportDao(config);
                    dbCache.put(clazz.getName(), reportDao);
                }
            }
        }
        return dbCache.get(clazz.getName());
    }
}
