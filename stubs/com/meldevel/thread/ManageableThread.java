// Stand-in for ManageableThread of the com.meldevel library. The maker's managed thread belongs to
// a host framework that is not rebuilt here: this plain stand-in only holds a thread name and the
// parameters that its caller fills in.
package com.meldevel.thread;

import java.util.Map;
import java.util.Vector;

public class ManageableThread extends GroupParameter
{
	private final String mstrThreadName;

	public ManageableThread(String strThreadName, Map<String, Object> mapParameter)
	{
		super(mapParameter);
		mstrThreadName = strThreadName;
	}

	public String getThreadName()
	{
		return mstrThreadName;
	}

	/**
	 * One parameter-definition row; objDefinition is a size text, or a Vector of column
	 * definitions for a table parameter.
	 */
	public static Vector createParameter(String strName, String strDefault, int iType, Object objDefinition, String strDescription, String strExtra, String strGroup)
	{
		Vector vt = createParameter(strName, strDefault, iType, objDefinition);
		vt.add(strDescription);
		vt.add(strExtra);
		vt.add(strGroup);
		return vt;
	}

	public static Vector createParameter(String strName, String strDefault, int iType, Object objDefinition)
	{
		Vector vt = new Vector();
		vt.add(strName);
		vt.add(strDefault);
		vt.add(iType);
		vt.add(objDefinition);
		return vt;
	}
}
