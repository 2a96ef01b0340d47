/*
 * Long specialization of QueueBase, used by both info holders; the base hands out add and remove
 * indexes into the long array it reaches through getArray and setArray.
 */
package meldevel.gateway.management.data;

public class LongQueue extends QueueBase {
    protected long[] m_baseArray;

    public LongQueue(int size, int growth) {
        super(size, growth, long.class);
    }

    public LongQueue(int size) {
        super(size, long.class);
    }

    public LongQueue() {
        this(8);
    }

    public LongQueue(LongQueue base) {
        super(base);
    }

    protected Object getArray() {
        return m_baseArray;
    }

    protected void setArray(Object array) {
        m_baseArray = (long[]) array;
    }

    public void add(long item) {
        int index = getAddIndex();
        m_baseArray[index] = item;
    }

    /**
     * With maxSize 1000 and size() at 1000, remove() runs until size() drops below 1000, then the
     * item goes in; a maxSize of zero or less skips trimming.
     */
    public void add(long item, int maxSize) {
        while (maxSize > 0 && size() >= maxSize) {
            remove();
        }
        int index = getAddIndex();
        m_baseArray[index] = item;
    }

    public long remove() {
        return m_baseArray[getRemoveIndex()];
    }

    public long[] toArray() {
        return (long[]) buildArray(long.class);
    }

    public Object clone() {
        return new LongQueue(this);
    }
}
