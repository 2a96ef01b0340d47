/*
 * Pairs a DispatcherInfo reset to empty strings and zeros with two LongQueue buffers, each built
 * with size 1000; all three are final, so these same objects serve the holder's whole life.
 */
package meldevel.gateway.management.data;

public class DispatcherInfoHolder {
    public final DispatcherInfo dspInfo = new DispatcherInfo();
    public final LongQueue dataProcess;
    public final LongQueue dataError;
    public DispatcherInfoHolder(){
        dspInfo.DispatcherName = "";
        dspInfo.DispatcherId = "";
        dspInfo.State = 0;
        dspInfo.ConnectionCount = 0;
        dspInfo.TotalCommandRequest = 0;
        dspInfo.TotalCommandSucceed = 0;
        dspInfo.TotalCommandFailed = 0;
        dspInfo.ProcessSpeed = 0f;
        dspInfo.ProcessError = 0f;
        dataProcess = new LongQueue(1000);
        dataError = new LongQueue(1000);
    }
    
    public void calc(){
        
    }
}
