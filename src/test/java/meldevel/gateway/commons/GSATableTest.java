/*
 * Tests GSATable choosing, for a server id and an ISDN, the most specific SQL LIKE pattern that
 * matches, with rules kept apart per server, and the message it throws when nothing matches.
 */
package meldevel.gateway.commons;

import static org.junit.Assert.*;

import com.meldevel.database.Database;

import java.sql.Connection;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class GSATableTest {
    @Test
    public void mostSpecificRuleWins() throws Exception {
        Connection cn = Database.getConnection(DatabaseMapTest.url("gsa"), "sa", "");
        // Patterns use % and _ as in LIKE; S1 has 9%, 912% and 98_5%.
        for (String strRule : new String[] {"'S1', '9%', 'G9'", "'S1', '912%', 'G912'", "'S1', '98_5%', 'G985'", "'S2', '9%', 'H9'"}) {
            cn.createStatement().execute("INSERT INTO GW_GSA VALUES (" + strRule + ")");
        }
        GSATable table = new GSATable("GW_GSA");
        table.reload(new Vector(Arrays.asList("S1", "S2")), cn);
        // 912345 matches both 9% and 912% and gets G912. 987512 matches 98_5%, with _ taking the
        // 7. In 9812 the fourth digit is 2, not 5, so it falls back to G9.
        assertEquals("G912", table.getGSA("S1", "912345"));
        assertEquals("G985", table.getGSA("S1", "987512"));
        assertEquals("G9", table.getGSA("S1", "9812"));
        assertEquals("H9", table.getGSA("S2", "912345"));
        // An ISDN that no rule matches and a server with no rules both give the same message
        // format.
        for (String[] bad : new String[][] {{"S1", "812345"}, {"S3", "912345"}}) {
            try {
                table.getGSA(bad[0], bad[1]);
                fail(bad[1]);
            } catch (Exception e) {
                assertEquals("No GSA data for isdn " + bad[1] + " on server : " + bad[0], e.getMessage());
            }
        }
    }
}
