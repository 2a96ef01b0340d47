// Stand-in for SimplePriority of the com.meldevel library: a priority value.
package com.meldevel.queue;

public class SimplePriority
{
	private int miValue;

	public int getValue()
	{
		return miValue;
	}

	public void setValue(int iValue)
	{
		miValue = iValue;
	}
}
