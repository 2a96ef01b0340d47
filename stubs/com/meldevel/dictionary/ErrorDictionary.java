// Stand-in for ErrorDictionary of the com.meldevel library: the text that describes an error.
package com.meldevel.dictionary;

public class ErrorDictionary
{
	/**
	 * The error's message; null when there is no error or no message.
	 */
	public static String getString(Throwable t)
	{
		return t == null ? null : t.getMessage();
	}
}
