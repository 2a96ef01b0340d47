package meldevel.gateway.commons;

/**
 * This interface represents the ability of the object to synchronize with the system if
 * the object have one of changed.The change can be by administrative command, by other server or whatever...
 * 
 * 
 */
public interface Synchronizable {
    /**
     * Implementations refresh their own state and throw any failure to the caller.
     */
    public void syncData() throws Exception;
}
