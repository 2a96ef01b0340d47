/*
 * Loading this class copies the application domain name and version into Global's static fields.
 */
package meldevel.gateway.commons;

import com.meldevel.util.Global;

public class GWInformation {
	   public static final String COPY_RIGHT  = "\u00a9Copyright 2016-ExampleTelco";
	   public static final String APP_DOMAIN  = "OCSG Gateway";
	   public static final String APP_VERSION = "6.0.0";
	   static {
		   Global.APP_NAME = APP_DOMAIN;
		   Global.APP_VERSION = APP_VERSION;
	   }
}
