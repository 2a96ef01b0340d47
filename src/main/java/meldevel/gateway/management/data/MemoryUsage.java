/*
 * Immutable, serializable copy of the four figures of a java.lang.management.MemoryUsage, built
 * through from and printed by toString.
 */
package meldevel.gateway.management.data;

import java.io.Serializable;

public class MemoryUsage implements Serializable{
	private static final long serialVersionUID = 1235141236L;
	public final long init;
    public final long used;
    public final long committed;
    public final long max;
    public MemoryUsage (long init,long used,long committed,long max){
        this.init = init;
        this.used = used;
        this.committed = committed;
        this.max = max;
    }
    
    /**
     * Null input gives null; otherwise the four getters are copied as they are, so an undefined
     * max of -1 stays -1.
     */
    public static MemoryUsage from(java.lang.management.MemoryUsage jmxMemoryUsage) {
        if (jmxMemoryUsage ==null){
            return null;
        }
        else{
            long init = jmxMemoryUsage.getInit();
            long used = jmxMemoryUsage.getUsed();
            long committed = jmxMemoryUsage.getCommitted();
            long max = jmxMemoryUsage.getMax();
            return new MemoryUsage(init,used,committed,max);
        }
    }
    
    public String toString(){
        // For example, init 1, used 2, committed 3 and max 4 give "init :1,used :2,committed
        // :3,max :4".
        return "init :" +init + ",used :" + used + ",committed :"+ committed + ",max :"+max; 
    }
}
