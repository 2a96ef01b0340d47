/*
 * Contract for objects that reload their data from a database connection, with a flag that forces
 * a full sync.
 */
package meldevel.gateway.commons;

import java.sql.Connection;

public interface DBSynchronizable {
    static int SYNC_FORCE = 0;
    /*
     * 0: Force sync data
     */
    public void syncData(Connection cn, int flag) throws Exception;
}
