// Stand-in for TimedoutHashMap of the com.meldevel library: a map whose entries expire iTimeout ms
// after they were put, holding at most iMaxSize entries.
package com.meldevel.util;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class TimedoutHashMap extends HashMap
{
	private final int miMaxSize;
	private final int miTimeout;
	/**
	 * Put time of each key, oldest first.
	 */
	private final LinkedHashMap mmapPutTime = new LinkedHashMap();

	public TimedoutHashMap(int iMaxSize, int iTimeout)
	{
		miMaxSize = iMaxSize;
		miTimeout = iTimeout;
	}

	public synchronized Object put(Object key, Object value)
	{
		mmapPutTime.remove(key);
		mmapPutTime.put(key, System.currentTimeMillis());
		Object old = super.put(key, value);
		while(size() > miMaxSize)
			remove(mmapPutTime.keySet().iterator().next());
		return old;
	}

	public synchronized Object get(Object key)
	{
		Long lPutTime = (Long)mmapPutTime.get(key);
		if(lPutTime != null && System.currentTimeMillis() - lPutTime >= miTimeout)
		{
			remove(key);
			return null;
		}
		return super.get(key);
	}

	public synchronized Object remove(Object key)
	{
		mmapPutTime.remove(key);
		return super.remove(key);
	}
}
