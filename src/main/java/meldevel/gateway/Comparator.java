/*
 * Single-method callback that takes two string keys and returns a boolean verdict.
 */
package meldevel.gateway;

public interface Comparator
{
	boolean comparator(String key1,String key2);
}
