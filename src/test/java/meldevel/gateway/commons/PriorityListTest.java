/*
 * Tests PriorityList ordering and its lookups by identity. Top entries come first in insertion
 * order, then the others by falling priority with ties kept in insertion order, then bottom
 * entries in insertion order.
 */
package meldevel.gateway.commons;

import static org.junit.Assert.*;

import org.junit.Test;

public class PriorityListTest {
    static String order(PriorityList list) {
        StringBuilder bld = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            bld.append(list.get(i));
        }
        return bld.toString();
    }

    @Test
    public void topThenPriorityThenBottom() {
        PriorityList list = new PriorityList();
        list.addBottom("z");
        list.add(1, "a");
        list.addTop("T");
        list.add(5, "b");
        list.add(1, "c");
        list.addTop("U");
        list.add(-7, "d");
        list.add("e");
        list.addBottom("y");
        // b (5) comes first, then a and c at 1. d's -7 is read back as 0, so d and e tie at 0 and
        // keep insertion order. z and y come last, and index 8, which is y, reports PRIO_BOTTOM.
        assertEquals("TUbacdezy", order(list));
        assertEquals(PriorityList.PRIO_BOTTOM, list.getPriority(8));
        assertEquals(0, list.getPriority(5));
    }

    @Test
    public void removeAndLookupByIdentity() {
        PriorityList list = new PriorityList();
        String strA = new String("a");
        list.add(strA);
        // indexOf, contains and remove compare by identity, so an equal but separate String is not
        // found.
        assertEquals(-1, list.indexOf(new String("a")));
        assertFalse(list.contains(new String("a")));
        assertFalse(list.remove(new String("a")));
        assertTrue(list.contains(strA));
        assertTrue(list.remove(strA));
        assertEquals(0, list.size());

        GatewayPriority prio = new GatewayPriority();
        prio.setValue(3);
        assertEquals("Priority value : 3", prio.toString());
    }
}
