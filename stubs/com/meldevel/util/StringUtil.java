// Stand-in for StringUtil of the com.meldevel library: the text helpers that this library calls.
package com.meldevel.util;

import java.util.regex.Pattern;

public class StringUtil
{
	/**
	 * The object's text, or strDefault when the object is null.
	 */
	public static String nvl(Object obj, String strDefault)
	{
		return obj == null ? strDefault : obj.toString();
	}

	/**
	 * The pieces of strText between literal separators.
	 */
	public static String[] toStringArray(String strText, String strSeparator)
	{
		return strText.split(Pattern.quote(strSeparator), -1);
	}
}
