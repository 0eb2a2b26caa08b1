package com.g.bratanix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.g.bratanix.util.LogUtils;

import java.util.List;

public class DbHelper extends SQLiteOpenHelper {


     private static DbHelper instance;

     private SQLiteDatabase database = null;


     private DbHelper(Context context) {
         // The application context keeps the singleton from holding an Activity. Raising the
         // version runs onUpgrade, which drops every table.
         super(context.getApplicationContext(), "gy.db", null, 5);
     }

     /**
      * Only the first caller's context is used; later contexts are ignored.
      */
     public static DbHelper getInstance(Context context) {
         if (instance == null) {
             synchronized (DbHelper.class) {
                 if (instance == null) {
                     instance = new DbHelper(context);
                 }
             }
         }
         return instance;
     }

     /**
      * The where text is inserted as is, so it must come from buildWhereClause, which quotes the
      * values.
      */
     private String buildDeleteSql(String table, String where) {
         StringBuffer sql = new StringBuffer();
         sql.append("delete from " + table + " where " + where);
         return sql.toString();
     }

     // One column: its values are joined with "or"; several columns: column/value pairs are joined with "and".
     private String buildWhereClause(String[] params, String[] values, int nums) {
         StringBuffer whereBuffer = new StringBuffer(" ");
         if (params.length == 1) {
             for (int i = 0; i < nums; i++) {
                 // Doubling single quotes keeps a value inside its literal: O'Neil becomes
                 // 'O''Neil'. Column names are not quoted. {"a"} with {"1","2"} gives " a = '1' or
                 // a = '2'".
                 whereBuffer.append(params[0] + " = '" + String.valueOf(values[i]).replace("'", "''") + "'");
                 if (i < nums - 1) {
                     whereBuffer.append(" or ");
                 }
             }
         } else {
             // Params and values pair by index, so values needs at least nums entries: {"a","b"}
             // with {"1","x"} gives " a = '1' and b = 'x'".
             for (int i = 0; i < nums; i++) {
                 String value = String.valueOf(values[i]).replace("'", "''");
                 whereBuffer.append(params[i] + " = '" + value + "'");
                 if (i < nums - 1) {
                     whereBuffer.append(" and ");
                 }
             }
         }
         return whereBuffer.toString();

     }

     /**
      * Runs inside onCreate's transaction, so a failing statement skips setTransactionSuccessful
      * and none of the tables commit.
      */
     private void createTables(SQLiteDatabase db) {
         db.execSQL(RunTimeDao.createTableSql());
         db.execSQL(KeyValueDao.createTableSql());
         db.execSQL(LoginLogDao.createTableSql());
         LogUtils.logObject("DBHelper create tables success!");
     }

     private void dropTables(SQLiteDatabase db) {
         db.execSQL(RunTimeDao.dropTableSql());
         db.execSQL(KeyValueDao.dropTableSql());
         db.execSQL(LoginLogDao.dropTableSql());
     }

     /**
      * Without setTransactionSuccessful first, ending the transaction rolls its work back.
      */
     private void endTransactionSafely(SQLiteDatabase db) {
         if (db != null) {
             db.endTransaction();
         }
     }

     /**
      * With null params the whole table is read. One column and one value use a bound argument.
      * One column with several values is ORed, and several columns are ANDed. Returns null if the
      * query throws. The caller closes the cursor.
      */
     public Cursor query(String tableName, String[] params, String[] values, String[] columns, String orderBy) {
         Cursor cursor = null;

         // Kept in the shared field that close() closes.
         database = getReadableDatabase();
         database.beginTransaction();

         try {
             if (params == null) {
                 cursor = database.query(tableName, columns, null, null, null, null, orderBy);
             } else if (params.length == 1 && values.length == 1) {
                 cursor = database.query(tableName, columns, params[0] + " = ? ", values, null, null, orderBy);
             } else if (params.length == 1) {
                 String where = buildWhereClause(params, values, values.length);
                 cursor = database.query(tableName, columns, where, null, null, null, orderBy);
             } else {
                 String where = buildWhereClause(params, values, params.length);
                 cursor = database.query(tableName, columns, where, null, null, null, orderBy);
             }

             database.setTransactionSuccessful();

         } catch (Throwable e) {
             LogUtils.log("BRATANIX-DBHelper", "================="
                     + tableName + " Query Error!:" + e.toString());
         } finally {
             endTransactionSafely(database);
         }


         return cursor;
     }

     /**
      * Errors are logged, not rethrown. SQLiteDatabase.insert returns -1 on a constraint conflict
      * instead of throwing, so a duplicate key is skipped and still logged as success.
      */
     public void insert(String table, ContentValues values) {
         try {
             this.database = getWritableDatabase();
             this.database.beginTransaction();
             database.insert(table, null, values);
             this.database.setTransactionSuccessful();
             LogUtils.log("BRATANIX-DBHelper", "Insert success! table:" + table);
         } catch (Throwable e) {
             LogUtils.log("BRATANIX-DBHelper","Insert Error! table:" + table);
         }finally {
             endTransactionSafely(this.database);
         }
     }

     /**
      * replace removes any row with the same primary key before inserting. Failures opening the
      * database, before the try, reach the caller.
      */
     public void replace(String table, String nullColumnHack, ContentValues values) {
         this.database = getWritableDatabase();
         this.database.beginTransaction();
         try{
             this.database.replace(table, nullColumnHack, values);
             this.database.setTransactionSuccessful();
         }catch (Throwable e){
             LogUtils.logThrowable(e);
         } finally {
             endTransactionSafely(this.database);
         }
     }

    /**
     * All rows share one transaction. A row that throws is logged and skipped, and the rest still
     * commit.
     */
    public void insertBatch(String table, List<ContentValues> cvList) {
        try {
            LogUtils.log("BRATANIX-DBHelper","insertBatch:" + table + "size:" + cvList.size());
            this.database = getWritableDatabase();
            this.database.beginTransaction();
            for (ContentValues values : cvList) {
                try {
                    this.database.insert(table, null, values);
                } catch (Throwable e) {
                    LogUtils.logThrowable(e);
                }
            }
            this.database.setTransactionSuccessful();
        } catch (Throwable e) {
            LogUtils.log("BRATANIX-DBHelper","Insert Error! table:" + table);
        } finally {
            endTransactionSafely(this.database);
        }
    }


     /**
      * Null params delete every row. Several values for one column match any value. Several
      * columns must all match.
      */
     public void delete(String tableName, String[] params, String[] values) {
         database = getWritableDatabase();
         database.beginTransaction();

         try {
             if (params == null) {
                 database.delete(tableName,null, null);
                 LogUtils.log("BRATANIX-DBHelper","=================" + tableName + " Delete Success!");
             } else if (params.length == 1) {
                 if (values.length == 1) {
                     database.delete(tableName, params[0] + " = ?", values);
                     LogUtils.log("BRATANIX-DBHelper","=================" + tableName + " Delete Success!");
                 } else {
                     String where = buildWhereClause(params, values, values.length);
                     String sql = buildDeleteSql(tableName, where);
                     database.execSQL(sql);
                     LogUtils.log("BRATANIX-DBHelper","=================" + tableName + " Delete Success!");
                 }
             } else {
                 String where = buildWhereClause(params, values, params.length);
                 String sql = buildDeleteSql(tableName, where);
                 database.execSQL(sql);
                 LogUtils.log("BRATANIX-DBHelper","=================" + tableName + " Delete Success!");
             }

             database.setTransactionSuccessful();

         } catch (Throwable e) {
             LogUtils.log("BRATANIX-DBHelper","=================" + tableName + " Delete Error!");

         } finally {
             endTransactionSafely(database);
         }

     }

     /**
      * Closes only the database last opened by an operation. Before any operation the field is
      * null, and the failure is only logged.
      */
     @Override
     public void close() {
         try {
             database.close();

         } catch (Throwable e) {
             LogUtils.log("GYSDK-DBHelper==================", "closeDatabase fail");

         }

     }

     @Override
     public void onCreate(SQLiteDatabase db) {
         try{
             db.beginTransaction();
             this.createTables(db);
             db.setTransactionSuccessful();
         }catch (Throwable e){
             LogUtils.logObject("DBHelper create tables failed!");
         }finally {
             endTransactionSafely(db);
         }
     }

     @Override
     public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
         // Any version change recreates all three tables empty, so all stored data is lost.
         dropTables(db);
         onCreate(db);
     }

     @Override
     public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
         // Swapping the versions sends a downgrade through the same drop-and-recreate path.
         onUpgrade(db, newVersion, oldVersion);
     }
 }
