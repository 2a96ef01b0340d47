package meldevel.gateway.management.data;

import java.io.Serializable;

/**
 * Serializable snapshot of the running JVM and host: application parameters, heap and non-heap
 * memory, OS details, swap and physical memory, CPU time and usage, runtime and spec identity,
 * uptime, thread counts and per-thread details, all in public fields for callers to fill.
 */
public class SystemInformation implements Serializable{
	private static final long serialVersionUID = 1235141234L;
	public ApplicationInfo appInfo;
    public int ObjectPendingFinalizationCount;
    public MemoryUsage HeapMemoryUsage;
    public MemoryUsage NonHeapMemoryUsage;
    public String OSName;
    public String OSArch;
    public String OSVersion;
    public int OSAvailableProcessors;
    public long CommittedVirtualMemorySize;
    public long TotalSwapSpaceSize;
    public long FreeSwapSpaceSize;
    public long ProcessCpuTime;
    public long FreePhysicalMemorySize;
    public long TotalPhysicalMemorySize;    
    public String RTName;
    public String VMName;
    public String VMVendor;
    public String VMVersion;
    public String SpecName;
    public String SpecVendor;
    public String SpecVersion;
    public String ManagementSpecVersion;
    public long Uptime;
    public long StartTime;
    public float CpuUsage;
    public int ThreadCount;
    public int PeakThreadCount;
    public long TotalStartedThreadCount;
    public int DaemonThreadCount;
    
    /**
     * Holds this package's serializable ThreadInfo, not java.lang.management.ThreadInfo.
     */
    public ThreadInfo threadInfos[] ;
}
