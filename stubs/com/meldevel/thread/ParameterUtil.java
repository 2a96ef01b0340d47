// Stand-in for ParameterUtil of the com.meldevel library: the parameter parsing that this library
// calls.
package com.meldevel.thread;

import com.meldevel.util.AppException;

public class ParameterUtil
{
	/**
	 * The whole number, 0 or more; AppException naming the parameter otherwise.
	 */
	public static int loadUnsignedInteger(String strName, String strValue) throws AppException
	{
		try
		{
			int iValue = Integer.parseInt(strValue);
			if(iValue >= 0)
				return iValue;
		}
		catch(NumberFormatException e)
		{
		}
		throw new AppException("Parameter " + strName + " must be an unsigned integer: " + strValue);
	}
}
