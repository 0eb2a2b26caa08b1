package com.g.bratanix.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.g.bratanix.core.RuntimeInfo;
import com.g.bratanix.d.device.CursorUtil;
import com.g.bratanix.util.CryptoUtil;
import com.g.bratanix.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginLogDao extends BaseDao {

    /**
     * 只增不改
     */

    private static final String TABLE_NAME_LOGIN_LOG = "p";

    private static final String COMMON_COLUMN_ID = "a";
    private static final String LOGIN_LOG_COLUMN_LOG = "b";
    private static final String LOGIN_LOG_COLUMN_TIME = "c";

    public LoginLogDao(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public static String dropTableSql() {
        StringBuffer sql = new StringBuffer();
        sql.append("DROP TABLE IF EXISTS")
                .append(" ").append(TABLE_NAME_LOGIN_LOG);

        return sql.toString();
    }

    private ContentValues buildValues(String event, long time) {
        ContentValues values = new ContentValues();
        // Only the log text is encrypted. time stays a plain integer so it can be compared without
        // decrypting.
        values.put(LOGIN_LOG_COLUMN_LOG, CryptoUtil.encrypt(event, RuntimeInfo.getDbKey()));
        values.put(LOGIN_LOG_COLUMN_TIME, time);
        return values;
    }


    public static String createTableSql() {
        StringBuffer sql = new StringBuffer();
        // AUTOINCREMENT stops SQLite reusing a deleted row's id, so a stale id passed to
        // deleteById cannot remove a newer entry.
        sql
                .append("CREATE TABLE IF NOT EXISTS").append(" ").append(TABLE_NAME_LOGIN_LOG).append("(")
                .append(COMMON_COLUMN_ID).append(" ").append("INTEGER").append(" ").append("PRIMARY KEY").append(" ").append("AUTOINCREMENT")
                .append(",")
                .append(LOGIN_LOG_COLUMN_LOG).append(" ").append("TEXT")
                .append(",")
                .append(LOGIN_LOG_COLUMN_TIME).append(" ").append("INTEGER")
                .append(")");

        LogUtils.logMessage(sql.toString());
        return sql.toString();
    }

    public void deleteById(long keyId) {
        try {
            // One column with one value, so DbHelper binds the id as an argument instead of
            // quoting it.
            dbHelper.delete(TABLE_NAME_LOGIN_LOG, new String[]{COMMON_COLUMN_ID}, new String[]{String.valueOf(keyId)});
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }

    }

    public void insert(String log,long time) {
        try {
            dbHelper.insert(TABLE_NAME_LOGIN_LOG, buildValues(log,time));
        } catch (Exception e) {
            LogUtils.log("ELoginLogDao:insert", e.toString());
        }
    }


    /**
     * The list is empty when the query fails. Entries come in table order, since no orderBy is
     * given.
     */
    public List<LoginLogEntry> queryAll() {
        List<LoginLogEntry> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = dbHelper.query(TABLE_NAME_LOGIN_LOG, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex(COMMON_COLUMN_ID));
                    String encryptLog = cursor.getString(cursor.getColumnIndex(LOGIN_LOG_COLUMN_LOG));
                    long time = cursor.getLong(cursor.getColumnIndex(LOGIN_LOG_COLUMN_TIME));

                    String log = CryptoUtil.decrypt(encryptLog,RuntimeInfo.getDbKey());

                    LoginLogEntry entry = new LoginLogEntry();
                    entry.rowId = id;
                    entry.log = log;
                    entry.time = time;

                    list.add(entry);
                }
            }
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        } finally {
            CursorUtil.close(cursor);
        }
        return list;
    }

    public static class LoginLogEntry{
        /**
         * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, seven days.
         */
        private static long EXPIRE_MILLIS = 7 * 24 * 60 * 60 * 1000l;//7天
        private long rowId;
        private String log;
        private long time;

        /**
         * Expired once now is strictly past time plus seven days: time 1,000 expires after
         * 604,801,000. time must be epoch milliseconds to match System.currentTimeMillis.
         */
        public boolean isExpired() {

            return (System.currentTimeMillis() > (time + EXPIRE_MILLIS));
        }

        public long getRowId() {
            return rowId;
        }

        public String getLog() {
            return log;
        }

        @Override
        public String toString() {
            return "Bean{" +
                    "id=" + rowId +
                    ", log='" + log + '\'' +
                    ", time=" + time +
                    '}';
        }
    }
}
