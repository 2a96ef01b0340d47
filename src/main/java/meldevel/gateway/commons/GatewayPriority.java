/*
 * Extends SimplePriority only to print its value with a label.
 */
package meldevel.gateway.commons;

import com.meldevel.queue.SimplePriority;

public class GatewayPriority extends SimplePriority
{
	public String toString()
	{
		return "Priority value : " + getValue();
	}
}
