/*
 * Abstract base for data-access classes that share one database helper.
 */
package com.g.bratanix.database;

public abstract class BaseDao {

    protected DbHelper dbHelper;


}
