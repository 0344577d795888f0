/*
 * Stores click reports in a SQLite table named report, and reads, flags and deletes them. The
 * constructor opens the writable database through the inner helper, which creates the table on
 * first open, and every public method then uses that one handle. Each method is synchronized and
 * wraps its work in a transaction. On any exception the stack trace is printed, the transaction is
 * rolled back and the method returns normally, so callers see failure only as the -1 row id of a
 * single insert or as an empty or short query result.
 */
package com.fendatro.reporter.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.fendatro.reporter.pojo.Report;

import java.util.ArrayList;
import java.util.List;

/**
 * 上报数据操作实现类
 */

public class ReportDao implements IDB<Report> {
    String tableName = "report";
    SQLiteDatabase writableDB;
    DBConfig dbConfig;

    public ReportDao(DBConfig dbConfig) {
        this.dbConfig = dbConfig;
        // dbConfig must be assigned before the helper is built, because the helper's constructor
        // reads the context, name, factory and version from it.
        ReportDatabaseHelper reportDatabaseHelper = new ReportDatabaseHelper();
        writableDB = reportDatabaseHelper.getWritableDatabase();
    }

    @Override
    public synchronized void delete(String whereClause) {
        writableDB.beginTransaction();
        try {
            // whereClause is appended as raw SQL after the where keyword, so it must be a complete
            // condition with its values written in, for example id = 5.
            String sql = "delete from " + tableName + " where " + whereClause;
            writableDB.execSQL(sql);
            writableDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writableDB.endTransaction();
        }
    }

    @Override
    public synchronized long insert(Report report) {
        long row = -1;

        try {
            writableDB.beginTransaction();

            ContentValues cv = new ContentValues();
            cv.put("user_id", report.getUser_id());
            cv.put("click_id", report.getClick_id());
            cv.put("click_time", report.getClick_time());
            // The flag is stored as the text 1 or 0, and query compares the stored value read back
            // as text with 1.
            cv.put("is_right_now", report.getIs_right_now() ? "1" : "0");
            cv.put("additional_parameters", report.getAdditional_parameters());
            // A null click_id or click_time breaks a NOT NULL constraint, so insertOrThrow throws
            // and row stays -1.
            row = writableDB.insertOrThrow(tableName, null, cv);
            writableDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writableDB.endTransaction();
        }

        return row;
    }

    @Override
    public synchronized void insert(List<Report> objects) {
        String sql = "insert into " + tableName + "(user_id,click_id,is_right_now,additional_parameters,click_time)" +
                "values(?,?,?,?,?)";
        // All rows share one transaction, so a failure on any row, such as a missing click_id,
        // rolls back the whole batch. A null user_id, additional_parameters or click_time is bound
        // as NULL.
        writableDB.beginTransaction();
        SQLiteStatement statement = writableDB.compileStatement(sql);
        try {
            for (Report item : objects) {
                DatabaseUtils.bindObjectToProgram(statement, 1, item.getUser_id());
                statement.bindString(2, item.getClick_id());
                statement.bindString(3, item.getIs_right_now() ? "1":"0");
                DatabaseUtils.bindObjectToProgram(statement, 4, item.getAdditional_parameters());
                DatabaseUtils.bindObjectToProgram(statement, 5, item.getClick_time());
                statement.executeInsert();
            }
            writableDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writableDB.endTransaction();
        }
    }

    @Override
    public synchronized ArrayList<Report> query(String[] args) {
        ArrayList<Report> result = new ArrayList<>();
        Cursor cursor = null;

        try {
            writableDB.beginTransaction();
            // args[0] is the flag value, 1 or 0, and args[1] is the row limit; rows come back with
            // the oldest click_time first, so {"0","10"} returns the ten earliest reports whose
            // is_right_now is 0.
            cursor = writableDB.rawQuery("SELECT * FROM " + tableName + " WHERE is_right_now is ? ORDER BY click_time ASC LIMIT ?", args);
            while (cursor.moveToNext()) {
                Report r = new Report();
                r.setId("" + cursor.getInt(cursor.getColumnIndex("id")));
                // A NULL is_right_now makes getString return null and the equals call throw; the
                // rows read before that are still returned.
                r.setIs_right_now(cursor.getString(cursor.getColumnIndex("is_right_now")).equals("1"));
                r.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
                r.setClick_id(cursor.getString(cursor.getColumnIndex("click_id")));
                r.setClick_time(cursor.getString(cursor.getColumnIndex("click_time")));
                r.setAdditional_parameters(cursor.getString(cursor.getColumnIndex("additional_parameters")));
                result.add(r);
            }
            writableDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            writableDB.endTransaction();
        }

        return result;
    }

    @Override
    public synchronized void update(Boolean value, String[] whereArgs) {
        try {
            writableDB.beginTransaction();
            ContentValues cv = new ContentValues();
            // A null value throws while unboxing here, and the catch swallows it, leaving the row
            // unchanged.
            cv.put("is_right_now", value ? "1" : "0");
            // whereArgs supplies the single value bound to "id = ?", so it must hold exactly one
            // element.
            writableDB.update(tableName, cv, "id = ?", whereArgs);
            writableDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writableDB.endTransaction();
        }
    }

    private class ReportDatabaseHelper extends SQLiteOpenHelper {
        public ReportDatabaseHelper() {
            super(dbConfig.getContext(), dbConfig.getDbName(), dbConfig.getFactory(), dbConfig.getDbVersion());
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs when the database is first created; click_time is declared Long, which gives it
            // NUMERIC affinity, so numeric strings bound by the inserts are stored as numbers.
            db.execSQL("CREATE TABLE " + tableName + "(" +
                    "id INTEGER PRIMARY KEY ASC AUTOINCREMENT NOT NULL," +
                    "user_id CHAR(20)," +
                    "click_id CHAR(10) NOT NULL," +
                    "click_time Long NOT NULL," +
                    "is_right_now INTEGER," +
                    "additional_parameters CHAR(30))");

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
