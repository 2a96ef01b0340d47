/*
 * Runs the example program against an in-memory H2 database built by two SQL scripts and compares
 * everything it prints: the name and version banner, then one line per ISDN.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class GsaLookupTest {
    @Test
    public void examplePrintsTheGsaOfEachIsdn() throws Exception {
        System.setProperty("DBDriver", "org.h2.Driver");
        // The doubled backslash puts \; into the URL, so H2 runs both scripts inside the single
        // INIT setting instead of reading the second as a new URL option.
        System.setProperty("DBUrl", "jdbc:h2:mem:example;MODE=Oracle;INIT=RUNSCRIPT FROM 'classpath:schema.sql'\\;RUNSCRIPT FROM 'examples/gsa_rules.sql'");
        System.setProperty("DBUserName", "sa");
        System.setProperty("DBPassword", "");
        PrintStream out = System.out;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bos, true));
        try {
            // The first two ISDNs lose their leading 0 and 84 before lookup, as the expected lines
            // show; the third has no rule on GW1, so the caught exception's message is printed in
            // place of a GSA.
            GsaLookup.main(new String[] {"GW1", "0912345678", "84981523456", "84701234567"});
        } finally {
            // Output and the four properties are restored even if main throws, so later tests do
            // not inherit them.
            System.setOut(out);
            for (String strName : new String[] {"DBDriver", "DBUrl", "DBUserName", "DBPassword"}) {
                System.clearProperty(strName);
            }
        }
        assertEquals(String.format("OCSG Gateway 6.0.0%n912345678 GSA_NORTH%n981523456 GSA_SOUTH%n"
            + "701234567 No GSA data for isdn 701234567 on server : GW1%n"), bos.toString());
    }
}
