/*
 * Plain data holder for one amount band: inclusive minimum and maximum, two durations and an
 * optional expiry date.
 */
package meldevel.gateway;

import java.util.Date;

public class AmountDefinition
{
	public long          mlMinValue;
	public long          mlMaxValue;
	public long          mlActiveDuration;
	public long          mlInactiveDuration;
	public Date          mdtExpiry;


}
