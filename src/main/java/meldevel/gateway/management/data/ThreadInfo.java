/*
 * Serializable, immutable copy of a thread's identity, state, blocking and waiting statistics,
 * lock details and stack trace. It is built either from a live Thread plus raw JVM values or from
 * a java.lang.management.ThreadInfo. The first constructor decodes the state integer through the
 * JDK-internal sun.management.ManagementFactoryHelper.
 */
package meldevel.gateway.management.data;

import java.io.Serializable;

import sun.management.ManagementFactoryHelper;

public class ThreadInfo implements Serializable {
	private static final long serialVersionUID = 1235141235L;
	public final String threadName ;
    public final long threadId;
    public final long blockedTime;
    public final long blockedCount;
    public final long waitedTime;
    public final long waitedCount;
    public final String lockName;
    public final long lockOwnerId;
    public final String lockOwnerName;
    public final boolean inNative;
    public final boolean suspended;
    public final Thread.State threadState;
    public final StackTraceElement stackTrace[];
    
    public ThreadInfo(Thread t,
                      int state,
                      Object lockObj,
                      Thread lockOwner,
                      long blockedCount,
                      long blockedTime,
                      long waitedCount,
                      long waitedTime,
                      StackTraceElement[] stackTrace) {
        this.threadId = t.getId();
        this.threadName = t.getName();
        // The raw state integer yields three fields: the Thread.State, the suspended flag and the
        // in-native flag.
        this.threadState = ManagementFactoryHelper.toThreadState(state);
        this.suspended = ManagementFactoryHelper.isThreadSuspended(state);
        this.inNative = ManagementFactoryHelper.isThreadRunningNative(state);
        this.blockedCount =  blockedCount;
        this.blockedTime=  blockedTime;
        this.waitedCount = waitedCount;
        this.waitedTime = waitedTime;

        // The lock name is the class name, '@', then the identity hash in hex: a java.lang.Object
        // with identity hash 255 gives java.lang.Object@ff.
        if (lockObj == null) {
            this.lockName = null;
        } else {
            this.lockName =
                lockObj.getClass().getName() + '@' +
                Integer.toHexString(System.identityHashCode(lockObj));
        }

        // With no owner, lockOwnerId is -1 and lockOwnerName is null, matching the
        // java.lang.management convention.
        if (lockOwner == null) {
            this.lockOwnerId = -1;
            this.lockOwnerName = null;
        } else {
            this.lockOwnerId = lockOwner.getId();
            this.lockOwnerName = lockOwner.getName();
        }

        // The caller's array is kept by reference, not copied.
        this.stackTrace = stackTrace;
    }

    private static final StackTraceElement[] NO_STACK_TRACE = new StackTraceElement[0];
    
    /**
     * Copies every field from the JMX ThreadInfo getters, taking its stack trace array as
     * returned.
     */
    public ThreadInfo(java.lang.management.ThreadInfo cd) {
        this.threadId = cd.getThreadId();
        this.threadName = cd.getThreadName();
        this.blockedTime = cd.getBlockedTime();
        this.blockedCount = cd.getBlockedCount();
        this.waitedTime = cd.getWaitedTime();
        this.waitedCount = cd.getWaitedCount();
        this.lockName = cd.getLockName();
        this.lockOwnerId = cd.getLockOwnerId();
        this.lockOwnerName = cd.getLockOwnerName();
        this.threadState = cd.getThreadState();
        this.suspended = cd.isSuspended();
        this.inNative = cd.isInNative();
        this.stackTrace = cd.getStackTrace();
    }
}
