// Stand-in for DictionaryNode of the com.meldevel library: a named value with child nodes.
package com.meldevel.dictionary;

import java.util.Vector;

public class DictionaryNode
{
	public String mstrName;
	public String mstrValue;
	private final Vector<DictionaryNode> mvtChild = new Vector<DictionaryNode>();

	public DictionaryNode(String strName, String strValue)
	{
		mstrName = strName;
		mstrValue = strValue;
	}

	/**
	 * The live list of children.
	 */
	public Vector<DictionaryNode> getChildList()
	{
		return mvtChild;
	}

	/**
	 * The first child of that name in any case, or null.
	 */
	public DictionaryNode getChildIgnoreCase(String strName)
	{
		for(DictionaryNode nd : mvtChild)
		{
			if(nd.mstrName.equalsIgnoreCase(strName))
				return nd;
		}
		return null;
	}

	/**
	 * The value of that child, or null.
	 */
	public String getStringIgnoreCase(String strName)
	{
		DictionaryNode nd = getChildIgnoreCase(strName);
		return nd == null ? null : nd.mstrValue;
	}
}
