/*
 * Float specialization of QueueBase: it keeps the typed float array that the base reaches through
 * getArray and setArray, and reads or writes slots at the indexes the base hands out.
 */
package meldevel.gateway.management.data;

public class FloatQueue extends QueueBase {
    protected float[] m_baseArray;

    public FloatQueue(int size, int growth) {
        super(size, growth, float.class);
    }

    public FloatQueue(int size) {
        super(size, float.class);
    }

    public FloatQueue() {
        this(8);
    }

    public FloatQueue(FloatQueue base) {
        super(base);
    }

    protected Object getArray() {
        return m_baseArray;
    }

    protected void setArray(Object array) {
        m_baseArray = (float[]) array;
    }

    public void add(float item) {
        int index = getAddIndex();
        m_baseArray[index] = item;
    }

    /**
     * Calls remove() while size() is at least maxSize, so the item is stored only once size()
     * falls below it; a maxSize of zero or less skips trimming.
     */
    public void add(float item, int maxSize) {
        while (maxSize > 0 && size() >= maxSize) {
            remove();
        }
        int index = getAddIndex();
        m_baseArray[index] = item;
    }

    public float remove() {
        return m_baseArray[getRemoveIndex()];
    }

    public float[] toArray() {
        return (float[]) buildArray(float.class);
    }

    public Object clone() {
        return new FloatQueue(this);
    }
}
