package meldevel.gateway.management.data;

import java.lang.reflect.Array;
import java.util.NoSuchElementException;

/**
 * First-in, first-out ring over a primitive array that the subclass holds. Items run from
 * m_head, the oldest, for m_count slots, wrapping at the end of the array.
 */
public abstract class QueueBase {
    /**
     * The head and count always satisfy 0 <= m_count <= array length; slot m_head holds the oldest
     * item.
     */
    private int m_head;
    private int m_count;
    private final int m_growth;

    /**
     * @param growth slots added when the array is full; 0 or less doubles it
     */
    protected QueueBase(int size, int growth, Class elementClass) {
        m_growth = growth;
        setArray(Array.newInstance(elementClass, size));
    }

    protected QueueBase(int size, Class elementClass) {
        this(size, 0, elementClass);
    }

    /**
     * The copy gets its own array, so adding to or removing from one queue leaves the other
     * unchanged.
     */
    protected QueueBase(QueueBase base) {
        m_growth = base.m_growth;
        m_head = base.m_head;
        m_count = base.m_count;
        Object array = base.getArray();
        Object copy = Array.newInstance(array.getClass().getComponentType(), Array.getLength(array));
        System.arraycopy(array, 0, copy, 0, Array.getLength(array));
        setArray(copy);
    }

    protected abstract Object getArray();

    protected abstract void setArray(Object array);

    public int size() {
        return m_count;
    }

    /**
     * The slot for a new item, at the tail; a full array grows first.
     */
    protected int getAddIndex() {
        Object array = getArray();
        int iLength = Array.getLength(array);
        if (m_count == iLength) {
            // With growth 0, a full length-4 array grows to 8 and a length-0 array grows to 1;
            // with growth 3, length 4 grows to 7.
            iLength += m_growth > 0 ? m_growth : Math.max(iLength, 1);
            Object grown = Array.newInstance(array.getClass().getComponentType(), iLength);
            // copyItems reads the old array from m_head, so it runs before m_head is reset and
            // before setArray. Items land oldest first from slot 0.
            copyItems(grown);
            m_head = 0;
            setArray(grown);
        }
        // With head 3, count 2 and length 5, the new item goes to slot 0.
        int index = (m_head + m_count) % iLength;
        m_count++;
        return index;
    }

    /**
     * The slot of the oldest item, which leaves the queue; an empty queue throws.
     */
    protected int getRemoveIndex() {
        if (m_count == 0) {
            throw new NoSuchElementException("Queue is empty");
        }
        int index = m_head;
        // The slot keeps its value, so the subclass reads the item from the returned index.
        m_head = (m_head + 1) % Array.getLength(getArray());
        m_count--;
        return index;
    }

    /**
     * A new array of the items, oldest first.
     */
    protected Object buildArray(Class elementClass) {
        Object result = Array.newInstance(elementClass, m_count);
        copyItems(result);
        return result;
    }

    private void copyItems(Object dest) {
        Object array = getArray();
        // With length 5, head 3 and count 4, two items come from slots 3 and 4, then two from
        // slots 0 and 1.
        int iFirst = Math.min(m_count, Array.getLength(array) - m_head);
        System.arraycopy(array, m_head, dest, 0, iFirst);
        System.arraycopy(array, 0, dest, iFirst, m_count - iFirst);
    }
}
