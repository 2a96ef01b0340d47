/*
 * Adds K and V type parameters to TimedoutHashMap, forwarding both constructor arguments
 * unchanged.
 */
package meldevel.gateway.commons;

import com.meldevel.util.TimedoutHashMap;

public class TimedOutHashMap<K, V> extends TimedoutHashMap {
    public TimedOutHashMap(int iMaxSize, int iTimeout) {
        super(iMaxSize, iTimeout);
    }

}
