// Stand-in for AppException of the com.meldevel library: the maker's error of the application.
package com.meldevel.util;

public class AppException extends Exception
{
	public AppException(String strMessage)
	{
		super(strMessage);
	}
}
