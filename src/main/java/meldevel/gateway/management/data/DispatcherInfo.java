/*
 * Serializable snapshot of one dispatcher's name, ID, state, connection count, command totals and
 * two float rates, all in public mutable fields.
 */
package meldevel.gateway.management.data;

import java.io.Serializable;

public class DispatcherInfo implements Serializable {
	private static final long serialVersionUID = 1235141238L;
	public String DispatcherName;
	public String DispatcherId;
	public int State;
	public int ConnectionCount;
	public long TotalCommandRequest;
	public long TotalCommandSucceed;
	public long TotalCommandFailed;
	public float ProcessSpeed;
	public float ProcessError;
}
