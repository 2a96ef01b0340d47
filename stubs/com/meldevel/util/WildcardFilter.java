// Stand-in for WildcardFilter of the com.meldevel library: file names and texts matched against a
// pattern where '*' stands for any run of characters and '?' for one.
package com.meldevel.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

public class WildcardFilter implements FilenameFilter
{
	private final String mstrPattern;

	public WildcardFilter(String strPattern)
	{
		mstrPattern = strPattern;
	}

	public boolean accept(File dir, String strName)
	{
		return match(mstrPattern, strName);
	}

	/**
	 * True when the whole text matches the pattern.
	 */
	public static boolean match(String strPattern, String strText)
	{
		StringBuilder bld = new StringBuilder();
		for(char c : strPattern.toCharArray())
		{
			if(c == '*')
				bld.append(".*");
			else if(c == '?')
				bld.append('.');
			else
				bld.append(Pattern.quote(String.valueOf(c)));
		}
		return Pattern.compile(bld.toString(), Pattern.DOTALL).matcher(strText).matches();
	}
}
