// Stand-in for ThreadManager of the com.meldevel library. The maker's thread manager belongs to a
// host framework that is not rebuilt here: this plain stand-in only opens the database
// connections that its threads use.
package com.meldevel.thread;

import com.meldevel.database.Database;

import java.sql.Connection;
import java.sql.SQLException;

public class ThreadManager
{
	private final String mstrUrl;
	private final String mstrUserName;
	private final String mstrPassword;

	public ThreadManager(String strUrl, String strUserName, String strPassword)
	{
		mstrUrl = strUrl;
		mstrUserName = strUserName;
		mstrPassword = strPassword;
	}

	/**
	 * A new connection each call, auto-commit off; the caller closes it.
	 */
	public Connection getConnection() throws SQLException
	{
		return Database.getConnection(mstrUrl, mstrUserName, mstrPassword);
	}
}
