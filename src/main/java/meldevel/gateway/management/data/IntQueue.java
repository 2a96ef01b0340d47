/*
 * Int specialization of QueueBase, built like FloatQueue: the base manages indexes into the int
 * array it reaches through getArray and setArray.
 */
package meldevel.gateway.management.data;

public class IntQueue extends QueueBase {
	protected int[] m_baseArray;

	public IntQueue(int size, int growth) {
		super(size, growth, int.class);
	}

	public IntQueue(int size) {
		super(size, int.class);
	}

	public IntQueue() {
		this(8);
	}

	public IntQueue(IntQueue base) {
		super(base);
	}

	protected Object getArray() {
		return m_baseArray;
	}

	protected void setArray(Object array) {
		m_baseArray = (int[]) array;
	}

	public void add(int item) {
		int index = getAddIndex();
		m_baseArray[index] = item;
	}

	/**
	 * Removes until size() is below maxSize before storing; a maxSize of zero or less means no
	 * trimming.
	 */
	public void add(int item, int maxSize) {
		while (maxSize > 0 && size() >= maxSize) {
			remove();
		}
		int index = getAddIndex();
		m_baseArray[index] = item;
	}

	public int remove() {
		return m_baseArray[getRemoveIndex()];
	}

	public int[] toArray() {
		return (int[]) buildArray(int.class);
	}

	public Object clone() {
		return new IntQueue(this);
	}
}
