// Stand-in for Database of the com.meldevel library: the JDBC helpers that this library calls.
package com.meldevel.database;

import com.meldevel.util.AppException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class Database
{
	/**
	 * A connection with auto-commit off.
	 */
	public static Connection getConnection(String strUrl, String strUserName, String strPassword) throws SQLException
	{
		Connection cn = DriverManager.getConnection(strUrl, strUserName, strPassword);
		cn.setAutoCommit(false);
		return cn;
	}

	/**
	 * Loads the driver class by name first; AppException when it cannot.
	 */
	public static Connection getConnection(String strDriver, String strUrl, String strUserName, String strPassword) throws SQLException, AppException
	{
		try
		{
			Class.forName(strDriver);
		}
		catch(ClassNotFoundException e)
		{
			throw new AppException("Cannot load JDBC driver " + strDriver);
		}
		return getConnection(strUrl, strUserName, strPassword);
	}

	/**
	 * The rows of the query, each a Vector of the column values as text.
	 */
	public static Vector<Vector> executeQuery(Connection cn, String strSQL) throws SQLException
	{
		Statement stmt = cn.createStatement();
		try
		{
			return convertToVector(stmt.executeQuery(strSQL));
		}
		finally
		{
			closeObject(stmt);
		}
	}

	/**
	 * The rows of the result set, each a Vector of the column values as text; the set is closed.
	 */
	public static Vector<Vector> convertToVector(ResultSet rs) throws SQLException
	{
		Vector<Vector> vt = new Vector<Vector>();
		try
		{
			int iColumnCount = rs.getMetaData().getColumnCount();
			while(rs.next())
			{
				Vector<String> vtRow = new Vector<String>();
				for(int i = 1; i <= iColumnCount; i++)
					vtRow.add(rs.getString(i));
				vt.add(vtRow);
			}
		}
		finally
		{
			closeObject(rs);
		}
		return vt;
	}

	/**
	 * Closes a statement, result set or connection; null and errors are passed over.
	 */
	public static void closeObject(AutoCloseable obj)
	{
		try
		{
			if(obj != null)
				obj.close();
		}
		catch(Exception e)
		{
		}
	}
}
