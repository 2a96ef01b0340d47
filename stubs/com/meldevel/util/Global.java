// Stand-in for Global of the com.meldevel library: the name and version of the running application.
package com.meldevel.util;

public class Global
{
	public static String APP_NAME = "";
	public static String APP_VERSION = "";
}
