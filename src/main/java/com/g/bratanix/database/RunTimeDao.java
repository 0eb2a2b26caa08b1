package com.g.bratanix.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.g.bratanix.core.RuntimeInfo;
import com.g.bratanix.d.device.CursorUtil;
import com.g.bratanix.config.ConfigDefaults;
import com.g.bratanix.util.CryptoUtil;
import com.g.bratanix.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RunTimeDao extends BaseDao {

    private static final String TABLE_NAME_RUNTIME = "r";

    private static final String RUNTIME_COLUMN_KEY = "key";
    private static final String RUNTIME_COLUMN_VALUE = "value";

    public RunTimeDao(DbHelper dbHelper) {
        LogUtils.log("BRATANIX-RunTimeDao","new RunTimeDao");
        this.dbHelper = dbHelper;
        // Runs on every construction. saveDefaults returns early once a version entry exists.
        saveDefaults(ConfigDefaults.getDefaults());
    }

    public static String dropTableSql() {
        StringBuffer sql = new StringBuffer();
        sql.append("DROP TABLE IF EXISTS")
                .append(" ").append(TABLE_NAME_RUNTIME);

        return sql.toString();
    }

    /**
     * 保存默认值
     * @param defaultMap
     */
    private void saveDefaults(Map<String, String> defaultMap) {
        // A non-empty stored "version" marks the defaults as seeded. If the defaults lack
        // "version" this repeats each time, but inserts leave existing keys untouched.
        String savedVersion = getString("version","");
        if(!"".equals(savedVersion)){
            return;
        }
        // Without a db key nothing is seeded.
        if (TextUtils.isEmpty(RuntimeInfo.getDbKey())){
            return;
        }
        List<ContentValues> cvList = new ArrayList<>();
        for (Map.Entry<String, String> entry : defaultMap.entrySet()) {
            cvList.add(buildValues(entry.getKey(), entry.getValue()));
        }
        // Uses insert, not replace, so values already stored win over defaults.
        dbHelper.insertBatch(TABLE_NAME_RUNTIME,cvList);
    }


    public static String createTableSql() {
        StringBuffer sql = new StringBuffer();
        sql
                .append("CREATE TABLE IF NOT EXISTS").append(" ").append(TABLE_NAME_RUNTIME).append("(")
                .append(RUNTIME_COLUMN_KEY).append(" ").append("TEXT").append(" ").append("PRIMARY KEY")
                .append(",")
                .append(RUNTIME_COLUMN_VALUE).append(" ").append("TEXT")
                .append(")");

        LogUtils.logMessage(sql.toString());
        return sql.toString();
    }


    private String queryValue(String key){
        String value = "";
        Cursor cursor = null;
        try {
            // Matches by encrypted key, so a row is found only if encrypting the same key again
            // yields the stored text.
            cursor = dbHelper.query(TABLE_NAME_RUNTIME, new String[]{RUNTIME_COLUMN_KEY}, new String[]{CryptoUtil.encrypt(key, RuntimeInfo.getDbKey())}, null, null);
            if(cursor!=null && cursor.getCount()>0){
                // key is the primary key, so at most one row matches.
                cursor.moveToFirst();
                value = CryptoUtil.decrypt(cursor.getString(cursor.getColumnIndexOrThrow(RUNTIME_COLUMN_VALUE)),RuntimeInfo.getDbKey());
            }
        } catch (Exception e) {
            LogUtils.log("BRATANIX-RunTimeDao:query", e.toString());
        }finally {
            CursorUtil.close(cursor);
        }
        // "" means missing or failed, so a stored empty string reads as missing.
        return value;
    }

    private ContentValues buildValues(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(RUNTIME_COLUMN_KEY, CryptoUtil.encrypt(key, RuntimeInfo.getDbKey()));
        values.put(RUNTIME_COLUMN_VALUE, CryptoUtil.encrypt(value, RuntimeInfo.getDbKey()));
        return values;
    }

    public void remove(String key) {
        try {
            dbHelper.delete(TABLE_NAME_RUNTIME, new String[]{RUNTIME_COLUMN_KEY}, new String[]{CryptoUtil.encrypt(key, RuntimeInfo.getDbKey())});
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }

    }

    public void putInt(String key, int value) {
        putString(key,String.valueOf(value));
    }

    public void putLong(String key,long value){
        putString(key,String.valueOf(value));
    }

    public void putString(String key, String value) {
        try {
        // replace overwrites an existing key.
        dbHelper.replace(TABLE_NAME_RUNTIME, null, buildValues(key, value));
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public int getInt(String key, int defValue) {
        int value = defValue;
        try {
            String valueStr = queryValue(key);
            // Missing, empty, non-numeric or out-of-int-range values give defValue. A putLong
            // value above 2,147,483,647 reads back as defValue.
            value = TextUtils.isEmpty(valueStr) ? defValue : Integer.valueOf(valueStr);
        } catch (Exception e) {
            LogUtils.log("BRATANIX-RunTimeDao:read", e.toString());
        }
        return value;
    }

    public void setString(String key,String value){
        putString(key,value);
    }

    public String getString(String key, String defValue) {
        String value = defValue;
        try {
            String valueStr = queryValue(key);
            // A stored empty string also returns defValue.
            value = TextUtils.isEmpty(valueStr) ? defValue : valueStr;
        } catch (Exception e) {
            LogUtils.log("BRATANIX-RunTimeDao:read", e.toString());
        }
        return value;
    }


    /**
     * Maps decrypted keys to decrypted values. The map is empty on error.
     */
    public Map<String, String> getAll() {
        Map<String, String> map = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = dbHelper.query(TABLE_NAME_RUNTIME, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String encryptKey = cursor.getString(cursor.getColumnIndex(RUNTIME_COLUMN_KEY));
                    String encryptValue = cursor.getString(cursor.getColumnIndex(RUNTIME_COLUMN_VALUE));
                    map.put(CryptoUtil.decrypt(encryptKey, RuntimeInfo.getDbKey()), CryptoUtil.decrypt(encryptValue, RuntimeInfo.getDbKey()));

                }
            }
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        } finally {
            CursorUtil.close(cursor);
        }
        return map;
    }

}
