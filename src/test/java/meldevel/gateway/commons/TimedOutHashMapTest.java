/*
 * Tests that TimedOutHashMap forgets entries after its timeout and holds no more than its maximum
 * count.
 */
package meldevel.gateway.commons;

import static org.junit.Assert.*;

import org.junit.Test;

public class TimedOutHashMapTest {
    @Test
    public void entriesExpireAndSizeIsBounded() throws Exception {
        // The map holds at most 2 entries, and entries expire after 200; the 300 sleep below
        // outlasts that.
        TimedOutHashMap<String, String> map = new TimedOutHashMap<String, String>(2, 200);
        map.put("a", "1");
        assertEquals("1", map.get("a"));
        Thread.sleep(300);
        assertNull(map.get("a"));
        assertFalse(map.containsKey("a"));
        map.put("b", "2");
        map.put("c", "3");
        map.put("d", "4");
        // Adding d to a map that already holds b and c pushes out the oldest entry, b, so the size
        // stays at 2.
        assertEquals(2, map.size());
        assertNull(map.get("b"));
        assertEquals("4", map.get("d"));
    }
}
