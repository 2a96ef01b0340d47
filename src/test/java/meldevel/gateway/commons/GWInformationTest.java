/*
 * Checks that loading the GWInformation class sets the global application name and version to its
 * own constants, which the example depends on before it prints them.
 */
package meldevel.gateway.commons;

import static org.junit.Assert.*;

import com.meldevel.util.Global;

import org.junit.Test;

public class GWInformationTest {
    @Test
    public void loadingSetsTheIdentity() throws Exception {
        Class.forName(GWInformation.class.getName());
        assertEquals(GWInformation.APP_DOMAIN, Global.APP_NAME);
        assertEquals(GWInformation.APP_VERSION, Global.APP_VERSION);
    }
}
