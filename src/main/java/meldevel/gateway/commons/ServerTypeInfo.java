/*
 * Plain mutable record of a server type's ID, name and description strings.
 */
package meldevel.gateway.commons;

public class ServerTypeInfo {
    public String mstrID;
    public String mstrName;
    public String mstrDescription;
}
