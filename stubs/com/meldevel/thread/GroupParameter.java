// Stand-in for GroupParameter of the com.meldevel library: a group of named parameters, filled by
// its caller.
package com.meldevel.thread;

import com.meldevel.util.AppException;

import java.util.Map;

public class GroupParameter
{
	private final Map<String, Object> mmapParameter;

	public GroupParameter(Map<String, Object> mapParameter)
	{
		mmapParameter = mapParameter;
	}

	/**
	 * The value, or null.
	 */
	public Object getParameter(String strName)
	{
		return mmapParameter.get(strName);
	}

	/**
	 * The value as text; AppException when it is missing or empty.
	 */
	public String loadString(String strName) throws AppException
	{
		Object value = getParameter(strName);
		if(value == null || value.toString().length() == 0)
			throw new AppException("Parameter " + strName + " must not be empty");
		return value.toString();
	}
}
