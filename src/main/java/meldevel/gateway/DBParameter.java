/*
 * Holds JDBC connection settings and turns them into a lazily built connection pool. The settings
 * can be loaded from any one of three parameter sources: a ManageableThread, a GroupParameter or a
 * DictionaryNode. getParameterDefinition declares the same names that the ManageableThread and
 * GroupParameter overloads read. The call order is: fill the parameters, call initPool, then call
 * getDBConnection. closePool releases the pool and clears it, so a later initPool builds a fresh
 * one. getDBConnectionDirect skips the pool and opens one connection from the stored fields alone.
 */
package meldevel.gateway;

import com.meldevel.database.Database;
import com.meldevel.dictionary.DictionaryNode;
import com.meldevel.thread.GroupParameter;
import com.meldevel.thread.ManageableThread;
import com.meldevel.thread.ParameterUtil;
import com.meldevel.util.AppException;
import com.meldevel.util.Global;
import com.meldevel.util.StringUtil;
import com.meldevel.util.Utility;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

import snaq.db.ConnectionPool;
import snaq.db.PasswordDecoder;

public class DBParameter
{
	/**
	 * Serializes getDBConnection so that taking a connection from the pool and switching off its
	 * autocommit happen as one step per caller.
	 */
	private final Object mutex = new Object();

	/**
	 * Oracle JDBC Driver
	 */
	public static final String ORACLE_DRIVER = "oracle.jdbc.driver.OracleDriver";

	/**
	 * url of database
	 */
	private String mstrDBUrl;

	/**
	 * dba user name of database
	 */
	private String mstrDBUserName;

	/**
	 * the password of dba user name
	 */
	private String mstrDBPassword;

	/**
	 * the driver.class of jdbc
	 */
	private String mstrDBDriver;

	/**
	 * Connection pool for jdbc connection
	 */
	private ConnectionPool pool = null;

	/**
	 * The database password decoder
	 */
	private PasswordDecoder pwd = new Utility();


	/**
	 * Jdbc Connection properties
	 */
	private Properties prop = new Properties();

	/**
	 * Upper connection count used by initPool(owner). The fill methods default it to 1 when the
	 * parameter is missing.
	 */
	private int miMaxConnections;
	public int getMaxConnections()
	{
		return miMaxConnections;
	}
	public void setMaxConnections(int miMaxConnections)
	{
		this.miMaxConnections = miMaxConnections;
	}

	/**
	 * Passed to the pool constructor before the maximum count in initPool(owner). The fill methods
	 * also default it to 1.
	 */
	private int miIdleConnections;
	public int getIdleConnections()
	{
		return miIdleConnections;
	}
	public void setIdleConnections(int miIdleConnections)
	{
		this.miIdleConnections = miIdleConnections;
	}

	public String getDBUrl()
	{
		return mstrDBUrl;
	}
	public void setDBUrl(String mstrDBUrl)
	{
		this.mstrDBUrl = mstrDBUrl;
	}
	public String getDBUserName()
	{
		return mstrDBUserName;
	}
	public void setDBUserName(String mstrDBUserName)
	{
		this.mstrDBUserName = mstrDBUserName;
	}
	public String getDBPassword()
	{
		return mstrDBPassword;
	}
	public void setDBPassword(String mstrDBPassword)
	{
		this.mstrDBPassword = mstrDBPassword;
	}
	public String getDBDriver()
	{
		return mstrDBDriver;
	}
	public void setDBDriver(String mstrDBDriver)
	{
		this.mstrDBDriver = mstrDBDriver;
	}

	public Properties getProperties()
	{
		return prop;
	}
	public void setProperties(Properties prop)
	{
		this.prop = prop;
	}

	/**
	 * Get parameter definition
	 * <br>
	 * @param owner
	 * @param vtReturn
	 */
	public void getParameterDefinition(ManageableThread owner, Vector vtReturn)
	{
		vtReturn.add(ManageableThread.createParameter("DBDriver", "", 2, "256", "JDBC Driver class", "", "Database"));
		vtReturn.add(ManageableThread.createParameter("DBUrl", "", 2, "256", "Connection url of database", "", "Database"));
		vtReturn.add(ManageableThread.createParameter("DBUserName", "", 2, "256", "DBA user name", "", "Database"));
		vtReturn.add(ManageableThread.createParameter("DBPassword", "", 3, "100", "Password of DBA user name", "", "Database"));

		// Column layout of each DBProperties row. The fill methods read column 0 as the property
		// name and column 1 as its value.
		Vector vtDef = new Vector();
		vtDef.add(ManageableThread.createParameter("Name", "", 2, "99"));
		vtDef.add(ManageableThread.createParameter("Value", "", 2, "99"));

		vtReturn.add(ManageableThread.createParameter("MaxConnections", "", 1, "999", "Max of active connections", "", "Database"));
		vtReturn.add(ManageableThread.createParameter("IdleConnections", "", 1, "999", "Count of idle connections", "", "Database"));

		vtReturn.add(ManageableThread.createParameter("DBProperties", "", 6, vtDef, "Properties of DB", "", "Database"));
	}

	/**
	 * Fill parameter
	 * <br>
	 * @param owner
	 * @throws AppException
	 */
	public void fillParameter(ManageableThread owner) throws AppException
	{
		// The driver falls back to the Oracle class when no DBDriver parameter is given. Both
		// connection counts fall back to "1" before being parsed as unsigned integers.
		mstrDBDriver = StringUtil.nvl(owner.getParameter("DBDriver"), ORACLE_DRIVER);
		mstrDBUrl = owner.loadString("DBUrl");
		mstrDBUserName = owner.loadString("DBUserName");
		mstrDBPassword = owner.loadString("DBPassword");
		miMaxConnections = ParameterUtil.loadUnsignedInteger("MaxConnections", StringUtil.nvl(owner.getParameter("MaxConnections"), "1"));
		miIdleConnections = ParameterUtil.loadUnsignedInteger("IdleConnections", StringUtil.nvl(owner.getParameter("IdleConnections"), "1"));
		// prop is replaced only when DBProperties is a Vector; otherwise the earlier properties
		// stay. Building newProp first and then assigning it swaps the whole set at once. A
		// repeated name in a later row overwrites the earlier value.
		Object o = owner.getParameter("DBProperties");
		if(o != null && o instanceof Vector)
		{
			Properties newProp = new Properties();
			Vector<Vector<String>> vt = (Vector)o;
			for(Vector<String> row : vt)
			{
				newProp.setProperty(row.get(0), row.get(1));
			}
			prop = newProp;
		}

	}

	/**
	 * Same loading as the ManageableThread overload, but the values are read from a group
	 * parameter set.
	 */
	public void fillParameter(GroupParameter gp) throws AppException
	{
		mstrDBDriver = StringUtil.nvl(gp.getParameter("DBDriver"), ORACLE_DRIVER);
		mstrDBUrl = gp.loadString("DBUrl");
		mstrDBUserName = gp.loadString("DBUserName");
		mstrDBPassword = gp.loadString("DBPassword");
		miMaxConnections = ParameterUtil.loadUnsignedInteger("MaxConnections", StringUtil.nvl(gp.getParameter("MaxConnections"), "1"));
		miIdleConnections = ParameterUtil.loadUnsignedInteger("IdleConnections", StringUtil.nvl(gp.getParameter("IdleConnections"), "1"));
		Object o = gp.getParameter("DBProperties");
		if(o != null && o instanceof Vector)
		{
			Properties newProp = new Properties();
			Vector<Vector<String>> vt = (Vector)o;
			for(Vector<String> row : vt)
			{
				newProp.setProperty(row.get(0), row.get(1));
			}
			prop = newProp;
		}

	}


	/**
	 * Keys are looked up ignoring case, and the string values are taken exactly as returned. Extra
	 * properties come from the children of a "Properties" node, each giving its name and value;
	 * when that node is absent, the earlier prop is kept.
	 */
	public void fillParameter(DictionaryNode node) throws AppException
	{
		mstrDBDriver = StringUtil.nvl(node.getStringIgnoreCase("DBDriver"), ORACLE_DRIVER);
		mstrDBUrl = node.getStringIgnoreCase("DBUrl");
		mstrDBUserName = node.getStringIgnoreCase("DBUserName");
		mstrDBPassword = node.getStringIgnoreCase("DBPassword");

		miMaxConnections = ParameterUtil.loadUnsignedInteger("MaxConnections", StringUtil.nvl(node.getStringIgnoreCase("MaxConnections"), "1"));
		miIdleConnections = ParameterUtil.loadUnsignedInteger("IdleConnections", StringUtil.nvl(node.getStringIgnoreCase("IdleConnections"), "1"));
		
		DictionaryNode ndProperties = node.getChildIgnoreCase("Properties");
		if(ndProperties != null)
		{
			Properties newProp = new Properties();
			Vector<DictionaryNode> vtPropChild = ndProperties.getChildList();
			for(DictionaryNode nd : vtPropChild)
			{
				newProp.setProperty(nd.mstrName, nd.mstrValue);
			}
			prop = newProp;
		}
	}

	/**
	 * Hook for parameter validation; no checks are done
	 * <br>
	 * @param owner
	 * @throws Exception
	 */
	public void validateParameter(ManageableThread owner) throws Exception
	{
	}

	/**
	 * Close connection pool
	 */
	public void closePool(ManageableThread owner)
	{
		// Clearing pool makes hasInited return false and lets initPool build a new pool.
		if(pool != null)
		{
			pool.release();
			pool = null;
		}
	}

	/**
	 * Init connection pool
	 * <br>
	 * @throws Exception
	 */
	public void initPool(int iMaxConnection,ManageableThread owner) throws Exception
	{
		// Does nothing when a pool already exists, so repeated calls keep the first pool and its
		// sizes; call closePool first to rebuild with new settings.
		if(pool == null)
		{
			Driver driver = null;
			try
			{
				// getDriver throws when no registered driver accepts the URL, so the exception
				// is swallowed and the class is loaded and registered by name below.
				driver = DriverManager.getDriver(mstrDBUrl);
			}
			catch(SQLException e)
			{
			}
			// No registered driver accepts the URL, so the configured driver class is instantiated
			// by reflection and registered.
			if(driver == null)
				DriverManager.registerDriver((Driver)Class.forName(mstrDBDriver).newInstance());
			// The local copy layers user, password and the session program name over the
			// DBProperties defaults; the same keys in DBProperties are overridden.
			Properties prop = new Properties(this.prop);
			prop.setProperty("user", mstrDBUserName);
			prop.setProperty("password", mstrDBPassword);
			prop.setProperty("v$session.program", Global.APP_NAME);
			// This overload sizes the pool with 1 and the caller's iMaxConnection, ignoring the
			// configured idle and max counts.
			pool = new ConnectionPool(owner.getThreadName() + "-dbpool", 
					1, 
					iMaxConnection,
					1800000L, mstrDBUrl, prop);
			pool.setCaching(false);
			
			// The password decoder is used unless the system property disables it
			String strPasswordDecoder = StringUtil.nvl(System.getProperty(Database.class.getName()), "1");
			// Any value other than "1" for the system property installs no decoder, so the
			// password is used as given.
			if(strPasswordDecoder.equals("1"))
				pool.setPasswordDecoder(pwd);
			else
				pool.setPasswordDecoder(null);
		}
	}

	/**
	 * Init connection pool
	 * <br>
	 * @throws Exception
	 */
	public void initPool(ManageableThread owner) throws Exception
	{
		// Same setup as the overload above, but the pool sizes come from the configured
		// IdleConnections and MaxConnections.
		if(pool == null)
		{
			Driver driver = null;
			try
			{
				driver = DriverManager.getDriver(mstrDBUrl);
			}
			catch(SQLException e)
			{
			}
			if(driver == null)
				DriverManager.registerDriver((Driver)Class.forName(mstrDBDriver).newInstance());
			Properties prop = new Properties(this.prop);
			prop.setProperty("user", mstrDBUserName);
			prop.setProperty("password", mstrDBPassword);
			prop.setProperty("v$session.program", Global.APP_NAME);
			pool = new ConnectionPool(owner.getThreadName() + "-dbpool", 
					getIdleConnections(),
					getMaxConnections(),
					1800000L, mstrDBUrl, prop);
			pool.setCaching(false);
			
			// The password decoder is used unless the system property disables it
			String strPasswordDecoder = StringUtil.nvl(System.getProperty(Database.class.getName()), "1");
			if(strPasswordDecoder.equals("1"))
				pool.setPasswordDecoder(pwd);
			else
				pool.setPasswordDecoder(null);
		}
	}
	
	/**
	 * Get DB Connection from pool
	 * <br>
	 * @return
	 * @throws SQLException
	 */
	public Connection getDBConnection() throws SQLException
	{
		Connection cn;
		synchronized(mutex)
		{
			// initPool must have run first, since pool is used here without a null check.
			cn = pool.getConnection();
			if(cn == null)
				throw new SQLException("Can't get connection");
			try
			{
				// Pooled connections are handed out with autocommit off, so callers must commit or
				// roll back themselves. If switching it off fails, the connection is closed before
				// the exception is rethrown, so it is not leaked.
				cn.setAutoCommit(false);
			}
			catch(SQLException e)
			{
				Database.closeObject(cn);
				throw e;
			}
		}
		return cn;
	}

	/**
	 * Get DB Connection directly, without the pool
	 * <br>
	 * @return
	 * @throws SQLException
	 * @throws AppException
	 */
	public Connection getDBConnectionDirect() throws SQLException, AppException
	{
		// Opens a new connection from the stored driver, URL and credentials, and leaves
		// autocommit as the driver sets it, unlike getDBConnection.
		Connection cn = Database.getConnection(mstrDBDriver, mstrDBUrl, mstrDBUserName, mstrDBPassword);
		if(cn == null)
			throw new SQLException("Can't get connection");
		return cn;
	}

	/**
	 * True is has inited
	 * <br>
	 * @return
	 */
	public boolean hasInited()
	{
		// True from a successful initPool until closePool.
		return pool != null;
	}
}
