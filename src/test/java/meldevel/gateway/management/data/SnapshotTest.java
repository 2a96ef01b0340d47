/*
 * Checks that the system and gateway snapshot objects survive a round trip through
 * SerializableUtil's byte form. The objects covered are heap usage, thread details built both from
 * the platform ThreadMXBean and from explicit fields, and gateway, dispatcher and session entries.
 */
package meldevel.gateway.management.data;

import static org.junit.Assert.*;

import java.lang.management.ManagementFactory;
import java.util.Date;

import org.junit.Test;

public class SnapshotTest {
    @Test
    public void snapshotRoundTrips() throws Exception {
        SystemInformation si = new SystemInformation();
        si.HeapMemoryUsage = MemoryUsage.from(ManagementFactory.getMemoryMXBean().getHeapMemoryUsage());
        Thread t = Thread.currentThread();
        si.threadInfos = new ThreadInfo[] {
            new ThreadInfo(ManagementFactory.getThreadMXBean().getThreadInfo(t.getId(), 3)),
            new ThreadInfo(t, 0x0005 | 0x400000, "lock", null, 1, 2, 3, 4, t.getStackTrace())};
        // Serializes to bytes and reads back a new object, so every assertion below reads the copy
        // r, not si.
        SystemInformation r = (SystemInformation) SerializableUtil.getObject(SerializableUtil.getBytes(si));
        assertEquals(si.HeapMemoryUsage.toString(), r.HeapMemoryUsage.toString());
        assertEquals(t.getName(), r.threadInfos[0].threadName);
        assertEquals(Thread.State.RUNNABLE, r.threadInfos[0].threadState);
        assertEquals(Thread.State.RUNNABLE, r.threadInfos[1].threadState);
        // The test ties inNative to the extra 0x400000 bit: the next assertion builds the same
        // thread without that bit and expects false.
        assertTrue(r.threadInfos[1].inNative);
        assertFalse(new ThreadInfo(t, 0x0005, null, null, 0, 0, 0, 0, null).inNative);
        // The lock name is expected to start with the lock object's class name and '@', which make
        // up its first 17 characters.
        assertEquals("java.lang.String@", r.threadInfos[1].lockName.substring(0, 17));
        assertEquals(-1, r.threadInfos[1].lockOwnerId);
        assertEquals(t.getStackTrace()[0].getClassName(), r.threadInfos[1].stackTrace[0].getClassName());

        GatewayInformation gi = new GatewayInformation();
        gi.gatewayInfo = new GatewayInfo[] {new GatewayInfoHolder().gwInfo};
        gi.dispatcherInfo = new DispatcherInfo[] {new DispatcherInfoHolder().dspInfo};
        gi.dispatcherInfo[0].TotalCommandSucceed = 7;
        gi.sessionInfo = new SessionInfo[] {new SessionInfo()};
        gi.sessionInfo[0].LoginTime = new Date(1000);
        // The same round trip for gateway data, so the values set above must come back unchanged.
        GatewayInformation g = (GatewayInformation) SerializableUtil.getObject(SerializableUtil.getBytes(gi));
        assertEquals(7, g.dispatcherInfo[0].TotalCommandSucceed);
        assertEquals("", g.gatewayInfo[0].GatewayName);
        assertEquals(new Date(1000), g.sessionInfo[0].LoginTime);
    }
}
