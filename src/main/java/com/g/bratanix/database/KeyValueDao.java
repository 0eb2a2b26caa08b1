package com.g.bratanix.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.g.bratanix.core.RuntimeInfo;
import com.g.bratanix.d.device.CursorUtil;
import com.g.bratanix.util.CryptoUtil;
import com.g.bratanix.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class KeyValueDao extends BaseDao {

    private static final String TABLE_NAME_LOG_KEY_VALUE = "l";

    private static final String LOG_KEY_VALUE_COLUMN_KEY = "key";
    private static final String LOG_KEY_VALUE_COLUMN_VALUE = "value";

    public KeyValueDao(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public static String dropTableSql() {
        StringBuffer sql = new StringBuffer();
        sql.append("DROP TABLE IF EXISTS")
                .append(" ").append(TABLE_NAME_LOG_KEY_VALUE);

        return sql.toString();
    }

    /**
     * Key and value are both encrypted with the db key current at write time, and reads decrypt
     * with the key current then.
     */
    private ContentValues buildValues(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(LOG_KEY_VALUE_COLUMN_KEY, CryptoUtil.encrypt(key, RuntimeInfo.getDbKey()));
        values.put(LOG_KEY_VALUE_COLUMN_VALUE, CryptoUtil.encrypt(value, RuntimeInfo.getDbKey()));
        return values;
    }


    public static String createTableSql() {
        StringBuffer sql = new StringBuffer();
        sql
                .append("CREATE TABLE IF NOT EXISTS").append(" ").append(TABLE_NAME_LOG_KEY_VALUE).append("(")
                .append(LOG_KEY_VALUE_COLUMN_KEY).append(" ").append("TEXT").append(" ").append("PRIMARY KEY")
                .append(",")
                .append(LOG_KEY_VALUE_COLUMN_VALUE).append(" ").append("TEXT")
                .append(")");

        LogUtils.logMessage(sql.toString());
        return sql.toString();
    }

    public void insert(String key, String value) {
        try {
            // key is the primary key, so inserting an existing encrypted key leaves the old row
            // unchanged, and DbHelper.insert does not report it.
            dbHelper.insert(TABLE_NAME_LOG_KEY_VALUE, buildValues(key, value));
        } catch (Exception e) {
            LogUtils.log("LogDao:insert", e.toString());
        }
    }


    /**
     * Returns only values, and keys are dropped. Order is unspecified since no orderBy is given.
     * The list is empty on error.
     */
    public List<String> queryAll() {
        List<String> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = dbHelper.query(TABLE_NAME_LOG_KEY_VALUE, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String encryptLog = cursor.getString(cursor.getColumnIndex(LOG_KEY_VALUE_COLUMN_VALUE));
                    String log = CryptoUtil.decrypt(encryptLog, RuntimeInfo.getDbKey());
                    list.add(log);
                }
            }
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        } finally {
            CursorUtil.close(cursor);
        }
        return list;
    }

    public void clear() {
        try {
            // Null params delete every row.
            dbHelper.delete(TABLE_NAME_LOG_KEY_VALUE, null, null);
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }

    }
}
