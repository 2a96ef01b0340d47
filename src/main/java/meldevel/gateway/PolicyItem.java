/*
 * Holds one parsed condition for PolicyBlock: the comparison value, an operation code indexing its
 * comparator tables, and whether it compares as TEXT or NUMBER.
 */
package meldevel.gateway;

public class PolicyItem {

	public static final int TEXT = 0;
	public static final int NUMBER = 1; 
	
	private String value;
	private int miCode;
	private int miValueType;
	
	public String getValue() {
		return value;
	}
	public void setValue(String strValue) {
		this.value = strValue;
	}
	
	public int getCode() {
		return miCode;
	}
	public void setCode(int iCode) {
		this.miCode = iCode;
	}
	
	public int getValueType() {
		return miValueType;
	}
	public void setValueType(int iValueType) {
		this.miValueType = iValueType;
	}
		
}
