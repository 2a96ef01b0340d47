/*
 * Serializable record of one session's ID, user, gateway, login time and client IP address.
 */
package meldevel.gateway.management.data;

import java.io.Serializable;
import java.util.Date;

public class SessionInfo implements Serializable{
	private static final long serialVersionUID = 1235141333L;
	public String SessionId;
    public String Username;
    public String Gateway;
    public Date LoginTime;
    public String IPAddress;
}
