/*
 * Tests DatabaseMap, a cache over a table of key, value and time columns, both on one connection
 * and on a ThreadManager: loading only recent rows, queuing writes to the table, close flushing
 * them, and reloads keeping values still queued.
 */
package meldevel.gateway.commons;

import static org.junit.Assert.*;

import com.meldevel.database.Database;
import com.meldevel.thread.ThreadManager;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.Test;

public class DatabaseMapTest {
    static String url(String strName) {
        // DB_CLOSE_DELAY=-1 keeps each named in-memory database alive between connections, so the
        // map and a separate checking connection see the same data; each test uses its own name.
        return "jdbc:h2:mem:" + strName + ";DB_CLOSE_DELAY=-1;MODE=Oracle;INIT=RUNSCRIPT FROM 'classpath:schema.sql'";
    }

    /**
     * Runs the cache's jobs on a table that holds one fresh and one old row.
     */
    static void exercise(Connection check, DatabaseMap map) throws Exception {
        check.createStatement().execute("INSERT INTO GW_DIAMETER_REFUND VALUES ('k1', 'v1', sysdate)");
        // The three-day-old row is never loaded by sync, so get returns null for it.
        check.createStatement().execute("INSERT INTO GW_DIAMETER_REFUND VALUES ('old', 'v0', sysdate-3)");
        check.commit();
        map.sync(true);
        assertEquals("v1", map.get("k1"));
        assertNull(map.get("old"));
        // Putting an existing key replaces its value, and remove returns the value it removed.
        // After these steps k1 holds v1b, k2 holds v2 and k3 is gone.
        map.put("k2", "v2");
        map.put("k1", "v1b");
        map.put("k3", "v3");
        assertEquals("v3", map.remove("k3"));
        assertEquals("v1b", map.get("k1"));
        // Closing with a wait limit flushes the queued writes, so the table then shows k1 and k2
        // with fresh times.
        map.close(5000);
        assertEquals("[[k1, v1b], [k2, v2]]", Database.executeQuery(check,
            "SELECT K, V FROM GW_DIAMETER_REFUND WHERE T >= sysdate-1 ORDER BY K").toString());
        // The count is 3 because the old row is still in the table next to k1 and k2; the map does
        // not delete it.
        assertEquals("[[3]]", Database.executeQuery(check, "SELECT COUNT(*) FROM GW_DIAMETER_REFUND").toString());
    }

    @Test
    public void cacheOnConnection() throws Exception {
        Connection cn = Database.getConnection(url("mapcn"), "sa", "");
        exercise(cn, new DatabaseMap(cn, "GW_DIAMETER_REFUND", "K", "V", "T"));
    }

    @Test
    public void cacheOnThreadManager() throws Exception {
        Connection check = Database.getConnection(url("maptm"), "sa", "");
        ThreadManager tm = new ThreadManager(url("maptm"), "sa", "");
        exercise(check, new DatabaseMap(tm, "GW_DIAMETER_REFUND", "K", "V", "T"));
        // After close, only the checking connection appears among H2's sessions, so the
        // ThreadManager-backed map leaves no connection open.
        assertEquals("[[1]]", Database.executeQuery(check, "SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS").toString());
    }

    /**
     * Writes still queued when a sync loads the table keep their values, whether the sync runs on
     * the caller's thread or behind them in the queue.
     */
    @Test
    public void syncKeepsQueuedWrites() throws Exception {
        // The long LOCK_TIMEOUT makes the blocked update wait rather than fail while the test
        // queues more work.
        String strUrl = url("mapsync") + ";LOCK_TIMEOUT=20000";
        Connection lock = Database.getConnection(strUrl, "sa", "");
        lock.createStatement().execute("INSERT INTO GW_DIAMETER_REFUND VALUES ('held', 'v0', sysdate)");
        lock.commit();
        DatabaseMap map = new DatabaseMap(new ThreadManager(strUrl, "sa", ""), "GW_DIAMETER_REFUND", "K", "V", "T");
        map.sync(true);
        // The row lock holds the handler at the update of "held", so what follows stays queued.
        lock.createStatement().execute("UPDATE GW_DIAMETER_REFUND SET V = 'x' WHERE K = 'held'");
        map.put("held", "v1");
        // Here a reload is queued behind the blocked writes, and the sync(true) two lines down
        // runs one on the test thread. Both keys must still read their queued values even though
        // the table row for held says v0.
        map.sync(false);
        map.put("new", "v2");
        map.sync(true);
        assertEquals("v1", map.get("held"));
        assertEquals("v2", map.get("new"));
        // Rolling back releases the row lock, so the queued writes can complete within close's
        // wait.
        lock.rollback();
        map.close(10000);
        assertEquals("v2", map.get("new"));
    }

    @Test
    public void mainRunsOnTheUrlSetting() throws Exception {
        // main takes its URL from the DBUrl property and leaves 10000 rows and no TestKey row,
        // which a separate connection checks.
        System.setProperty("DBUrl", url("mapmain"));
        try {
            DatabaseMap.main(new String[0]);
        } finally {
            System.clearProperty("DBUrl");
        }
        Connection cn = DriverManager.getConnection(url("mapmain"), "DEV", "<password>");
        assertEquals("[[10000]]", Database.executeQuery(cn, "SELECT COUNT(*) FROM GW_DIAMETER_REFUND").toString());
        assertEquals("[]", Database.executeQuery(cn, "SELECT K FROM GW_DIAMETER_REFUND WHERE K = 'TestKey'").toString());
    }
}
