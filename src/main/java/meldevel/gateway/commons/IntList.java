/*
 * Keeps the newest samples, up to the capacity, in a ring buffer with a running total, so the
 * total and average need no rescan; addSample is synchronized.
 */
package meldevel.gateway.commons;

import java.util.Random;

public class IntList 
{
	private int [] miList ;
 	private int miCapacity;
 	private int miCount;
 	private int miFirst;
 	private int miTotal ;
	
	public IntList (int iMaxSize)
	{
		miCapacity = iMaxSize ;
		reset() ;
	}
	public synchronized void addSample (int iValue)
	{
		if (miCount >= miCapacity)
		{
			// Ring buffer is full: overwrite the oldest sample
			miFirst ++ ;
			// Wraps the index. With capacity 3 and samples 2, 4, 6 the total is 12; adding 8
			// replaces slot 0, so the total becomes 12 - 2 + 8 = 18 and the average becomes 6.
			if (miFirst >= miCapacity)
				miFirst = 0 ;
			
			miTotal -= miList [miFirst] ;
			miList [miFirst] = iValue ;
			miTotal += iValue ;
		}
		else 
		{
			miFirst ++ ;
			miCount ++;
			miList [miFirst] = iValue ;
			miTotal += iValue ;			
		}
	}
	
	public  void reset ()
	{
		miList = new int [miCapacity] ;
		// Starting at -1 makes the first sample land in slot 0.
		miFirst = -1 ;
		miCount = 0 ;
		miTotal = 0 ;
	}
	
	public float getAverage() 
	{
		if (miCount > 0)
			return ((float)miTotal/miCount);
		else 
			return 0 ;
	}
	
	public int  getTotal ()
	{
		return miTotal ;
	}
	
	public static void main (String [] args)
	{
		Random rand = new Random () ;
		IntList iList = new IntList(100) ;
		for (int i=0 ;i < 100000 ; i++)
		{
			iList.addSample(rand.nextInt (50)) ;
			System.out.println(iList.getAverage()+"/"+iList.getTotal()) ;
		}
		
	}
}
