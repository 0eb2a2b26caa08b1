/*
 * Hands out a single shared set of data-access objects that all run over one database helper,
 * built from the application context held by RuntimeInfo. Creating the instance eagerly builds the
 * run-time and key-value DAOs, and the login-log DAO is built only on its first request.
 */
package com.g.bratanix.database;

import android.content.Context;

import com.g.bratanix.core.RuntimeInfo;

public class DaoManager {

     private DbHelper dbHelper;

     private static DaoManager instance;

     private RunTimeDao runTimeDao;
     private KeyValueDao keyValueDao;
    private LoginLogDao loginLogDao;

     private DaoManager() {
         initDaos();
     }

     /**
      * The outer check skips locking once the instance exists, and the inner check stops two
      * threads that both saw null from each building one.
      */
     public static DaoManager getInstance() {
         if (null == instance) {
             synchronized (DaoManager.class) {
                 if (null == instance) {
                     instance = new DaoManager();
                 }
             }
         }
         return instance;
     }

     private void initDaos() {
         runTimeDao = getRunTimeDao();
         keyValueDao = getKeyValueDao();

     }

     /**
      * Each DAO getter goes through this method, so every DAO receives the same helper.
      */
     private DbHelper getDbHelper() {
         if (null == dbHelper) {
             Context context = RuntimeInfo.getAppContext();
             dbHelper = DbHelper.getInstance(context);
         }
         return dbHelper;
     }

     public RunTimeDao getRunTimeDao() {
         if (null == runTimeDao) {
             runTimeDao = new RunTimeDao(getDbHelper());
         }
         return runTimeDao;
     }

     public KeyValueDao getKeyValueDao() {
         if (null == keyValueDao) {
             keyValueDao = new KeyValueDao(getDbHelper());
         }
         return keyValueDao;
     }

    public LoginLogDao getLoginLogDao(){
        if (null == loginLogDao) {
            loginLogDao = new LoginLogDao(getDbHelper());
        }
        return loginLogDao;
    }
}
