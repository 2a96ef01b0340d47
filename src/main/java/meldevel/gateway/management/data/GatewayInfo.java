/*
 * Serializable snapshot of one gateway's name, ID, client count, session login and logout totals,
 * command totals and two float rates.
 */
package meldevel.gateway.management.data;

import java.io.Serializable;

public class GatewayInfo implements Serializable{
	private static final long serialVersionUID = 1235141239L;
	public String GatewayName;
	public String GatewayId;
	public int ClientCount;
	public int TotalSessionLogin;
	public int TotalSessionLogout;
    public long TotalCommandRequested;
    public long TotalCommandSucceed;
    public long TotalCommandFailed;
    public float ProcessSpeed;
    public float ProcessError;
}
