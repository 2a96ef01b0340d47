/*
 * Plain mutable record of a server's ID, name and description strings.
 */
package meldevel.gateway.commons;

public class ServerInfo {
    public String mstrID;
    public String mstrName;
    public String mstrDescription;
}
