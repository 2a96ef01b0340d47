/*
 * Pairs a GatewayInfo reset to empty strings and zero counters with two LongQueue buffers of size
 * 1000, as DispatcherInfoHolder does; the final fields keep the same objects for the holder's
 * lifetime.
 */
package meldevel.gateway.management.data;

public class GatewayInfoHolder {
    
    public final GatewayInfo gwInfo = new GatewayInfo();
    public final LongQueue dataProcess;
    public final LongQueue dataError;
    
    public GatewayInfoHolder(){
        gwInfo.GatewayName = "";
        gwInfo.GatewayId = "";
        gwInfo.ClientCount = 0;
        gwInfo.TotalCommandRequested = 0;
        gwInfo.TotalCommandSucceed = 0;
        gwInfo.TotalCommandFailed = 0;
        gwInfo.TotalSessionLogin = 0;
        gwInfo.TotalSessionLogout = 0;
        gwInfo.ProcessSpeed = 0f;
        gwInfo.ProcessError = 0f;
        dataProcess = new LongQueue(1000);
        dataError = new LongQueue(1000);
        
    }
    public void calc(){
        
    }
    
}
