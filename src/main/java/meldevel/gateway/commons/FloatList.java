/*
 * Keeps the last iMaxSize samples in a circular array with a running total, so the average needs
 * no loop. Once the array is full, each new sample replaces the oldest.
 */
package meldevel.gateway.commons;

import java.util.Random;

public class FloatList {
	    private double[] miList;
	    private int miCapacity;
	    private int miCount;
	    private int miFirst;
	    private double miTotal;
	    
	    public FloatList(int iMaxSize) {
		    miCapacity = iMaxSize;
		    reset();	    	
	    }
	    
	    /**
	     * miFirst marks the newest sample, so once the array is full the next slot holds the
	     * oldest, which is subtracted and overwritten. Example with capacity 3: after 5, 6, 7,
	     * miFirst is 2 and the total is 18; adding 9 wraps miFirst to 0 and makes the total
	     * 18-5+9=22.
	     */
	    public synchronized void addSample(double iValue) {
	    	 if(miCount >= miCapacity){
	                miFirst++;
	                if(miFirst >= miCapacity)
	                    miFirst = 0;
	                miTotal -= miList[miFirst];
	                miList[miFirst] = iValue;
	                miTotal += iValue;
	            } else{
	                miFirst++;
	                miCount++;
	                miList[miFirst] = iValue;
	                miTotal += iValue;	            	
	            }		    	
	    }
	    
	    public void reset() {
	        miList = new double[miCapacity];
	        miFirst = -1;
	        miCount = 0;
	        miTotal = 0.0D;
	    }
		    	    
	    public double getAverage(){
	         if(miCount > 0 )
	             return miTotal / miCount;
	         else
	             return 0.0D;
	     }
	    
	    
	    public double getTotal(){
	         return miTotal;
	    }
	    
	    
	    public static void main(String[] args) {
			Random rand = new Random();
	    	FloatList iList = new FloatList(100);
	    	for(int i=0; i<100000; i++){
	    		iList.addSample(rand.nextInt(50));
	    		System.out.println(iList.getAverage() + "/" + iList.getTotal());
	    	}
		}
}
