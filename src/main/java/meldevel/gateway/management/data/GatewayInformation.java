/*
 * Serializable aggregate of queue counters, sizes and speeds plus arrays of dispatcher, gateway
 * and session snapshots, so one serialized object carries all of them.
 */
package meldevel.gateway.management.data;

import java.io.Serializable;

public class GatewayInformation implements Serializable{
	private static final long serialVersionUID = 1235141237L;
	public long QueueAttached;
    public long QueueDetached;
    public long QueueINSize;
    public float QueueAttachSpeed;
    public float QueueDetachSpeed;
    public long QueueOUTSize;
    public DispatcherInfo[] dispatcherInfo;
    public GatewayInfo[] gatewayInfo;
    public SessionInfo[] sessionInfo;
    
}
