/*
 * Keeps objects in priority order: PRIO_TOP entries first, then non-negative priorities from
 * highest to lowest, then PRIO_BOTTOM entries. Each object is stored in an ObjectHolder with its
 * priority. internalAdd picks the insertion index, and get, remove and indexOf unwrap the holders.
 */
package meldevel.gateway.commons;

import java.util.ArrayList;

public class PriorityList
{
	public static final int PRIO_BOTTOM = -1 ;
	public static final int PRIO_TOP = -2 ;
	private class ObjectHolder
	{
		private int miPriority ;
		private Object mObject ;
		public ObjectHolder(int iPriority, Object object)
		{
			miPriority = iPriority ;
			mObject = object ;
		}
		public int getPriority ()
		{
			return miPriority ;
		}
		public Object getObject ()
		{
			return mObject ;
		}

	}
	private ArrayList marrObject = new ArrayList();
	
	/**
	 * Returns the first index that is not top, or size() if every entry is top, so new top entries
	 * go behind older ones.
	 */
	private  int lastTopIndex ()
	{
		int iSize = size () ;
		for (int i=0 ; i<iSize ; i++ )
		{
			if (getPriority (i) != PRIO_TOP)
			{
				return i;
			}
		}
		return iSize ;		
	} 
	/**
	 * Skips top entries and returns the first bottom entry or the first strictly lower priority,
	 * so equal priorities keep arrival order. For example, [TOP, 5, 3, BOTTOM] with a new 3 gives
	 * index 3.
	 */
	private int getNormalIndex (int iPriority)
	{
		
		int iSize = size () ;
		for (int i=0 ; i<iSize ; i++ )
		{
			int iPrio = getPriority (i) ;
			if (iPrio == PRIO_BOTTOM )
			{
				return i ;
			}
			else if ( iPrio >= 0)
			{
				if (iPriority > iPrio)
				{
					return i ;
				}
			}
			
		}
		return iSize ;
	}
	protected boolean internalAdd (int iPriority , Object object)
	{
		
		// Values below PRIO_TOP are treated as priority 0.
		if (iPriority < PRIO_TOP)
			iPriority = 0 ;
		int iIndex = 0 ;
		// Bottom entries, and anything added to an empty list, are appended.
		if ((iPriority != PRIO_BOTTOM)&&(size() != 0))
		{
			switch (iPriority)
			{
				case PRIO_TOP :
					iIndex = lastTopIndex ();
					break ;					
				default : 
					iIndex = getNormalIndex (iPriority) ;
			}
			try
			{
				marrObject.add(iIndex,new ObjectHolder (iPriority, object));
				return true ;
			}
			catch (Exception ex)
			{
				return false ;
			}
		}
		else 
		{
			return marrObject.add(new ObjectHolder (iPriority, object)) ;					
		}	

	}
	public boolean add (int iPriority , Object object)
	{
		return internalAdd (iPriority, object) ;
	}
	public boolean add (Object object)
	{
		return internalAdd (0,object) ;
	}
	public boolean addTop (Object object)
	{
		return internalAdd (PRIO_TOP,object) ;
	}
	public boolean addBottom (Object object)
	{
		return internalAdd (PRIO_BOTTOM,object) ;
	}
	public boolean remove (Object object)
	{
		// An unknown object gives -1, whose removal throws and yields false.
		int iIndex = indexOf (object) ;
		try
		{
			remove (iIndex) ;
			return true ;
		}
		catch (Exception ex)
		{
			return false ;
		}
	}
	public Object remove (int iIndex)
	{
		ObjectHolder holder = (ObjectHolder)marrObject.remove(iIndex) ;
		return holder.getObject() ;		
	}
	public void clear ()
	{
		marrObject.clear() ;	
	}
	public Object get (int iIndex)
	{
		ObjectHolder holder = (ObjectHolder)marrObject.get(iIndex) ;
		return holder.getObject() ;		
	}
	public int getPriority (int iIndex)
	{
		ObjectHolder holder = (ObjectHolder)marrObject.get(iIndex) ;
		return holder.getPriority() ;			
	}
	public int size ()
	{
		return marrObject.size() ;
	}
	public int indexOf (Object object)
	{
		int iSize = size () ;
		for (int i=0 ; i<iSize ; i++)
		{
			ObjectHolder holder = (ObjectHolder)marrObject.get(i) ;
			// Matches by reference identity, not equals.
			if (holder.getObject() == object)
				return i;
		}
		return -1 ;
	}
	public boolean contains (Object object)
	{
		return (indexOf (object) != -1) ;
	}
}
