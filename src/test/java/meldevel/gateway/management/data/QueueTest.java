/*
 * Exercises the primitive queues of the management data: first-in-first-out order with growth,
 * dropping the oldest values when an add names a maximum size, a clone that does not share state,
 * and the error on removing from an empty queue.
 */
package meldevel.gateway.management.data;

import static org.junit.Assert.*;

import java.util.NoSuchElementException;

import org.junit.Test;

public class QueueTest {
    @Test
    public void queuesAreFirstInFirstOutAndGrow() {
        IntQueue q = new IntQueue(2);
        q.add(1);
        q.add(2);
        assertEquals(1, q.remove());
        q.add(3);
        q.add(4); // wrapped and full: grows
        q.add(5);
        // toArray is expected to list the values from the head in arrival order, whatever the
        // layout after growth.
        assertArrayEquals(new int[] {2, 3, 4, 5}, q.toArray());
        assertEquals(2, q.remove());
        assertEquals(3, q.size());
    }

    @Test
    public void addWithMaxSizeDropsTheOldest() {
        LongQueue q = new DispatcherInfoHolder().dataProcess;
        for (long l = 1; l <= 5; l++) {
            // Each add keeps at most 3 values, so adding 1 to 5 drops 1 and then 2.
            q.add(l, 3);
        }
        assertArrayEquals(new long[] {3, 4, 5}, q.toArray());
        FloatQueue f = new FloatQueue(1, 1);
        f.add(1f, 2);
        f.add(2f, 2);
        // With a limit of 2, this third add drops 1f.
        f.add(3f, 2);
        assertArrayEquals(new float[] {2f, 3f}, f.toArray(), 0f);
    }

    @Test
    public void cloneIsIndependent() {
        IntQueue q = new IntQueue(4);
        q.add(1);
        q.add(2);
        IntQueue c = (IntQueue) q.clone();
        q.remove();
        q.add(9);
        c.add(3);
        assertArrayEquals(new int[] {2, 9}, q.toArray());
        assertArrayEquals(new int[] {1, 2, 3}, c.toArray());
    }

    @Test(expected = NoSuchElementException.class)
    public void removeFromEmptyThrows() {
        new IntQueue().remove();
    }
}
