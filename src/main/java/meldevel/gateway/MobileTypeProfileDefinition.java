/*
 * Plain holder of six public string fields, with no behavior of its own.
 */
package meldevel.gateway;

public class MobileTypeProfileDefinition
{
	public String    mstrID;
	public String    mstrCode;
	public String    mstrName;
	public String    mstrMobileType;
	public String    mstrUndur;
	public String    mstrServerId;
}
