package com.g.bratanix.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.g.bratanix.config.ConfigDefaults;
import com.g.bratanix.core.RuntimeInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    @Before
    public void setUp() {
        RuntimeInfo.init(RuntimeEnvironment.getApplication(), "test-app", "test-business");
    }

    @Test
    public void runtimeStoreKeepsEncryptedValuesAndDefaultsOnce() {
        RunTimeDao dao = DaoManager.getInstance().getRunTimeDao();
        assertEquals(ConfigDefaults.getDefaults().get("version"), dao.getString("version", ""));

        dao.putString("name", "plain-value");
        dao.putInt("count", 42);
        dao.putLong("when", 1234567890123L);
        dao.putString("name", "plain-value-2");
        assertEquals("plain-value-2", dao.getString("name", "def"));
        assertEquals(42, dao.getInt("count", -1));
        assertEquals("1234567890123", dao.getAll().get("when"));
        assertEquals(-1, dao.getInt("missing", -1));
        assertEquals("def", dao.getString("missing", "def"));

        dao.putString("version", "changed");
        new RunTimeDao(DbHelper.getInstance(RuntimeEnvironment.getApplication()));
        assertEquals("changed", dao.getString("version", ""));
        dao.putString("version", ConfigDefaults.getDefaults().get("version"));

        dao.remove("count");
        Map<String, String> all = dao.getAll();
        assertFalse(all.containsKey("count"));
        assertEquals("plain-value-2", all.get("name"));

        String gyuid = RuntimeInfo.getGyuid();
        RuntimeInfo.init(RuntimeEnvironment.getApplication(), "test-app", "test-business");
        assertEquals(gyuid, RuntimeInfo.getGyuid());
        assertEquals(gyuid, dao.getString("gyuid", ""));

        Cursor cursor = DbHelper.getInstance(RuntimeEnvironment.getApplication()).query("r", null, null, null, null);
        while (cursor.moveToNext()) {
            String row = cursor.getString(0) + cursor.getString(1);
            assertFalse(row, row.contains("name") || row.contains("plain-value"));
        }
        cursor.close();
    }

    @Test
    public void keyValueStoreInsertsQueriesAndClears() {
        KeyValueDao dao = DaoManager.getInstance().getKeyValueDao();
        dao.clear();
        dao.insert("1", "first");
        dao.insert("2", "it's second");

        assertEquals(Arrays.asList("first", "it's second"), dao.queryAll());
        dao.clear();
        assertTrue(dao.queryAll().isEmpty());
    }

    @Test
    public void loginLogInsertsDeletesAndExpiresAfterSevenDays() {
        LoginLogDao dao = DaoManager.getInstance().getLoginLogDao();
        for (LoginLogDao.LoginLogEntry entry : dao.queryAll()) {
            dao.deleteById(entry.getRowId());
        }
        long day = 24 * 60 * 60 * 1000L;
        dao.insert("recent", System.currentTimeMillis() - 6 * day);
        dao.insert("old", System.currentTimeMillis() - 8 * day);

        List<LoginLogDao.LoginLogEntry> entries = dao.queryAll();
        assertEquals(2, entries.size());
        assertEquals("recent", entries.get(0).getLog());
        assertFalse(entries.get(0).isExpired());
        assertTrue(entries.get(1).isExpired());

        dao.deleteById(entries.get(1).getRowId());
        entries = dao.queryAll();
        assertEquals(1, entries.size());
        assertEquals("recent", entries.get(0).getLog());
    }
}
